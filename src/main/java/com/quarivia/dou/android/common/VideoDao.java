/*
 * Stores and reads video-editing segment rows in a VIDEO_EDIT table, and draft project rows in
 * HVE_PROJECT_BEAN, through a database obtained from DbHelper. Every method follows one pattern:
 * get the database, begin a transaction, run one statement, mark the transaction successful, then
 * end the transaction and close the database in finally. Exceptions are printed (some also logged)
 * and swallowed, so callers never see a failure; queries then return an empty list or an unfilled
 * VideoZhizuo. The helper field is the only state kept between calls, so the methods carry no
 * required call order.
 */
package com.quarivia.dou.android.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quarivia.dou.android.modle.VideoZhizuo;

import java.util.ArrayList;

/**
 * 自定义的Dao类,实现对数据的增删改操作
 */
public class VideoDao {
    /**
     * Source of the database for every method; each method closes the database it obtained before
     * returning.
     */
    private DbHelper dbHelper;

    public VideoDao(Context context) {
        this.dbHelper = new DbHelper(context);
        Log.e("DbHelper", "VideoDao");
    }


    /**
     * 删除所有数据
     */
    public void deleteAll() {
        // Removes every VIDEO_EDIT row. endTransaction commits only if setTransactionSuccessful
        // was reached, so a failing execSQL leaves the table unchanged.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM VIDEO_EDIT");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The error is only printed, so the caller cannot tell whether rows were deleted.
            e.printStackTrace();
        } finally {
            // db stays null if getSQLiteDatabase threw; the transaction must end before close is
            // called.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 删除数据
     */
    public void delete(String name) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // The name is bound as a parameter to match s_uin; if no row matches, nothing is
            // deleted and no error is raised.
            db.execSQL("DELETE FROM VIDEO_EDIT WHERE s_uin=?", new Object[]{name});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 修改标题数据
     */
    public void updatefree(String model, int index, int i_index) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Note the argument order: index is bound to s_zhu and i_index to s_index. Unlike the
            // other updates, s_time is left alone, so the row keeps its place in the
            // s_time-ordered lists.
            db.execSQL("UPDATE VIDEO_EDIT SET s_title=? WHERE s_zhu=? and s_index=?", new Object[]{model, index, i_index});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
    /**
     * 修改数据
     */
    public void update(String model,String model_name) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // s_time is set to the current milliseconds, the value the list queries sort by, so an
            // edited segment moves to the front of array_string_findall (DESC) and to the end of
            // the ascending lists.
            db.execSQL("UPDATE VIDEO_EDIT SET s_title=?, s_time=? WHERE s_uin=?", new Object[]{model, System.currentTimeMillis(),model_name});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }



