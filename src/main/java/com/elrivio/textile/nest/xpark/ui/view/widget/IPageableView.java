/*
 * Two checks a pageable view answers: whether it is at its left edge and whether it is at its
 * right edge.
 */
package com.elrivio.textile.nest.xpark.ui.view.widget;

public interface IPageableView {
    boolean isAtLeftSide();
    boolean isAtRightSide();
}
