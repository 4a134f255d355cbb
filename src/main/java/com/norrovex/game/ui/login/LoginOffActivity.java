/*
 * Cancels the account after the user confirms. The cancel button is wired in setupViews and opens
 * a two-button dialog whose confirm action calls requestLoginOff. That method sends the logout
 * request while a loading dialog shows. On success a logoff event is stored in EventCache and the
 * screen finishes with RESULT_OK, which AccountManagerActivity passes further up. On failure the
 * server message is shown and the screen stays open.
 */
package com.norrovex.game.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrovex.game.service.EventCache;
import com.norrovex.game.service.RequestHelper;
import com.norrovex.game.util.ToastUtil;
import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.Response;
import com.norrovex.game.network.ApiObserver;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.dialog.RemindBuilder;
import com.norrovex.xiaojia.R;

/**
 * 描述：注销账号
 */
public class LoginOffActivity extends BaseActivity {
    @Override
    protected void configureTitleBar(TitleBarConfig config) {
        config.setRenderer(SimpleTitleBarRenderer.create())
                .setTitle(R.string.title_account_login_off);
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_login_off, container, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View rootView) {
        // The click is wired here, so initViews is left empty.
        clicks(R.id.tvLoginOff).subscribe(this::confirmLoginOff);
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initViews() {
    }

    private void confirmLoginOff(Object unused) throws Exception {
        // No request is sent unless the confirm listener, requestLoginOff, runs.
        RemindBuilder.create(this)
                .setCancelText("No cancellation")
                .setSureText("Confirm cancellation")
                .setContent("After account cancellation, all data, rights and assets in the account will be lost. Are you sure you want to continue logging out.")
                .setSureSelected(true)
                .setSureListener(this::requestLoginOff)
                .showDouble()
                .show();
    }

    private void requestLoginOff(View v) {
        showLoadingDialog();
        RequestHelper.logout().compose(bindToLifecycle()).subscribe(new ApiObserver<Response<Object>>() {
            @Override
            public void onFailure(ApiException e) {
                closeLoadingDialog();
                ToastUtil.showServerMessage(e);
            }

            @Override
            public void onSuccess(Response<Object> response) {
                closeLoadingDialog();
                // The event is cached before setResult and finish, so it exists by the time the
                // caller's onActivityResult runs.
                EventCache.getInstance().saveLoginOff(new CocosData(""));
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
