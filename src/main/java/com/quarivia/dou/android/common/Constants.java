/*
 * Central holder of fixed strings and numbers: server endpoints, SQLite table definitions and
 * statements, and local cache paths. Every endpoint is built as PROTOCOL + a host constant + APP +
 * a PHP script name, optionally followed by a ?commend= query that selects a server action. The
 * SQLite section pairs four CREATE TABLE statements with query and update strings for VIDEO_EDIT
 * and HVE_PROJECT_BEAN, some filled through {0}-style placeholders and others through ? bind
 * parameters. A static block picks the cache root at class load, and the image cache paths
 * declared after it derive from that root, so their textual order matters. The class is final with
 * a private constructor, so it is only used through its static members.
 */
package com.quarivia.dou.android.common;

import android.os.Environment;

public final class Constants
{
    
    /**
     * Kept as a constant int, so it is inlined into every class that reads it, and changing it
     * needs those classes rebuilt as well.
     */
    public static final int DB_VERSION = 7;
    
    public static final String DB_NAME = "mediacreative.db";
    
    /**
     * Host names for the endpoint groups; all currently hold the same value, so every URL below
     * reaches one server, but each group can be repointed by changing only its own constant.
     */
    public static final String SEARCH = "www.videoapp.example";
    public static final String WELCOM = "www.videoapp.example";
    
    public static final String VIDEO = "www.videoapp.example";
    public static final String VIDEODESC = "www.videoapp.example";
    public static final String VIDEOOTHER = "www.videoapp.example";
    public static final String SUCAI = "www.videoapp.example";
    public static final String SEARCHSUCAI = "www.videoapp.example";
    public static final String SEARCHSUCAITU = "www.videoapp.example";
    public static final String TIEZHI = "www.videoapp.example";
    public static final String CHAT = "www.videoapp.example";
    
    public static final String SEARCHFACE = "www.videoapp.example";
    public static final String VIDEOLIKEFACE = "www.videoapp.example";
    public static final String VIDEOLIKESUCAI = "www.videoapp.example";
    public static final String VIDEOLIKEMUBAN = "www.videoapp.example";
    
    public static final String SOUND = "www.videoapp.example";
    public static final String TUPIAN = "www.videoapp.example";
    public static final String ZHUAN = "www.videoapp.example";
    
    public static final String ZBX = "www.videoapp.example";

    /**
     * Equal to this class's own package name.
     */
    public static final String FLAG = "com.quarivia.dou.android";
    
    public static final String DUX = "www.videoapp.example";
    public static final String PAY = "www.videoapp.example";

    public static final String HOST = "www.videoapp.example";
    public static final String STORE = "www.videoapp.example";
    public static final String ADDMUBAN = "www.videoapp.example";

    /**
     * Scheme prefix for every URL below; it already ends in "//", so no host constant may carry a
     * scheme of its own.
     */
    public static final String PROTOCOL = "https://";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    
    
    
    
    public static final String APP = "/app/";
    
    public static final String EXTRA_SELECT_RESULT = "select_result";
    
    public final static String CHAT_INFO = "chatInfo";

    public static final String LOGOUT = "logout";
    
    public static final int PARAM_PAGENO = 1;
    
    public static final int PARAM_PAGESIZE = 20;
    

    //-----------------------------------------------------------------------------

    public static final String URL_SOUND_CONTEXTPATH = PROTOCOL + SOUND + APP + "a_sound.php";
    
    /**
     * These entries already contain ?commend=..., so any further query field must be appended with
     * "&", whereas bare script paths such as URL_VIDEODESC take their first field with "?".
     */
    public static final String URL_VIDEODESC_FACEINFO = PROTOCOL + VIDEODESC + APP + "a_videodesc.php?commend=videotemafaceinfo";
    public static final String URL_VIDEODESC_LIST = PROTOCOL + VIDEODESC + APP + "a_videodesc.php?commend=videolist";
    public static final String URL_VIDEODESC_LIST_MY = PROTOCOL + VIDEODESC + APP + "a_videodesc.php?commend=myvideolist";

    public static final String URL_VIDEODESC_INFO = PROTOCOL + VIDEODESC + APP + "a_videodesc.php?commend=videomemberteaminfo";
    
