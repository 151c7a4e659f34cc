package com.selvatro.scat_android.bases;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvatro.scat_android.interfaces.RecyclerViewClickListener;

/**
 * Row holder that reports a tap as (adapter position, row object) to its listener. Subclasses
 * register the views that should react with setOnClickListener(this).
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private RecyclerViewClickListener<T> listener;

    public BaseViewHolder(View itemView, RecyclerViewClickListener<T> listener) {
        super(itemView);
        this.listener = listener;
    }

    public abstract T getObject();

    public abstract void setViews(Object object);

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        // NO_POSITION (-1) means the row is being removed; -1 is reserved for the delete action,
        // so such a tap is dropped.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onRecyclerItemClick(position, getObject());
        }
    }
}
