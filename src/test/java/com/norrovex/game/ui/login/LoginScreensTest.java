/*
 * Covers the login, account-login and register screens, and provides the helpers that
 * AccountScreensTest imports. tap clicks a view, runs pending work and returns the intent it
 * started, or null. type fills an EditText. registerAndLogIn registers through the real screen,
 * then hands the cached server answer to AppNative.refreshUserInfo so the app holds a logged-in
 * user. sentNothing reports whether any ProgressDialog was ever shown, which the tests use as the
 * sign that a request went out. Tests rely on the server remembering accounts between calls.
 */
package com.norrovex.game.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.InputType;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.norrovex.game.AppActivity;
import com.norrovex.game.AppNative;
import com.norrovex.game.AppTestBase;
import com.norrovex.game.model.CocosData;
import com.norrovex.game.model.WebData;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.ui.dialog.ProgressDialog;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, account login and register, against the API stand-in. */
public class LoginScreensTest extends AppTestBase {

    /**
     * idle() runs the posted click handling; getNextStartedActivity then returns the newest unread
     * start intent, or null when the click started nothing.
     */
    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Fills both password fields with the same text and ticks the agreement, so no local check
     * stops the registration, then waits until the screen finishes.
     */
    private static void register(RegisterActivity register, String account, String password) throws Exception {
        type(register, R.id.etAccount, account);
        type(register, R.id.etPassword, password);
        type(register, R.id.etConfirmPwd, password);
        ((CheckBox) register.findViewById(R.id.cbAgreement)).setChecked(true);
        register.findViewById(R.id.tvRegister).performClick();
        waitUntil(register::isFinishing);
    }

    /** Registers through the Register screen and hands the user to the app as the game does. */
    static void registerAndLogIn(String account, String password) throws Exception {
        register(Robolectric.buildActivity(RegisterActivity.class).setup().get(), account, password);
        // remove consumes the cached entry, which is why login_user_info is absent in later
        // checks. The entry is CocosData JSON whose userInfo holds the server response as text,
        // and only its data object is passed to refreshUserInfo.
        String cached = EventCache.getInstance().getCallbacks().remove("login_user_info");
        String response = new Gson().fromJson(cached, CocosData.class).userInfo;
        AppNative.refreshUserInfo(JsonParser.parseString(response).getAsJsonObject().get("data").toString());
        idle();
    }

