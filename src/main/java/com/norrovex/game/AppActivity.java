/*
 * Hosts the Cocos2d-x GL surface and relays Android lifecycle and system callbacks to
 * ServiceDispatcher, and most also to AppNative. onCreate publishes the activity through the
 * static instance, starts the ad platform before super.onCreate, and then, only when the activity
 * is the task root, attaches the dispatcher, registers for Aria download callbacks, builds the
 * view, starts analytics and begins the deep-link lookup. Download events come back through the
 * listener proxy into taskFail, running and taskComplete. The deep link found at start-up is kept
 * in deepLink, and later getDeepLink calls reuse it when it is non-empty.
 */
package com.norrovex.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.norrovex.game.app.App;
import com.norrovex.game.util.log.LogUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends BaseVersionActivity {
    /**
     * Both analytics fields are set only on the task-root path of onCreate and stay null
     * otherwise.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    public AppEventsLogger appEventsLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first, so the calls below that read AppActivity.instance, such as newLogger,
        // see this activity.
        instance = this;
        App.getInstance().initAdPlatform(this, false);
        super.onCreate(savedInstanceState);

        // Stop here when this activity is not the root of its task
        if (!isTaskRoot()) {
            // instance and the ad platform set-up have already run by now, and the other lifecycle
            // overrides still call ServiceDispatcher even though attachContext was skipped.
            return;
        }

        ServiceDispatcher.getInstance().attachContext(this);
        ServiceDispatcher.getInstance().dispatchCreate(savedInstanceState);
        Aria.download(this).register();

        super.initView(savedInstanceState);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        appEventsLogger = AppEventsLogger.newLogger(AppActivity.instance);
        appEventsLogger.logEvent("fb_mobile_activate_app", new Bundle());

        int googlePlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // Zero is ConnectionResult.SUCCESS; any other code marks Google services as unavailable.
        // This must be set before getDeepLink, which branches on it.
        App.IS_SUPPORT_GOOGLE_SERVICE = googlePlayServicesAvailable == 0;
        Log.d("AppActivity", "是否支持谷歌服务 ? " + App.IS_SUPPORT_GOOGLE_SERVICE);
        getDeepLink(new DeepLinkCallback() {
            @Override
            public void onSuccess(String deepLink) {
                // Receives the link string, "" when the Firebase lookup finds nothing or fails, or
                // null on the path without Google services.
                AppActivity.this.deepLink = deepLink;
            }
        });
    }

    private String deepLink = null;

    public interface DeepLinkCallback {
        void onSuccess(String deepLink);
    }

    public void getDeepLink(DeepLinkCallback callback) {
        // Only a non-empty cached link returns at once; a cached "" or null starts a fresh lookup.
        if (!TextUtils.isEmpty(deepLink)) {
            callback.onSuccess(deepLink);
            return;
        }
        if (App.IS_SUPPORT_GOOGLE_SERVICE) {
            LogUtils.log("JS dp getDeepLink");
            // The lookup reads the intent that started the activity. The listeners are tied to
            // this activity, so they are dropped if it stops first and the callback then never
            // runs.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Get deep link from result (may be null if no link is found)
                            Uri deepLink = null;
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }

                            if (deepLink != null) {
                                LogUtils.log("JS dp str: " + deepLink.toString());
                                LogUtils.log("JS dp linkUrl: " + deepLink.getPath() + ", sfrom: " + deepLink.getQueryParameter("sfrom") + ", id: " + deepLink.getQueryParameter("id"));
                                // For a link with sfrom=a and id=7, the two values are logged and
                                // the full link string is returned.
                                callback.onSuccess(deepLink.toString());
                            } else {
                                LogUtils.log("JS dp linkUrl null ");
                                // No link and a failed lookup both reach callbacks as "", so
                                // callers cannot tell them apart.
                                callback.onSuccess("");
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            LogUtils.log("getDynamicLink:onFailure");
                            LogUtils.logException(exception);
                            callback.onSuccess("");
                        }
                    });
        } else {
            // Without Google services the cached value, possibly null, is returned unchanged.
            callback.onSuccess(deepLink);
        }
    }

    public static AppActivity instance;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
        // alpha, 16-bit depth and 8-bit stencil.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // The services receive the surface before it is returned to the engine.
        ServiceDispatcher.getInstance().initServices(glSurfaceView, this);

        return glSurfaceView;
    }

    /**
     * Called by the download listener proxy; the three methods below pass each event on to the
     * base class handler.
     */
    public void taskFail(DownloadTask task) {
        super.onTaskFail(task);
    }

    public void running(DownloadTask task) {
        super.onTaskRunning(task);
    }

    public void taskComplete(DownloadTask task) {
        super.onTaskComplete(task);
    }

    @Override
    protected void onResume() {
        // The native side is told before the base class and the dispatcher, which run in that
        // order.
        AppNative.onAppActivityStatus("onResume");
        super.onResume();
        ServiceDispatcher.getInstance().dispatchResume();
    }

    @Override
    protected void onPause() {
        AppNative.onAppActivityStatus("onPause");
        super.onPause();
        ServiceDispatcher.getInstance().dispatchPause();
    }

    @Override
    protected void onDestroy() {
        AppNative.onAppActivityStatus("onDestroy");
        // Unregistered before super.onDestroy so no more download events are routed to this
        // activity.
        Aria.download(this).unRegister();
        super.onDestroy();
        ServiceDispatcher.getInstance().dispatchDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ServiceDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ServiceDispatcher.getInstance().dispatchNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ServiceDispatcher.getInstance().dispatchRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServiceDispatcher.getInstance().dispatchStop();
    }

    @Override
    public void onBackPressed() {
        // When the native side reports the press as handled, neither the dispatcher nor the
        // default back behaviour runs.
        boolean isHandled = AppNative.onBackPress();
        if (!isHandled) {
            ServiceDispatcher.getInstance().dispatchBackPressed();
            super.onBackPressed();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ServiceDispatcher.getInstance().dispatchLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Here and in the three overrides below, the dispatcher runs before the base class, the
        // reverse of most other callbacks.
        ServiceDispatcher.getInstance().dispatchConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        ServiceDispatcher.getInstance().dispatchRestoreState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ServiceDispatcher.getInstance().dispatchSaveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        ServiceDispatcher.getInstance().dispatchStart();
        super.onStart();
    }
}
