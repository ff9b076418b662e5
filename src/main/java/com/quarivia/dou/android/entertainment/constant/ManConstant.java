/*
 * Two mode entries as parallel arrays: titles, jifens and images are read by the same index, so
 * all three must stay equal in length.
 */
package com.quarivia.dou.android.entertainment.constant;

import com.quarivia.dou.android.R;

public class ManConstant {
    public static final String[] titles = {"基础模式", "专业模式"};
    public static final String[] jifens = {"生成速度较快性价比更高", "动画流畅度更高效果更佳"};
    public static final int[] images = {R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp};
}
