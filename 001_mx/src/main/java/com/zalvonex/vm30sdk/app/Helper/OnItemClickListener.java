package com.zalvonex.vm30sdk.app.Helper;

/**
 * A tap on a list item.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item, int position);
}
