/*
 * Declares one static entry point taking a fragment manager; its body is empty, so calls change
 * nothing.
 */
package com.elrivio.textile.nest.core.ui.fragmenttation.android.support.v4.app;

import android.support.v4.app.FragmentManager;

/**
 * desc : V4 Transaction BugFix Method.
 */
public class FragmentTransactionBugFixHack {

	public static void reorderIndices(FragmentManager fragmentManager) {
	}
}
