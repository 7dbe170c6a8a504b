// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a small replacement written from the app's callers.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x {@code BaseViewHolder}: a RecyclerView holder
 * that caches the row's child views and offers the setters the app's adapters call.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** Set by the adapter that created this holder; child clicks are passed to it. */
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /** true shows the view (VISIBLE), false removes it from the layout (GONE). */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** true shows the view (VISIBLE), false hides it but keeps its space (INVISIBLE). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Makes the given child views clickable; a click goes to the adapter's
     * OnItemChildClickListener with the row's data position.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            View view = getView(id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter == null) {
                        return;
                    }
                    BaseQuickAdapter.OnItemChildClickListener listener = adapter.getOnItemChildClickListener();
                    int position = getLayoutPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemChildClick(adapter, v, position - adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        return this;
    }
}
