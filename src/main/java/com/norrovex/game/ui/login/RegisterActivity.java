/*
 * Registration screen that reads an account, a password and its confirmation, and validates them
 * with InputValidator. It also requires the agreement checkbox before it calls
 * RequestHelper.register. On success it serializes the response into CocosData and stores it in
 * EventCache, in the change-user slot or the login slot depending on isChangeAccount. It then sets
 * RESULT_OK and finishes. The flag arrives through build and handleIntent and survives recreation
 * through Icepick's @State. The agreement text carries two tappable links that open bundled HTML
 * pages in WebActivity.
 */
package com.norrovex.game.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.service.RequestHelper;
import com.norrovex.game.network.ApiObserver;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.base.StatusBarConfig;
import com.norrovex.game.ui.dialog.RemindBuilder;
import com.norrovex.game.util.ActivityNavigator;
import com.norrovex.game.util.BundleBuilder;
import com.norrovex.game.util.InputValidator;
import com.norrovex.game.util.ToastUtil;
import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.Response;
import com.norrovex.game.model.WebData;
import com.norrovex.game.ui.web.WebActivity;
import com.norrovex.xiaojia.R;

import icepick.State;

public class RegisterActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPwdInput;
    private CheckBox agreementCheck;
    private TextView agreementText;

    @State boolean isChangeAccount;

    /**
     * Builds the extras that handleIntent reads; the key must stay the same string in both places.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleBuilder.put("isChangeAccount", isChangeAccount).build();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        // getBoolean returns false when the key is missing, so starting without build(...) stores
        // the result as login info.
        this.isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    @Override
    protected View createContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_register, root, false);
    }

    @Override
    public void initStatusBar(StatusBarConfig config) {
        super.initStatusBar(config);
        config.setMode(StatusBarConfig.StatusBarMode.FULLSCREEN);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View contentView) {
        accountInput = findViewById(R.id.etAccount);
        passwordInput = findViewById(R.id.etPassword);
        confirmPwdInput = findViewById(R.id.etConfirmPwd);
        agreementCheck = findViewById(R.id.cbAgreement);
        agreementText = findViewById(R.id.tvAgreement);
        // Runs after the lookups above because it writes into agreementText.
        setupAgreementText();
    }

    @Override
    protected void initViews() {
        clicks(R.id.ivBack).subscribe(this::onBackClicked);
        clicks(R.id.tvRegister).subscribe(this::onRegisterClicked);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void onBackClicked(Object obj) throws Exception {
        finish();
    }

    private void onRegisterClicked(Object obj) throws Exception {
        submitRegister();
    }

    /**
     * Returns true when the box is unchecked, which tells the caller to stop. The dialog's yes
     * button only ticks the box, so the user must press register again.
     */
    private boolean checkAgreement() {
        if (!agreementCheck.isChecked()) {
            RemindBuilder.create(this)
                    .setContent(R.string.dialog_check_agreement)
                    .setCancelText(R.string.dialog_no)
                    .setSureText(R.string.dialog_yes)
                    .setSureListener(this::onAgreeClicked)
                    .showDouble();
            return true;
        }
        return false;
    }

    private void onAgreeClicked(View view) {
        agreementCheck.setChecked(true);
    }

    private void setupAgreementText() {
        String one = getString(R.string.login_agreement_one);
        String two = getString(R.string.login_agreement_two);
        String three = getString(R.string.login_agreement_three);
        String four = getString(R.string.login_agreement_four);

        // Character offsets of the two links in the joined text. For example, if the parts are 10,
        // 6, 3 and 8 characters long, the first link covers 10 to 16 and the second covers 19 to
        // 27.
        int startOne = one.length();
        int endOne = startOne + two.length();
        int startTwo = endOne + three.length();
        int endTwo = startTwo + four.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(new StringBuffer(one).append(two).append(three).append(four).toString());
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityNavigator.open(RegisterActivity.this, WebActivity.class,
                        WebActivity.build(WebData.newInstance("file:///android_asset/web/termsOfService.html")));
            }
        }, startOne, endOne, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityNavigator.open(RegisterActivity.this, WebActivity.class,
                        WebActivity.build(WebData.newInstance("file:///android_asset/web/privacyPolicy.html")));
            }
        }, startTwo, endTwo, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
    }

    private void submitRegister() {
        // Inputs are trimmed, so leading and trailing spaces never become part of the account or
        // password.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPwd = confirmPwdInput.getText().toString().trim();
        // Each InputValidator check returns true on bad input, and the method stops at the first
        // failure. The agreement is checked only after all three inputs pass.
        if (InputValidator.checkAccount(account)) return;
        if (InputValidator.checkPassword(password)) return;
        if (InputValidator.checkPasswordsMatch(password, confirmPwd)) return;
        if (checkAgreement()) return;
        // The loading dialog is closed in both onFailure and onSuccess.
        showLoadingDialog();
        // bindToLifecycle ties the request to this activity, so no result is delivered after it is
        // destroyed.
        RequestHelper.register(isChangeAccount, account, password)
                .compose(bindToLifecycle())
                .subscribe(new ApiObserver<Response<Object>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        closeLoadingDialog();
                        ToastUtil.showServerMessage(e);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        closeLoadingDialog();
                        try {
                            // The result is set before finish so the calling screen receives
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            // The whole response is turned back into JSON with Gson before it is
                            // wrapped and stored.
                            CocosData cocosData = new CocosData(new Gson().toJson(response));
                            if (isChangeAccount) {
                                EventCache.getInstance().saveChangeUserInfo(cocosData);
                            } else {
                                EventCache.getInstance().saveLoginUserInfo(cocosData);
                            }
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
