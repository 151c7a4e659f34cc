package com.selvatro.scat_android.interfaces;

/**
 * Receives a tapped row. The position is the adapter position; -1 is used by adapters for a
 * secondary action on the row (such as delete).
 */
public interface RecyclerViewClickListener<T> {

    void onRecyclerItemClick(int position, T object);
}
