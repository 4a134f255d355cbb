/*
 * Adds an ad overlay on top of the activity's content and runs an app-update panel inside it.
 * `handleVersion` shows the panel for a `Version`, and that version's status decides what
 * `refreshUi` draws: description and buttons in INIT, a progress bar in DOING, install text in
 * DONE. The confirm button moves the status on: INIT starts a download to
 * `FilePaths.getDownloadPath()`, and DONE tries to install the cached APK. The download task
 * methods write percent and status back and redraw. `initView` must run before `handleVersion`,
 * since it finds every view the panel uses.
 */
package com.norrovex.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.norrovex.game.model.Version;
import com.norrovex.game.model.event.ShareSuccessEvent;
import com.norrovex.game.service.EventCache;
import com.norrovex.game.ui.ADActivity;
import com.norrovex.game.util.AdManager;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.FilePaths;
import com.norrovex.game.util.NetworkUtil;
import com.norrovex.game.util.log.LogUtils;
import com.norrovex.xiaojia.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVersionActivity extends ADActivity {

    private LinearLayout buttonRow;
    private Version version;
    private ViewGroup versionLayout;
    private TextView titleView;
    private TextView contentView;
    private ViewStub progressStub;
    private ProgressBar progressBar;
    private TextView progressText;
    private View updateLine;
    private TextView cancelButton;
    private TextView sureButton;
    private View divider;
    private View closeButton;
    private ImageView launchImage;
    private RelativeLayout adLayout;
    /**
     * Set once the notify dialog has been shown, so `systemNotify` acts at most once per activity
     * instance.
     */
    private boolean notified;
    /**
     * Set in `onResume` and cleared on the first focus gain after it, so the native data hook runs
     * once per resume and not on every focus change.
     */
    private boolean resumed;

    /**
     * Public flag. When set, the next focus gain after a resume clears it and calls
     * `launchWebCallback` once.
     */
    public boolean launchWebFlag = false;

    /**
     * Registers with EventBus, which `onDestroy` undoes. It then inflates the ad layout, adds it
     * over the content, passes it to `initAds` and hides the update panel until `handleVersion`
     * shows it.
     */
    protected ViewGroup initView(Bundle savedInstance) {
        EventBus.getDefault().register(this);
        adLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.layout_ad, null);
        ((ViewGroup) this.findViewById(android.R.id.content)).addView(adLayout);
        launchImage = adLayout.findViewById(R.id.ivLaunch);
        super.initAds(adLayout);

        versionLayout = adLayout.findViewById(R.id.rlVersion);
        // A click listener makes the panel clickable, so taps on its background are consumed here
        // instead of reaching views beneath the overlay.
        versionLayout.setOnClickListener(view -> ignoreClick(view));
        versionLayout.setVisibility(View.GONE);

        titleView = versionLayout.findViewById(R.id.tvTitle);
        updateLine = versionLayout.findViewById(R.id.lineUpdateNormal);
        buttonRow = versionLayout.findViewById(R.id.llDouble);
        divider = versionLayout.findViewById(R.id.divider);
        closeButton = versionLayout.findViewById(R.id.ivClose);
        cancelButton = versionLayout.findViewById(R.id.tvCancel);
        closeButton.setOnClickListener(view -> onCloseClick(view));
        cancelButton.setOnClickListener(view -> onCancelClick(view));

        sureButton = versionLayout.findViewById(R.id.tvSure);
        sureButton.setOnClickListener(view -> onSureClick(view));

        contentView = versionLayout.findViewById(R.id.tvContent);
        progressStub = versionLayout.findViewById(R.id.viewProgress);
        return adLayout;
    }


    private void onCloseClick(View view) {
        versionLayout.setVisibility(View.GONE);
    }

    private void onCancelClick(View view) {
        versionLayout.setVisibility(View.GONE);
    }

    /**
     * In DONE, a failed install drops back to INIT and relabels the button so the next tap
     * downloads again. In INIT a tap starts the download. In DOING the tap does nothing.
     */
    private void onSureClick(View view) {
        if (version.isStatus(Version.DownloadStatus.DONE)) {
            if (!AppUtil.installCachedApk(this, version.md5)) {
                version.setStatus(Version.DownloadStatus.INIT);
                updateButtons(version.confirmText);
                return;
            }
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            startDownload();
            return;
        }
    }

    private static void ignoreClick(View view) {

    }

    /**
     * A file already at the download path whose MD5 matches `version.md5` skips the download: the
     * status jumps from INIT to DONE, so the button offers install at once.
     */
    public void handleVersion(Version version) {
        if (version.isStatus(Version.DownloadStatus.INIT)) {
            File file = new File(FilePaths.getDownloadPath());
            if (file.exists() && AppUtil.verifyFileMd5(file, version.md5)) {
                version.setStatus(Version.DownloadStatus.DONE);
            }
        }
        LogUtils.log("DONE ? " + version.isStatus(Version.DownloadStatus.DONE));
        this.version = version;
        versionLayout.setVisibility(View.VISIBLE);
        refreshUi();
    }


    /**
     * Without a network it only shows a toast and the status stays unchanged. Otherwise cancel and
     * divider are hidden, and the status becomes DOING at 0% before the download starts, so the
     * panel shows progress immediately.
     */
    private void startDownload() {
        if (NetworkUtil.isNetworkAvailable()) {
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            version.setPercent(0);
            version.setStatus(Version.DownloadStatus.DOING);
            refreshUi();

            String path = FilePaths.getDownloadPath();
            LogUtils.log("downloadPath: " + path);
            LogUtils.log("downloadUrl: " + version.downUrl);

            //下载更新文件
            Aria.download(this)
                    .load(version.downUrl)
                    .setFilePath(path)
                    .start();
        } else {
            AppNative.toast(getString(R.string.error_no_network));
        }
    }

    /**
     * `updateButtons` runs before `progressBar` is touched because the progress views exist only
     * after it inflates the stub. For example, a percent of 42.7 is cast to 42 before being shown.
     */
    private void refreshUi() {
        if (version.isStatus(Version.DownloadStatus.DOING)) {
            updateButtons(getString(R.string.dialog_download_background));
            progressBar.setProgress((int) version.percent);
            progressText.setText(String.format(getString(R.string.dialog_download_percent), (int) version.percent) + "%");
        } else if (version.isStatus(Version.DownloadStatus.DONE)) {
            updateButtons(version.getCompleteText());
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            updateButtons(version.confirmText);
        }
    }

    /**
     * The stub has a parent only until its first inflate, so inflation and the progress view
     * lookups happen once. Later visibility calls on the stub apply to the inflated view. In
     * DOING, only title and progress stay visible. A forced version never shows cancel or close.
     */
    private void updateButtons(String sureLabel) {
        if (progressStub.getParent() != null) {
            progressStub.inflate();
            progressBar = findViewById(R.id.progressBar);
            progressText = findViewById(R.id.tvProgress);
        }
        progressStub.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ?
                View.VISIBLE : View.GONE);
        contentView.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ?
                View.GONE : View.VISIBLE);
        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setText(version.infoCode);
        }
        titleView.setText(version.title);
        updateLine.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ?
                View.GONE : View.VISIBLE);
        buttonRow.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ?
                View.GONE : View.VISIBLE);
        cancelButton.setVisibility(version.isStatus(Version.DownloadStatus.INIT) && !version.isForce() ?
                View.VISIBLE : View.GONE);
        closeButton.setVisibility(!version.isStatus(Version.DownloadStatus.DOING) && !version.isForce() ?
                View.VISIBLE : View.GONE);
        // The divider follows the cancel button, so it only appears when cancel does: INIT and not
        // forced.
        divider.setVisibility(cancelButton.getVisibility());

        sureButton.setText(sureLabel);
        cancelButton.setText(version.cancelText);
    }


    /**
     * Copies the task's percent into the version and keeps the status at DOING, so each call
     * redraws the bar.
     */
    public void onTaskRunning(DownloadTask downloadTask) {
        LogUtils.log("running............");
        //呈现下载的进度
        version.setPercent(downloadTask.getPercent()); //当前进度百分比
        version.setStatus(Version.DownloadStatus.DOING);
        refreshUi();
    }

    /**
     * Forces the percent to 100 and the status to DONE, so the confirm button shows the version's
     * complete text.
     */
    public void onTaskComplete(DownloadTask downloadTask) {
        LogUtils.log("taskComplete");
        version.setPercent(100);
        version.setStatus(Version.DownloadStatus.DONE);
        refreshUi();
    }

    /**
     * Resets to INIT at 0%, so the panel returns to its download prompt and the button can start a
     * new download.
     */
    public void onTaskFail(DownloadTask downloadTask) {
        AppNative.toast("Download failed!");
        version.setStatus(Version.DownloadStatus.INIT);
        version.setPercent(0);
        refreshUi();
    }

    /***
     * 显示通知dialog
     */
    private void showNotifyDialog() {
        AdManager.getInstance().showAd("notify_dialog");
    }


    public void setLaunchImgGone() {

        if (launchImage != null) {
            launchImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the dialog only when both storage and phone-state permissions are always denied, or
     * both granted. A mixed state leaves `notified` false, so a later call can try again.
     */
    public void systemNotify() {
        if (notified) return;
        if ((com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                && com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this, "android.permission.READ_PHONE_STATE"))
                || (com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                && com.yanzhenjie.permission.AndPermission.hasPermissions(this, "android.permission.READ_PHONE_STATE"))) {
            if (!notified) {
                notified = true;
                showNotifyDialog();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (resumed && hasFocus) {
            AppNative.dataHandle();
            if (launchWebFlag) {
                launchWebFlag = false;
                AppNative.launchWebCallback();
            }

            resumed = false;
        }
    }

    /**
     * Delivered on the main thread and stored in `EventCache` so the event is kept for later
     * reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccessEvent(ShareSuccessEvent event) {
        EventCache.getInstance().saveShareSuccess(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
