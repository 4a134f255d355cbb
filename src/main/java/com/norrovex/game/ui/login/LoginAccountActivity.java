/*
 * Logs in with an account name and password on a full-screen page. The isChangeAccount flag comes
 * from the launch bundle built by build and is kept across recreation through instance state. The
 * flag goes both into the login request and to the registration screen. A tap on login trims and
 * validates both fields, then runs RequestHelper.login while a loading dialog shows. Success
 * stores the whole response as JSON in EventCache, as a change-account or a login event depending
 * on the flag, and finishes with RESULT_OK. A successful registration also finishes this page with
 * RESULT_OK.
 */
package com.norrovex.game.ui.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.service.RequestHelper;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.util.BundleBuilder;
import com.norrovex.game.util.ActivityNavigator;
import com.norrovex.game.util.ToastUtil;
import com.norrovex.game.util.InputValidator;
import com.norrovex.game.model.AdConfig;
import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.Response;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.network.ApiObserver;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.base.StatusBarConfig;
import com.norrovex.xiaojia.R;

import icepick.State;

/**
 * 描述：登陆页面
 */
public class LoginAccountActivity extends BaseActivity {
    /**
     * Request code for the registration screen, matched in onActivityResult.
     */
    private static int registerRequestCode = 257;
    private EditText accountInput;
    private EditText passwordInput;
    private TextView registerView;
    /**
     * Annotated so the flag is saved with instance state; its first value is read from the intent
     * in handleIntent.
     */
    @State boolean isChangeAccount;

    /**
     * 参数构造
     *
     * @param isChangeAccount 是否切换账号
     */
    public static Bundle build(boolean isChangeAccount) {
        // The key must match the one read in handleIntent.
        return BundleBuilder.putBoolean("isChangeAccount", isChangeAccount).build();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        // A missing key reads as false, so the page then acts as a normal login rather than an
        // account switch.
        isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_account, container, false);
    }

    /**
     * 沉浸式顶部标题栏
     */
    @Override
    public void initStatusBar(StatusBarConfig config) {
        super.initStatusBar(config);
        config.setMode(StatusBarConfig.StatusBarMode.FULLSCREEN);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View rootView) {
        accountInput = findViewById(R.id.etAccount);
        passwordInput = findViewById(R.id.etPassword);
        registerView = findViewById(R.id.tvRegister);
    }

    @Override
    protected void initData(Bundle bundle) {
        final UserInfo userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {
            AdConfig config = UserManager.getInstance().getAdConfig();
            // Visible only when all three hold: a config exists, account registration is enabled,
            // and the user has no account name. For example, a user whose account is set gets GONE
            // even when registration is enabled. With no stored user, the link keeps its layout
            // visibility.
            registerView.setVisibility(config != null && config.isAccountRegister() && TextUtils.isEmpty(userInfo.account) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews() {
        clicks(R.id.ivBack).subscribe(this::closeOnBack);
        ((CheckBox) findViewById(R.id.cbViewPsd)).setOnCheckedChangeListener(this::togglePasswordVisible);
        clicks(R.id.tvLogin).subscribe(this::onLoginClick);
        clicks(registerView).subscribe(this::openRegister);
    }

    /**
     * 关闭界面
     */
    private void closeOnBack(Object unused) throws Exception {
        finish();
    }

    /**
     * 密码可视
     */
    private void togglePasswordVisible(CompoundButton buttonView, boolean isChecked) {
        // Keeps the text input class and toggles only the password variation; the font and cursor
        // are then reset because a password input type switches to monospace.
        passwordInput.setInputType((isChecked ? EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) | EditorInfo.TYPE_CLASS_TEXT);
        passwordInput.setCursorVisible(true);
        passwordInput.setTypeface(Typeface.SANS_SERIF);
        passwordInput.setSelection(passwordInput.length());

    }

    /**
     * 登陆
     */
    private void onLoginClick(Object unused) throws Exception {
        //账号或密码不合法时拦截
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // A true validator result stops the login before any dialog or request.
        if (InputValidator.checkAccount(account)) return;
        if (InputValidator.checkPassword(password)) return;
        //登陆
        login(account, password);
    }

    /**
     * 打开注册页面
     */
    private void openRegister(Object unused) throws Exception {
        // Passes the flag on, so a registration also knows whether it replaces the current
        // account.
        ActivityNavigator.openForResult(this, RegisterActivity.class, RegisterActivity.build(isChangeAccount), registerRequestCode);
    }

    /**
     * 登录
     */
    private void login(final String account, String password) {
        showLoadingDialog();
        // isChangeAccount is sent with the request and also decides below which event is cached.
        RequestHelper.login(account, password, isChangeAccount).compose(bindToLifecycle()).subscribe(new ApiObserver<Response<Object>>() {
            @Override
            public void onFailure(ApiException e) {
                closeLoadingDialog();
                ToastUtil.showServerMessage(e);
            }

            @Override
            public void onSuccess(Response<Object> response) {
                closeLoadingDialog();
                // Set before finishing so the caller's onActivityResult sees RESULT_OK.
                setResult(RESULT_OK);
                // The whole response object, not only its payload, is serialised into the event.
                CocosData eventData = new CocosData(new Gson().toJson(response));
                if (isChangeAccount) {
                    EventCache.getInstance().saveChangeUserInfo(eventData);
                } else {
                    EventCache.getInstance().saveLoginUserInfo(eventData);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed registration is handled like a login: this page closes and reports OK to its
        // own caller.
        if (resultCode == RESULT_OK && requestCode == registerRequestCode) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
