/*
 * Builds a plain-text diagnostic report of release readiness, version, channel and device
 * identifiers and shows it in one TextView. initData assembles the report line by line; it calls
 * checkCanGoOnline first, which decides readiness from the debuggable flag and leaves its reason
 * in debugLog for the log section at the end. Device identifiers come from PhoneInfo, DeviceUtil
 * and App, and empty values are replaced with fixed placeholder text. Any exception while
 * assembling skips setText, leaving the view with its layout text.
 */
package com.norrovex.game.ui;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.game.app.App;
import com.norrovex.game.model.DeviceDetailInfo;
import com.norrovex.game.model.PhoneInfo;
import com.norrovex.game.ui.base.BaseActivity;
import com.norrovex.game.ui.titlebar.SimpleTitleBarRenderer;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.util.AppUtil;
import com.norrovex.game.util.DeviceUtil;
import com.norrovex.xiaojia.R;

public class VersionInfoActivity extends BaseActivity {

    private TextView versionInfoView;
    /**
     * Stays null unless checkCanGoOnline finds a debuggable build.
     */
    private String debugLog;

    @Override
    protected void configureTitleBar(TitleBarConfig config) {
        config.setRenderer(SimpleTitleBarRenderer.create())
                .setTitle("版本信息");
    }

    @Override
    protected View createContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_version_info, root, false);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState, View contentView) {
        versionInfoView = findViewById(R.id.tvContent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getPackageInfo throws a checked exception for an unknown package name, which is why the
        // whole assembly sits inside this try.
        try {
            StringBuilder sb = new StringBuilder();
            // A fixed label, not read from any configuration.
            String apiEnvironment = "正式环境";
            boolean canOnline = checkCanGoOnline();
            sb.append(String.format("[可否上线] %s \n", canOnline ? "可上线" : "不可上线"));
            sb.append(String.format("[接口环境] %s \n",apiEnvironment));
            sb.append(String.format("[发布时间] %s \n", AppUtil.getBuildTimeValue()));
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pi != null) {
                sb.append(String.format("[市场版本号] %s \n", pi.versionCode));
                sb.append(String.format("[市场版本名] %s \n", pi.versionName));
            }
            sb.append(String.format("[市场渠道] %s \n", App.CHANNEL));
            // A null or empty CID is shown as a placeholder rather than a blank.
            sb.append(String.format("[cid渠道] %s \n", TextUtils.isEmpty(App.CID) ? "空" : App.CID));
            sb.append("--------------------------------------------\n");
            DeviceDetailInfo deviceDetailInfo = App.getDeviceDetailInfo();
            String imei = PhoneInfo.getIMEI();
            String macAddress = DeviceUtil.getMacAddress(App.getInstance());
            sb.append(String.format("[IMEI] %s \n", TextUtils.isEmpty(imei) ? "no permission" : imei));
            sb.append(String.format("[MAC] %s \n", TextUtils.isEmpty(macAddress) ? "fail get mac address" : macAddress));
            // Without device detail info the three advertising-ID lines are omitted entirely.
            if (deviceDetailInfo != null) {
                sb.append(String.format("[OAID] %s \n", deviceDetailInfo.oaid));
                sb.append(String.format("[VAID] %s \n", deviceDetailInfo.vaid));
                sb.append(String.format("[AAID] %s \n", deviceDetailInfo.aaid));
            }
            sb.append(String.format("[API] %s\n", 6));
            // In "%1s" the 1 is a minimum width, not an argument index, so arguments still fill in
            // order: SDK 33 and release "13" print as "33, 13".
            sb.append(String.format("[PHONE_SDK_SYS] %1s, %2s \n", android.os.Build.VERSION.SDK_INT,android.os.Build.VERSION.RELEASE));
            sb.append(String.format("[PHONE_MANU_MODEL] %1s, %2s \n", android.os.Build.MANUFACTURER,android.os.Build.MODEL));
            // All three values are constant false.
            sb.append(String.format("[DEBUG & LOG & TEST] %1s,%2s,%3s \n", false, false, false));
            // The log section appears only for builds that cannot go online and only when
            // checkCanGoOnline recorded a reason. That is why checkCanGoOnline runs first.
            if (!canOnline && !TextUtils.isEmpty(debugLog)) {
                sb.append("--------------------------------------------\n");
                sb.append("[LOG]: \n");
                sb.append(debugLog + "\n");
            }
            versionInfoView.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查当前包是否可上线，不可上线时把原因记到 debugLog
     *
     * @return 非开发包时为 true
     */
    private boolean checkCanGoOnline() {
        StringBuilder b = new StringBuilder();
        // Release readiness is simply the inverse of the debuggable flag; a debuggable build is
        // never ready.
        boolean canOnline = !AppUtil.isDebuggable(getApplication());
        if (!canOnline) {
            b.append("发布配置: 当前为开发包\n");
        }
        if (!canOnline) {
            debugLog = b.toString();
        }
        return canOnline;
    }

    @Override
    protected void initViews() {
    }
}
