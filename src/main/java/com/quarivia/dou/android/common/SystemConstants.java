/*
 * Holds the app's fixed configuration: a package flag, paging defaults, backend host names,
 * endpoint URLs and on-device cache paths. Endpoint URLs are either full literals or are joined
 * from a host constant, the APP or NEW_APP path prefix and a script name, often followed by a
 * commend query value that picks the action. Nearly every field is a compile-time constant that is
 * inlined into callers. The cache paths are instead computed once, in the static initializer, from
 * whether external storage is mounted when the class is first initialized.
 */
package com.quarivia.dou.android.common;

import android.os.Environment;

/**
 * Final with a private constructor, so it serves only as a holder of static values and can be
 * neither subclassed nor instantiated.
 */
public final class SystemConstants {
    public static final String FLAG = "com.quarivia.dou.android";

    /**
     * The only non-final field. It starts as an empty string and is overwritten by the static
     * initializer before other code can read it, because field initializers and static blocks run
     * in source order during class initialization. Reassigning it later does not change
     * CACHE_IMAGE or the other derived paths, which keep the value it had at initialization.
     */
    public static String CACHE_DIR = "";
    /**
     * Blank finals: Java requires each to be assigned exactly once, which the static initializer
     * does after CACHE_DIR is set, so the order of those assignments matters.
     */
    public static final String CACHE_IMAGE;
    public static final String CACHE_DIR_IMAGE;
    public static final String CACHE_DIR_UPLOADING_IMG;
    public static final String SYSTEM_INIT_FILE_NAME = "quarivia_android";

    /**
     * Compile-time int constants, so their values are copied into each calling class when it is
     * compiled; changing them takes effect only after the callers are recompiled.
     */
    public static final int PARAM_PAGESIZE = 20;
    public static final int PARAM_PAGENO = 1;

    public static final String PROTOCOL = "https://";

    //默认服务器地址
    public static final String CHAT= "api.backend.example";
     /**
      * HOST and the host constants after it currently hold the same host name. Each feature group
      * of URLs below is joined from one of them, so a single group can be moved to another server
      * by changing only its host constant.
      */
     public static  final String HOST="api.backend.example";
    public static final String ZBX ="api.backend.example";

    public static final String VIDEO ="api.backend.example";
    public static final String VIDEOOTHER ="api.backend.example";
    public static final String DUX ="api.backend.example";
    public static final String SOUND ="api.backend.example";
    public static final String SUCAI="api.backend.example";
    public static final String TUPIAN="api.backend.example";
    public static final String STORE="api.backend.example";
    public static final String VIDEOLIKEMUBAN="api.backend.example";
    public static final String ZHUAN="api.backend.example";
    public static final String VIDEODESC="api.backend.example";
    public static final String WELCOM="api.backend.example";
    public static final String PAY = "api.backend.example";

