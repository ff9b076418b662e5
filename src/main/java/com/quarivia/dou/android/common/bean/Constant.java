/*
 * String tags naming the kind of a timeline strip, eight of which TimeLine.setType matches to pick
 * a colour pair, plus a pixel size derived from screen density.
 */
package com.quarivia.dou.android.common.bean;

import com.quarivia.dou.android.ui.common.utils.ScreenUtil;

public class Constant {


    //普通模式
    public static final String NORMAL_TYPE = "normal";

    //调节模式
    public static final String ADJUST_TYPE = "adjust";

    //滤镜模式
    public static final String FILTER_TYPE = "filter";

    //贴纸模式
    public static final String STICKER_TYPE = "sticker";

    //照片类型
    public static final String PIPIMAGE_TYPE = "pipimage";

    //画中画视频模式
    public static final String PIPVIDEO_TYPE = "pipvideo";

    //声音类型
    public static final String  AUDIO_TYPE= "audio";

    //字幕
    public static final String WORD_TYPE = "word";

    //添加文字的面板（视图标记）
    public static final String ADDTEXTSTICK = "addtextstick";

    /**
     * Computed once when the class loads, by converting 50 dp to pixels with ScreenUtil.dp2px; the
     * field is not final.
     */
    public static int PERBITMAP_SIZE = ScreenUtil.dp2px(50);

}
