/*
 * Shows the signed-in user's nickname and uid, and opens screens for changing the nickname,
 * changing the password and cancelling the account. setupViews binds the two text fields before
 * initData fills them from UserManager. initViews then wires click streams to the three openers. A
 * nickname change returns under request code 16, after which the name is reread from UserManager.
 * A cancellation returns under 17, after which this screen also finishes with RESULT_OK. The
 * password screen is opened without expecting a result.
 */
package com.norrovex.game.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrovex.game.service.UserManager;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.util.ActivityNavigator;
import com.norrovex.xiaojia.R;

/**
 * 描述：账户管理
 */
public class AccountManagerActivity extends BaseActivity {
    /**
     * Filled in initData and refreshed after a nickname change returns OK.
     */
    private TextView nicknameView;
    private TextView uidView;

    @Override
    protected void configureTitleBar(TitleBarConfig config) {
        config.setRenderer(SimpleTitleBarRenderer.create())
                .setTitle(R.string.title_account_manager);
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_manager, container, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View rootView) {
        nicknameView = findViewById(R.id.tvNickname);
        uidView = findViewById(R.id.tvUId);

    }

    @Override
    protected void initData(Bundle bundle) {
        // With no stored user, both fields keep whatever the layout gave them.
        UserInfo userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {
            nicknameView.setText(userInfo.getNickname());
            uidView.setText(userInfo.uuid);
        }
    }

    @Override
    protected void initViews() {
        // Each click stream passes its emitted item to the handler, and the handlers ignore it.
        clicks(R.id.llNickname).subscribe(this::openChangeNickname);
        clicks(R.id.tvChangePwd).subscribe(this::openChangePassword);
        clicks(R.id.tvMoreClick).subscribe(this::openLoginOff);

    }

    /**
     * 修改昵称
     */
    private void openChangeNickname(Object unused) throws Exception {
        // 16 must match the first branch in onActivityResult, or the nickname will not refresh.
        ActivityNavigator.openForResult(this, ChangeNicknameActivity.class, null, 16);
    }

    /**
     * 修改密码
     */
    private void openChangePassword(Object unused) throws Exception {
        ActivityNavigator.open(this, ChangePasswordActivity.class);
    }


    /**
     * 注销账号
     */
    private void openLoginOff(Object unused) throws Exception {
        ActivityNavigator.openForResult(this, LoginOffActivity.class, null, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result counts, so a cancelled child leaves this screen unchanged. Rereading
        // UserManager works because the nickname screen stores the new name there before
        // finishing. An empty nickname shows a fixed default name instead of a blank.
        if (resultCode == RESULT_OK && requestCode == 16) {
            UserInfo userInfo = UserManager.getInstance().getUser();
            if (userInfo != null) {
                nicknameView.setText(TextUtils.isEmpty(userInfo.nickname) ? "小画家" : userInfo.nickname);
            }
        } else if (resultCode == RESULT_OK && requestCode == 17) {
            // Forwarding RESULT_OK lets whatever opened this screen react to the cancelled account
            // as well.
            setResult(RESULT_OK);
            finish();
        }
    }
}
