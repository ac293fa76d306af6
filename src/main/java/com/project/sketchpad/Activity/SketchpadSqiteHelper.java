/*
 * Stores drawings as BLOBs in a single table keyed by a text path column, in a database opened at
 * a caller-given file. The handle is static, so each new instance replaces the connection that
 * every instance uses. Loading is destructive: getBitmap deletes the matching rows after reading
 * them, so an image persists only if it is inserted again.
 */
package com.project.sketchpad.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class SketchpadSqiteHelper {
    /**
     * Shared by all instances; a later constructor or closeSQL affects them all.
     */
    public static SQLiteDatabase sqlite;
    private String tableName = "MyBitmap";
    private String imageName = "image";
    private String condition = "path";
    /**
     * @param context
     */
    public SketchpadSqiteHelper(Context context,String dbFile) {
        //打开或者创建dbFile数据库，失败时改用context.getFilesDir目录下的gaozhi.cfg
        try {
           // If opening this file or creating the table throws, the catch switches to gaozhi.cfg
           // in the app's files directory.
           sqlite = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            //创建一张表格，如果不存在就创建
            String sql = "CREATE TABLE if not exists " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+ imageName +" BLOB , " + condition + " TEXT )";
            sqlite.execSQL(sql);
        } catch (Exception e) {
            sqlite = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir() + File.separator + "gaozhi.cfg",null);
            //创建一张表格，如果不存在就创建
            String sql = "CREATE TABLE if not exists " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+ imageName +" BLOB , " + condition + " TEXT )";
            sqlite.execSQL(sql);
        }
    }

    /**
     * 向数据库插入一个图片操作
     * @param bytes
     * @param name
     * @return
     */
    public long insertBitmap (byte[] bytes, String name) {
        ContentValues cv = new ContentValues();
        cv.put(imageName, bytes);
        cv.put(condition, name);
        // SQLiteDatabase.insert returns the new row id, or -1 on error.
        long affectedRow = sqlite.insert(tableName, null, cv);
        return affectedRow;
    }

    /**
     * 将数据库的二进制数组转化为图片
     * @param pageWidth
     * @param pageHeight
     * @param name
     * @return
     */
    public Bitmap getBitmap(int pageWidth, int pageHeight, String name ) {
        String[] tableColumn = new String[] {imageName};
        String ifCondition = condition + "=?";
        Cursor result = sqlite.query(tableName, tableColumn, ifCondition, new String[] {name}, null, null, null);
        Bitmap bitmap = null;
        // Only the first matching row is decoded; the delete that follows removes every row with
        // this name.
        if (result.getCount() > 0) {
            result.moveToNext();
            byte[] in = result.getBlob(result.getColumnIndex(imageName));
            bitmap = BitmapFactory.decodeByteArray(in, 0, in.length);
            // The copy gives a mutable ARGB_8888 bitmap the view can draw on.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            //取出后删除该记录
            sqlite.delete(tableName, condition + "=?", new String[] {name});
        }
        //没有记录时新建一张指定宽高的空白图片
        if(bitmap==null) {
            // With no stored row the caller gets a blank bitmap of the requested page size.
            bitmap=Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        }

        result.close();
        return bitmap;
    }

    /**
     * 关闭数据库
     */
    public void closeSQL() {
        if ((sqlite !=null) && sqlite.isOpen()) {
            // Closes the shared handle for every instance.
            sqlite.close();
        }
    }
}
