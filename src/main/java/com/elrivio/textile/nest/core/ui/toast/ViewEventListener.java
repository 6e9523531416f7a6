package com.elrivio.textile.nest.core.ui.toast;

/**
 *
 *
 * on show or dismiss listener.
 *
 */
public interface ViewEventListener {
    void onDismiss();

    void onShow();

    void onTimeout();
}
