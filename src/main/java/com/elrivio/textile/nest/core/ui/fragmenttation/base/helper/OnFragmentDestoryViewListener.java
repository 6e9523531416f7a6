package com.elrivio.textile.nest.core.ui.fragmenttation.base.helper;

/**
 * desc : Interface to listen for Fragment destoryView invoked.
 */
public interface OnFragmentDestoryViewListener {
	void onDestoryView();
}
