/*
 * Holds parallel arrays read by the same position, 0 to 2: a title, a short note, a price label
 * and a drawable id, with three entries in each.
 */
package com.quarivia.dou.android.entertainment.constant;

import com.quarivia.dou.android.R;

public class VipConstant {
    //会员名称
    public static final String[] titles = {"一个月","三个月","年会员"};
    public static final String[] duanyu = {"10次视频分析","30次视频分析","不要限次数分析"};
    //定价
    public static final String[] jifens = {"￥28","￥58","￥118"};
    //会员图片
    public static final int[] images = {
            R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,
    };
}
