/*
 * Edits the user's nickname. The current nickname and uid are loaded from UserManager. The modify
 * button trims and validates the input, then sends it through RequestHelper while a loading dialog
 * shows. On success the new name is written into the cached UserInfo, a refresh event carrying
 * that user as JSON is stored in EventCache, and the screen finishes with RESULT_OK. On failure
 * the dialog closes, the server message is shown, and the screen stays open for another try.
 */
package com.norrovex.game.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.service.RequestHelper;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.util.InputValidator;
import com.norrovex.game.util.ToastUtil;
import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.Response;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.network.ApiObserver;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.xiaojia.R;

/**
 * 描述：修改昵称
 */
public class ChangeNicknameActivity extends BaseActivity {
    private EditText nicknameInput;
    private TextView uidView;

    @Override
    protected void configureTitleBar(TitleBarConfig config) {
        config.setRenderer(SimpleTitleBarRenderer.create())
                .setTitle(R.string.title_nickname);
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_nickname, container, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View rootView) {
        nicknameInput = findViewById(R.id.etAccount);
        uidView = findViewById(R.id.tvUId);
    }

    @Override
    protected void initData(Bundle bundle) {
        UserInfo userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {
            nicknameInput.setText(userInfo.getNickname());
            uidView.setText(userInfo.uuid);
        }
    }

    @Override
    protected void initViews() {
        clicks(R.id.tvModify).subscribe(this::submitNickname);
    }

    private void submitNickname(Object unused) throws Exception {
        // Trimmed, so leading and trailing spaces are neither validated nor sent.
        final String nickname = nicknameInput.getText().toString().trim();
        // A true result from the validator stops the submit before any dialog or request.
        if (InputValidator.checkNickname(nickname)) return;
        showLoadingDialog();
        // The name is captured as a final local, so the success callback stores exactly the value
        // that was sent.
        RequestHelper.updateNickname(nickname).compose(bindToLifecycle()).subscribe(new ApiObserver<Response<Object>>() {
            @Override
            public void onFailure(ApiException e) {
                closeLoadingDialog();
                ToastUtil.showServerMessage(e);
            }

            @Override
            public void onSuccess(Response<Object> response) {
                closeLoadingDialog();
                UserInfo userInfo = UserManager.getInstance().getUser();
                if (userInfo != null) {
                    // The cached user is changed in place and set back, so later reads see the new
                    // name without another fetch.
                    userInfo.nickname = nickname;
                    UserManager.getInstance().setUser(userInfo);
                }
                // Serialised after the update, so the event JSON already carries the new nickname.
                EventCache.getInstance().saveRefreshUserInfo(new CocosData(new Gson().toJson(userInfo)));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