    /**
     * Same script as the three preset entries above, with no commend, for callers that supply the
     * action value themselves.
     */
    public static final String URL_VIDEODESC = PROTOCOL + VIDEODESC + APP + "a_videodesc.php";
    
    public static final String URL_VIDEOOTHERTOP_LIST = PROTOCOL + VIDEOOTHER + APP + "a_videoother.php?commend=tiezhitop";
    
    public static final String URL_VIDEOOTHER_CONTEXTPATH = PROTOCOL + VIDEOOTHER + APP + "a_videoother.php";
    
    public static final String URL_VIDEOOTHER_LIST = PROTOCOL + VIDEOOTHER + APP + "a_videoother.php?commend=tiezhitypelist";

        /**
         * The member-detail and avatar entries below reuse a_infos.php on the STORE host, while
         * the addvideo and addnews entries reach the same script name through ADDMUBAN; that only
         * matters if the two hosts are ever given different values.
         */
        public static final String URL_STORE_CONTEXTPATH = PROTOCOL + STORE + APP + "a_infos.php";
    public static final String URL_PCONTEXTPATH = PROTOCOL + PAY + APP + "a_pays.php";
    public static final String URL_MEMBER_STORE_DETAILS_CREATOR = PROTOCOL + STORE + APP + "a_infos.php?commend=membercreatorinfo";

    public static final String URL_MEMBER_STORE_DETAILS_OTHER = PROTOCOL + STORE + APP + "a_infos.php?commend=memberstoreother";
    public static final String URL_UPDATEMEMBER_AVATAR = PROTOCOL + STORE + APP + "a_infos.php?commend=editinfoavatar";
    public static final String URL_ADD_VIDEO = PROTOCOL + ADDMUBAN + APP + "a_infos.php?commend=addvideo";
    public static final String URL_ADD_VIDEOMPG = PROTOCOL + ADDMUBAN + APP + "a_infos.php?commend=addvideompg";
    public static final String URL_ADD_NEWS = PROTOCOL + ADDMUBAN + APP + "a_infos.php?commend=addnews";
    public static final String URL_ADDMUBAN_SUCAI = PROTOCOL + ADDMUBAN + APP + "a_muban.php?commend=addvideosucai";
    public static final String URL_ADDMUBAN_VIDEOLIST = PROTOCOL + ADDMUBAN + APP + "a_muban.php?commend=addvideomuban";
    public static final String URL_ADDMUBAN_MUBAN_INFO = PROTOCOL + ADDMUBAN + APP + "a_muban.php?commend=newvideomoinfo";
    public static final String URL_ADDMUBAN_DELL = PROTOCOL + ADDMUBAN + APP + "a_muban.php?commend=mubandell";

    public static final String URL_ADDMUBAN_CONTEXTPATH = PROTOCOL + ADDMUBAN + APP + "a_muban.php";
    /**
     * These five payment actions share a_pays.php on the PAY host and differ only in their commend
     * value.
     */
    public static final String URL_MEMBER_APP = PROTOCOL + PAY + APP + "a_pays.php?commend=qiandao";
    public static final String URL_SEND_ADD_JIFENPAY = PROTOCOL + PAY + APP + "a_pays.php?commend=jifenpay";
    public static final String URL_SEND_YES_JIFENPAY = PROTOCOL + PAY + APP + "a_pays.php?commend=jifenpayyes";
    public static final String URL_SEND_ADD_VIPPAY = PROTOCOL + PAY + APP + "a_pays.php?commend=vippay";
    public static final String URL_SEND_YES_VIPPAY = PROTOCOL + PAY + APP + "a_pays.php?commend=vippayyes";

