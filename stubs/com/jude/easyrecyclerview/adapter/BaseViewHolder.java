/*
 * Stand-in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview.adapter), which no registry
 * serves: only what the app calls. A row inflated from a layout, bound to one item by setData.
 */
package com.jude.easyrecyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** The view with this id inside the row. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    /** Shows the item; the rows override it. */
    public void setData(M data) {
    }

    /** Position of the bound item in the adapter's data (there are no header rows). */
    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
