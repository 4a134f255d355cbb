/*
 * Supplies a full-screen, title-less dialog frame that holds a view built by a subclass. During
 * onCreate the subclass's createContentView runs first. The frame layout from getLayoutRes is then
 * inflated, its top and bottom views are wired to onClick, and the content goes into its
 * dialog_content container. Taps on those two views dismiss the dialog unless it was built with
 * dismissOnClick false. show wraps the platform call in a focus-flag toggle and swallows any
 * exception it throws.
 */
package com.norrovex.game.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

import com.norrovex.xiaojia.R;

public abstract class BaseDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Tappable areas around the content, looked up by id in the frame layout; both route to
     * onClick.
     */
    private View topView, bottomView;
    private boolean dismissOnClick;
    protected Context context;

    protected BaseDialog(Context context) {
        this(context, true);
    }

    /**
     * dismissOnClick only governs taps on the top and bottom views; back presses and outside
     * touches still cancel, because onCreate makes the dialog cancelable.
     */
    protected BaseDialog(Context context, boolean dismissOnClick) {
        super(context, R.style.fullscreen_dialog);
        this.dismissOnClick = dismissOnClick;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or the window rejects
        // the request.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        /*这段代码主要是进行View的获取*/
        View contentView = createContentView(inflater);
        // The root is inflated without a parent, so its XML layout params are dropped and params
        // supplies them instead.
        View rootView = inflater.inflate(getLayoutRes(), null);
        // Any layout returned by getLayoutRes must contain dialog_top, dialog_bottom and
        // dialog_content, or these lookups return null and the calls that follow fail.
        topView = rootView.findViewById(R.id.dialog_top);
        bottomView = rootView.findViewById(R.id.dialog_bottom);
        topView.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        LinearLayout contentLayout = rootView.findViewById(R.id.dialog_content);
        contentLayout.addView(contentView, params);

        setContentView(rootView, params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        /*这段代码主要是进行窗口相关属性的设置*/
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.alpha = 1.0f;
        attributes.dimAmount = 0.0f;
        getWindow().setAttributes(attributes);
    }

    public abstract View createContentView(LayoutInflater contentViewInflater);

    @LayoutRes
    public int getLayoutRes() {
        return R.layout.dialog_default;
    }

    @Override
    public void onClick(View v) {
        if (dismissOnClick) {
            this.dismiss();
        }
    }

    public void show() {
        try {
            // The flag is set only while super.show() runs, so the window takes input focus
            // once shown. A failure to show is only printed, and the caller gets no signal.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            super.show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