    /**
     * Hosts are mixed in this block: delete actions use DUX or ADDMUBAN with different scripts, so
     * each line's host has to be checked on its own before repointing any host constant.
     */
    public static final String URL_SEND_CREATOR_DELL = PROTOCOL + DUX + APP + "a_news.php?commend=creatorlistdell";
    public static final String URL_SEND_BIAO_DELL = PROTOCOL + DUX + APP + "a_videolikeface.php?commend=biaoartiledell";
    public static final String URL_HELPDETAILS = PROTOCOL + PAY + APP + "a_default.php?commend=helpdetail";
    public static final String URL_SEND_FENXI_DELL = PROTOCOL + ADDMUBAN + APP + "a_news.php?commend=videodoudell";
    public static final String URL_SEARCH_SUCAI_LIST = PROTOCOL + SEARCHSUCAI + APP + "a_searchsucai.php?commend=searchsucailist";
    
    public static final String URL_SEARCHFACE = PROTOCOL + SEARCHFACE + APP + "a_searchface.php";
    public static final String URL_SEARCH = PROTOCOL + SEARCH + APP + "a_search.php";
    
    public static final String URL_SEND_NEWSMEMBER = PROTOCOL + ADDMUBAN + APP + "a_news.php?commend=regnewsinfon";

    /**
     * Despite its generic name, this is a_news.php on the ADDMUBAN host, the same script the news
     * detail entries below extend with commend values.
     */
    public static final String URL_CONTEXTPATH = PROTOCOL + ADDMUBAN + APP + "a_news.php";
    public static final String URL_CHAT_CONTEXTPATH = PROTOCOL + CHAT + APP + "a_creator.php";
    public static final String URL_NEWSDETAIL = PROTOCOL + ADDMUBAN + APP + "a_news.php?commend=newsdetail";
    public static final String URL_NEWSMPGDETAIL = PROTOCOL + ADDMUBAN + APP + "a_news.php?commend=newsmpgdetail";
    public static final String URL_NEWSMUBANDETAIL = PROTOCOL + ADDMUBAN + APP + "a_news.php?commend=newsmubandetail";

    public static final String URL_SEARCH_TYPE_LIST = PROTOCOL + SEARCH + APP + "a_search.php?commend=sucaitypelist";
    public static final String URL_SEARCH_MUBAN_LIST = PROTOCOL + SEARCH + APP + "a_search.php?commend=searchmubanlist";
    /**
     * 获取到数据
     */

    public static final String URL_WELCOM_NO = PROTOCOL + WELCOM + APP + "a_welcomeinfo.php?commend=welcomeno";

    /**
     * 获取到数据
     */
    public static final String URL_WELCOM_NOCOM = PROTOCOL + WELCOM + APP + "a_welcomeinfo.php?commend=welcomenocom";

    /**
     * 获取到数据
     */
    public static final String URL_MAININDEXINFOSHEN = PROTOCOL + WELCOM + APP + "a_welcomeinfo.php?commend=mainindexshen";

    /**
     * 获取到数据
     */
    public static final String URL_MAININDEXINFOINDEX = PROTOCOL + WELCOM + APP + "a_welcomeinfo.php?commend=mainindexone";

    public static final String URL_WELCOM_CONTEXTPATH = PROTOCOL + WELCOM + APP + "a_welcomeinfo.php";
    
    public static final String URL_WELCOMINDEXSTOREINFO = PROTOCOL + WELCOM + APP + "a_welcomeinfo.php?commend=welcomeinfo";

    //-----------------------------------------------------------------------------
    
    
    //---------------SQLITE ---------------------
    
    public static final String SQL_SEARCH_CREATE_A = "CREATE TABLE VIDEO_EDIT (" 
            + "s_uin        TEXT    PRIMARY KEY," 
            + "s_video_id   TEXT,"
            + "s_type       INT,"
            + "s_title      TEXT,"
            + "s_index      INT,"
            + "s_start      INT,"
            + "s_end        INT,"
            + "s_time       TEXT,"
            + "s_zhu        INT)";
    
    /**
     * Unlike VIDEO_EDIT, whose only constraint is its primary key, this table marks its numeric
     * columns NOT NULL, so an insert must supply a value for each of them.
     */
    public static final String SQL_SEARCH_CREATE_B = "CREATE TABLE HVE_PROJECT_BEAN (" 
            + "ID           TEXT    PRIMARY KEY NOT NULL, " 
            + "CREATE_TIME  INTEGER NOT NULL, "
            + "UPDATE_TIME  INTEGER NOT NULL, "
            + "DURATION     INTEGER NOT NULL, "
            + "STORAGE_SIZE INTEGER NOT NULL, "
            + "NAME         TEXT,"
            + "COVER_URL    TEXT,"
            + "PROJECT_URL  TEXT)";
    
