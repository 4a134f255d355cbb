/*
 * Fills the two-button reminder layout from a RemindBuilder and lets BaseDialog frame it.
 * bindContent runs from createContentView during the first show. It copies texts and selection
 * state into the views and attaches click handlers that look up the builder's listeners on each
 * click.
 */
package com.norrovex.game.ui.dialog;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norrovex.xiaojia.R;

public class RemindDoubleDialog extends BaseDialog {
    private RemindBuilder builder;

    protected RemindDoubleDialog(RemindBuilder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    public View createContentView(LayoutInflater contentViewInflater) {
        View contentView = contentViewInflater.inflate(R.layout.dialog_remind_double, null);
        bindContent(contentView);
        return contentView;
    }

    private void bindContent(View contentView) {
        /*标题*/
        TextView tvTitle = contentView.findViewById(R.id.tvTitle);
        tvTitle.setText(builder.title);

        /*这段代码主要是获取用来显示文字/html文案的TextView*/
        TextView tvContent = contentView.findViewById(R.id.tvContent);
        // Non-empty HTML content takes precedence; otherwise the plain content, which may be null,
        // is shown.
        if (!TextUtils.isEmpty(builder.htmlContent)) {
            tvContent.setText(Html.fromHtml(builder.htmlContent));
        } else {
            tvContent.setText(builder.content);
        }


        /*这段代码主要是设置确定按钮的文字，点击事件*/
        TextView tvSure = contentView.findViewById(R.id.tvSure);
        tvSure.setText(builder.sureText);
        tvSure.setSelected(builder.sureSelected);
        // The sure listener gets tvSure as its view; the dialog is dismissed after the listener
        // returns, whether or not one was set.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.sureListener != null) {
                    builder.sureListener.onClick(tvSure);
                }
                dismiss();
            }
        });


        /*这段代码主要是设置取消按钮的文字，点击事件*/
        TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        tvCancel.setText(builder.cancelText);
        tvCancel.setSelected(builder.cancelSelected);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onClick(v);
                }
                dismiss();
            }
        });

        /*这段代码主要是为弹窗增加dismiss监听*/
        setOnDismissListener(builder.dismissListener);
    }
}
