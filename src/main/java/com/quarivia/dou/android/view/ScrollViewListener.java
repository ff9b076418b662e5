package com.quarivia.dou.android.view;

/**
 * Told each scroll of an {@link ObservableScrollView}.
 */
public interface ScrollViewListener {
    /**
     * @param byUser whether the scroll comes from the user's drag or the fling after it, rather
     *               than from code
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy, boolean byUser);
}