    /**
     * Besides the key, SEGMENTS is the only NOT NULL column, so any insert into this table has to
     * supply it while every other column may stay null.
     */
    public static final String SQL_SEARCH_CREATE_C = "CREATE TABLE MATERIALS_CUT_CONTENT_BEAN (" 
            + "CONTENT_ID       TEXT    PRIMARY KEY NOT NULL,"
            + "CONTENT_NAME     TEXT,"
            + "TYPE             INTEGER,"
            + "DURATION         INTEGER,"
            + "PREVIEW_URL      TEXT,"
            + "DOWNLOAD_URL     TEXT,"
            + "LOCAL_ZIP_PATH   TEXT,"
            + "LOCAL_UNZIP_PATH TEXT,"
            + "SDK_VERSION      TEXT,"
            + "CHECK_SUM        TEXT,"
            + "UPDATE_TIME      TEXT,"
            + "CATEGORY_ID      TEXT,"
            + "CATEGORY_NAME    TEXT,"
            + "SEGMENTS         INTEGER NOT NULL)";
    
    /**
     * TYPE and LOCAL_DRAWABLE_ID are NOT NULL alongside the key; the remaining six columns accept
     * null.
     */
    public static final String SQL_SEARCH_CREATE_D = "CREATE TABLE CLOUD_MATERIALS_BEAN (" 
            + "ID                TEXT    PRIMARY KEY NOT NULL,"
            + "PREVIEW_URL       TEXT,"
            + "NAME              TEXT,"
            + "LOCAL_PATH        TEXT,"
            + "DURATION          INTEGER,"
            + "TYPE              INTEGER NOT NULL,"
            + "CATEGORY_NAME     TEXT,"
            + "LOCAL_DRAWABLE_ID INTEGER NOT NULL)";
    
    /**
     * Removes every row of VIDEO_EDIT but keeps the table and its schema, despite the DROP in the
     * name.
     */
    public static final String SQL_SEARCH_DROP = "DELETE FROM VIDEO_EDIT";
    
    /**
     * {0} must be replaced before execution; in java.text.MessageFormat syntax each doubled quote
     * becomes one literal quote, so formatting with "abc" yields WHERE s_uin='abc'.
     */
    public static final String SQL_SEARCH_SELECT_BY = "SELECT * FROM VIDEO_EDIT WHERE s_uin=''{0}''";
    
    /**
     * s_type is an INT column compared against a quoted value; SQLite applies the column's numeric
     * affinity to the text, so '2' matches a stored 2.
     */
    public static final String SQL_SEARCH_SELECT_BYVIDEO = "SELECT * FROM VIDEO_EDIT WHERE s_uin=''{0}'' and s_type=''{1}''";
    
    /**
     * Three placeholders in order: video id, s_zhu, then s_index; the argument array passed to the
     * formatter must follow that order.
     */
    public static final String SQL_SEARCH_SELECT_BYVIDEO_FREE = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=''{0}'' and s_zhu=''{1}'' and s_index=''{2}''";
    
    /**
     * Newest first by s_time, which is a TEXT column, so ordering is by string comparison: under
     * DESC "99" comes before "100", so stored times need a fixed width for this order to follow
     * time.
     */
    public static final String SQL_SEARCH_SELECT_ALL = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=''{0}'' and s_zhu=''{1}'' ORDER BY s_time DESC";

    /**
     * Filters by video only, oldest first; the ALLZI variant below narrows this further by
     * s_index.
     */
    public static final String SQL_SEARCH_SELECT_ALLX = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=''{0}'' ORDER BY s_time ASC";
    
    public static final String SQL_SEARCH_SELECT_ALLZI = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=''{0}'' and s_index=''{1}'' ORDER BY s_time ASC";
    
