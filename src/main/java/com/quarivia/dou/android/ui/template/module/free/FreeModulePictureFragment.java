package com.quarivia.dou.android.ui.template.module.free;

/**
 * The picture tab of the template pick screen: the device's pictures of the folder and
 * orientation chosen there; a tap puts one in the template's current slot.
 */
public class FreeModulePictureFragment extends FreeModuleVideoFragment {
    @Override
    protected boolean showsVideos() {
        return false;
    }
}
