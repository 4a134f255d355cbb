/*
 * Shows a modal loading dialog with a single message text. create and createWithCancelable build
 * and show it in one step. They store the cancelable choice before show, so onCreate, which runs
 * inside the first show, can apply it. Back presses go to a BackListener when one is held,
 * otherwise to the default cancel handling.
 */
package com.norrovex.game.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrovex.game.app.App;
import com.norrovex.xiaojia.R;

public class ProgressDialog extends Dialog {
    private TextView messageView;
    boolean cancelable;
    private BackListener backListener;

    protected ProgressDialog(Context context) {
        super(context, R.style.ProgressDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        // Outside touches never cancel; only the back key can, and only when cancelable was true.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.tvContent);
    }

    public void setMessage(String message) {
        // messageView is bound only in onCreate, so calls made before the dialog is first shown
        // are ignored; a null message shows the loading string instead.
        if (messageView != null) {
            messageView.setText(message == null ? App.getInstance().getString(R.string.loading_dialog) :
                    message);
        }
    }

    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onBack();
        } else {
            super.onBackPressed();
        }
    }

    public static ProgressDialog create(Context context) {
        return createWithCancelable(context, false);
    }

    public static ProgressDialog createWithCancelable(Context context, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.cancelable = cancelable;
        dialog.show();
        return dialog;
    }

    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public interface BackListener {
        public void onBack();
    }
}
