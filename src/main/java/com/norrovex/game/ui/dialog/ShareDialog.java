/*
 * Builds a bottom dialog with two grids of share targets and a cancel button. createView fills an
 * upper list from defaultItems and a lower list from getItems(false), and gives both grids the
 * same column count so their cells line up. A tap on an item, when a ShareListener is set, records
 * the time in AppNative.lastShareTime and sets itemChosen from the item's type code. It calls
 * onShare for type 9 and then dismisses the dialog.
 */
package com.norrovex.game.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrovex.game.AppNative;
import com.norrovex.game.ui.listgroup.CommonAdapter;
import com.norrovex.game.ui.listgroup.ViewHolder;
import com.norrovex.xiaojia.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseBottomDialog {
    /**
     * Set true when an item of type 1 to 6 or 9 is tapped and false for any other type; it is not
     * reset when the dialog is dismissed.
     */
    private boolean itemChosen;
    private ShareListener listener;

    public interface ShareListener {
        void onShare();
    }

    public ShareDialog setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View createView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(this::onCancel);
        List<ShareItem> shareItemsTop = ShareItem.defaultItems();
        List<ShareItem> shareItemsBottom = ShareItem.getItems(false);
        // The top list holds five items and the bottom one holds one, so maxItemSize is 5. The
        // lone bottom item then takes one fifth of the width, under the first top item, instead of
        // spanning the whole row.
        int maxItemSize = Math.max(shareItemsTop.size(), shareItemsBottom.size());
        setupList(contentView.findViewById(R.id.rlView), shareItemsTop, maxItemSize);
        setupList(contentView.findViewById(R.id.rlView2), shareItemsBottom, maxItemSize);
        return contentView;
    }

    private void onCancel(View view) {
        dismiss();
    }

    private void setupList(RecyclerView view, List<ShareItem> items, int maxItemSize) {
        view.setLayoutManager(new GridLayoutManager(context, maxItemSize));
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setAdapter(new CommonAdapter<ShareItem>(context, R.layout.item_share, items) {
            @Override
            protected void convert(ViewHolder holder, ShareItem data, int position) {
                TextView item = (TextView) holder.getView(R.id.tvItem);
                item.setCompoundDrawablesWithIntrinsicBounds(0, data.iconRes, 0, 0);
                item.setText(data.titleRes);
                holder.itemView.setOnClickListener(v -> onItemClick(data, v));
            }

            private void onItemClick(ShareItem data, View v) {
                // Without a listener the tap does nothing at all: no time is recorded and the
                // dialog stays open.
                if (listener == null) {
                    return;
                }
                AppNative.lastShareTime = System.currentTimeMillis();
                itemChosen = true;
                // Types 1 to 6 only mark an item as chosen here, type 9 is the only one that calls
                // back, and any other type clears itemChosen; every case then dismisses.
                switch (data.type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    case 9:
                        listener.onShare();
                        break;
                    default:
                        itemChosen = false;
                        break;
                }
                dismiss();
            }
        });
    }

    private static class ShareItem {
        private int type;
        private int iconRes;
        private int titleRes;

        public ShareItem(int type, @DrawableRes int iconRes, @StringRes int titleRes) {
            this.type = type;
            this.iconRes = iconRes;
            this.titleRes = titleRes;
        }

        public static List<ShareItem> defaultItems() {
            List<ShareItem> items = new ArrayList<>();
            items.add(new ShareItem(1, R.drawable.ic_share_session,
                    R.string.dialog_share_wx_session));
            items.add(new ShareItem(2, R.drawable.ic_share_timeline,
                    R.string.dialog_share_wx_timeline));
            items.add(new ShareItem(4, R.drawable.ic_share_qq,
                    R.string.dialog_share_qq));
            items.add(new ShareItem(5, R.drawable.ic_share_sina,
                    R.string.dialog_share_sina));
            items.add(new ShareItem(6, R.drawable.ic_share_qzone,
                    R.string.dialog_share_zone));

            return items;
        }

        /**
         * The optional type 3 item comes first when requested, and the type 9 item is always last.
         */
        public static List<ShareItem> getItems(boolean showWxFavorite) {
            List<ShareItem> items = new ArrayList<>();
            if (showWxFavorite) {
                items.add(new ShareItem(3,
                        R.drawable.ic_share_favorite, R.string.dialog_share_wx_favorite));
            }
            items.add(new ShareItem(9, R.drawable.ic_share_more,
                    R.string.dialog_share_more));
            return items;
        }
    }
}
