package com.quarivia.dou.android.uikit.base;

import android.app.Fragment;

/**
 * The base of the chat fragments. They are hosted through the activities' framework fragment
 * manager (getFragmentManager()), so this is a framework Fragment.
 */
public class BaseFragment extends Fragment {
}
