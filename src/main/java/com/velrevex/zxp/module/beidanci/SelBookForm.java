/*
 * Lets the user pick a word-book database and one of its chapters for the word-study module. On
 * every resume, loadData scans the data paths for .dbdc files and turns each file name into a
 * publisher key and a book title. It then fills a publisher ListView and an ExpandableListView of
 * books. Clicking a publisher filters the books; expanding a book opens its database through
 * OpenSqlite and loads its chapters as the only child list. Clicking a chapter asks for
 * confirmation, and OK writes the chosen file, book, chapter and counters into Beidianci_Global
 * and finishes with RESULT_CANCELED. The return button and back key instead restore the file name
 * held at entry and finish with RESULT_OK.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Adapter_Publisher;
import com.velrevex.zxp.adapt.MyExpandableListAdapter;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.WordSound;
import com.velrevex.zxp.db.sqliteOperator;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.GetApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelBookForm extends MainBaseActivity
{
	public static String pos = "1";
	ListView listfather;
	ExpandableListView elistson;

	Button ibtn_return;
	Button dancileibie;
	Adapter_Publisher listItemAdapter;
	List<Map<String, Object>> groupData;
	List<Object> bookData;
	List<List<Map<String, Object>>> childData;
	private MyExpandableListAdapter mAdapter;
	/**
	 * 0 while every book is listed; set to 1 once a publisher row is clicked. The expand listener
	 * branches on it.
	 */
	public int flag = 0;
	String temp_temp;
	AlertDialog.Builder ab;
	String[] achapter;
	/**
	 * Beidianci_Global.FileName as it was when loadData ran. It is written back to the global when
	 * the user leaves by the return button or back key, so browsing here doesn't change the active
	 * book.
	 */
	String savefilename = "";

	/**
	 * Shows feedback by message code: 1 opens a non-cancelable dialog whose OK button finishes the
	 * activity, 2 shows a toast, and other codes are ignored.
	 */
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			switch (msg.what)
			{
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(SelBookForm.this);
				builder.setMessage("文件或文件夹不存在,请下载!!!")
						.setCancelable(false)
						.setPositiveButton("确定",new DialogInterface.OnClickListener()
										{
											public void onClick(	DialogInterface dialog,int id)
											{
												SelBookForm.this.finish();
											}
										});
				builder.setTitle("提示");
				builder.setIcon(android.R.drawable.ic_dialog_info);

				AlertDialog alert = builder.create();
				alert.show();
				break;
			case 2:
				MyToast.ShowMyToast(SelBookForm.this,
						"没有发现语音文件,将不能发音,建议下载全部文件!!");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Base name (no folder, no .dbdc) of the book whose group was last expanded. OpenSqlite looks
	 * the file up by it, and the confirm dialog compares it with savefilename.
	 */
	String filenameString = "";
	int father_pos = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selbook);
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
	}

	/**
	 * Rebuilds all lists from scratch. groupData, groupDataall, bookData and childData are
	 * replaced before getdata fills them, so repeated calls from onResume or the reload button
	 * don't stack entries.
	 */
	private void loadData()
	{

		groupData = new ArrayList<Map<String, Object>>();
		groupDataall = new ArrayList<Map<String, Object>>();
		bookData = new ArrayList<Object>();
		childData = new ArrayList<List<Map<String, Object>>>();
		TextView sflb_title = (TextView) findViewById(R.id.tv_appname);
		sflb_title.setTypeface(Typeface.createFromAsset(getAssets(),
				"font/xiaoerlang_app.otf"));

		if (Beidianci_Global.FileName != null)
		{
			savefilename = Beidianci_Global.FileName;
		}

		getdata();
		// With no .dbdc file found, it returns before any list, adapter or button listener is set
		// up.
		if (bookData.size() == 0)
		{
			Toast.makeText(this, "没有找到目标路径数据，请到下载中心下载", 1).show();
			return;
		}
		else if (Beidianci_Global.all_publisher.length != 0)
		{

			// Lists and buttons are built only when all_publisher holds at least one publisher,
			// whether from this getdata call or an earlier one.
			createFatherListView();
			createSonListView();

			ibtn_return = (Button) findViewById(R.id.selbook_ibtn_id_return);
			ibtn_return.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					PlayClickSound.playstart(SelBookForm.this, 0);
					Beidianci_Global.FileName = savefilename;

					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					SelBookForm.this.finish();

				}
			});
			dancileibie = (Button) findViewById(R.id.dancileibie);
			dancileibie.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (groupData == null)
					{
						Toast.makeText(SelBookForm.this, "没有下载书籍！", 1).show();
					}
					else
					{
						// Shows every book again. It closes any open book database, empties the
						// lists in place, calls all(1) on the publisher adapter and lets getdata
						// refill the same list objects the adapters already hold.
						if (Beidianci_Global.mysqlite != null)
							Beidianci_Global.mysqlite.closeDataBase();
						groupData.clear();
						childData.clear();
						bookData.clear();
						listItemAdapter.all(1);
						getdata();
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		else
		{
			Toast.makeText(this, "没有找到目标路径数据", 1).show();
		}
	}

	/**
	 * 打开指定的数据库
	 */

	public void OpenSqlite()
	{
		// Reads the same .dbdc list as getdata and opens the first file whose base name equals
		// filenameString. The .dbin file beside it, the same path with the other extension, backs
		// the WordSound object. With no match the globals keep their previous values.
		List<String> file_list = TF_SDcard.getResourceFiles(Beidianci_Global.getpaths(),
				new String[] { ".dbdc" });
		for (int i = 0; i < file_list.size(); i++)
		{

			// The listed path whose file name, without extension, equals filenameString is used.
			String listedName = file_list.get(i).substring(file_list.get(i).lastIndexOf("/") + 1)
					.replace(".dbdc", "");
			if (listedName.equals(filenameString))
			{
				Beidianci_Global.gDataPathName = (file_list.get(i)).toString();
				Beidianci_Global.mysqlite = new sqliteOperator(
						Beidianci_Global.gDataPathName);
				Beidianci_Global.gDatadbFileName = Beidianci_Global.gDataPathName
						.replace(".dbdc", ".dbin");
				Beidianci_Global.gWordSound = new WordSound(
						Beidianci_Global.gDatadbFileName);
				break;
			}
		}

	}

	public void createFatherListView()
	{
		listfather = (ListView) findViewById(R.id.xuanshu_lv_id_kindfather);

		// One row per entry of all_publisher, keyed "ItemText" as the publisher adapter reads it.
		ArrayList maplist = new ArrayList();
		int len = Beidianci_Global.all_publisher.length;
		for (int i = 0; i < len; i++)
		{
			HashMap map = new HashMap();
			map.put("ItemText", Beidianci_Global.all_publisher[i]);
			maplist.add(map);
		}
		listItemAdapter = new Adapter_Publisher(SelBookForm.this, maplist);
		listfather.setSelector(R.drawable.hide_listview_yellow_selector);
		listfather.setAdapter(listItemAdapter);

		listfather.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id)
			{
				// Filters books by the clicked publisher. It drops the open database reference,
				// sets flag to 1, and rebuilds groupData with one empty child list per book so
				// group and child indexes stay aligned.
				listItemAdapter.all(0);
				PlayClickSound.playstart(SelBookForm.this, 0);
				ArrayList<String> lf = new ArrayList<String>();
				Beidianci_Global.mysqlite = null;
				flag = 1;
				groupData.clear();
				childData.clear();
				listfather.getItemAtPosition(pos);
				listItemAdapter.setSelectedItem(pos);
				HashMap map = (HashMap) listfather.getItemAtPosition(pos);
				List<String> booklist_son = select_book(map.get("ItemText")
						.toString(), 0);
				for (int i = 0; i < booklist_son.size(); i++)
				{
					HashMap<String, Object> map_group = new HashMap<String, Object>();
					map_group.put("ItemImage1", R.drawable.ic_launcher);
					map_group.put("ItemText1", booklist_son.get(i).toString());
					groupData.add(map_group);

					List<Map<String, Object>> listson = new ArrayList<Map<String, Object>>();
					childData.add(listson);
				}
				mAdapter.notifyDataSetChanged();
			}

		});
	}

	/**
	 * Only count 0 produces results; any other count returns an empty list. Each bookData base
	 * name containing select_item contributes the text after its first underscore, e.g.
	 * "PEP_Grade3" with "PEP" gives "Grade3".
	 */
	public List<String> select_book(String select_item, int count)
	{
		List<String> book = new ArrayList<String>();
		if (count == 0)
		{
			for (int i = 0; i < bookData.size(); i++)
			{

				if ((bookData.get(i).toString()).contains(select_item))
				{
					String source_book = bookData.get(i).toString();

					book.add(source_book.substring(source_book.indexOf("_") + 1));
				}
				if (select_item.contains("PERSON"))
				{
					if (bookData.get(i).toString().contains("PERSON_Longman"))
					{
						String source_book = bookData.get(i).toString()
								.replace(".dbdc", "");
						StringBuffer sb = new StringBuffer(source_book);
						// 15 is the length of "PERSON_Longman_", so the cut starts right after it
						// and underscores in the rest become spaces.
						book.add(sb.substring(
								sb.lastIndexOf("PERSON_Longman_") + 15,
								sb.length()).replaceAll("_", " "));
					}
				}
			}
		}
		return book;
	}

	List<Map<String, Object>> groupDataall;

	/**
	 * Scans the data paths for .dbdc files and appends to bookData, groupData, groupDataall and
	 * childData. It doesn't clear them, so callers empty the lists first. When at least one
	 * publisher key was found, it replaces all_publisher with the distinct keys in first-seen
	 * order.
	 */
	private void getdata()
	{
		List<String> Cube_list = new ArrayList<String>();
		List<String> file_list = TF_SDcard.getResourceFiles(Beidianci_Global.getpaths(),
				new String[] { ".dbdc" });
		List<String> item_last;
		for (int i = 0; i < file_list.size(); i++)
		{
			String totleitem = file_list.get(i).toString();
			String sonlist = (totleitem.substring(totleitem.lastIndexOf("/") + 1))
					.replace(".dbdc", "");
			// Skips a file whose base name is the literal text "null".
			if (!sonlist.equals("null"))
			{
				bookData.add(sonlist);
				// Names containing PERSON_Longman are grouped under the key "PERSON Longman". They
				// are titled by the text after the last "PERSON_Longman_", e.g.
				// "PERSON_Longman_Book_One" gives "Book One".
				if (sonlist.contains("PERSON_Longman"))
				{
					temp_temp = "PERSON Longman";

					StringBuffer sb = new StringBuffer(sonlist);
					item_last = new ArrayList<String>();
					item_last.add(sb.substring(
							sb.lastIndexOf("PERSON_Longman_") + 15,
							sb.length()).replaceAll("_", " "));
				}
				else
				{
					// Other names need an underscore: the key is the text before the first one and
					// the title is the rest, e.g. "PEP_Grade3" gives key "PEP" and title "Grade3".
					// With no underscore, indexOf yields -1 and substring(0, -1) throws.
					temp_temp = sonlist.substring(0, sonlist.indexOf("_"));
					item_last = new ArrayList<String>();
					item_last.add(sonlist.substring(sonlist.indexOf("_") + 1));
				}

				for (int j = 0; j < item_last.size(); j++)
				{
					// groupDataall keeps every book with its publisher under ItemChubanshe;
					// publisher filtering only rewrites groupData.
					HashMap<String, Object> map_group = new HashMap<String, Object>();
					map_group.put("ItemImage1", R.drawable.ic_launcher);
					map_group.put("ItemText1", item_last.get(j).toString());
					map_group.put("ItemChubanshe", temp_temp);
					groupData.add(map_group);
					groupDataall.add(map_group);
					List<Map<String, Object>> child = new ArrayList<Map<String, Object>>();
					childData.add(child);
				}
				// Together these add temp_temp to Cube_list only if it isn't already present, so
				// each publisher key appears once.
				if (Cube_list.size() == 0)
					Cube_list.add(temp_temp);
				for (int j = 0; j < Cube_list.size(); j++)
				{
					if (!Cube_list.contains(temp_temp))
					{
						Cube_list.add(temp_temp);
					}

				}

			}

		}

		if (Cube_list.size() > 0)
		{
			Beidianci_Global.all_publisher = new String[Cube_list.size()];
			Beidianci_Global.all_publisher = Cube_list
					.toArray(Beidianci_Global.all_publisher);
		}
	}

	/**
	 * Derives a book title from a base name the same way getdata does, so an expanded group's
	 * title can be matched back to its file in bookData.
	 */
	private String bookGroupName(String sonlist)
	{
		if (sonlist.contains("PERSON_Longman"))
			return sonlist.substring(sonlist.lastIndexOf("PERSON_Longman_") + 15)
					.replaceAll("_", " ");
		return sonlist.substring(sonlist.indexOf("_") + 1);
	}

	public void createSonListView()
	{
		elistson = (ExpandableListView) findViewById(R.id.xuanshu_elv_id_kindson);
		elistson.setOnItemLongClickListener(new QuickWayListener());
		// 创建OnGroupExpandListener()事件
		elistson.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			// 重写onGroupExpand()方法
			@Override
			public void onGroupExpand(int index)
			{
				// 当展开一个子列表的时候关闭其他可展开的子列表
				for (int i = 0; i < mAdapter.getGroupCount(); i++)
				{
					if (index != i)
					{
						elistson.collapseGroup(i);
					}
				}
				// Closes the previously opened book database before another book is opened.
				if (Beidianci_Global.mysqlite != null)
					Beidianci_Global.mysqlite.closeDataBase();
				PlayClickSound.playstart(SelBookForm.this, 0);
				String selected_son = mAdapter.getGroup(index);
				String selected_father = "";
				for (int i = 0; i < groupDataall.size(); i++)
				{
					if (selected_father.contains(groupDataall.get(i)
							.get("ItemText1").toString()))
					{
						selected_father = groupDataall.get(i)
								.get("ItemChubanshe").toString();
						father_pos = i;
					}
				}
				// Whatever the flag value, filenameString becomes the first bookData entry whose
				// derived title equals the expanded group's title. With no match, it keeps its
				// previous value.
				if (flag == 0)
				{
					for (int i = 0; i < bookData.size(); i++)
					{

						if (bookGroupName(bookData.get(i).toString()).equals(selected_son))
						{
							filenameString = bookData.get(i).toString();
							break;
						}
					}
				}
				else
				{
					for (int i = 0; i < bookData.size(); i++)
					{
						if (bookGroupName(bookData.get(i).toString()).equals(selected_son))
						{
							filenameString = bookData.get(i).toString();

							break;
						}
					}
				}

				// Loads the chapters into childData, then refreshes the adapter so they show under
				// the expanded group.
				getSonData(selected_father);
				mAdapter.notifyDataSetChanged();
			}
		});
		// 创建children列单击事件监听
		elistson.setOnChildClickListener(new elistsonOnChildClickListener());

		// 去掉二级菜单里预留的remember前面的小图标
		elistson.setGroupIndicator(null);
		// 创建适配器
		mAdapter = new MyExpandableListAdapter(this, // 适配器的上下文
				groupData, // 组列表的内容
				R.layout.selbook_elistview_parent, // 用于显示组的TextView资源
				new String[] { "ItemImage2", "ItemText1" }, // 组的键
				new int[] { R.id.ItemImage2, android.R.id.text1 }, childData, // 子项列表的内容
				R.layout.selbook_elistview_son, // 用于显示子项的TextView资源
				new String[] { "ItemText1" }, new int[] { android.R.id.text1 });
		elistson.setAdapter(mAdapter);

	}

	/**
	 * Opens the book named by filenameString and reads its chapter names from the table that
	 * Getbook returns. It replaces childData with a single list holding them, so chapters always
	 * sit at index 0 whatever group was expanded. The database is closed again before returning.
	 */
	private void getSonData(String chubanshe)
	{
		OpenSqlite();
		String booktable = Beidianci_Global.mysqlite.Getbook();
		// 读出二级数据
		achapter = Beidianci_Global.mysqlite.getChapterName(booktable);

		int len = achapter.length;
		List<Map<String, Object>> child_Data = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < len; i++)
		{
			Map<String, Object> map_group = new HashMap<String, Object>();
			map_group.put("ItemImage1", R.drawable.ic_launcher);
			map_group.put("ItemText1", achapter[i]);
			child_Data.add(map_group);
		}
		int childsize = child_Data.size();
		childData.clear();
		childData.add(child_Data);

		Beidianci_Global.mysqlite.closeDataBase();
	}

	// 创建QuickWayListener长按事件监听器
	class QuickWayListener implements AdapterView.OnItemLongClickListener
	{
		// 重写onItemLongClick抽象方法
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// A long press only shows the current global file name. Returning false leaves the
			// event unconsumed.
			Toast.makeText(SelBookForm.this, Beidianci_Global.FileName, 1)
					.show();
			return false;
		}
	}

	// 创建children列单击事件监听器
	class elistsonOnChildClickListener implements ExpandableListView.OnChildClickListener
	{
		// 重写onChildClick抽象方法
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				final int groupPosition, final int childPosition, long id)
		{
			// ab stays non-null while a confirm dialog is up, so further child clicks do nothing
			// until Cancel resets it.
			if (ab == null)
			{
				PlayClickSound.playstart(SelBookForm.this, 0);
				OpenSqlite();
				final String bookname = mAdapter.getGroup(groupPosition);
				// Chapters are read from childData index 0, where getSonData puts the expanded
				// book's chapters. OpenSqlite has reopened the book so the publisher and the word
				// count can be read; Cancel closes it again.
				final String chaptername = childData.get(0)
						.get(childPosition).get("ItemText1").toString();
				final String publishername = Beidianci_Global.mysqlite
						.getTablePublisher();
				Beidianci_Global.dbWordSum = Beidianci_Global.mysqlite
						.getTableCount(chaptername);
				ab = new AlertDialog.Builder(SelBookForm.this);
				ab.setTitle("提示");
				ab.setIcon(android.R.drawable.ic_dialog_info);
				ab.setCancelable(false);

				ab.setMessage("您选择了:\n  课     本：  " + bookname
						+ "\n  章     节：  " + chaptername
						+ "\n  出版社：  " + publishername + "\n");

				ab.setPositiveButton("确定",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								// Choosing a different book file clears the user database tables;
								// staying on the same file leaves them intact.
								if (!filenameString.equals(savefilename))
								{
									Beidianci_Global.usrsqlite.DeleteallTable();
									Beidianci_Global.usrsqlite.DeleteAllTable();
									Beidianci_Global.usrsqlite.Deletealltable();
								}
								// Resets the study counters and flags and records the publisher,
								// book, chapter, file and chapter word sum in Beidianci_Global.
								Beidianci_Global.Chinese = -1;
								Beidianci_Global.English = -1;
								Beidianci_Global.Flag_Cbujide = 0;
								Beidianci_Global.Flag_Ebujide = 0;
								Beidianci_Global.Nowpublisher = publishername;
								Beidianci_Global.NowBook = bookname;
								Beidianci_Global.NowChapter = chaptername;
								Beidianci_Global.studyContent = 0;
								Beidianci_Global.FileName = filenameString;
								Beidianci_Global.NowWordSum = Beidianci_Global.mysqlite
										.getChapterWordSum(Beidianci_Global.NowChapter);
								Intent intent = new Intent();
								// A confirmed chapter returns RESULT_CANCELED, while the return
								// button and back key return RESULT_OK.
								setResult(RESULT_CANCELED, intent);
								SelBookForm.this.finish();

							}
						});

				ab.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								dialog.dismiss();
								ab = null;
								Beidianci_Global.mysqlite.closeDataBase();
							}
						});
				ab.show();
			}
			return false;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilds everything on each resume, so files added while the activity was in the
		// background appear on return.
		loadData();
	}

	/**
	 * Handles the reload and download buttons by view id. The launching intent must carry a "type"
	 * extra, since contains is called on it directly: "107" is passed when it contains "xiaoxue",
	 * otherwise "108".
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_reloaddata:
			loadData();
			break;
		case R.id.btn_zaixianxiazai:
			String type=getIntent().getStringExtra("type");
			if(type.contains("xiaoxue")){
				GetApp.startDownLoadCenter(this, "107", null, true, 2);
			}else{
				GetApp.startDownLoadCenter(this, "108", null, true, 2);
			}
			
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back behaves like the return button: it restores the entry file name, finishes with
		// RESULT_OK and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			PlayClickSound.playstart(this, 0);
			Beidianci_Global.FileName = savefilename;
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
