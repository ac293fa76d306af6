/*
 * Stores the password settings as a single row of the Password table. add inserts that row, and
 * update and query then address it by id 1, the first id an autoincrement key hands out in a new
 * table. The database handle is opened once in the constructor, and every method is synchronized
 * on the instance.
 */
package com.teldador.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldador.bean.Password;

public class PasswordOperator {
    private SQLiteDatabase db;

    public PasswordOperator(Context context) {
        db = new PasswordHelper(context).getWritableDatabase();
    }

    public synchronized void add(Password password) {
        ContentValues cv = new ContentValues();
        cv.put(PasswordHelper.PASSWORD, password.getPassword());
        // The bean's tag value is what goes into the question_num column.
        cv.put(PasswordHelper.QUESTION_NUM, password.getTag());
        cv.put(PasswordHelper.ANSWER, password.getAnswer());
        cv.put(PasswordHelper.ENABLE_PASSWORD, password.isEnable_password() ? 1 : 0);
        db.insert(PasswordHelper.TABLE_NAME, null, cv);
    }

    public synchronized void update(Password password) {
        ContentValues cv = new ContentValues();
        cv.put(PasswordHelper.PASSWORD, password.getPassword());
        cv.put(PasswordHelper.QUESTION_NUM, password.getTag());
        cv.put(PasswordHelper.ANSWER, password.getAnswer());
        cv.put(PasswordHelper.ENABLE_PASSWORD, password.isEnable_password() ? 1 : 0);
        // Rewrites only the row with id 1; if add has never run, no row matches and nothing is
        // stored.
        db.update(PasswordHelper.TABLE_NAME, cv, "id =? ", new String[]{"1"});
    }

    public synchronized Password query() {
        Password password = new Password();
        Cursor cursor = db.query(PasswordHelper.TABLE_NAME, null, "id =?",
                new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()) {
            password.setPassword(cursor.getString(cursor.getColumnIndex(PasswordHelper.PASSWORD)));
            password.setTag(cursor.getInt(cursor.getColumnIndex(PasswordHelper.QUESTION_NUM)));
            password.setAnswer(cursor.getString(cursor.getColumnIndex(PasswordHelper.ANSWER)));
            // The integer flag reads back as true only when it is 1, and any other stored value
            // gives false. With no row present, the returned bean is the one just constructed.
            password.setEnable_password(cursor.getInt(cursor.getColumnIndex(PasswordHelper.ENABLE_PASSWORD)) == 1);
        }
        cursor.close();

        return password;
    }

}
