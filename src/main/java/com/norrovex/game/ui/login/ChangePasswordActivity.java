/*
 * Sets the account password. The uid and any existing account name come from UserManager. Each
 * password field can be toggled between hidden and plain text. The modify button validates the
 * account, the password and their match before calling RequestHelper. When the user has no account
 * name the account field is editable with a hint; otherwise it is filled, disabled and greyed.
 * Success shows the server message and finishes without setting a result; failure shows the error
 * and keeps the screen open.
 */
package com.norrovex.game.ui.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.norrovex.game.service.RequestHelper;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.util.InputValidator;
import com.norrovex.game.util.ToastUtil;
import com.norrovex.game.model.Response;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.network.ApiObserver;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.xiaojia.R;

/**
 * 描述：修改密码
 */
public class ChangePasswordActivity extends BaseActivity {
    /**
     * The new password and its repeat, compared in submitPassword before anything is sent.
     */
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Editable only when the cached user has no account name yet.
     */
    private EditText accountInput;
    private TextView uidView;

    @Override
    protected void configureTitleBar(TitleBarConfig config) {
        config.setRenderer(SimpleTitleBarRenderer.create())
                .setTitle(R.string.title_password);
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_password, container, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View rootView) {
        newPasswordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPwd);
        uidView = findViewById(R.id.tvUId);
        accountInput = findViewById(R.id.etAccount);
    }

    @Override
    protected void initData(Bundle bundle) {
        UserInfo userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {
            uidView.setText(userInfo.uuid);
            // An empty or null account means one can be chosen here, so the field is enabled with
            // the darker text colour and a hint.
            if (TextUtils.isEmpty(userInfo.account)) {
                accountInput.setTextColor(getResources().getColor(R.color.c_333333));
                accountInput.setHint(R.string.login_account_hint);
                accountInput.setEnabled(true);

            } else {
                // With an account already set the field cannot be edited, so submitPassword reads
                // back the stored name.
                accountInput.setEnabled(false);
                accountInput.setText(userInfo.account);
                accountInput.setTextColor(getResources().getColor(R.color.C_9B9B9B));
            }
        }
    }

    @Override
    protected void initViews() {
        ((CheckBox) findViewById(R.id.cbPwd)).setOnCheckedChangeListener(this::togglePasswordVisible);
        ((CheckBox) findViewById(R.id.cbConfirmPwd)).setOnCheckedChangeListener(this::toggleConfirmPasswordVisible);
        clicks(R.id.tvModify).subscribe(this::submitPassword);
    }

    /**
     * 密码复选框
     */
    private void togglePasswordVisible(CompoundButton buttonView, boolean isChecked) {
        // Keeps the text input class and swaps only the password variation: checked shows the
        // characters, unchecked masks them.
        newPasswordInput.setInputType((isChecked ? EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) | EditorInfo.TYPE_CLASS_TEXT);
        newPasswordInput.setCursorVisible(true);
        // A password input type makes the TextView use a monospace font, so sans-serif is set
        // again to keep both states looking the same.
        newPasswordInput.setTypeface(Typeface.SANS_SERIF);
        // Moves the cursor after the last character so typing continues at the end after the
        // toggle.
        newPasswordInput.setSelection(newPasswordInput.length());

    }

    /**
     * 密码确认复选框
     */
    private void toggleConfirmPasswordVisible(CompoundButton buttonView, boolean isChecked) {
        // Same handling as togglePasswordVisible, applied to the confirmation field.
        confirmPasswordInput.setInputType((isChecked ? EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : EditorInfo.TYPE_TEXT_VARIATION_PASSWORD) | EditorInfo.TYPE_CLASS_TEXT);
        confirmPasswordInput.setCursorVisible(true);
        confirmPasswordInput.setTypeface(Typeface.SANS_SERIF);
        confirmPasswordInput.setSelection(confirmPasswordInput.length());
    }

    /**
     * 提交密码修改
     */
    private void submitPassword(Object unused) throws Exception {
        final String account = accountInput.getText().toString().trim();
        final String password = newPasswordInput.getText().toString().trim();
        final String passwordConfirm = confirmPasswordInput.getText().toString().trim();
        // Checks run in order, and the first true result stops the submit, so later checks are
        // skipped once one fails.
        if (InputValidator.checkAccount(account)) return;
        if (InputValidator.checkPassword(password)) return;
        // Compares the trimmed values, so passwords differing only in outer spaces count as equal.
        if (InputValidator.checkPasswordsMatch(password, passwordConfirm)) return;

        showLoadingDialog();

        RequestHelper.updateAccountPassword(account, password).compose(bindToLifecycle()).subscribe(new ApiObserver<Response<Object>>() {
            @Override
            public void onFailure(ApiException e) {
                closeLoadingDialog();
                ToastUtil.showServerMessage(e);
            }

            @Override
            public void onSuccess(Response<Object> response) {
                closeLoadingDialog();
                // Shows the server's own message text, then closes without setting a result.
                ToastUtil.showShortToast(response.msg);
                finish();
            }
        });
    }
}
