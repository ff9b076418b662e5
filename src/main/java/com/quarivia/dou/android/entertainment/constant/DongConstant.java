/*
 * Two mode entries as parallel arrays; titles, jifens and images share an index, so the three
 * arrays must keep equal length.
 */
package com.quarivia.dou.android.entertainment.constant;

import com.quarivia.dou.android.R;

public class DongConstant {
    public static final String[] titles = {"普通模式", "生动模式"};
    public static final String[] jifens = {"驱动全脸与肢体", "精准动作与表情"};
    public static final int[] images = {R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp};
}
