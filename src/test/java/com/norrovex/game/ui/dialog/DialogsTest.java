/*
 * Exercises the app's dialogs: RemindBuilder's two-button and one-button reminders, the progress
 * dialog shown while a login request runs, and the share dialog opened through AppNative.share.
 * Each test starts the app first so the dialogs have a live activity to attach to. Between steps
 * the tests share the taps list, which records listener calls in order, and ShadowDialog's latest
 * dialog, which always refers to the most recently shown one.
 */
package com.norrovex.game.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrovex.game.AppActivity;
import com.norrovex.game.AppNative;
import com.norrovex.game.AppTestBase;
import com.norrovex.game.ui.login.LoginAccountActivity;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reminder, progress and share dialogs. */
public class DialogsTest extends AppTestBase {

    /**
     * Reads the text of a TextView found by id in the dialog; a missing id fails with a
     * NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void remindersShowTheirTextsAndRunTheListenerThenDismiss() {
        AppActivity app = startApp();
        List<String> taps = new ArrayList<>();
        // setSureSelected(true) marks the sure button as selected and leaves cancel unselected, as
        // the next assertions check.
        RemindDoubleDialog doubleDialog = RemindBuilder.create(app).setTitle("Save?").setContent("Keep the picture")
                .setCancelText("No").setSureText("Yes").setSureSelected(true)
                .setSureListener(v -> taps.add("sure")).showDouble();
        assertEquals("Save?", text(doubleDialog, R.id.tvTitle));
        assertEquals("Keep the picture", text(doubleDialog, R.id.tvContent));
        assertEquals("No", text(doubleDialog, R.id.tvCancel));
        assertTrue(doubleDialog.findViewById(R.id.tvSure).isSelected());
        assertFalse(doubleDialog.findViewById(R.id.tvCancel).isSelected());
        // Cancel dismisses the dialog without calling the sure listener, so taps stays empty.
        doubleDialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(doubleDialog.isShowing());
        assertTrue(taps.isEmpty());

        // Without setTitle or setCancelText, the dialog falls back to the dialog_title and
        // dialog_cancel resources; setContent also accepts a string resource id.
        RemindDoubleDialog again = RemindBuilder.create(app).setContent(R.string.dialog_check_agreement)
                .setSureListener(v -> taps.add("sure " + ShadowDialog.getLatestDialog().isShowing())).showDouble();
        assertEquals(app.getString(R.string.dialog_title), text(again, R.id.tvTitle));
        assertEquals(app.getString(R.string.dialog_cancel), text(again, R.id.tvCancel));
        again.findViewById(R.id.tvSure).performClick();
        assertEquals("[sure true]", taps.toString());
        assertFalse(again.isShowing());

        // The single dialog has no cancel view at all, and its sure text defaults to dialog_sure.
        RemindSingleDialog singleDialog = RemindBuilder.create(app).setContent("Saved")
                .setSureListener(v -> taps.add("single")).showSingle();
        assertEquals(app.getString(R.string.dialog_sure), text(singleDialog, R.id.tvSure));
        assertNull(singleDialog.findViewById(R.id.tvCancel));
        singleDialog.findViewById(R.id.tvSure).performClick();
        assertEquals("[sure true, single]", taps.toString());
        assertFalse(singleDialog.isShowing());
    }

    @Test
    public void progressDialogCoversARequestAndCannotBeCancelled() throws Exception {
        startApp();
        // The account is well formed but unknown, so the input checks pass, the request goes to
        // the server and the progress dialog stays up until the answer arrives.
        LoginAccountActivity login = Robolectric.buildActivity(LoginAccountActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("nobody1");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.tvLogin).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
        // Shown, its window takes key focus, so back reaches the dialog and not the screen below.
        assertEquals(0, progress.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Because the dialog is not cancelable, the back press leaves it showing.
        progress.onBackPressed();
        assertTrue(progress.isShowing());
        ((ProgressDialog) progress).setMessage(null);
        assertEquals(login.getString(R.string.loading_dialog), text(progress, R.id.tvContent));
        // The dialog closes once the server's error toast appears, so a failed request also
        // dismisses it.
        waitUntil(() -> "Account does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void shareDialogShowsTwoGridsAndCancelCloses() {
        startApp();
        // The share payload is JSON with a title and a url; idle() lets the posted work show the
        // dialog.
        AppNative.share("{\"title\":\"My picture\",\"url\":\"http://example.com/p\"}");
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        RecyclerView top = share.findViewById(R.id.rlView);
        RecyclerView bottom = share.findViewById(R.id.rlView2);
        // The top grid holds five entries and the bottom grid exactly one, the one labelled with
        // dialog_share_more.
        assertEquals(5, top.getAdapter().getItemCount());
        assertEquals(1, bottom.getAdapter().getItemCount());
        ArrayList<View> more = new ArrayList<>();
        bottom.findViewsWithText(more, share.getContext().getString(R.string.dialog_share_more), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, more.size());
        share.findViewById(R.id.tvCancel).performClick();
        assertFalse(share.isShowing());
    }
}
