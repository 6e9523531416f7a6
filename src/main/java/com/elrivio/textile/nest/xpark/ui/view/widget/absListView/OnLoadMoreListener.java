/*
 * Callback the list manager calls when the next page should load.
 */
package com.elrivio.textile.nest.xpark.ui.view.widget.absListView;

public interface OnLoadMoreListener {
	void onLoadMore();
}
