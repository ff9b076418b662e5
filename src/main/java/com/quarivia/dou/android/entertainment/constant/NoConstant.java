/*
 * Two mode entries as parallel arrays; a title, its description and its icon share one index, so
 * lengths must match.
 */
package com.quarivia.dou.android.entertainment.constant;

import com.quarivia.dou.android.R;

public class NoConstant {
    public static final String[] titles = {"娱乐模式", "仿真模式"};
    public static final String[] jifens = {"适合娱乐日常发布", "脸部特征效果逼真"};
    public static final int[] images = {R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp};
}