    /**
     * Column order here differs from the table definition, so bind arguments follow this list:
     * position 4 is s_index, 7 is s_title, 8 is s_zhu, 9 is s_time. A second insert with an
     * existing s_uin fails on the primary key.
     */
    public static final String SQL_SEARCH_INSERT_ALL = "INSERT INTO VIDEO_EDIT(s_uin,s_video_id,s_type,s_index,s_start,s_end,s_title,s_zhu,s_time) VALUES(?,?,?,?,?,?,?,?,?)";
    
    /**
     * Each of these four updates also rewrites s_time, which moves the row within the
     * s_time-ordered selects above; bind order is new value, then time, then s_uin.
     */
    public static final String SQL_SEARCH_UPDATE_TITLE = "UPDATE VIDEO_EDIT SET s_title=?, s_time=? WHERE s_uin=?";
    
    public static final String SQL_SEARCH_UPDATE_START = "UPDATE VIDEO_EDIT SET s_start=?, s_time=? WHERE s_uin=?";
    
    public static final String SQL_SEARCH_UPDATE_END = "UPDATE VIDEO_EDIT SET s_end=?, s_time=? WHERE s_uin=?";
    
    public static final String SQL_SEARCH_UPDATE_INDEX = "UPDATE VIDEO_EDIT SET s_index=?, s_time=? WHERE s_uin=?";
    
    /**
     * Removes at most one row, since s_uin is the primary key of VIDEO_EDIT.
     */
    public static final String SQL_SEARCH_DELETE_BY = "DELETE FROM VIDEO_EDIT WHERE s_uin=?";
    
    /**
     * Same {0} placeholder convention as the VIDEO_EDIT selects above.
     */
    public static final String SQL_SEARCH_SELECT_EDIT = "SELECT * FROM HVE_PROJECT_BEAN WHERE ID=''{0}''";
    
    /**
     * Eight ? slots in the same order as the HVE_PROJECT_BEAN definition; given its NOT NULL
     * constraints, the first five must be bound to non-null values.
     */
    public static final String SQL_SEARCH_INSERT_EDIT = "INSERT INTO HVE_PROJECT_BEAN(ID,CREATE_TIME,UPDATE_TIME,DURATION,STORAGE_SIZE,NAME,COVER_URL,PROJECT_URL) VALUES(?,?,?,?,?,?,?,?)";
    
    /**
     * Unlike the other updates it leaves s_time unchanged and filters by neither s_uin nor
     * s_video_id, so it sets the title on every row that matches the given s_zhu and s_index.
     */
    public static final String SQL_SEARCH_UPDATE_FREE = "UPDATE VIDEO_EDIT SET s_title=? WHERE s_zhu=? and s_index=?";

    public static final String URL_SOUND_LIST = PROTOCOL + SOUND + APP + "a_sound.php?commend=soundtypelist";
    public static final String URL_SOUNDTOP_LIST = PROTOCOL + SOUND + APP + "a_sound.php?commend=soundtop";

    public static final String URL_TUPIAN_CONTEXTPATH = PROTOCOL + TUPIAN + APP + "a_tupian.php";
    public static final String URL_TUPIANTOP_LIST = PROTOCOL + SUCAI + APP + "a_tupian.php?commend=tupiantop";
    public static final String URL_ZHUAN_CONTEXTPATH = PROTOCOL + ZHUAN + APP + "a_zhuan.php";
    public static final String URL_ZHUANTOP_LIST = PROTOCOL + ZHUAN + APP + "a_zhuan.php?commend=tupiantop";
    public static final String URL_ZHUAN_LIST = PROTOCOL + ZHUAN + APP + "a_zhuan.php?commend=tupiantypelist";

    public static final String URL_TIEZHI_CONTEXTPATH = PROTOCOL + TIEZHI + APP + "a_tiezhi.php";
    public static final String URL_TIEZHITOP_LIST = PROTOCOL + TIEZHI + APP + "a_tiezhi.php?commend=tiezhitop";
    public static final String URL_TIEZHI_LIST = PROTOCOL + TIEZHI + APP + "a_tiezhi.php?commend=tiezhitypelist";

    public static final String URL_VIDEO_CONTEXTPATH = PROTOCOL + VIDEO + APP + "a_video.php";
    
    public static final String URL_VIDEOTEMP_FIND = PROTOCOL + VIDEO + APP + "a_video.php?commend=videotempinfo";
    