    /**
     * Path prefixes placed between host and script. Most derived URLs use APP, and URL_ZHUANYE_MAN
     * uses NEW_APP. The literal URLs that follow spell out the same segments as text rather than
     * referencing these constants.
     */
    public static final String APP = "/ai2026/";
    public static final String NEW_APP = "/ai2026new/";
    /**
     * Full literal URLs: host, prefix and script are all written out, so changing the host
     * constants, APP or NEW_APP leaves these untouched.
     */
    public static final String URL_AI_MUSIC = "https://api.backend.example/ai2026new/music_ai.php";
    public static final String URL_AI_MUSIC_OK = "https://api.backend.example/ai2026new/music_ai_ok.php";
    public static final String URL_AI_ORDER_ZY = "https://api.backend.example/ai2026new/ai_aiorder_zy.php";
    public static final String URL_AI_FUKE_SOUND = "https://api.backend.example/ai2026new/ali_sound.php";
    public static final String URL_DRAMA_ROLE = "https://api.backend.example/ai2026new/made_role.php";
    public static final String URL_HUAWEI_DOWN = "https://api.backend.example/ai2026new/huawei_down.php";
    public static final String URL_DONG_ALIYUNIMAGE = "https://api.backend.example/ai2026new/dong_video.php";
    public static final String URL_MADE_MUSIC_COMMENT = "https://api.backend.example/ai2026new/deep_made_music.php";
    public static final String URL_MAN_ALIYUNIMAGE = "https://api.backend.example/ai2026new/m_aliyunossimage.php";
    public static final String URL_ADD_MUSIC = "https://api.backend.example/ai2026new/music_add.php";
    public static final String URL_ADD_NEWS = "https://api.backend.example/ai2026/a_infos.php?commend=addnews";
    public static final String URL_SUON_MUSIC = "https://api.backend.example/ai2026new/music_suon.php";
    public static final String URL_VIDEOTEMP_ZHIFU = "https://api.backend.example/ai2026/a_video.php?commend=tempzhifu";
    public static final String URL_ORDER_DETAIL = "https://api.backend.example/ai2026/a_default.php?commend=orderdetail";
    /**
     * This and URL_MUSIC_DELL call the same a_order.php script and differ only in the commend
     * value, a pattern used throughout this class.
     */
    public static final String URL_MUSIC_ORDER_LIST = "https://api.backend.example/ai2026/a_order.php?commend=musiclist";
    public static final String URL_MAIN_ADS_READ = "https://api.backend.example/ai2026/a_welcomeinfo.php?commend=adsread";
    public static final String URL_JIANCE_ALIYUN_REN = "https://api.backend.example/ai2026new/d_aliyunrenti.php";
    public static final String URL_JIANCE_ALIYUN_HUANG = "https://api.backend.example/ai2026new/d_aliyun_huang.php";
    public static final String URL_JIANCE_ALIYUN_PRODUCT = "https://api.backend.example/ai2026new/d_aliyun_product.php";
    public static final String URL_JIANCE_ALIYUN_SORA = "https://api.backend.example/ai2026new/d_aliyun_sora.php";
    public static final String URL_MUSIC_DELL = "https://api.backend.example/ai2026/a_order.php?commend=deletemusic";
    public static final String URL_VIDEO_DESC_ONE = "https://api.backend.example/ai2026new/music_timeline.php";

    public static final String URL_MY_FACELIST = "https://api.backend.example/ai2026/a_default.php?commend=myfacelist";
    public static final String URL_VIDEOHELP_LIST = "https://api.backend.example/ai2026/a_sucai.php?commend=videohelplist";
    public static final String URL_SEEK_COMMENT = "https://api.backend.example/ai2026new/my_seek.php";
    public static final String URL_DEEP_SEEK_COMMENT = "https://api.backend.example/ai2026new/deep_seek.php";
    public static final String URL_DEEP_SEEK_DELETE = "https://api.backend.example/ai2026new/deep_delete.php";
    public static final String URL_MADE_MUSIC_INFO = "https://api.backend.example/ai2026/a_default.php?commend=mademusicinfo";
    //免费文生图
    public static final String FREE_IMAGE = "https://api.backend.example/ai2026new/free_image.php";
    //付费文生图
    public static final String AI_IMAGE = "https://api.backend.example/ai2026new/ai_image.php";
    //图生视频
    public static final String AI_VIDEO = "https://api.backend.example/ai2026new/ai_video.php";
    //动女检测
    public static final String FACE_DETECT = "https://api.backend.example/ai2026new/face_detect.php";
    //形象数字人检测
    public static final String FACE_PIC_DETECT = "https://api.backend.example/ai2026new/face_pic_detect.php";
    //数字人形象huo
    public static final String FACE_PIC_HUO = "https://api.backend.example/ai2026new/face_pic_huo.php";
    //数字人形象易复刻
    public static final String FACE_DIY_HUO = "https://api.backend.example/ai2026new/face_diy_huo.php";
    //数字人形象易复刻ali
    public static final String FACE_DIY_ALI = "https://api.backend.example/ai2026new/face_diy_ali.php";
    //数字人形象等时
    public static final String FACE_TEMP_ALI = "https://api.backend.example/ai2026new/face_temp_ali.php";
    //数字人形象等时
    public static final String FACE_TEMP_HUO = "https://api.backend.example/ai2026new/face_temp_huo.php";
    //纯动捕模板
    public static final String DONG_DETECT = "https://api.backend.example/ai2026new/dong_detect.php";


