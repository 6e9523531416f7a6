/*
 * Exposes an object's DialogQueue; BaseFragmentActivity creates its queue on first request.
 */
package com.base.ui.library.ui.dialog;

public interface IDialogQueueHolder {
    DialogQueue getDialogQueue();
}
