package com.quarivia.dou.android.ui.template.module.pic;

import com.quarivia.dou.android.ui.template.module.free.FreeModulePictureFragment;

/**
 * The pictures of the picture template's pick screen: the device's pictures of the folder and
 * orientation chosen there; a tap puts one in the template's current slot.
 */
public class PicModulePictureFragment extends FreeModulePictureFragment {
}
