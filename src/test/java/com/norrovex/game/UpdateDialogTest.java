/*
 * Tests the update dialog that AppNative.checkVersion shows inside AppActivity, using the text of
 * tvSure to tell its state: Update before download, Install once the file is ready. check starts
 * the app, serves APK as files/update.apk and calls checkVersion with the given md5 and
 * forceUpdate; sure taps the main button. The download runs off the main thread, so waitUntil
 * polls until the button text changes. The file lands at FilePaths.getDownloadPath(), which the
 * assertions read directly.
 */
package com.norrovex.game;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.FilePaths;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** checkVersion's update dialog: download, md5 check, install, and the ways back to INIT. */
public class UpdateDialogTest extends AppTestBase {
    /**
     * The bytes served as the update; the md5 tests compare against the digest of these 17 bytes.
     */
    private static final byte[] APK = "not really an apk".getBytes();

    private AppActivity activity;

    private void check(String md5, int force) throws Exception {
        activity = startApp();
        // Served after startApp but before checkVersion, so the file exists when the download
        // starts.
        server.putFile("update.apk", APK);
        AppNative.checkVersion("{\"title\":\"New\",\"url\":\"" + server.getBaseUrl() + "files/update.apk\",\"md5\":\""
                + md5 + "\",\"forceUpdate\":" + force + ",\"confirmText\":\"Update\",\"cancelText\":\"Later\","
                + "\"completeText\":\"Install\",\"infoCode\":\"Fixes\"}");
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void sure() {
        activity.findViewById(R.id.tvSure).performClick();
        idle();
    }

    @Test
    public void downloadsThenInstallsApk() throws Exception {
        // md5 of the served bytes, so the check after the download passes; forceUpdate 0 keeps the
        // cancel button.
        check(AppUtil.getMd5Hex(new String(APK)), 0);
        assertEquals(View.VISIBLE, visibility(R.id.rlVersion));
        assertEquals("New", text(R.id.tvTitle));
        assertEquals("Fixes", text(R.id.tvContent));
        assertEquals("Update", text(R.id.tvSure));
        assertEquals(View.VISIBLE, visibility(R.id.tvCancel));
        sure();
        // Polls until the button reads Install, which happens only after the download finishes.
        waitUntil(() -> "Install".equals(text(R.id.tvSure)));
        // The saved file has exactly the served length of 17 bytes.
        assertEquals(APK.length, new File(FilePaths.getDownloadPath()).length());
        sure();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries the package-archive MIME type and points at the downloaded
        // file's path.
        assertEquals(FilePaths.getDownloadPath(), install.getData().getPath());
    }

    @Test
    public void badMd5GoesBackToInit() throws Exception {
        // A digest that does not match the served bytes.
        check("0123456789abcdef0123456789abcdef", 0);
        sure();
        waitUntil(() -> "Install".equals(text(R.id.tvSure)));
        sure();
        // The tap on Install runs the md5 check first, and on a mismatch no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The mismatched file is deleted, and the dialog returns to Update with cancel shown
        // again.
        assertFalse(new File(FilePaths.getDownloadPath()).exists());
        assertEquals("Update", text(R.id.tvSure));
        assertEquals(View.VISIBLE, visibility(R.id.tvCancel));
    }

    @Test
    public void cachedApkWithRightMd5OpensAsDoneAndForcedHidesClose() throws Exception {
        File apk = new File(FilePaths.getDownloadPath());
        apk.getParentFile().mkdirs();
        // A file with the correct bytes is at the download path before checkVersion runs.
        Files.write(apk.toPath(), APK);
        check(AppUtil.getMd5Hex(new String(APK)), 1);
        // With a matching file already present, the dialog opens straight at Install and skips the
        // download.
        assertEquals("Install", text(R.id.tvSure));
        assertEquals(View.GONE, visibility(R.id.tvCancel));
        // forceUpdate 1 hides both cancel and close, so the dialog cannot be dismissed.
        assertEquals(View.GONE, visibility(R.id.ivClose));
    }

    @Test
    public void offlineToastsAndStaysInitAndCancelHides() throws Exception {
        check("", 0);
        // Network info is cleared after the dialog is shown, so the tap on Update sees no active
        // network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sure();
        // No download starts: the no-network toast appears and the button stays at Update.
        assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        assertEquals("Update", text(R.id.tvSure));
        activity.findViewById(R.id.tvCancel).performClick();
        // Cancel hides the whole rlVersion panel.
        assertEquals(View.GONE, visibility(R.id.rlVersion));
    }
}
