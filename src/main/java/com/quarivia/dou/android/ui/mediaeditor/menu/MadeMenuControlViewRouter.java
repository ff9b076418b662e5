package com.quarivia.dou.android.ui.mediaeditor.menu;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows the panels of the song editor's menu (MadeActivity) one above the other in a container of
 * the screen, last first away again; the menu strip is hidden while one is shown.
 */
public class MadeMenuControlViewRouter extends OtherMenuControlViewRouter {
    public MadeMenuControlViewRouter(FragmentActivity activity, int containerId, EditMenuContentLayout menuContentLayout, MenuViewModel menuViewModel) {
        super(activity.getSupportFragmentManager(), containerId, menuContentLayout, menuViewModel);
    }
}
