/*
 * Shows the .dt database files found under a content directory as a grid, ordered by a
 * grade-and-term fragment in each file name, and opens a detail screen for a tapped entry. init
 * wires the views, resolves the root directory once and runs the first scan; onResume scans again.
 * Scanned files land in list1, sort drains them into list in display order and gathers each
 * database's root category rows into categorys, and a tap loads that row's children from SQLite
 * into the static currentChain before starting the next activity.
 */
package com.velrevex.zxp.module.aoshutiandi;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Aoshutiandi_GridviewAdapter;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.bean.PathInfo_astd;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.view.DownDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AoshutiandiActivity extends MainBaseActivity {

	private Button btn_back;
	private GridView gridview;
	private Aoshutiandi_GridviewAdapter gridviewAdapter;
	
	/**
	 * Public and static, so other classes can read it after this screen; every grid tap overwrites
	 * it, even a tap that starts no activity.
	 */
	public static Chain_txt currentChain;
	private String rootpath;

	private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
	private List<PathInfo_astd> list = new ArrayList<PathInfo_astd>();
	/**
	 * Staging list filled by each scan; sort empties it into list, whose order the adapter shows
	 * and categorys follows.
	 */
	private List<PathInfo_astd> list1 = new ArrayList<PathInfo_astd>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_module_astd);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		gridview = (GridView) findViewById(R.id.gridview);
		gridviewAdapter = new Aoshutiandi_GridviewAdapter(this);
		gridview.setAdapter(gridviewAdapter);
		gridview.setSelector(R.drawable.hide_listview_yellow_selector);
		gridview.setOnItemClickListener(examOnItemClickListener);

		btn_back = (Button) findViewById(R.id.img_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rootpath = Getpaths();
		initdata();
	}

	/**
	 * Uses the first base path if its subdirectory exists, else the second, and returns to the
	 * first when neither exists; the list needs a second entry whenever the first directory is
	 * missing.
	 */
	private String Getpaths() {
		String dirpath = "";
		List<String> paths = CheckPath.GetInstance().ReadFilePath();
		dirpath = paths.get(0) + "文本综合/奥数天地";

		File f = new File(dirpath);
		if (!f.exists()) {
			dirpath = paths.get(1) + "文本综合/奥数天地";
			f = new File(dirpath);
			if (!f.exists()) {
				dirpath = paths.get(0) + "文本综合/奥数天地";
			}
		}
		return dirpath;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen here and consumes the key instead of passing it to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// The null check skips only the call before init has built the adapter; after that, each
		// return rescans the directory and rebuilds all three lists from empty.
		if (gridviewAdapter != null) {
			initdata();
		}
		super.onResume();
	}

	private void initdata() {
		list.clear();
		list1.clear();
		categorys.clear();

		List<String> l = TF_SDcard.getResourceFiles(rootpath, new String[] { ".dt" });
		for (int i = 0; i < l.size(); i++) {
			PathInfo_astd info = new PathInfo_astd();
			info.path = l.get(i).toString();
			// Keeps the text after the last slash, and replace then removes every ".dt" in it, so
			// a/b/x.dt becomes x.
			info.name = info.path.substring(info.path.lastIndexOf("/") + 1);
			info.name = info.name.replace(".dt", "");
			list1.add(info);
		}

		if (list1.size() == 0) {
			// With no files found, a download dialog is offered and the adapter is not given new
			// data.
			DownDialogView.show(getResources().getString(R.string.wushuju_shifouxiazai), this, "73727",
					"综合拓展", true);
		} else {
			sort();
			gridviewAdapter.updateData(list);
		}
	}

	private void sort() {
		String name = "";
		int i = 0;
		// Each pass takes the next of twelve fixed fragments, and from pass twelve on uses the
		// catch-all, so the loop always ends. With files named for the second fragment, the first
		// fragment and an unmatched name, pass 1 moves the first-fragment file, pass 2 the second,
		// and pass 12 the rest.
		do {
			switch (i) {
			case 0:
				name = "一年级上册";
				break;
			case 1:
				name = "一年级下册";
				break;
			case 2:
				name = "二年级上册";
				break;
			case 3:
				name = "二年级下册";
				break;
			case 4:
				name = "三年级上册";
				break;
			case 5:
				name = "三年级下册";
				break;
			case 6:
				name = "四年级上册";
				break;
			case 7:
				name = "四年级下册";
				break;
			case 8:
				name = "五年级上册";
				break;
			case 9:
				name = "五年级下册";
				break;
			case 10:
				name = "六年级上册";
				break;
			case 11:
				name = "六年级下册";
				break;
			default:
				name = "其他";
				break;
			}
			for (int j = 0; j < list1.size(); j++) {
				// The catch-all appends every remaining file in scan order and empties list1,
				// which ends the do-while.
				if (name.contains("其他")) {
					list.addAll(list1);
					list1.clear();
					break;
				} else {
					// At most one file moves per fragment, and remove(j) is safe only because the
					// loop breaks at once; a second file with the same fragment waits for the
					// catch-all.
					if (list1.get(j).name.contains(name)) {
						list.add(list1.get(j));
						list1.remove(j);
						break;
					}
				}
			}
			i++;
		} while (list1.size() > 0);

		// Root rows are appended file by file, in the same order as list.
		for (i = 0; i < list.size(); i++) {
			ArrayList<Category_txt> s = GetRootCategory(list.get(i).path);
			categorys.addAll(s);
		}
	}

	AdapterView.OnItemClickListener examOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
			// position indexes both categorys and list, so the two line up only while each
			// database has exactly one root row.
			currentChain = GetChildCategory(categorys.get(position), null);
				if (list.get(position).name.contains("上册")
						|| list.get(position).name.contains("下册")) {
					Intent intent = new Intent(AoshutiandiActivity.this,
							Aoshutiandi_MainInActivity.class);
					intent.putExtra("name", list.get(position).name);
					intent.putExtra("path", list.get(position).path);
					startActivity(intent);
				}
		}
	};

	// 得到模块的根节点
	private ArrayList<Category_txt> GetRootCategory(String db) {
		ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
		try {
			SQLiteDatabase read = SQLiteDatabase.openDatabase(db, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// A parent id of 0 marks the root rows, returned in _id order.
			String sql = String.format("select * from %s where %s=? order by %s asc", "category", Category_txt.ItemNodeColumns.PARENT_ID, "_id");

			// Any failure here, such as an unreadable file, is swallowed and yields the rows
			// collected so far, possibly none.
			Cursor cursor = read.rawQuery(sql, new String[] { String.valueOf(0) });

			getCursor(db, cursor, categorys);

			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			read.close();
		} catch (Exception e) {
		}
		return categorys;
	}

	private void getCursor(String db, Cursor cursor, ArrayList<Category_txt> list) {
		// Each row is tagged with its database path so its children can be looked up in the same
		// file later.
		while (null != cursor && cursor.moveToNext()) {
			Category_txt category = new Category_txt();
			category.db_path = db;
			category.id = cursor.getInt(cursor.getColumnIndex("_id"));
			category.name = cursor.getString(cursor.getColumnIndex(Category_txt.ItemNodeColumns.NAME));
			category.foreignKey = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.FOREIGN_KEY));
			category.parentId = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.PARENT_ID));
			category.type = cursor.getInt(cursor.getColumnIndex(Category_txt.ItemNodeColumns.TYPE));

			list.add(category);
		}
	}

	// 加载子节点
	private Chain_txt GetChildCategory(Category_txt category, Chain_txt prev) {
		// 子节点
		Chain_txt chain = new Chain_txt();
		try {
			SQLiteDatabase read = SQLiteDatabase.openDatabase(category.db_path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();

			String sql = String.format("select * from %s where %s=? order by %s asc", "category", Category_txt.ItemNodeColumns.PARENT_ID, "_id");
			// Children are the rows whose parent id equals this category's id.
			Cursor cursor = read.rawQuery(sql, new String[] { String.valueOf(category.id) });

			getCursor(category.db_path, cursor, categorys);

			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			read.close();
			// 子结点
			chain.prev = prev;
			// The chain links back to prev and has no next yet; if the database fails to open or
			// the query fails, an unfilled chain is returned instead.
			chain.next = null;
			chain.categorys = categorys;
			chain.currentCategory = category;
		} catch (Exception e) {
		}
		return chain;
	}

}