    /**
     * Scans every dialog shown so far; any ProgressDialog means a request was started.
     */
    private static boolean sentNothing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) return false;
        }
        return true;
    }

    @Test
    public void loginOpensRegisterAfterAgreementAndClosesOnItsResult() throws Exception {
        AppActivity app = startApp();
        AppNative.loginNative("");
        idle();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // With the agreement unticked, Register starts nothing and shows the check-agreement
        // reminder instead; its sure button ticks the box.
        assertNull(tap(login, R.id.tvRegister));
        Dialog remind = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.dialog_check_agreement), text(remind, R.id.tvContent));
        remind.findViewById(R.id.tvSure).performClick();
        assertFalse(remind.isShowing());
        assertTrue(((CheckBox) login.findViewById(R.id.cbAgreement)).isChecked());

        Intent intent = tap(login, R.id.tvRegister);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        register(register, "painter01", "secret1");
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(EventCache.getInstance().getCallbacks().get("login_user_info").contains("painter01"));

        // Login finishes with RESULT_OK once Register reports success.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());

        // The close icon finishes a fresh login screen directly.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.ivClose).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void accountLoginCachesChangeOrLoginAndToastsServerErrors() throws Exception {
        startApp();
        registerAndLogIn("painter02", "secret2");
        // The extras come from LoginActivity.build(true); in this mode, a successful account login
        // is cached under change_user_info, as checked at the end.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtras(LoginActivity.build(true))).setup().get();
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(true);
        LoginAccountActivity account = Robolectric.buildActivity(LoginAccountActivity.class, tap(login, R.id.tvAccount)).setup().get();

        type(account, R.id.etAccount, "painter02");
        type(account, R.id.etPassword, "wrong99");
        ConnectivityManager cm = (ConnectivityManager) account.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored; with none active, the login fails
        // with error_no_network.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        account.findViewById(R.id.tvLogin).performClick();
        String offline = account.getString(R.string.error_no_network);
        waitUntil(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(cm).setActiveNetworkInfo(online);
        account.findViewById(R.id.tvLogin).performClick();
        // Back online, the wrong password reaches the server and its message is toasted, while the
        // screen stays open.
        waitUntil(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isFinishing());

        CheckBox eye = account.findViewById(R.id.cbViewPsd);
        // Ticking the eye box switches the password field to visible text input.
        eye.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) account.findViewById(R.id.etPassword)).getInputType());
        type(account, R.id.etPassword, "secret2");
        account.findViewById(R.id.tvLogin).performClick();
        waitUntil(account::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertTrue(EventCache.getInstance().getCallbacks().get("change_user_info").contains("Logged in"));
        // login_user_info was already removed by registerAndLogIn, so its absence shows this login
        // wrote only change_user_info.
        assertNull(EventCache.getInstance().getCallbacks().get("login_user_info"));
    }

    @Test
    public void inputChecksShowTheirMessageAndSendNothing() throws Exception {
        startApp();
        LoginAccountActivity account = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        // Each case pairs with the tip at the same index. An empty account, or one of 5 or 19
        // characters, is rejected, while 6 and 18 characters pass elsewhere in this test. An
        // empty, 5- or 19-character password gets tip_password.
        String[][] cases = {{"", "secret1"}, {"abcde", "secret1"}, {"abcdefghijklmnopqrs", "secret1"},
                {"abcdef", ""}, {"abcdef", "12345"}, {"abcdef", "1234567890123456789"}};
        int[] tips = {R.string.tip_account, R.string.tip_account_lenth, R.string.tip_account_lenth,
                R.string.tip_password, R.string.tip_password, R.string.tip_password};
        for (int i = 0; i < cases.length; i++) {
            type(account, R.id.etAccount, cases[i][0]);
            type(account, R.id.etPassword, cases[i][1]);
            account.findViewById(R.id.tvLogin).performClick();
            idle();
            assertEquals(account.getString(tips[i]), ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected inputs started a request.
        assertTrue(sentNothing());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // An 18-character account and a 6-character password pass the length checks, so the
        // mismatched confirmation is what gets reported.
        type(register, R.id.etAccount, "abcdefghijklmnopqr");
        type(register, R.id.etPassword, "123456");
        type(register, R.id.etConfirmPwd, "123457");
        register.findViewById(R.id.tvRegister).performClick();
        idle();
        assertEquals(register.getString(R.string.tip_two_password), ShadowToast.getTextOfLatestToast());
        type(register, R.id.etConfirmPwd, "123456");
        register.findViewById(R.id.tvRegister).performClick();
        idle();
        // With every field valid but the agreement unticked, the reminder appears instead of a
        // request.
        Dialog remind = ShadowDialog.getLatestDialog();
        assertEquals(register.getString(R.string.dialog_check_agreement), text(remind, R.id.tvContent));
        assertTrue(sentNothing());
        // Confirming ticks the agreement, so the next register click sends the request.
        remind.findViewById(R.id.tvSure).performClick();
        register.findViewById(R.id.tvRegister).performClick();
        waitUntil(register::isFinishing);
        assertTrue(EventCache.getInstance().getCallbacks().get("login_user_info").contains("Registered"));
    }

    @Test
    public void agreementLinksOpenBundledPages() {
        startApp();
        for (Activity screen : new Activity[]{Robolectric.buildActivity(LoginActivity.class).setup().get(),
                Robolectric.buildActivity(RegisterActivity.class).setup().get()}) {
            TextView agreement = screen.findViewById(R.id.tvAgreement);
            Spanned text = (Spanned) agreement.getText();
            // Each agreement text carries two clickable spans, in order over the terms wording and
            // the privacy wording; each click starts a page whose WebData points at a bundled
            // asset file.
            ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
            assertEquals(2, spans.length);
            String[] words = {screen.getString(R.string.login_agreement_two), screen.getString(R.string.login_agreement_four)};
            String[] pages = {"termsOfService", "privacyPolicy"};
            for (int i = 0; i < 2; i++) {
                assertEquals(words[i], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
                spans[i].onClick(agreement);
                assertEquals("file:///android_asset/web/" + pages[i] + ".html", ((WebData) shadowOf(screen).getNextStartedActivity().getSerializableExtra("webData")).getUrl());
            }
        }
    }

    @Test
    public void registerLinkFollowsTheUsersAccount() throws Exception {
        startApp();
        // Register is offered while no user is logged in; after registerAndLogIn it is hidden on
        // both login screens, the login screen's divider included.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(LoginActivity.class).setup().get()
                .findViewById(R.id.tvRegister).getVisibility());
        LoginAccountActivity account = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        // From account login, Register's OK result also closes the account-login screen.
        Intent intent = tap(account, R.id.tvRegister);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(account).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
        assertTrue(account.isFinishing());

        registerAndLogIn("painter03", "secret3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.tvRegister).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.vRegister).getVisibility());
        assertEquals(View.GONE, Robolectric.buildActivity(LoginAccountActivity.class).setup().get()
                .findViewById(R.id.tvRegister).getVisibility());
    }

    @Test
    public void changeAccountFlagSurvivesRecreation() {
        startApp();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // The flag is set directly on the live instance and must still be true on the new instance
        // that recreate builds.
        login.get().isChangeAccount = true;
        assertTrue(login.recreate().get().isChangeAccount);
        ActivityController<LoginAccountActivity> account = Robolectric.buildActivity(LoginAccountActivity.class).setup();
        account.get().isChangeAccount = true;
        assertTrue(account.recreate().get().isChangeAccount);
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        register.get().isChangeAccount = true;
        assertTrue(register.recreate().get().isChangeAccount);
    }
}
