package com.quarivia.dou.android.ui.mediaeditor.menu;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Stack;

/**
 * Shows the editor's panels (fragments) one above the other in a container of the screen and takes
 * them away again, last first.
 */
public class OtherMenuControlViewRouter {
    /** A panel that is shown: the menu id that opened it and its fragment. */
    public static class Panel {
        public final int id;
        public final Object object;

        Panel(int id, Fragment fragment) {
            this.id = id;
            this.object = fragment;
        }
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final EditMenuContentLayout menuContentLayout;
    private final Stack<Panel> viewStack = new Stack<>();
    private MenuViewModel menuViewModel;

    public OtherMenuControlViewRouter(FragmentManager fragmentManager, int containerId, EditMenuContentLayout menuContentLayout, MenuViewModel menuViewModel) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.menuContentLayout = menuContentLayout;
        this.menuViewModel = menuViewModel;
    }

    public void updateMenuViewModel(MenuViewModel menuViewModel) {
        this.menuViewModel = menuViewModel;
    }

    public Stack<Panel> getViewStack() {
        return viewStack;
    }

    /** Shows a panel above those that are shown; the menu strip is hidden meanwhile. */
    public void showFragment(int id, Fragment fragment) {
        if (menuViewModel != null) {
            menuViewModel.pauseTimeLine();
        }
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        viewStack.push(new Panel(id, fragment));
        if (menuContentLayout != null) {
            menuContentLayout.setVisibility(View.GONE);
        }
    }

    /** Takes the top panel away; false when none is shown. */
    public boolean popView() {
        if (viewStack.isEmpty()) {
            return false;
        }
        Panel panel = viewStack.pop();
        fragmentManager.beginTransaction().remove((Fragment) panel.object).commitAllowingStateLoss();
        if (viewStack.isEmpty() && menuContentLayout != null) {
            menuContentLayout.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
