/*
 * Navigates between fragment destinations by hiding the primary fragment and then adding the next
 * one or showing it again, so hidden fragments keep their views. A deque of destination ids
 * mirrors the fragment manager's back stack. Each navigate after the first commits a transaction
 * named from the new stack size and the destination id, and popBackStack pops the entry whose name
 * is built the same way. The deque is written to the navigator's state bundle and read back from
 * it.
 */
package com.quarivia.dou.android.ui.common.view.navigator;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

import java.util.ArrayDeque;

/**
 * Fragment navigator that hides the shown fragment and adds the next one (or shows it again when it
 * is still held below) instead of replacing it, so the fragments underneath keep their views and
 * state. Every step after the first goes on the fragment manager's back stack, so popping reverses
 * it: the top fragment leaves and the one below is shown again.
 */
@Navigator.Name("fragment")
public class FixFragmentNavigator extends FragmentNavigator {
    private static final String KEY_BACK_STACK = "fix_navigator_back_stack";

    private final Context mContext;
    private final FragmentManager mManager;
    private final int mContainerId;
    /**
     * Holds destination ids in navigation order, newest last. Its size is part of every back-stack
     * entry name, so it must stay in step with the fragment manager.
     */
    private final ArrayDeque<Integer> mBackStack = new ArrayDeque<>();

    public FixFragmentNavigator(@NonNull Context context, @NonNull FragmentManager manager, int containerId) {
        super(context, manager, containerId);
        mContext = context;
        mManager = manager;
        mContainerId = containerId;
    }

    @Nullable
    @Override
    public NavDestination navigate(@NonNull Destination destination, @Nullable Bundle args,
                                   @Nullable NavOptions navOptions, @Nullable Navigator.Extras navigatorExtras) {
        // Committing after the state is saved would throw, so navigation is dropped and null
        // reports that nothing happened.
        if (mManager.isStateSaved()) {
            return null;
        }
        int destId = destination.getId();
        // Single-top navigation to the destination already on top does nothing.
        if (navOptions != null && navOptions.shouldLaunchSingleTop()
                && !mBackStack.isEmpty() && mBackStack.peekLast() == destId) {
            return null;
        }
        FragmentTransaction transaction = mManager.beginTransaction();
        if (navOptions != null) {
            // Unset animation ids are negative; clamping them to 0 means no animation in that
            // slot.
            transaction.setCustomAnimations(Math.max(navOptions.getEnterAnim(), 0), Math.max(navOptions.getExitAnim(), 0),
                    Math.max(navOptions.getPopEnterAnim(), 0), Math.max(navOptions.getPopExitAnim(), 0));
        }
        Fragment current = mManager.getPrimaryNavigationFragment();
        if (current != null) {
            transaction.hide(current);
        }
        // The tag is the destination id, so each destination has at most one fragment. Going back
        // to one that is still held only shows it again, and the new args are not applied to it.
        String tag = String.valueOf(destId);
        Fragment next = mManager.findFragmentByTag(tag);
        if (next == null) {
            String className = destination.getClassName();
            // A class name that starts with a dot is taken as relative to the app's package name.
            if (className.charAt(0) == '.') {
                className = mContext.getPackageName() + className;
            }
            next = mManager.getFragmentFactory().instantiate(mContext.getClassLoader(), className);
            next.setArguments(args);
            transaction.add(mContainerId, next, tag);
        } else {
            transaction.show(next);
        }
        transaction.setPrimaryNavigationFragment(next);
        // The first destination is never put on the back stack, so nothing can pop it. With only A
        // recorded, navigating to B names the entry 2-B.
        if (!mBackStack.isEmpty()) {
            transaction.addToBackStack(backStackName(mBackStack.size() + 1, destId));
        }
        transaction.setReorderingAllowed(true);
        transaction.commit();
        mBackStack.add(destId);
        return destination;
    }

    @Override
    public boolean popBackStack() {
        if (mBackStack.isEmpty() || mManager.isStateSaved()) {
            return false;
        }
        // With one destination left there is no back-stack entry, so only the local record is
        // dropped. Otherwise the entry built from the current size and top id, such as 2-B, is
        // popped inclusively, which undoes its hide and add.
        if (mBackStack.size() > 1) {
            mManager.popBackStack(backStackName(mBackStack.size(), mBackStack.peekLast()),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        mBackStack.removeLast();
        return true;
    }

    @Nullable
    @Override
    public Bundle onSaveState() {
        int[] ids = new int[mBackStack.size()];
        int i = 0;
        for (Integer id : mBackStack) {
            ids[i++] = id;
        }
        Bundle state = new Bundle();
        state.putIntArray(KEY_BACK_STACK, ids);
        return state;
    }

    @Override
    public void onRestoreState(@Nullable Bundle savedState) {
        // A missing bundle or array leaves the current deque as it is.
        int[] ids = savedState == null ? null : savedState.getIntArray(KEY_BACK_STACK);
        if (ids != null) {
            mBackStack.clear();
            for (int id : ids) {
                mBackStack.add(id);
            }
        }
    }

    private String backStackName(int size, int destId) {
        return size + "-" + destId;
    }
}