    public static final String URL_VIDEOLIKE_FACE_CONTEXTPATH = PROTOCOL + VIDEOLIKEFACE + APP + "a_videolikeface.php";
    /**
     * The face, sucai and muban groups each pair a bare script path with preset commend variants
     * on their own host constant, so changing one host moves that whole group.
     */
    public static final String URL_VIDEOLIKE_FACE_INFO = PROTOCOL + VIDEOLIKEFACE + APP + "a_videolikeface.php?commend=videoinfo";
    public static final String URL_VIDEOLIKE_FACE_INFO_XIANG = PROTOCOL + VIDEOLIKEFACE + APP + "a_videolikeface.php?commend=facevideoinfo";
    
    public static final String URL_VIDEOLIKE_FACE_LIKE = PROTOCOL + VIDEOLIKEFACE + APP + "a_videolikeface.php?commend=videolike";
    public static final String URL_VIDEOLIKE_FACE_XIAZAI = PROTOCOL + VIDEOLIKEFACE + APP + "a_videolikeface.php?commend=videoxiazai";

    public static final String URL_VIDEOLIKE_FACE_FABUDONG = PROTOCOL + VIDEOLIKEFACE + APP + "a_videolikeface.php?commend=fabudong";
    public static final String URL_VIDEOLIKE_FACE_FABUDONG_NO = PROTOCOL + VIDEOLIKEFACE + APP + "a_videolikeface.php?commend=fabudongno";

    public static final String URL_VIDEOLIKE_SUCAI_CONTEXTPATH = PROTOCOL + VIDEOLIKESUCAI + APP + "a_videolikesucai.php";
    public static final String URL_VIDEOLIKE_SUCAI_INFO = PROTOCOL + VIDEOLIKESUCAI + APP + "a_videolikesucai.php?commend=videoinfo";
    public static final String URL_VIDEOLIKE_SUCAI_INFO_XIANG = PROTOCOL + VIDEOLIKESUCAI + APP + "a_videolikesucai.php?commend=sucaivideoinfo";
    public static final String URL_VIDEOLIKE_SUCAI_LIKE = PROTOCOL + VIDEOLIKESUCAI + APP + "a_videolikesucai.php?commend=videolike";
    public static final String URL_VIDEOLIKE_SUCAI_XIAZAI = PROTOCOL + VIDEOLIKESUCAI + APP + "a_videolikesucai.php?commend=videoxiazai";

    public static final String URL_VIDEOLIKE_MUBAN_CONTEXTPATH = PROTOCOL + VIDEOLIKEMUBAN + APP + "a_videolikemuban.php";
    public static final String URL_VIDEOLIKE_MUBAN_INFO = PROTOCOL + VIDEOLIKEMUBAN + APP + "a_videolikemuban.php?commend=videoinfo";
    public static final String URL_VIDEOLIKE_MUBAN_LIKE = PROTOCOL + VIDEOLIKEMUBAN + APP + "a_videolikemuban.php?commend=videolike";
    public static final String URL_VIDEOLIKE_MUBAN_XIAZAI = PROTOCOL + VIDEOLIKEMUBAN + APP + "a_videolikemuban.php?commend=videoxiazai";

    public static final String URL_ZDX_CONTEXTPATH = PROTOCOL + DUX + APP + "a_member.php";
    public static final String URL_ZDM_CONTEXTPATH = PROTOCOL + HOST + APP + "a_default.php";

    public static final String URL_SUCAI_CONTEXTPATH = PROTOCOL + SUCAI + APP + "a_sucai.php";
    public static final String URL_SUCAITOP_LIST = PROTOCOL + SUCAI + APP + "a_sucai.php?commend=sucaitop";
    public static final String URL_SUCAI_LIST = PROTOCOL + SUCAI + APP + "a_sucai.php?commend=sucaitypelist";

