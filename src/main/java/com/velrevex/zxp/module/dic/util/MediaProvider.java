/*
 * Looks up one keyword in the media table of a read-only audio index database and builds the
 * Dictionary_MediaInfo that PlaySound.jieyaMp3 uses to cut out that clip.
 */
package com.velrevex.zxp.module.dic.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class MediaProvider {
	

		/**
		 * Returns null when the database file is missing, keyword is null or blank, no row
		 * matches, or the query throws.
		 */
		public static Dictionary_MediaInfo getMediaItem(String keyword,String path, String outpath,long mp3_offset) {
			final Dictionary_MediaInfo item = new Dictionary_MediaInfo();
			File file_mp3db = new File(path);
			if (!file_mp3db.exists()) {
				return null;
			}

			SQLiteDatabase sd = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.OPEN_READONLY);
			if (keyword == null || keyword.trim().equals("")) {
				sd.close();
				return null;
			}

			try {
				String sql = "select * from " + "media" + " where keyword = ?";
				Cursor cur = sd.rawQuery(sql, new String[] { keyword });
				if (cur != null && cur.moveToFirst()) {
					item.keyword = cur.getString(cur.getColumnIndex("keyword"));
					// Row offsets are relative to mp3_offset: a base of 1000 plus a row offset of
					// 200 gives 1200.
					item.mp3_offset = mp3_offset + cur.getLong(cur.getColumnIndex("offset"));
					item.mp3_size = cur.getLong(cur.getColumnIndex("length"));
					File file = new File(outpath);
					if (!file.exists()) {
						file.mkdirs();
					}
					item.mp3path = outpath + "/" + keyword + ".mp3";
					cur.close();
					return item;
				} else {
					cur.close();
					return null;
				}
			} catch (Exception e) {
			} finally {
				sd.close();
			}

			return null;
		}
	}