    //创造模块
    public static final String URL_CONTEXTPATH =  "https://"+HOST+APP+"a_news.php";
    /**
     * Unlike its neighbours, this URL writes the host as a literal instead of going through CHAT
     * or HOST, so editing either constant does not move it.
     */
    public static final String URL_CHAT_CONTEXTPATH =  "https://"+"api.backend.example"+APP+"a_creator.php";
    /**
     * The concatenation yields the host, then APP's path, then the script name. Because every
     * operand is a constant, the result is itself a compile-time constant.
     */
    public static final String URL_SOUND_CONTEXTPATH =  "https://"+SOUND+APP+"a_sound.php";

    public static final String URL_SOUNDTOP_LIST =  "https://"+SOUND+APP+"a_sound.php?commend=soundtop";

    /**
     * These use the SOUND host with the a_infos.php script, which the STORE-based URLs also call,
     * so host and script here come from different groups.
     */
    public static final String URL_LIST_SOUND = "https://"+SOUND+APP+"a_infos.php?commend=soundlist";
    public static final String URL_LIST_NEW_SOUND = "https://"+SOUND+APP+"a_infos.php?commend=newsoundlist";
    public static final String URL_SOUND_LIST =  "https://"+SOUND+APP+"a_sound.php?commend=soundtypelist";


    public static final String URL_SUCAI_CONTEXTPATH =  "https://"+SUCAI+APP+"a_sucai.php";
    public static final String URL_SUCAITOP_LIST =  "https://"+SUCAI+APP+"a_sucai.php?commend=sucaitop";

    public static final String URL_TUPIAN_CONTEXTPATH =  "https://"+TUPIAN+APP+"a_text.php";
    public static final String URL_TUPIANTOP_LIST =  "https://"+TUPIAN+APP+"a_text.php?commend=tupiantop";


    /**
     * Every URL in the WELCOM group addresses a_welcomeinfo.php. Apart from the bare
     * URL_WELCOM_CONTEXTPATH, they differ only in their commend value.
     */
    public static final String URL_MAIN_ADS =  "https://"+WELCOM+APP+"a_welcomeinfo.php?commend=ads";
    public static final String URL_WELCOM_NO =  "https://"+WELCOM+APP+"a_welcomeinfo.php?commend=welcomeno";
    public static final String URL_ZHUXIAO =  "https://"+WELCOM+APP+"a_welcomeinfo.php?commend=zhuxiao";
    public static final String URL_WELCOM_CONTEXTPATH =  "https://"+WELCOM+APP+"a_welcomeinfo.php";
    public static final String URL_MAININDEXINFOSHEN =  "https://"+WELCOM+APP+"a_welcomeinfo.php?commend=mainindexshen";
    public static final String URL_MAININDEXINFOINDEX =  "https://"+WELCOM+APP+"a_welcomeinfo.php?commend=mainindexone";
    public static final String URL_WELCOMINDEXSTOREINFO =  "https://"+WELCOM+APP+"a_welcomeinfo.php?commend=welcomeinfo";

    public static final String URL_STORE_CONTEXTPATH =  "https://"+STORE+APP+"a_infos.php";
    public static final String URL_UPDATEMEMBER_AVATAR =  "https://"+STORE+APP+"a_infos.php?commend=editinfoavatar";
    public static final String URL_UPDATE_MEMBER_HEAD =  "https://"+STORE+APP+"a_infos.php?commend=avatar";
    public static final String URL_MEMBER_STORE_DETAILS_OTHER =  "https://"+STORE+APP+"a_infos.php?commend=memberstoreother";

    public static final String URL_ZHUAN_CONTEXTPATH =  "https://"+ZHUAN+APP+"a_zhuan.php";
    public static final String URL_ZHUAN_LIST =  "https://"+ZHUAN+APP+"a_zhuan.php?commend=tupiantypelist";
    public static final String URL_ZHUANTOP_LIST =  "https://"+ZHUAN+APP+"a_zhuan.php?commend=tupiantop";
    /**
     * The only derived URL that uses NEW_APP: it is the host, then NEW_APP's path, then
     * man_video.php.
     */
    public static final String URL_ZHUANYE_MAN =  "https://"+ZHUAN+NEW_APP+"man_video.php";


