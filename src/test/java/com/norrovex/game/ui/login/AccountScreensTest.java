package com.norrovex.game.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.norrovex.game.AppActivity;
import com.norrovex.game.AppNative;
import com.norrovex.game.AppTestBase;
import com.norrovex.game.SettingActivity;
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
    private static String serverLogin(String account, String password) {
        return ApiClient.getApi().login(account, password, null, 2).blockingFirst().msg;
    }

    private AccountManagerActivity openManager() {
        AppActivity app = startApp();
        AppNative.setting("");
        idle();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(AccountManagerActivity.class, tap(settings, R.id.tvAccount)).setup().get();
    }

    @Test
    public void managerRenamesThroughTheServer() throws Exception {
        AccountManagerActivity manager = openManager();
        registerAndLogIn("painter11", "secret11");
        manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals(manager.getString(R.string.account_name_default), text(manager, R.id.tvNickname));
        assertEquals(UserManager.getInstance().getUser().uuid, text(manager, R.id.tvUId));

        Intent intent = tap(manager, R.id.llNickname);
        ChangeNicknameActivity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class, intent).setup().get();
        type(nickname, R.id.etAccount, "  ");
        nickname.findViewById(R.id.tvModify).performClick();
        idle();
        assertEquals(nickname.getString(R.string.tip_nickname), ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.etAccount, " Little Painter ");
        nickname.findViewById(R.id.tvModify).performClick();
        waitUntil(nickname::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(nickname).getResultCode());
        assertEquals("Little Painter", UserManager.getInstance().getUser().nickname);
        assertTrue(EventCache.getInstance().getCallbacks().get("refresh_user_info").contains("Little Painter"));
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("Little Painter", text(manager, R.id.tvNickname));
        assertEquals("Logged in", serverLogin("painter11", "secret11"));
    }

    @Test
    public void changePasswordChecksThenChangesOnTheServer() throws Exception {
        startApp();
        registerAndLogIn("painter12", "secret12");
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        ChangePasswordActivity password = Robolectric.buildActivity(ChangePasswordActivity.class, tap(manager, R.id.tvChangePwd)).setup().get();
        assertEquals("painter12", text(password, R.id.etAccount));
        assertFalse(password.findViewById(R.id.etAccount).isEnabled());
        type(password, R.id.etPassword, "newpass1");
        type(password, R.id.etConfirmPwd, "newpass2");
        password.findViewById(R.id.tvModify).performClick();
        idle();
        assertEquals(password.getString(R.string.tip_two_password), ShadowToast.getTextOfLatestToast());
        assertEquals("Logged in", serverLogin("painter12", "secret12"));

        type(password, R.id.etConfirmPwd, "newpass1");
        password.findViewById(R.id.tvModify).performClick();
        waitUntil(password::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Wrong password", serverLogin("painter12", "secret12"));
        assertEquals("Logged in", serverLogin("painter12", "newpass1"));
    }

    @Test
    public void cancelAccountLogsOffAndClosesAccountScreens() throws Exception {
        startApp();
        registerAndLogIn("painter13", "secret13");
        AccountManagerActivity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        Intent intent = tap(manager, R.id.tvMoreClick);
        LoginOffActivity off = Robolectric.buildActivity(LoginOffActivity.class, intent).setup().get();
        off.findViewById(R.id.tvLoginOff).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.findViewById(R.id.tvSure).isSelected());
        confirm.findViewById(R.id.tvSure).performClick();
        waitUntil(off::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(off).getResultCode());
        assertTrue(EventCache.getInstance().getCallbacks().containsKey("login_off"));
        assertEquals("Account does not exist", serverLogin("painter13", "secret13"));
        shadowOf(manager).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertTrue(manager.isFinishing());

        // The old token is gone: a rename is refused with the server's message.
        ChangeNicknameActivity nickname = Robolectric.buildActivity(ChangeNicknameActivity.class).setup().get();
        type(nickname, R.id.etAccount, "Ghost");
        nickname.findViewById(R.id.tvModify).performClick();
        waitUntil(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nickname.isFinishing());
    }
}
