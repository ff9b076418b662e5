/*
 * Creates and versions a local SQLite database holding four tables, all built by onCreate.
 * SQLiteOpenHelper calls onCreate only when the file is new and calls onUpgrade when the stored
 * version is lower than the one passed in. onUpgrade drops all four tables and runs onCreate
 * again, so any version increase discards every stored row. getSQLiteDatabase is the shared
 * accessor: it returns a writable handle and falls back to a read-only one when opening for
 * writing throws.
 */
package com.quarivia.dou.android.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Only the one-argument constructor opens this file name; the four-argument constructor takes
     * its own name.
     */
    private static String db_name = "mediacreative.db";// 数据库名

    /**
     * These table names are shared by onCreate and onUpgrade, so both always work on the same four
     * tables.
     */
    private static final String TABLE_VIDEO_A = "VIDEO_EDIT"; // 比例背景视频

    /**
     * 我的项目
     */
    private static final String TABLE_VIDEO_B = "HVE_PROJECT_BEAN";

    /**
     * 我的视频素材
     */
    private static final String TABLE_VIDEO_C = "MATERIALS_CUT_CONTENT_BEAN";

    /**
     * 我的模板视频素材
     */
    private static final String TABLE_VIDEO_D = "CLOUD_MATERIALS_BEAN";



    public DbHelper(Context context) {
        // SQLiteOpenHelper compares Constants.DB_VERSION with the version stored in the file; a
        // higher value here leads to onUpgrade, which wipes all tables.
        super(context, db_name, null, Constants.DB_VERSION);
    }

    /**
     * Lets a caller choose another file, cursor factory or version; the same onCreate schema and
     * drop-all upgrade apply to it.
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
    }

    /*
     * onCreate方法中应该创建和数据库表。 它确保只有在创建数据库时这些表/对象存在
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("DbHelper", "onCreate");
        // --------------------------------剪辑背景视频
        StringBuilder sql_a = new StringBuilder();
        sql_a.append("CREATE TABLE ");
        sql_a.append(TABLE_VIDEO_A);
        sql_a.append(" (");
        // s_uin is the only key, so inserting a second row with the same s_uin fails unless the
        // insert uses a replace or ignore conflict policy.
        sql_a.append("s_uin        TEXT    PRIMARY KEY,");// 主键
        sql_a.append("s_video_id   TEXT,");
        sql_a.append("s_type       INT,");
        sql_a.append("s_title      TEXT,");
        sql_a.append("s_index      INT,");
        sql_a.append("s_start      INT,");
        sql_a.append("s_end        INT,");
        sql_a.append("s_time       TEXT,");
        sql_a.append("s_zhu        INT");
        sql_a.append(")");
        // Each statement is a plain CREATE TABLE without IF NOT EXISTS, so it relies on running
        // only against a new file or right after onUpgrade has dropped the tables.
        db.execSQL(sql_a.toString());

        StringBuilder sql_b = new StringBuilder();
        sql_b.append("CREATE TABLE ");
        sql_b.append(TABLE_VIDEO_B);
        sql_b.append(" (");
        // Every insert must supply ID and the four numeric NOT NULL columns below; NAME, COVER_URL
        // and PROJECT_URL may be left null.
        sql_b.append("ID           TEXT    PRIMARY KEY NOT NULL, ");//ID
        sql_b.append("CREATE_TIME  INTEGER NOT NULL, ");//创建时间
        sql_b.append("UPDATE_TIME  INTEGER NOT NULL, ");//更新时间
        sql_b.append("DURATION     INTEGER NOT NULL, ");//时长
        sql_b.append("STORAGE_SIZE INTEGER NOT NULL, ");//存储空间大小
        sql_b.append("NAME         TEXT,");//项目名字
        sql_b.append("COVER_URL    TEXT,");//封面
        sql_b.append("PROJECT_URL  TEXT");//项目文件地址
        sql_b.append(")");
        db.execSQL(sql_b.toString());

        StringBuilder sql_c = new StringBuilder();
        sql_c.append("CREATE TABLE ");
        sql_c.append(TABLE_VIDEO_C);
        sql_c.append(" (");
        sql_c.append("CONTENT_ID       TEXT    PRIMARY KEY NOT NULL,");// ID
        sql_c.append("CONTENT_NAME     TEXT,");//名字
        sql_c.append("TYPE             INTEGER,");//分类
        sql_c.append("DURATION         INTEGER,");//时长
        sql_c.append("PREVIEW_URL      TEXT,");//缩略图
        sql_c.append("DOWNLOAD_URL     TEXT,");//下载地址
        sql_c.append("LOCAL_ZIP_PATH   TEXT,");//本地ZIP路径
        sql_c.append("LOCAL_UNZIP_PATH TEXT,");//本地解压路径
        sql_c.append("SDK_VERSION      TEXT,");//版本号
        sql_c.append("CHECK_SUM        TEXT,");//校验码
        sql_c.append("UPDATE_TIME      TEXT,");//更新时间
        sql_c.append("CATEGORY_ID      TEXT,");//分类ID
        sql_c.append("CATEGORY_NAME    TEXT,");//分类名字
        // SEGMENTS is NOT NULL with no default, so every insert into this table must set it.
        sql_c.append("SEGMENTS         INTEGER NOT NULL");
        sql_c.append(")");
        db.execSQL(sql_c.toString());

        StringBuilder sql_d = new StringBuilder();
        sql_d.append("CREATE TABLE ");
        sql_d.append(TABLE_VIDEO_D);
        sql_d.append(" (");
        sql_d.append("ID                TEXT    PRIMARY KEY NOT NULL,");// ID
        sql_d.append("PREVIEW_URL       TEXT,");//缩略图
        sql_d.append("NAME              TEXT,");//名字
        sql_d.append("LOCAL_PATH        TEXT,");
        sql_d.append("DURATION          INTEGER,");//时长
        sql_d.append("TYPE              INTEGER NOT NULL,");//类型
        sql_d.append("CATEGORY_NAME     TEXT,");//分类名字
        // TYPE and LOCAL_DRAWABLE_ID are NOT NULL with no default, so each insert must set both.
        sql_d.append("LOCAL_DRAWABLE_ID INTEGER NOT NULL");//本地图
        sql_d.append(")");
        db.execSQL(sql_d.toString());

    }

    /*
     * onUpgrade方法应该是改变数据库的模式，如DROP表，添加表或表更改。 数据库版本应该使用删除和创建修改onCreate方法相同。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("DbHelper", "onUpgrade");
        // oldVersion and newVersion are not consulted: any upgrade drops all four tables and
        // rebuilds them empty through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_A);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_B);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_C);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO_D);
        onCreate(db);
    }

    /**
     * 获取可写数据库，失败时退回只读数据库
     */
    public SQLiteDatabase getSQLiteDatabase() {
        SQLiteDatabase db = null;
        try {
            // If opening for writing throws, the read-only open is tried next; if that also
            // throws, the exception leaves this method.
            db = this.getWritableDatabase();
        } catch (Exception e) {
            Log.e("DbHelper", "2VideoDao" + e);
            db = this.getReadableDatabase();
        }
        return db;
    }

}