    /**
     * 修改开始时间
     */
    public void updatestart(int model,String model_name) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Writes the new start value and refreshes s_time, which reorders the segment in the
            // list queries just as update does.
            db.execSQL("UPDATE VIDEO_EDIT SET s_start=?, s_time=? WHERE s_uin=?", new Object[]{model, System.currentTimeMillis(),model_name});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 修改结束时间
     */
    public void updateend(int model,String model_name) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Same as updatestart, but writes the end value.
            db.execSQL("UPDATE VIDEO_EDIT SET s_end=?, s_time=? WHERE s_uin=?", new Object[]{model, System.currentTimeMillis(),model_name});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }
    /**
     * 修改索引
     */
    public void updateIndex(int model,String model_name) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Changing s_index also changes which rows array_string_findallzitie and
            // selectVideoFree match for the new and old index values.
            db.execSQL("UPDATE VIDEO_EDIT SET s_index=?, s_time=? WHERE s_uin=?", new Object[]{model, System.currentTimeMillis(),model_name});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }



    /**
     * 增加数据  草稿箱
     */
    public void insertallx(String model,int modelx,int modely,int modeld,int modelf,String models,String modelc,String modelp ) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            // Logs the database object at error level before each draft insert.
            Log.e("DbHelper", "VideoDao" + db);
            db.beginTransaction();
            // Values map by position: model to ID, modelx to CREATE_TIME, modely to UPDATE_TIME,
            // modeld to DURATION, modelf to STORAGE_SIZE, models to NAME, modelc to COVER_URL,
            // modelp to PROJECT_URL; the times are passed as int. selectmoban reads the row back
            // by ID.
            db.execSQL("INSERT INTO HVE_PROJECT_BEAN(ID,CREATE_TIME,UPDATE_TIME,DURATION,STORAGE_SIZE,NAME,COVER_URL,PROJECT_URL) VALUES(?,?,?,?,?,?,?,?)", new Object[]{model, modelx, modely,modeld,modelf,models, modelc, modelp});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failed insert is logged and swallowed, and the transaction ends without commit.
            Log.e("DbHelper", "VideoDao" + e);
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * 增加数据
     */
    public void insertall(String uin,String model,int modelx,int modely,int modelz,int modeld,String models, int modelf) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Values map by position: uin to s_uin, model to s_video_id, modelx to s_type, modely
            // to s_index, modelz to s_start, modeld to s_end, models to s_title, modelf to s_zhu;
            // s_time is stamped with the current milliseconds.
            db.execSQL("INSERT INTO VIDEO_EDIT(s_uin,s_video_id,s_type,s_index,s_start,s_end,s_title,s_zhu,s_time) VALUES(?,?,?,?,?,?,?,?,?)", new Object[]{uin, model, modelx, modely,modelz,modeld,models,modelf, System.currentTimeMillis()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("DbHelper", "VideoDao" + e);
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 查询当前上传视频（子贴）所有片段uin
     */
    public ArrayList<String> array_string_findall(String model_mode_id, int model_id) {
        // Collects s_uin of rows for one video and one s_zhu value, newest s_time first. If there
        // are no matches, or an error occurs before the loop, the list is empty; an error during
        // the loop returns the uins read so far.
        ArrayList<String> arr = new ArrayList<String>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            String selectSQL = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=? and s_zhu=? ORDER BY s_time DESC";
            // rawQuery takes only strings, so the int is passed in its text form, e.g. 3 becomes
            // "3".
            Cursor cursor = db.rawQuery(selectSQL, new String[]{model_mode_id, String.valueOf(model_id)});
            while (cursor.moveToNext()) {
                String  uin= cursor.getString(cursor.getColumnIndex("s_uin"));
                arr.add(uin);
            }
            cursor.close();
            // The transaction wraps a read only; committing it writes nothing.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return arr;
    }


    /**
     * 查询当前上传视频（子贴）所有片段uin
     */
    public ArrayList<String> array_string_findallzitie(String model_mode_id, int model_id) {
        ArrayList<String> arr = new ArrayList<String>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Filters on s_index instead of s_zhu and sorts oldest first, the reverse of
            // array_string_findall.
            String selectSQL = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=? and s_index=? ORDER BY s_time ASC";
            Cursor cursor = db.rawQuery(selectSQL, new String[]{model_mode_id, String.valueOf(model_id)});
            arr.clear();
            while (cursor.moveToNext()) {
                String  uin= cursor.getString(cursor.getColumnIndex("s_uin"));
                arr.add(uin);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return arr;
    }

    /**
     * 查询当前上传视频（子贴）所有片段uin
     */
    public ArrayList<String> array_string_findallx(String model_mode_id) {
        ArrayList<String> arr = new ArrayList<String>();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Returns every segment of the video, regardless of s_zhu or s_index, oldest s_time
            // first.
            String selectSQL = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=? ORDER BY s_time ASC";
            Cursor cursor = db.rawQuery(selectSQL, new String[]{model_mode_id});
            arr.clear();
            while (cursor.moveToNext()) {
                String  uin= cursor.getString(cursor.getColumnIndex("s_uin"));
                arr.add(uin);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return arr;
    }
    /**
     * 查询数据 草稿箱
     */
    public VideoZhizuo selectmoban(String uin_x) {
        // Returns a VideoZhizuo as constructed if no draft has this ID or the query fails; callers
        // must check its fields to tell "not found" apart.
        VideoZhizuo zhizuo = new VideoZhizuo();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            String selectSQL = "SELECT * FROM HVE_PROJECT_BEAN WHERE ID=?";
            Cursor cursor = db.rawQuery(selectSQL, new String[]{uin_x});
            // If several rows matched, each pass overwrites the fields, so the last row read wins.
            while (cursor.moveToNext()) {
                // Only two fields are filled: PROJECT_URL goes into the s_index field and ID into
                // s_uin.
                zhizuo.setS_index(cursor.getString(cursor.getColumnIndex("PROJECT_URL")));
                zhizuo.setS_uin(cursor.getString(cursor.getColumnIndex("ID")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return zhizuo;
    }


    /**
     * 查询数据
     */
    public VideoZhizuo select(String uin_x) {
        // Fills all eight VideoZhizuo fields from the row whose s_uin matches; s_video_id is not
        // read. Numeric columns such as s_time come back through getString as their text form.
        VideoZhizuo zhizuo = new VideoZhizuo();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            String selectSQL = "SELECT * FROM VIDEO_EDIT WHERE s_uin=?";
            Cursor cursor = db.rawQuery(selectSQL, new String[]{uin_x});
            // As in selectmoban, with duplicate s_uin rows the last one read overwrites the
            // earlier values.
            while (cursor.moveToNext()) {
                zhizuo.setS_index(cursor.getString(cursor.getColumnIndex("s_index")));
                zhizuo.setS_uin(cursor.getString(cursor.getColumnIndex("s_uin")));
                zhizuo.setS_type(cursor.getString(cursor.getColumnIndex("s_type")));
                zhizuo.setS_title(cursor.getString(cursor.getColumnIndex("s_title")));
                zhizuo.setS_start(cursor.getString(cursor.getColumnIndex("s_start")));
                zhizuo.setS_end(cursor.getString(cursor.getColumnIndex("s_end")));
                zhizuo.setS_zhu(cursor.getString(cursor.getColumnIndex("s_zhu")));
                zhizuo.setS_time(cursor.getString(cursor.getColumnIndex("s_time")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return zhizuo;
    }

    /**
     * 查询数据
     */
    public VideoZhizuo selectVideo(String uin_x,int uintype) {
        VideoZhizuo zhizuo = new VideoZhizuo();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // Same as select, but the row must also have the given s_type, bound as its text form;
            // a type mismatch yields an unfilled object.
            String selectSQL = "SELECT * FROM VIDEO_EDIT WHERE s_uin=? and s_type=?";
            Cursor cursor = db.rawQuery(selectSQL, new String[]{uin_x, String.valueOf(uintype)});
            while (cursor.moveToNext()) {
                zhizuo.setS_index(cursor.getString(cursor.getColumnIndex("s_index")));
                zhizuo.setS_uin(cursor.getString(cursor.getColumnIndex("s_uin")));
                zhizuo.setS_type(cursor.getString(cursor.getColumnIndex("s_type")));
                zhizuo.setS_title(cursor.getString(cursor.getColumnIndex("s_title")));
                zhizuo.setS_start(cursor.getString(cursor.getColumnIndex("s_start")));
                zhizuo.setS_end(cursor.getString(cursor.getColumnIndex("s_end")));
                zhizuo.setS_zhu(cursor.getString(cursor.getColumnIndex("s_zhu")));
                zhizuo.setS_time(cursor.getString(cursor.getColumnIndex("s_time")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return zhizuo;
    }


    /**
     * 查询数据
     */
    public VideoZhizuo selectVideoFree(String videoKey,int videoMode,int videoIndex) {
        VideoZhizuo zhizuo = new VideoZhizuo();
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getSQLiteDatabase();
            db.beginTransaction();
            // videoMode is matched against s_zhu and videoIndex against s_index, the same pair
            // updatefree uses, so this reads back the row whose title that method changes.
            String selectSQL = "SELECT * FROM VIDEO_EDIT WHERE s_video_id=? and s_zhu=? and s_index=?";
            Cursor cursor = db.rawQuery(selectSQL, new String[]{videoKey, String.valueOf(videoMode), String.valueOf(videoIndex)});
            while (cursor.moveToNext()) {
                zhizuo.setS_index(cursor.getString(cursor.getColumnIndex("s_index")));
                zhizuo.setS_uin(cursor.getString(cursor.getColumnIndex("s_uin")));
                zhizuo.setS_type(cursor.getString(cursor.getColumnIndex("s_type")));
                zhizuo.setS_title(cursor.getString(cursor.getColumnIndex("s_title")));
                zhizuo.setS_start(cursor.getString(cursor.getColumnIndex("s_start")));
                zhizuo.setS_end(cursor.getString(cursor.getColumnIndex("s_end")));
                zhizuo.setS_zhu(cursor.getString(cursor.getColumnIndex("s_zhu")));
                zhizuo.setS_time(cursor.getString(cursor.getColumnIndex("s_time")));
            }
            cursor.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
        return zhizuo;
    }

}
