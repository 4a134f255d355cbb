/*
 * The settings screen shows the app version and opens account management, login, feedback and
 * three bundled HTML pages in `WebActivity`. `initData` hides the account and change entries for
 * visitor users, and hides the change entry when the ad-close key is set. `initData` and
 * `initViews` use the views found in `setupViews`. Most clicks go through `clicks(...)` streams,
 * but the version label counts taps and opens `VersionInfoActivity` on every third one. A
 * RESULT_OK coming back from login or account management closes this screen.
 */
package com.norrovex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrovex.game.app.AdConstants;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.model.WebData;
import com.norrovex.game.service.UserManager;
import com.norrovex.game.ui.FeedbackActivity;
import com.norrovex.game.ui.VersionInfoActivity;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.login.AccountManagerActivity;
import com.norrovex.game.ui.login.LoginActivity;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.ui.web.WebActivity;
import com.norrovex.game.util.ActivityNavigator;
import com.norrovex.game.util.AdManager;
import com.norrovex.game.util.AppUtil;
import com.norrovex.xiaojia.R;

public class SettingActivity extends BaseActivity {
    /**
     * Both request codes are 0x100 (256), so `onActivityResult` cannot tell the two screens apart.
     */
    private static int loginRequestCode = 0x100;
    private static int accountRequestCode = 0x100;
    /**
     * Tap counter for the version label. It lives only as long as this activity instance.
     */
    private int clickCount = 0;
    private TextView versionText;
    private TextView accountText;
    private TextView changeText;


    @Override
    protected void configureTitleBar(TitleBarConfig titleBarConfig) {
        titleBarConfig.setRenderer(SimpleTitleBarRenderer.create()).setTitle(R.string.title_setting);
    }

    @Override
    protected View createContentView(ViewGroup parent, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting, parent, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View contentView) {
        versionText = findViewById(R.id.tvVersion);
        accountText = findViewById(R.id.tvAccount);
        changeText = findViewById(R.id.tvChange);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        versionText.setText(getString(R.string.app_name) + " v" + AppUtil.getVersionName());
        UserInfo user = UserManager.getInstance().getUser();
        // With no user at all, both entries stay visible. Only a known visitor hides them.
        if (user != null && user.isVisitor()) {
            accountText.setVisibility(View.GONE);
            changeText.setVisibility(View.GONE);
        }
        // Checked separately, so the change entry is hidden when either condition holds.
        if(AdManager.getInstance().isAdClosed(AdConstants.CLOSE_AD_KEY)){
            changeText.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initViews() {
        clicks(accountText).subscribe(o -> onAccountClick(o));
        clicks(R.id.tvPrivacy).subscribe(o -> onPrivacyClick(o));
        clicks(R.id.tvAgreement).subscribe(o -> onAgreementClick(o));
        clicks(R.id.tvAboutUs).subscribe(o -> onAboutClick(o));
        clicks(R.id.tvFeedback).subscribe(o -> onFeedbackClick(o));
        clicks(changeText).subscribe(o -> onLoginClick(o));
        // The version label uses a plain listener because each tap must reach the counter in
        // countVersionTap.
        versionText.setOnClickListener(view -> onVersionClick(view));
    }


    private void onAccountClick(Object o) throws Exception {
        ActivityNavigator.startActivity(this, AccountManagerActivity.class, null,
                accountRequestCode);
    }

    private void onPrivacyClick(Object o) throws Exception {
        ActivityNavigator.startActivity(this, WebActivity.class, WebActivity.build(
                WebData.newInstance("file:///android_asset/web/privacyPolicy.html")));
    }

    private void onAgreementClick(Object o) throws Exception {
        ActivityNavigator.startActivity(this, WebActivity.class, WebActivity.build(
                WebData.newInstance("file:///android_asset/web/termsOfService.html")));
    }

    private void onAboutClick(Object o) throws Exception {
        ActivityNavigator.startActivity(this, WebActivity.class, WebActivity.build(
                WebData.newInstance("file:///android_asset/web/aboutUs.html")));
    }

    private void onFeedbackClick(Object o) throws Exception {
        ActivityNavigator.startActivity(this, FeedbackActivity.class);
    }

    private void onLoginClick(Object o) throws Exception {
        ActivityNavigator.startActivity(this, LoginActivity.class, LoginActivity.build(true), loginRequestCode);
    }

    private void onVersionClick(View v) {
        countVersionTap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Since both codes are 256, a RESULT_OK from either screen finishes here through the first
        // branch. Any other result leaves the screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == loginRequestCode) {
            finish();
        } else if (resultCode == Activity.RESULT_OK && requestCode == accountRequestCode) {
            finish();
        }
    }

    // 连续点击版本号三次后打开版本信息页
    private void countVersionTap() {
        // The count has no time limit, so spaced-out taps add up too. Taps 3, 6, 9 each open the
        // page because the third tap resets the count to 0.
        ++clickCount;
        if (clickCount < 3)
            return;
        clickCount = 0;
        ActivityNavigator.startActivity(this, VersionInfoActivity.class);
    }

}
