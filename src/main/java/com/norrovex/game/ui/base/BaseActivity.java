/*
 * Abstract Activity that builds each screen's layout in code: a vertical root with an optional
 * title bar above a weighted frame that holds the subclass's content view. Subclasses supply the
 * content and the setup hooks. The base handles Icepick state, the status bar colour and fitting,
 * click streams, and a PublishProcessor that ends bound Flowables on destroy. It also holds at
 * most one loading dialog, which onDestroy closes.
 */
package com.norrovex.game.ui.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norrovex.game.ui.dialog.ProgressDialog;
import com.norrovex.game.ui.titlebar.TitleBarConfig;
import com.norrovex.game.util.StatusBarUtil;

import icepick.Icepick;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.processors.PublishProcessor;

/**
 * Base of the app's own screens. onCreate runs, in order: handleIntent with the intent extras,
 * the Icepick restore (a null state leaves what handleIntent set), initStatusBar, the title bar
 * from configureTitleBar over the content from createContentView, then setupViews, initData and
 * initViews.
 */
public abstract class BaseActivity extends Activity {
    /**
     * Never emits items; it only completes in onDestroy, which is the signal bindToLifecycle waits
     * for.
     */
    private final PublishProcessor<Object> destroyed = PublishProcessor.create();
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Subclasses always get a non-null bundle, so handleIntent needs no null check.
        handleIntent(extras != null ? extras : new Bundle());
        // Restore runs after handleIntent, so after recreation the saved @State fields overwrite
        // values taken from the intent.
        Icepick.restoreInstanceState(this, savedInstanceState);

        StatusBarConfig statusBarConfig = new StatusBarConfig();
        initStatusBar(statusBarConfig);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarConfig titleBarConfig = new TitleBarConfig();
        configureTitleBar(titleBarConfig);
        if (titleBarConfig.getRenderer() != null) {
            // The renderer builds the bar with this activity and the title, resolved from a string
            // resource or from raw text.
            root.addView(titleBarConfig.getRenderer().render(this, titleBarConfig.getTitle(this)));
        }
        FrameLayout container = new FrameLayout(this);
        // Height 0 with weight 1 makes the content frame fill whatever space the title bar leaves
        // below it.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        View contentView = createContentView(container, getLayoutInflater());
        container.addView(contentView);
        setContentView(root);
        applyStatusBar(statusBarConfig, root);

        // The three hooks run after setContentView, so they can look up views and subscribe to
        // clicks.
        setupViews(savedInstanceState, contentView);
        initData(savedInstanceState);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog, then completes destroyed so every bindToLifecycle stream is
        // cancelled before the base teardown.
        closeLoadingDialog();
        destroyed.onComplete();
        super.onDestroy();
    }

    /**
     * Reads the intent extras (an empty bundle when there are none).
     */
    public void handleIntent(Bundle bundle) {
    }

    public void initStatusBar(StatusBarConfig config) {
    }

    protected void configureTitleBar(TitleBarConfig config) {
    }

    protected abstract View createContentView(ViewGroup root, LayoutInflater inflater);

    protected abstract void setupViews(Bundle savedInstanceState, View contentView);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initViews();

    private void applyStatusBar(StatusBarConfig config, View root) {
        boolean fullscreen = config.getMode() == StatusBarConfig.StatusBarMode.FULLSCREEN;
        // An explicit colour resource wins; otherwise FULLSCREEN gives a transparent bar and
        // NORMAL a white one, e.g. FULLSCREEN with colorRes 0 gives transparent.
        getWindow().setStatusBarColor(config.getColorRes() != 0 ? getResources().getColor(config.getColorRes())
                : fullscreen ? Color.TRANSPARENT : Color.WHITE);
        // Dark icons on a light bar; the util also lets the layout run behind the bar, so a
        // NORMAL screen keeps its content below it.
        StatusBarUtil.setStatusBarDark(this, false);
        // Only the root carries the flag, so in FULLSCREEN both the title bar and the content
        // start at the top of the window.
        root.setFitsSystemWindows(!fullscreen);
    }

    /**
     * Emits on every click of the view with this id.
     */
    protected Observable<Object> clicks(int id) {
        return clicks(findViewById(id));
    }

    protected Observable<Object> clicks(View view) {
        return Observable.create(emitter -> {
            // Each subscription replaces the view's single click listener, so only the latest
            // subscriber receives clicks, and disposing any of them removes the listener.
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }

    /**
     * Completes the stream and cancels its source when the screen is destroyed.
     */
    protected <T> FlowableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    protected void showLoadingDialog() {
        // A new dialog is created only when none is showing, so repeated calls while loading don't
        // stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = ProgressDialog.create(this);
        }
    }

    protected void closeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets the next showLoadingDialog create a fresh dialog.
            loadingDialog = null;
        }
    }
}
