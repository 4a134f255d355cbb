// Stand-in for androidx RecyclerView (not served): binds a holder for every item at once and lays them out in rows of the grid's span count.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        populate();
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        populate();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /** One horizontal row per span count of items, each item an equal share of the row. */
    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // With no layout manager this stub still lays items out one per row; RecyclerView itself
        // lays out nothing until one is set.
        int span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position % span == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(span);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View itemView = createAndBind(adapter, position);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            row.addView(itemView, new LayoutParams(0, params != null ? params.height : LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private <VH extends ViewHolder> View createAndBind(Adapter<VH> adapter, int position) {
        // viewType is always 0 here; RecyclerView passes the adapter's getItemViewType for the
        // position.
        VH holder = adapter.onCreateViewHolder(this, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }
}
