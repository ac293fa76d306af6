/*
 * Reads category trees, article bodies, pictures and item titles from SQLite files chosen by path,
 * and maps the rows into beans. Category rows point to their parent through parentId and to a
 * detail row through foreignKey, which is matched against detail._id. Navigation runs
 * getRootCategory, then getSecondCategory (children of the first root), then getChildCategory or
 * its _sxwqn and paged forms, each building a Chain_txt node whose prev links back to the caller's
 * chain. Blob columns from detail are passed through JEncrypt.DecryptData before use, and the
 * _sxwqn and paged methods replace each child's name with the title found in its decrypted body.
 * Each public method opens and closes its own database handle; most catch exceptions and return an
 * empty list, an unfilled bean or null, while the count methods and the single-category lookup let
 * them reach the caller.
 */
package com.velrevex.zxp.tools;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tool.JEncrypt;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.bean.Content_kwyd;
import com.velrevex.zxp.bean.Content_txt;
import com.velrevex.zxp.bean.Detail_txt;
import com.velrevex.zxp.bean.Picture_txt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and no state is kept between calls, so every call needs the database
 * path, either passed in or carried in a category's db_path.
 */
public class SqliteDBHelper_TXT {

    /**
     * These names are put into SQL through String.format, but several queries also write
     * "category" and "detail" literally, so changing a constant here does not change every query.
     */
    public static final String Category_Table = "category";
    public static final String Content_Table = "detail";
    public static final String Picture_Table = "picture";

    /**
     * 获取根目录
     *
     * @param db_path 数据库完整文件名
     * @return 目录
     */
    public static ArrayList<Category_txt> getRootCategory(String db_path) {

        ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {

            // openOrCreateDatabase makes an empty file when the path is missing; the query then
            // fails on the absent table, and the caught exception leaves the list empty.
            db = SQLiteDatabase.openOrCreateDatabase(db_path, null);


            // Root categories are the rows whose parentId is 0, returned in ascending _id order.
            cursor = db.rawQuery(String.format("select * from %s where %s=? order by %s asc", Category_Table,
                            Category_txt.ItemNodeColumns.PARENT_ID, "_id"
                    ),
                    new String[]{String.valueOf(0)});

            // getCursor stamps each item with db_path so that later child lookups can reopen the
            // same file from the category alone.
            getCursor(db_path, cursor, categorys);


            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception err) {
        }
        // The database is closed after the try block, so the handle is released even when the
        // query throws.
        if (null != db) {
            db.close();
        }
        return categorys;
    }

