/*
 * Item holder that caches child views by id in a SparseArray, so repeated binds skip findViewById.
 */
package com.norrovex.game.ui.listgroup;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for {@link CommonAdapter} items; looks child views up once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // An id not in the layout stores null, which reads as a miss, so that id is searched
            // again on each call.
            views.put(id, view);
        }
        return view;
    }
}
