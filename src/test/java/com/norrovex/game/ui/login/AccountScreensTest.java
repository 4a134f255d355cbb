/*
 * Walks the account screens reached from Settings: renaming, changing the password and cancelling
 * the account, each checked in the UI and again by logging in to the server directly. The tests
 * reuse LoginScreensTest's tap, type and registerAndLogIn helpers, so each starts with a freshly
 * registered account whose token the app holds. openManager follows the route a user takes,
 * AppNative.setting and then the account row in Settings. Results travel back up the screen stack
 * by handing the child's start intent to receiveResult on the parent.
 */
package com.norrovex.game.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norrovex.game.AppActivity;
import com.norrovex.game.AppNative;
import com.norrovex.game.AppTestBase;
import com.norrovex.game.SettingActivity;
import com.norrovex.game.model.Response;
import com.norrovex.game.network.ApiClient;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.service.UserManager;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norrovex.game.ui.login.LoginScreensTest.registerAndLogIn;
import static com.norrovex.game.ui.login.LoginScreensTest.tap;
import static com.norrovex.game.ui.login.LoginScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account manager, nickname, password and cancellation, against the API stand-in. */
public class AccountScreensTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server's answer to a login, as its message. */
    private static Response<Object> serverLogin(String account, String password) {
        // blockingFirst waits for the answer, so the server's current view of the account can be
        // checked right after a UI step, apart from the app's screens and stored user.
        return ApiClient.getApi().login(account, password, null, 2).blockingFirst();
    }

    private static AccountManagerActivity openManager(AppActivity app) {
        AppNative.setting("");
        // idle() lets the settings request start SettingActivity before its intent is read from
        // the main activity.
        idle();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(AccountManagerActivity.class, tap(settings, R.id.tvAccount)).setup().get();
    }

    @Test
    public void managerRenamesThroughTheServer() throws Exception {
        AppActivity app = startApp();
        registerAndLogIn("painter11", "secret11");
        AccountManagerActivity manager = openManager(app);
        // A new account has no nickname, so the default string shows; the UId row shows the stored
        // user's uuid.
        assertEquals(manager.getString(R.string.account_name_default), text(manager, R.id.tvNickname));
        assertEquals(UserManager.getInstance().getUser().uuid, text(manager, R.id.tvUId));

        Intent intent = tap(manager, R.id.llNickname);
        ChangeNicknameActivity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class, intent).setup().get();
        // Spaces alone are rejected with tip_nickname; surrounding spaces are trimmed before
        // sending, as the stored name without them shows.
        type(nickname, R.id.etAccount, "  ");
        nickname.findViewById(R.id.tvModify).performClick();
        idle();
        assertEquals(nickname.getString(R.string.tip_nickname), ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.etAccount, " Little Painter ");
        nickname.findViewById(R.id.tvModify).performClick();
        waitUntil(nickname::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());
        assertEquals("Little Painter", UserManager.getInstance().getUser().nickname);
        // The new name is also queued for the game under the refresh_user_info callback.
        assertTrue(EventCache.getInstance().getCallbacks().get("refresh_user_info").contains("Little Painter"));
        // The manager shows the new name only after it receives the child's RESULT_OK.
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("Little Painter", text(manager, R.id.tvNickname));
        assertTrue(serverLogin("painter11", "secret11").data.toString().contains("Little Painter"));
    }

    @Test
    public void changePasswordChecksThenChangesOnTheServer() throws Exception {
        AppActivity app = startApp();
        AppNative.refreshUserInfo("{\"uuid\":\"5\",\"token\":\"t\"}");
        idle();
        // With a user holding only a uuid and a token, the account field is editable; after a real
        // login, the same screen fills it with the account name and locks it.
        assertTrue(Robolectric.buildActivity(ChangePasswordActivity.class).setup().get().findViewById(R.id.etAccount).isEnabled());
        registerAndLogIn("painter12", "secret12");
        AccountManagerActivity manager = openManager(app);
        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class, tap(manager, R.id.tvChangePwd)).setup().get();
        assertEquals("painter12", text(password, R.id.etAccount));
        assertFalse(password.findViewById(R.id.etAccount).isEnabled());
        type(password, R.id.etPassword, "newpass1");
        // Mismatched passwords give tip_two_password and change nothing on the server: the old
        // password still logs in.
        type(password, R.id.etConfirmPwd, "newpass2");
        password.findViewById(R.id.tvModify).performClick();
        idle();
        assertEquals(password.getString(R.string.tip_two_password), ShadowToast.getTextOfLatestToast());
        assertEquals("Logged in", serverLogin("painter12", "secret12").msg);

        type(password, R.id.etConfirmPwd, "newpass1");
        password.findViewById(R.id.tvModify).performClick();
        waitUntil(password::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // After the change succeeds, the old password is refused and the new one logs in.
        assertEquals("Wrong password", serverLogin("painter12", "secret12").msg);
        assertEquals("Logged in", serverLogin("painter12", "newpass1").msg);
    }

    @Test
    public void cancelAccountLogsOffAndClosesAccountScreens() throws Exception {
        AppActivity app = startApp();
        registerAndLogIn("painter13", "secret13");
        AccountManagerActivity manager = openManager(app);
        Intent intent = tap(manager, R.id.tvMoreClick);
        LoginOffActivity off = Robolectric.buildActivity(LoginOffActivity.class, intent).setup().get();
        // Cancelling asks for confirmation first, and that dialog's sure button starts out
        // selected.
        off.findViewById(R.id.tvLoginOff).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.tvSure).isSelected());
        confirm.findViewById(R.id.tvSure).performClick();
        waitUntil(off::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(off).getResultCode());
        // The game is told through the login_off callback, and the server no longer knows the
        // account.
        assertTrue(EventCache.getInstance().getCallbacks().containsKey("login_off"));
        assertEquals("Account does not exist", serverLogin("painter13", "secret13").msg);
        // The manager passes the cancel result on to its own caller and closes, so the account
        // screens unwind together.
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertTrue(manager.isFinishing());

        // The old token is gone: a rename is refused with the server's message.
        ChangeNicknameActivity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
        type(nickname, R.id.etAccount, "Ghost");
        nickname.findViewById(R.id.tvModify).performClick();
        waitUntil(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // A refused rename leaves the screen open.
        assertFalse(nickname.isFinishing());
    }
}
