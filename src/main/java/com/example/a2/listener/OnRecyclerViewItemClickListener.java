/*
 * Callback interface that passes the position of a clicked item to its listener.
 */
package com.example.a2.listener;

public interface OnRecyclerViewItemClickListener {
	void onItemClick(int position);
}