    /**
     * Phone registration goes to a separate script, a_aliyun.php, with no preset commend, while
     * the registrations below go through a_member.php.
     */
    public static final String URL_REGTEL = PROTOCOL + DUX + APP + "a_aliyun.php";
    public static final String URL_REGWEIXIN = PROTOCOL + DUX + APP + "a_member.php?commend=regweixin";
    public static final String URL_REGDOU = PROTOCOL + DUX + APP + "a_member.php?commend=regdouyin";
    public static final String URL_BANGDOU = PROTOCOL + DUX + APP + "a_member.php?commend=bangdouyin";
    public static final String URL_MEMBERINFO = PROTOCOL + DUX + APP + "a_member.php?commend=memberinfo";
    public static final String URL_SEARCHSUCAITU = PROTOCOL + SEARCHSUCAITU + APP + "a_searchsucaitu.php";
    public static final String URL_SEARCH_SUCAITU_LIST = PROTOCOL + SEARCHSUCAITU + APP + "a_searchsucaitu.php?commend=searchsucaitulist";

    public static final String URL_VIDEOHELP_LIST = PROTOCOL + SUCAI + APP + "a_sucai.php?commend=videohelplist";
    public static final String URL_VIDEOSUCAI_INFO = PROTOCOL + SUCAI + APP + "a_sucai.php?commend=videoinfo";

    public static final String URL_SEARCH_FACE_LIST = PROTOCOL + SEARCHFACE + APP + "a_searchface.php?commend=searchfacelist";

    public static final String URL_CREATOR_ALL_LIKES = PROTOCOL + ADDMUBAN + APP + "a_creator.php?commend=creatorlist";

    public static final String URL_VIDEOMYMPG_LIST = PROTOCOL + VIDEO + APP + "a_video.php?commend=videomympg";
    public static final String URL_VIDEOMYMUBAN_LIST = PROTOCOL + VIDEO + APP + "a_video.php?commend=videomymuban";
    public static final String URL_VIDEOMY_LIST = PROTOCOL + VIDEO + APP + "a_video.php?commend=videomy";
    public static final String URL_ZHUXIAO = PROTOCOL + WELCOM + APP + "a_welcomeinfo.php?commend=zhuxiao";
    public static final String URL_ALIYUNIMAGE = PROTOCOL + VIDEO + APP + "a_aliyunossimage.php";

    public static final String URL_VIDEOGUANZHUSHEN_ZHIFUCOUT = PROTOCOL + VIDEO + APP + "a_video.php?commend=fenxizhifuvideo";

    public static final String URL_VIDEOTEMP_ZHIFU = PROTOCOL + VIDEO + APP + "a_video.php?commend=tempzhifu";//创建订单支付

    //-------------------------------------------------------------------------------
    /**
     * 缓存文件根目录
     */
    public static String CACHE_DIR;
    /**
     * Runs once when the class is first loaded, before the CACHE_* fields declared after it,
     * because static initializers run in textual order; moved below them, those paths would be
     * built from a null CACHE_DIR and read "null/image".
     */
    static
    {
        // Calling equals on the constant keeps a null state from throwing; any state other than
        // mounted, including read-only, takes the temp-directory branch.
        if ( Environment.MEDIA_MOUNTED
                .equals( Environment.getExternalStorageState() ) )
        {
            // The result always ends in "/quarivia/", e.g. a storage root of "/sdcard" gives
            // "/sdcard/quarivia/".
            CACHE_DIR = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/quarivia/";
        }
        else
        {
            // If the java.io.tmpdir property were unset, the concatenation would yield
            // "null/quarivia/" rather than throwing.
            CACHE_DIR = System.getProperty( "java.io.tmpdir" )
                    + "/quarivia/";
        }
    }
    /**
     * CACHE_DIR already ends in "/", so these paths contain "quarivia//image", which file paths read
     * as one separator. They are computed once at class load, so a later reassignment of CACHE_DIR
     * does not reach them.
     */
    public static final String CACHE_IMAGE = CACHE_DIR + "/image";
    public static final String CACHE_DIR_IMAGE = CACHE_DIR + "/pic";
    public static final String CACHE_DIR_UPLOADING_IMG = CACHE_DIR
            + "/uploading_img";

    /**
     * 设备初始化文件
     */
    public static final String SYSTEM_INIT_FILE_NAME = "quarivia_android";
    public static final int SDKAPPID = 0; //标识您的应用
   
    private Constants() {
    }
}
