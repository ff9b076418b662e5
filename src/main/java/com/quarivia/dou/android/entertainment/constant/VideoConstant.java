/*
 * Three mode entries as parallel arrays, read together by index; the second and third entries
 * carry the same jifens text.
 */
package com.quarivia.dou.android.entertainment.constant;

import com.quarivia.dou.android.R;

/**
 * 视频
 */
public class VideoConstant {
    public static final String[] titles = {"初级模式", "进阶模式", "专业模式"};
    public static final String[] jifens = {"剧情图片逐一展现", "动态视频音画展现", "动态视频音画展现"};
    public static final int[] images = {R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp, R.drawable.ic_security_black_24dp};
}