    //获取成语根目录
    public static ArrayList<Category_txt> GetRootCategory_chengyu(String db_path) {

        // Unlike getRootCategory, every category row is read, with no parentId filter, and the
        // rows are mapped as idiom entries rather than tree nodes.
        ArrayList<Category_txt> category = new ArrayList<Category_txt>();

        SQLiteDatabase db = null;

        Cursor cursor = null;
        try {
            // openDatabase without the create flag fails on a missing file instead of creating
            // one; NO_LOCALIZED_COLLATORS skips setting up Android's locale collator.
            db = SQLiteDatabase.openDatabase(db_path,
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            cursor = db.rawQuery(String.format("select * from %s order by %s asc", Category_Table,
                            "_id"
                    ),
                    null);

            // getCursor_chengyu fills bihua, chengyu, publisher, foreignKey and id, and keeps
            // every row, including rows without a name.
            getCursor_chengyu(db_path, cursor, category);

            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return category;
    }

    /**
     * 获取第二个目录
     *
     * @param db_path 数据库路径
     * @return ArrayList<Category_txt>
     */
    public static ArrayList<Category_txt> getSecondCategory(String db_path) {
        // getRootCategory opens and closes its own handle before this method opens a second one on
        // the same file.
        ArrayList<Category_txt> rootcategorys = getRootCategory(db_path);
        ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(db_path,
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // Only the first root, the one with the lowest _id, is expanded; with no root rows the
            // result is an empty list.
            if (rootcategorys.size() > 0) {
                Category_txt rootcategory = rootcategorys.get(0);
                cursor = db.rawQuery(String.format("select * from %s where %s=? order by %s asc", Category_Table,
                                Category_txt.ItemNodeColumns.PARENT_ID, "_id"
                        ),
                        new String[]{String.valueOf(rootcategory.id)});

                getCursor(db_path, cursor, categorys);

                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception err) {
        }
        if (null != db) {
            db.close();
        }
        return categorys;

    }


    /**
     * 获取类别的时候获取该类别下的所有目录
     *
     * @param currentCategory 当前类别
     * @param prev            上一个类别
     * @return Chain_txt
     */
    public static Chain_txt getChildCategory(Category_txt currentCategory, Chain_txt prev) {
        // The chain's fields are set only after the child query succeeds; on failure the caller
        // gets a Chain_txt with its fields at their defaults.
        Chain_txt chain = new Chain_txt();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = SQLiteDatabase.openDatabase(currentCategory.db_path,
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();

            // The children are the rows whose parentId equals the current category's _id, in
            // ascending _id order.
            cursor = db.rawQuery(String.format("select * from %s where %s=? order by %s asc", Category_Table,
                            Category_txt.ItemNodeColumns.PARENT_ID, "_id"
                    ),
                    new String[]{String.valueOf(currentCategory.id)});

            getCursor(currentCategory.db_path, cursor, categorys);

            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            // prev links the new node back to the caller's chain, and next stays null until a
            // deeper level is opened from it.
            chain.prev = prev;
            chain.next = null;
            chain.categorys = categorys;
            chain.currentCategory = currentCategory;

        } catch (Exception err) {
        }
        if (null != db) {
            db.close();
        }
        return chain;
    }


    /**
     * Shared row mapper for the tree queries; the null check in the loop lets callers pass a
     * cursor from a failed query and get nothing added.
     */
    private static void getCursor(String db_path, Cursor cursor,
                                  ArrayList<Category_txt> categorys) {
        while (null != cursor && cursor.moveToNext()) {
            Category_txt category_txt = new Category_txt();
            category_txt.db_path = db_path;

            category_txt.id = cursor.getInt(cursor.getColumnIndex("_id"));
            category_txt.name = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.NAME));
            category_txt.type = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.TYPE));
            category_txt.foreignKey = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.FOREIGN_KEY));
            category_txt.parentId = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.PARENT_ID));
            // Rows whose name is empty are skipped, so the list can be shorter than the query's
            // row count.
            if (category_txt.name.length() > 0) {
                categorys.add(category_txt);
            }
        }

    }

    /**
     * Idiom mapper: name, type and parentId are left unset, and no row is skipped, so the output
     * size equals the row count.
     */
    private static void getCursor_chengyu(String db_path, Cursor cursor,
                                          ArrayList<Category_txt> category) {
        while (null != cursor && cursor.moveToNext()) {


            Category_txt category_chengyu = new Category_txt();


            category_chengyu.db_path = db_path;
            category_chengyu.id = cursor.getInt(cursor.getColumnIndex("_id"));

            category_chengyu.bihua = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.BIHUA));

            category_chengyu.foreignKey = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.FOREIGN_KEY));

            category_chengyu.chengyu = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.CHENGYU));

            category_chengyu.publisher = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.PUBLISHER));


            category.add(category_chengyu);
        }
    }

    //获取出版社列表，第一项为"全部"
    public static List<String> getpublisher(String db_path) {
        // "全部" is placed at index 0 so that a list built from this result can offer "all" as its
        // first choice, which getSeacherCategory treats as no filter.
        List<String> mlist = new ArrayList<String>();
        mlist.add("全部");
        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(db_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // distinct collapses repeated publishers; for the values A, A, B and null the result
            // is ["全部", "A", "B"], because nulls are skipped below.
            String mSearchPageSql = String.format("select distinct publisher from category");

            Cursor mSearchPagesCursor = null;
            try {
                mSearchPagesCursor = database.rawQuery(mSearchPageSql, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty category table returns the list holding only "全部".
            if (mSearchPagesCursor.getCount() == 0 || mSearchPagesCursor == null) {
                return mlist;
            }
            // do-while is used after moveToFirst because the count check above means at least one
            // row is present.
            mSearchPagesCursor.moveToFirst();
            do {
                String page = mSearchPagesCursor.getString(mSearchPagesCursor.getColumnIndex(Category_txt.ItemNodeColumns.PUBLISHER));
                if (page != null) {
                    mlist.add(page);
                }
            } while (mSearchPagesCursor.moveToNext());
            if (null != mSearchPagesCursor && !mSearchPagesCursor.isClosed())
                mSearchPagesCursor.close();
            database.close();
        } catch (Exception err) {
        }

        return mlist;
    }


    //按笔画和出版社筛选成语，"全部"表示不限
    public static ArrayList<Category_txt> getSeacherCategory(String db_path, String userdata, String publisher) {
        ArrayList<Category_txt> category = new ArrayList<Category_txt>();

        SQLiteDatabase database = null;
        try {
            database = SQLiteDatabase.openDatabase(db_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String mSearchTextByUserSql = null;
            String[] mSearchArgs = null;
            try {
                // contains is used rather than equals, so any argument that includes "全部" removes
                // that filter. The four branches cover both filters, either one alone, or none.
                if (userdata.contains("全部")) {
                    if (publisher.contains("全部")) {
                        mSearchTextByUserSql = String.format("select * from category");
                    } else {
                        // Values are bound as arguments rather than spliced into the SQL; with
                        // non-null strings, IS compares the same way as =.
                        mSearchTextByUserSql = "select * from category where publisher is ?";
                        mSearchArgs = new String[]{publisher};
                    }
                } else {
                    if (publisher.contains("全部")) {
                        // Example: userdata "5" and publisher "全部" give the query "where bihua is
                        // ?" with the single argument "5".
                        mSearchTextByUserSql = "select * from category where bihua is ?";
                        mSearchArgs = new String[]{userdata};
                    } else {
                        mSearchTextByUserSql = "select * from category where bihua is ? and publisher is ?";
                        mSearchArgs = new String[]{userdata, publisher};
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cursor mSearchPagesCursor = null;

            try {
                mSearchPagesCursor = database.rawQuery(mSearchTextByUserSql, mSearchArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // If the query threw, the cursor is still null and getCursor_chengyu adds nothing, so
            // the caller gets an empty list.
            getCursor_chengyu(db_path, mSearchPagesCursor, category);

            if (null != mSearchPagesCursor && !mSearchPagesCursor.isClosed()) {
                mSearchPagesCursor.close();

            }
            database.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return category;
    }

    /**
     * Looks up one detail row by _id and returns its body as stored, without decryption; the id is
     * written into the SQL with %d instead of being bound.
     */
    public static Detail_txt GetCategory(String db_path, int keeyId) {

        Detail_txt mDetail = null;

        SQLiteDatabase database = null;

        try {
            database = SQLiteDatabase.openDatabase(db_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String search = String.format("select * from %s where _id=%d", Content_Table, keeyId);
            Cursor mDetaillist = null;
            try {
                mDetaillist = database.rawQuery(search, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getCursordetail returns a bean even when no row matches, so null comes back only if
            // opening the database or the code before this point fails.
            mDetail = getCursordetail(db_path, mDetaillist);

            if (null != mDetaillist && !mDetaillist.isClosed())
            {
                mDetaillist.close();

            }
            database.close();
        } catch (Exception err) {
        }
        return mDetail;
    }


    /**
     * Each matching row overwrites the same bean, so the last row wins; because _id identifies a
     * row, at most one row is expected.
     */
    private static Detail_txt getCursordetail(String db_path, Cursor mDetaillist) {

        Detail_txt mDetail = new Detail_txt();

        while (null != mDetaillist && mDetaillist.moveToNext()) {
            mDetail.db_path = db_path;
            mDetail._id = mDetaillist.getInt(mDetaillist.getColumnIndex("_id"));
            try {
                byte[] log = mDetaillist.getBlob(mDetaillist.getColumnIndex(Detail_txt.ItemNodeColumns.BODY));
                // clone gives the bean its own copy of the blob; a null blob throws here, the
                // exception is caught, and body keeps its default.
                mDetail.body = log.clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mDetail;
    }


    /**
     * Only id, author, name and foreignKey are filled in, and db_path is left unset on these items.
     */
    public static ArrayList<Category_txt> getCategory(String db_path) {

        ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
        SQLiteDatabase db = null;

        try {

            db = SQLiteDatabase.openDatabase(db_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // There is no ORDER BY, so the order is whatever SQLite returns, unlike the tree
            // queries, which sort by _id.
            Cursor cursor = db.rawQuery("select * from category", null);

            while (cursor.moveToNext()) {
                Category_txt category = new Category_txt();

                category.id = cursor.getInt(cursor.getColumnIndex("_id"));
                category.author = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.AUTHOR));
                category.name = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.NAME));
                category.foreignKey = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.FOREIGN_KEY));
                categorys.add(category);

            }
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();

            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return categorys;

    }

    /**
     * 获得文章内容
     *
     * @param db_path 数据库路径
     * @param foreign 文章内容的外键id
     * @return 内容Content_txt类
     */
    public static Content_txt getContent(String db_path, int foreign) {

        // Returns null when no detail row matches, and also when any step throws, because the
        // exception is caught and content is never assigned.
        Content_txt content = null;

        SQLiteDatabase db = null;

        try {

            db = SQLiteDatabase.openDatabase(db_path,
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            // The argument is compared with detail._id, so callers pass a category's foreignKey
            // value here.
            String sql = String.format("select * from %s where %s=? ", Content_Table,
                    "_id");

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(foreign)});

            if (null != cursor && cursor.moveToFirst()) {
                content = new Content_txt();

                content.id = cursor.getInt(cursor.getColumnIndex("_id"));

                content.author = cursor.getString(cursor.getColumnIndex(Content_txt.ItemNodeColumns.AUTHOR));
                content.body = cursor.getBlob(cursor.getColumnIndex(Content_txt.ItemNodeColumns.BODY));
                content.bodyType = cursor.getInt(cursor.getColumnIndex(Content_txt.ItemNodeColumns.BODY_TYPE));
                content.dec = cursor.getString(cursor.getColumnIndex(Content_txt.ItemNodeColumns.DEC));
                content.type = cursor.getInt(cursor.getColumnIndex(Content_txt.ItemNodeColumns.TYPE));
                content.publisher = cursor.getString(cursor.getColumnIndex(Content_txt.ItemNodeColumns.PUBLISHER));
                // Only body is decrypted, using the bytes of JEncrypt.keyStr; author, dec and
                // publisher are returned as stored.
                JEncrypt enc = new JEncrypt();
                //解密body
                if (content.body != null) {
                    content.body = enc.DecryptData(content.body, JEncrypt.keyStr.getBytes());
                }

            }

            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            // Pictures are read through the same open handle before it is closed, keyed by the
            // detail row's _id.
            content.pictures = GetPicture(db, content.id);
            db.close();

        } catch (Exception err) {
        }

        return content;
    }

    /**
     * 获得文章内容
     *
     * @param db_path 数据库路径
     * @param foreign 文章内容的外键id
     * @return 内容Content_txt类
     */


    public static Content_txt getContent_sxwqn(String db_path, int foreign) {

        // Reads a subset of getContent's fields (id, body, bodyType, type and pictures); author,
        // dec and publisher stay unset.
        Content_txt content = null;
        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(db_path,
                    null, SQLiteDatabase.OPEN_READWRITE);
            String sql = String.format("select * from %s where %s=? ", Content_Table,
                    "_id");

            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(foreign)});

            if (null != cursor && cursor.moveToFirst()) {
                content = new Content_txt();
                content.id = cursor.getInt(cursor.getColumnIndex("_id"));
                content.body = cursor.getBlob(cursor.getColumnIndex(Content_txt.ItemNodeColumns.BODY));
                content.bodyType = cursor.getInt(cursor.getColumnIndex(Content_txt.ItemNodeColumns.BODY_TYPE));
                content.type = cursor.getInt(cursor.getColumnIndex(Content_txt.ItemNodeColumns.TYPE));
                JEncrypt enc = new JEncrypt();
                //解密body
                if (content.body != null) {
                    content.body = enc.DecryptData(content.body, JEncrypt.keyStr.getBytes());
                    Log.d("body", "....." + content.body);
                }

                // The picture query runs only when a row was found, so a missing row returns null
                // without a second query.
                content.pictures = GetPicture(db, content.id);
            }

            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        } catch (Exception err) {
        }

        return content;
    }


    /**
     * Uses the caller's open handle and does not close it; the caller owns the database and must
     * keep it open until this returns.
     */
    private static ArrayList<Picture_txt> GetPicture(
            SQLiteDatabase db, int foreign) {

        ArrayList<Picture_txt> pictures = new ArrayList<Picture_txt>();
        Cursor pcursor = db
                .rawQuery(
                        String.format("select * from %s where %s=?",
                                Picture_Table,
                                Picture_txt.ItemNodeColumns.FOREIGN_KEY),
                        new String[]{String.valueOf(foreign)});

        // Picture rows whose foreign key equals the given detail id are mapped in cursor order;
        // with no matches the result is an empty list.
        if (null != pcursor && pcursor.getCount() > 0) {
            while (pcursor.moveToNext()) {
                Picture_txt picture = new Picture_txt();
                picture.id = pcursor.getInt(pcursor.getColumnIndex("_id"));

                picture.foreignKey = pcursor
                        .getInt(pcursor
                                .getColumnIndex(Picture_txt.ItemNodeColumns.FOREIGN_KEY));

                picture.image = pcursor.getBlob(pcursor
                        .getColumnIndex(Picture_txt.ItemNodeColumns.IMAGE));

                picture.path = pcursor.getString(pcursor
                        .getColumnIndex(Picture_txt.ItemNodeColumns.PATH));

                picture.size = pcursor.getInt(pcursor
                        .getColumnIndex(Picture_txt.ItemNodeColumns.SIZE));

                pictures.add(picture);
            }

        }
        //关闭cursor
        if (null != pcursor && !pcursor.isClosed()) {
            pcursor.close();
        }
        return pictures;
    }

    /**
     * Reads one detail row by _id and decrypts its five blob columns one by one, each with the
     * same key bytes; returns null when no row matches.
     */
    public static Content_kwyd GetContent_kwyd(String db_path, int foreingkey) {
        Content_kwyd content = null;
        SQLiteDatabase db = null;

        byte[] tempbody;


        try {
            db = SQLiteDatabase.openDatabase(db_path,
                    null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            String search = String.format("select * from %s where %s=? ", Content_Table,
                    "_id"
            );

            Cursor keecursor = db.rawQuery(search, new String[]{String.valueOf(foreingkey)});

            if (null != keecursor && keecursor.moveToFirst()) {
                content = new Content_kwyd();

                content.id = keecursor.getInt(keecursor.getColumnIndex("_id"));

                content.analyze = keecursor
                        .getBlob(keecursor
                                .getColumnIndex(Content_kwyd.ItemNodeColumns.ANALYZE));
                tempbody = keecursor
                        .getBlob(keecursor
                                .getColumnIndex(Content_kwyd.ItemNodeColumns.BODY));
                content.body = tempbody;


                content.annotation = keecursor.getBlob(keecursor
                        .getColumnIndex(Content_kwyd.ItemNodeColumns.ANNOTATION));

                content.author_jianjie = keecursor
                        .getBlob(keecursor
                                .getColumnIndex(Content_kwyd.ItemNodeColumns.AUTHOR_JIANJIE));

                content.yiwen = keecursor
                        .getBlob(keecursor
                                .getColumnIndex(Content_kwyd.ItemNodeColumns.YIWEN));


                JEncrypt enc = new JEncrypt();
                // Each column is decrypted only when it is non-null, so a missing column value
                // stays null rather than reaching DecryptData.
                if (content.body != null) {
                    content.body = enc.DecryptData(content.body, JEncrypt.keyStr.getBytes());
                }
                if (content.analyze != null) {
                    content.analyze = enc.DecryptData(content.analyze, JEncrypt.keyStr.getBytes());
                }
                if (content.annotation != null) {
                    content.annotation = enc.DecryptData(content.annotation, JEncrypt.keyStr.getBytes());
                }
                if (content.author_jianjie != null) {
                    content.author_jianjie = enc.DecryptData(content.author_jianjie, JEncrypt.keyStr.getBytes());
                }
                if (content.yiwen != null) {
                    content.yiwen = enc.DecryptData(content.yiwen, JEncrypt.keyStr.getBytes());
                }
            }


            if (null != keecursor && !keecursor.isClosed()) {
                keecursor.close();

            }
            db.close();
        } catch (Exception err) {
        }

        return content;

    }

    //根据传入的数据库路径查询category表的记录数
    public static int getCount(String db_path) {
        // There is no try block, so a missing file or a failed query throws to the caller instead
        // of returning 0.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(db_path,
                null,
                SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = database.rawQuery(String.format("select count(*) from  %s ", "category"), null);
        int foreignCount;
        // count(*) yields one row even for an empty table, so the 0 fallback covers only a null
        // cursor or a failed move.
        if (cursor != null && cursor.moveToFirst())
            foreignCount = cursor.getInt(0);

        else foreignCount = 0;
        cursor.close();
        database.close();

        return foreignCount;
    }

    public static int getgroupcategoryCount(String dbpath) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(dbpath,
                null,
                SQLiteDatabase.OPEN_READWRITE);
        // Counts the rows whose parentId is the literal 1, regardless of which row is the actual
        // root.
        Cursor cursor = database.rawQuery("select count(*) from category where parentId=1", null);
        int foreignCount;
        if (cursor != null && cursor.moveToFirst())
            foreignCount = cursor.getInt(0);
        else foreignCount = 0;
        cursor.close();
        database.close();
        return foreignCount;
    }

    //根据_id获得类别
    public static Category_txt getCategory(String dbpath, int foreignKey) {
        // No try block: open and query failures reach the caller. The argument is compared with
        // _id, whatever its parameter name.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(dbpath,
                null,
                SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = database.rawQuery(String.format("select * from  %s where _id=?", "category"),
                new String[]{String.valueOf(foreignKey)});
        // A bean is returned even when nothing matches, with id, name and the other fields at
        // their defaults; db_path is never set here.
        Category_txt category = new Category_txt();

        if (cursor != null && cursor.moveToFirst()) {
            category.id = cursor.getInt(cursor.getColumnIndex("_id"));
            category.foreignKey = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.FOREIGN_KEY));
            category.name = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.NAME));
            category.parentId = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.PARENT_ID));
            category.type = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.TYPE));
        }
        cursor.close();
        database.close();
        return category;

    }

    public static int GetChildCategoryCount(Category_txt currentCategory) {
        SQLiteDatabase db;
        // The category's db_path must be set, as getCursor sets it, or the open fails and throws
        // to the caller.
        db = SQLiteDatabase.openDatabase(currentCategory.db_path,
                null,
                SQLiteDatabase.OPEN_READWRITE);
        // Counts the direct children of currentCategory; the ORDER BY has no effect on a single
        // count row.
        Cursor count = db.rawQuery(String.format("select count(*) from %s where %s=? order by %s asc",
                        Category_Table,
                        Category_txt.ItemNodeColumns.PARENT_ID,
                        "_id"),
                new String[]{String.valueOf(currentCategory.id)});
        int num = 0;
        if (count != null && count.moveToFirst()) {
            num = count.getInt(0);
        }
        if (count != null) {
            count.close();
        }
        db.close();
        return num;
    }

    //获得二级类目的方法
    public static ArrayList<Category_txt> getSecondCategory_sxwqn(String db_path) {
        // Builds the same list as getSecondCategory, then replaces each child's name with the
        // title from its detail body.
        ArrayList<Category_txt> rootcategorys = getRootCategory(db_path);
        ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = SQLiteDatabase.openDatabase(db_path,
                    null, SQLiteDatabase.OPEN_READWRITE);

            if (rootcategorys.size() > 0) {
                Category_txt rootcategory = rootcategorys.get(0);
                cursor = db.rawQuery(String.format("select * from %s where %s=? order by %s asc", Category_Table,
                                Category_txt.ItemNodeColumns.PARENT_ID, "_id"
                        ),
                        new String[]{String.valueOf(rootcategory.id)});

                getCursor(db_path, cursor, categorys);

                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
                // The handle is closed before the title loop below, which opens a fresh handle for
                // every child.
                db.close();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

        // One open, query and close per child, so n children cost n extra database opens.
        for (int i = 0; i < categorys.size(); i++) {
            db = SQLiteDatabase.openDatabase(db_path,
                    null,
                    SQLiteDatabase.OPEN_READWRITE);

            byte[] bodybyte;
            String itemtitle = null;
            // The integer foreignKey is concatenated into the SQL and matched against detail._id.
            cursor = db.rawQuery("select * from detail where _id=" + categorys.get(i).foreignKey, null);
            JEncrypt enc = new JEncrypt();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                bodybyte = cursor
                        .getBlob(cursor
                                .getColumnIndex(Content_txt.ItemNodeColumns.BODY));

                // The stored body is decrypted before the title is searched for, since the search
                // needs the plain text.
                bodybyte = enc.DecryptData(bodybyte, JEncrypt.keyStr.getBytes());

            } else {
                // A null body makes the String constructor below throw, and the child keeps the
                // name from its category row.
                bodybyte = null;
            }

            try {
                // The decrypted body is read as gb2312 text. With no detail row bodybyte stays
                // null, the String constructor rejects it, and the category keeps its own name.
                String itembodyXML = new String(bodybyte, "gb2312");

                // The name is the text between "<title>" and "</title>", with 7 being the length
                // of "<title>". For "<a><title>ab</title>", the start is 3 + 7 = 10 and the end is
                // 12, giving "ab". If a body lacks either tag, substring throws, and the category
                // keeps its own name.
                itemtitle = itembodyXML.substring(itembodyXML.indexOf("<title>") + 7, itembodyXML.indexOf("</title>"));
                categorys.get(i).name = itemtitle;

            } catch (UnsupportedEncodingException | NullPointerException | IndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }
            // The cursor and handle are closed on every pass, including passes where the title
            // lookup failed.
            cursor.close();
            db.close();
        }

        return categorys;

    }

    //获得根据二级类目遍历得到的三级类目
    public static Chain_txt getChildCategory_sxwqn(Category_txt currentCategory, Chain_txt prev) {
        // Like getChildCategory, but each child is renamed from its detail body, and any failure
        // in the first query is printed rather than silently swallowed.
        Chain_txt chain = new Chain_txt();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<Category_txt> categorys = null;
        try {
            db = SQLiteDatabase.openDatabase(currentCategory.db_path,
                    null, SQLiteDatabase.OPEN_READWRITE);

            categorys = new ArrayList<Category_txt>();

            cursor = db.rawQuery(String.format("select * from %s where %s=? order by %s asc", Category_Table,
                            Category_txt.ItemNodeColumns.PARENT_ID, "_id"
                    ),
                    new String[]{String.valueOf(currentCategory.id)});

            // getCursor filters out rows with empty names before renaming, so a row whose name is
            // empty is dropped even if its body has a title.
            getCursor(currentCategory.db_path, cursor, categorys);

            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        } catch (Exception err) {
            err.printStackTrace();
        }


        for (int i = 0; i < categorys.size(); i++) {
            db = SQLiteDatabase.openDatabase(currentCategory.db_path,
                    null,
                    SQLiteDatabase.OPEN_READWRITE);

            byte[] bodybyte;
            String itemtitle = null;
            cursor = db.rawQuery("select * from detail where _id=" + categorys.get(i).foreignKey, null);
            JEncrypt enc = new JEncrypt();
            //解密body
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                bodybyte = cursor
                        .getBlob(cursor
                                .getColumnIndex(Content_txt.ItemNodeColumns.BODY));

                // Same decryption as in getSecondCategory_sxwqn; the body must be decrypted before
                // the text can be searched.
                bodybyte = enc.DecryptData(bodybyte, JEncrypt.keyStr.getBytes());
            } else {
                bodybyte = null;
            }

            try {
                String itembodyXML = new String(bodybyte, "gb2312");

                // Same slice as in getSecondCategory_sxwqn; a missing "</title>" makes indexOf
                // return -1, so the end falls before the start, substring throws, and the name is
                // kept.
                itemtitle = itembodyXML.substring(itembodyXML.indexOf("<title>") + 7, itembodyXML.indexOf("</title>"));
                categorys.get(i).name = itemtitle;

            } catch (UnsupportedEncodingException | NullPointerException | IndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }
            cursor.close();
            db.close();
        }


        // The chain is filled after the loop, so its categorys list holds the retitled items.
        chain.prev = prev;
        chain.next = null;
        chain.categorys = categorys;
        chain.currentCategory = currentCategory;

        return chain;
    }

    //获得遍历的二级和三级，根据生成的偏移值获得limit之后的数据
    public static Chain_txt getlitmitChildCategory(Category_txt currentCategory, Chain_txt prev, int offset) {
        // Loads one page of children and, when prev is given, appends that page to prev's list, so
        // repeated calls with rising offsets accumulate into one list.
        Chain_txt chain = new Chain_txt();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<Category_txt> categorys = null;
        try {
            db = SQLiteDatabase.openDatabase(currentCategory.db_path,
                    null, SQLiteDatabase.OPEN_READWRITE);

            categorys = new ArrayList<Category_txt>();
            // Pages are 60 rows: for offset 2 the clause is "limit 120,60", which yields rows 121
            // to 180. There is no ORDER BY, so the pages depend on SQLite's row order.
            cursor = db.rawQuery("select * from category where parentId=" + currentCategory.id + " limit " + 60 * offset + "," + 60, null);


            getCursor(currentCategory.db_path, cursor, categorys);

            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        } catch (Exception err) {
            err.printStackTrace();
        }
        for (int i = 0; i < categorys.size(); i++) {
            db = SQLiteDatabase.openDatabase(currentCategory.db_path,
                    null,
                    SQLiteDatabase.OPEN_READWRITE);

            byte[] bodybyte;
            String itemtitle = null;
            // Each child's title comes from its detail row, as in the other _sxwqn methods, with
            // one database open per child.
            cursor = db.rawQuery("select * from detail where _id=" + categorys.get(i).foreignKey, null);
            JEncrypt enc = new JEncrypt();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                bodybyte = cursor
                        .getBlob(cursor
                                .getColumnIndex(Content_txt.ItemNodeColumns.BODY));
                bodybyte = enc.DecryptData(bodybyte, JEncrypt.keyStr.getBytes());
            } else {
                bodybyte = null;
            }

            try {
                String itembodyXML = new String(bodybyte, "gb2312");
                // The name is replaced only when both title tags are found; otherwise the
                // exception is printed and the category-row name remains.
                itemtitle = itembodyXML.substring(itembodyXML.indexOf("<title>") + 7, itembodyXML.indexOf("</title>"));
                categorys.get(i).name = itemtitle;
            } catch (UnsupportedEncodingException | NullPointerException | IndexOutOfBoundsException e1) {
                e1.printStackTrace();
            }
            cursor.close();
            db.close();
        }
        // With prev set, the page is added into prev.categorys itself, so prev and the returned
        // chain share one list: a prev holding 60 items plus a new page of 60 leaves both seeing
        // 120.
        if (prev != null) {
            chain.prev = prev;
            chain.next = null;

            for (int i = 0; i < categorys.size(); i++) {
                prev.categorys.add(categorys.get(i));
            }

            chain.categorys = prev.categorys;
            chain.currentCategory = currentCategory;
        } else {
            // Without prev, the page becomes its own list, as happens on the first call, when
            // offset is 0.
            chain.prev = prev;
            chain.next = null;
            chain.categorys = categorys;
            chain.currentCategory = currentCategory;
        }
        return chain;
    }

}
