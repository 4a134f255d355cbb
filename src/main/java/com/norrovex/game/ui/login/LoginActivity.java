/*
 * Entry page for signing in, offering account login and, when allowed, registration. Each of these
 * choices first requires the agreement checkbox to be ticked. initData builds the agreement text
 * with two clickable spans that open bundled web pages, and decides whether the register link
 * shows. Account login and registration are opened for a result with the isChangeAccount flag, and
 * an OK from either closes this page with RESULT_OK. The page registers with the default EventBus
 * while creating its content and unregisters in onDestroy; in between, a successful LoginEvent
 * shows a loading dialog.
 */
package com.norrovex.game.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.norrovex.game.service.UserManager;
import com.norrovex.game.util.BundleBuilder;
import com.norrovex.game.util.ActivityNavigator;
import com.norrovex.game.model.AdConfig;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.model.WebData;
import com.norrovex.game.model.event.LoginEvent;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.base.StatusBarConfig;
import com.norrovex.game.ui.dialog.RemindBuilder;
import com.norrovex.game.ui.web.WebActivity;
import com.norrovex.xiaojia.R;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：登陆页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Two distinct codes let onActivityResult recognise either child screen; both lead to the same
     * outcome.
     */
    private static int loginRequestCode = 257;
    private static int registerRequestCode = 258;
    private CheckBox agreementCheckBox;
    private TextView registerView;
    private View registerDivider;
    private TextView agreementText;
    @State boolean isChangeAccount;

    /**
     * 参数构造
     *
     * @param isChangeAccount 是否切换账号
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleBuilder.putBoolean("isChangeAccount", isChangeAccount).build();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    /**
     * Registering here is paired with the unregister in onDestroy; onLoginEvent receives posts
     * from this point on.
     */
    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        //注册EventBus
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_login, container, false);
    }

    /**
     * 沉浸式顶部标题栏
     */
    @Override
    public void initStatusBar(StatusBarConfig config) {
        super.initStatusBar(config);
        config.setMode(StatusBarConfig.StatusBarMode.FULLSCREEN);
        config.setColorRes(R.color.transparent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View rootView) {
        agreementCheckBox = findViewById(R.id.cbAgreement);
        registerView = findViewById(R.id.tvRegister);
        registerDivider = findViewById(R.id.vRegister);
        agreementText = findViewById(R.id.tvAgreement);
    }

    @Override
    protected void initData(Bundle bundle) {
        //设置协议跳转
        setupAgreementText();
        final UserInfo userInfo = UserManager.getInstance().getUser();
        if (userInfo != null) {
            AdConfig config = UserManager.getInstance().getAdConfig();
            // The link and its divider use the same three-part condition, so they always appear or
            // hide together.
            registerView.setVisibility(config != null && config.isAccountRegister() && TextUtils.isEmpty(userInfo.account) ? View.VISIBLE : View.GONE);
            registerDivider.setVisibility(config != null && config.isAccountRegister() && TextUtils.isEmpty(userInfo.account) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 解析协议点击跳转webView
     */
    private void setupAgreementText() {
        String one = getString(R.string.login_agreement_one);
        String two = getString(R.string.login_agreement_two);
        String third = getString(R.string.login_agreement_three);
        String fourth = getString(R.string.login_agreement_four);
        // The four strings are joined, and links cover the second and fourth pieces. The first
        // link runs from the end of one to the end of two. The second link starts after third and
        // runs to the end of fourth. For example, lengths 5, 4, 3 and 6 give startOne 5, endOne 9,
        // startTwo 12 and endTwo 18.
        int startOne = one.length(), endOne = startOne + two.length(), startTwo = endOne + third.length(), endTwo = startTwo + fourth.length();
        SpannableStringBuilder msgStyle = new SpannableStringBuilder(new StringBuffer(one).append(two).append(third).append(fourth).toString());
        // Each span opens a WebActivity on a page packaged in the app's assets.
        msgStyle.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //设置跳转链接（条款）
                ActivityNavigator.open(LoginActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance("file:///android_asset/web/termsOfService.html")));
            }
        }, startOne, endOne, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        msgStyle.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //设置跳转链接（隐私协议）
                ActivityNavigator.open(LoginActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance("file:///android_asset/web/privacyPolicy.html")));
            }
        }, startTwo, endTwo, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(msgStyle);
    }

    @Override
    protected void initViews() {
        //关闭界面
        clicks(R.id.ivClose).subscribe(this::closePage);
        //微信登陆
        clicks(R.id.vLoginWx).subscribe(this::onWechatLoginClick);
        //账号登陆
        clicks(R.id.tvAccount).subscribe(this::onAccountLoginClick);
        //注册登陆界面
        clicks(registerView).subscribe(this::onRegisterClick);

    }

    private void closePage(Object unused) throws Exception {
        finish();
    }

    /**
     * 微信登陆
     */
    private void onWechatLoginClick(Object unused) throws Exception {
        if (checkAgreement()) return;
    }

    /**
     * 账号登陆
     */
    private void onAccountLoginClick(Object unused) throws Exception {
        // With the box unchecked, a confirmation dialog appears instead and this tap goes no
        // further.
        if (checkAgreement()) return;
        ActivityNavigator.openForResult(this, LoginAccountActivity.class, LoginAccountActivity.build(isChangeAccount), loginRequestCode);
    }

    /**
     * 打开账号注册
     */
    private void onRegisterClick(Object unused) throws Exception {
        if (checkAgreement()) return;
        ActivityNavigator.openForResult(this, RegisterActivity.class, RegisterActivity.build(isChangeAccount), registerRequestCode);
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Only successful login events show the dialog; other events are ignored.
        if (event.isLoginSuccess) {
            showLoadingDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child screen reporting OK closes this page and forwards RESULT_OK; any other
        // result keeps it open.
        if (resultCode == RESULT_OK && (requestCode == loginRequestCode || requestCode == registerRequestCode)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 检查协议是否选中
     */
    private boolean checkAgreement() {
        // Returning true tells the caller to stop. Agreeing in the dialog only ticks the box, so
        // the user must tap the option again to continue.
        if (!agreementCheckBox.isChecked()) {
            RemindBuilder.create(this)
                    .setContent(R.string.dialog_check_agreement)
                    .setCancelText(R.string.dialog_no)
                    .setSureText(R.string.dialog_yes)
                    .setSureListener(this::agreeAgreement)
                    .showDouble();
            return true;
        }
        return false;
    }

    /**
     * 同意协议
     */
    private void agreeAgreement(View view) {
        // Ticks the checkbox so the next checkAgreement call returns false.
        agreementCheckBox.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        //取消注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