    public static final String URL_VIDEOLIKE_MUBAN_CONTEXTPATH =  "https://"+VIDEOLIKEMUBAN+APP+"a_videolikemuban.php";
    public static final String URL_VIDEOLIKE_MUBAN_INFO =  "https://"+VIDEOLIKEMUBAN+APP+"a_videolikemuban.php?commend=videoinfo";
    public static final String URL_SEND_GOODS_DELL = "https://"+VIDEOLIKEMUBAN+APP+"a_videolikemuban.php?commend=goodshide";
    public static final String URL_SEND_GOODS_SHOW = "https://"+VIDEOLIKEMUBAN+APP+"a_videolikemuban.php?commend=goodsshow";

    public static final String URL_VIDEOLIKE_ORDER_INFO =  "https://"+VIDEOLIKEMUBAN+APP+"a_videolikemuban.php?commend=orderinfo";



    public static final String URL_VIDEOOTHER_CONTEXTPATH =  "https://"+VIDEOOTHER+APP+"a_videoother.php";
    public static final String URL_VIDEOOTHER_TEXIAOLIST =  "https://"+VIDEOOTHER+APP+"a_videoother.php?commend=texiaotypelist";
    public static final String URL_VIDEOOTHERTOP_TEXIAOLIST = "https://"+VIDEOOTHER+APP+"a_videoother.php?commend=texiaotop";

    public static final String URL_VIDEOOTHERTOP_LIST =  "https://"+VIDEOOTHER+APP+"a_videoother.php?commend=qitalist";


    /**
     * ZBX backs the largest group, with scripts including a_default.php, a_member.php,
     * a_creator.php, a_order.php, a_videodesc.php and a_pays.php.
     */
    public static final String URL_ZDM_CONTEXTPATH =  "https://"+ZBX+APP+"a_default.php";
    public static final String URL_ZDX_CONTEXTPATH =  "https://"+ZBX+APP+"a_member.php";
    public static final String URL_MEMBERINFO =  "https://"+ZBX+APP+"a_member.php?commend=memberinfo";

    public static final String URL_HELPDETAILS =  "https://"+ZBX+APP+"a_default.php?commend=helpdetail";
    public static final String URL_DIY_ZHIMEMBER =  "https://"+ZBX+APP+"a_default.php?commend=zhizuomemberdiy";

    public static final String URL_CREATOR_ALL_LIKES =  "https://"+ZBX+APP+"a_creator.php?commend=creatorlist";

    public static final String URL_POINTS_ALL_LIST =  "https://"+ZBX+APP+"a_creator.php?commend=pointslist";

    public static final String URL_ORDER_CONTEXTPATH =  "https://"+ZBX+APP+"a_order.php";
    public static final String URL_ORDER_NEWS_LIST =  "https://"+ZBX+APP+"a_order.php?commend=newslist";
    public static final String URL_ORDER_PID =  "https://"+ZBX+APP+"a_order.php?commend=orderpid";
    public static final String URL_ORDER_DELL =  "https://"+ZBX+APP+"a_order.php?commend=orderdell";
    public static final String URL_ORDER_LIST =  "https://"+ZBX+APP+"a_order.php?commend=list";
    public static final String URL_VORDER_REFUND =  "https://"+ZBX+APP+"a_order.php?commend=refund";
    public static final String URL_ORDER_FABU =  "https://"+ZBX+APP+"a_order.php?commend=orderfabu";
    /**
     * These videodesc list URLs take the ZBX host, while URL_VIDEODESC_INFO below reaches the same
     * script through VIDEODESC. The two hosts are equal now but separate if either constant
     * changes.
     */
    public static final String URL_VIDEODESC_LIST =  "https://"+ZBX+APP+"a_videodesc.php?commend=videolist";
    public static final String URL_VIDEODESC_LIST_INFO =  "https://"+ZBX+APP+"a_videodesc.php?commend=videolistinfo";
    public static final String URL_VIDEODESC_FAXIAN_LIST =  "https://"+ZBX+APP+"a_order.php?commend=faxianlist";


