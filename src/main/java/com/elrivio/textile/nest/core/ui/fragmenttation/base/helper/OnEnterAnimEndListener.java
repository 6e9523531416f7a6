package com.elrivio.textile.nest.core.ui.fragmenttation.base.helper;

/**
 * desc : Interface to listen for Fragment's enter animation ends.
 */

public interface OnEnterAnimEndListener {
    void onAnimationEnd();
}