    //调网站 登录
    public static final String URL_MEMBER_APP =  "https://"+ZBX+APP+"a_pays.php?commend=qiandao";

    //微信登录
    public static final String URL_REGWEIXIN =  "https://"+ZBX+APP+"a_member.php?commend=regweixin";
    public static final String URL_BANGDOU =  "https://"+ZBX+APP+"a_member.php?commend=bangdouyin";
    public static final String URL_REGDOU =  "https://"+ZBX+APP+"a_member.php?commend=regdouyin";
    /**
     * No commend value here, so this constant addresses the script itself.
     */
    public static final String URL_REGTEL =  "https://"+ZBX+APP+"a_aliyun.php";


    public static final String URL_ORDER_READ =  "https://"+ZBX+APP+"a_order.php?commend=orderread";
    public static final String URL_ORDER_LOG_DELL =  "https://"+ZBX+APP+"a_order.php?commend=orderlogdell";
    public static final String URL_USER_ORDER_LOG_DELL =  "https://"+ZBX+APP+"a_order.php?commend=orderlogdellm";



    /**
     * These three sit together but each takes a different host constant: SUCAI, VIDEO and
     * VIDEODESC.
     */
    public static final String URL_VIDEOSUCAI_INFO =  "https://"+SUCAI+APP+"a_sucai.php?commend=videoinfo";
    public static final String URL_VIDEOMEMBERTEAMINFO =  "https://"+VIDEO+APP+"a_video.php?commend=videomemberteaminfo";
    public static final String URL_VIDEODESC_INFO =  "https://"+VIDEODESC+APP+"a_videodesc.php?commend=videomemberteaminfo";


    /**
     * Payment actions run on ZBX, whereas URL_PCONTEXTPATH below reaches the same a_pays.php
     * through PAY, so changing PAY moves only that one URL.
     */
    public static final String URL_SEND_YES_JIFENPAY =  "https://"+ZBX+APP+"a_pays.php?commend=jifenpayyes";
    public static final String URL_SEND_ADD_VIPPAY =  "https://"+ZBX+APP+"a_pays.php?commend=vippay";
    public static final String URL_SEND_ADD_JIFENPAY =  "https://"+ZBX+APP+"a_pays.php?commend=jifenpay";
    public static final String URL_SEND_YES_VIPPAY =  "https://"+ZBX+APP+"a_pays.php?commend=vippayyes";
    public static final String URL_PCONTEXTPATH =  "https://"+PAY+APP+"a_pays.php";
    /**
     * Built from HOST like URL_CONTEXTPATH, pointing at the same a_news.php script with a commend
     * value.
     */
    public static final String URL_SEND_NEWSMEMBER =  "https://"+HOST+APP+"a_news.php?commend=regnewsinfon";

    public static final String URL_VIDEO_CONTEXTPATH =  "https://"+VIDEO+APP+"a_video.php";

    private SystemConstants() {
    }

    static {
        // Runs once, at class initialization. Reading a compile-time constant such as a URL does
        // not trigger it, but the first read of CACHE_DIR or a cache path does. Storage state is
        // sampled only then, so mounting or removing storage later does not change the chosen
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // When storage is mounted, the cache root is the external storage root's absolute path
            // plus "/quarivia/", including the trailing slash.
            CACHE_DIR = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/quarivia/";
        } else {
            // Otherwise the path falls back to the app's temporary directory, with the same "/quarivia/"
            // suffix.
            CACHE_DIR = System.getProperty("java.io.tmpdir")
                    + "/quarivia/";
        }
        // Each cache path appends its own subfolder name to CACHE_DIR; nothing here creates these
        // directories on disk.
        CACHE_IMAGE = CACHE_DIR + "/image";
        CACHE_DIR_IMAGE = CACHE_DIR + "/pic";
        CACHE_DIR_UPLOADING_IMG = CACHE_DIR + "/uploading_img";
    }


    /**
     * Declared after the static block, but as a constant expression it is inlined and does not
     * depend on initialization order.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
