/*
 * Shows the words in the user's notebook as a checkable list where the user can select all or
 * none, delete the checked words, or clear the whole notebook. GetData fills listItem by looking
 * up each stored word number in the word database, and the adapter is built over that same list
 * together with a static isSelected map keyed by row position. The row-click, radio-group and
 * delete handlers all read and write isSelected, so row positions must stay in step with listItem.
 * Every way out (back key, return button, clear) first reloads the global word list for the
 * current book and chapter. A ContentObserver registered in onCreate and removed in onDestroy
 * rebuilds the row maps and refreshes the list whenever note data changes.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Adapter_NoteManage_CB;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.BiJiInfo;
import com.velrevex.zxp.bean.NoteInfo;
import com.velrevex.zxp.bean.wordinfo;
import com.velrevex.zxp.interfacer.IF_listButton;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteBookManageForm extends Activity {
	String
		HLLOG = "===NoteBookManageForm===";

	TextView tv_mark,
			 tv_testmode,
			 tv_totaltimu;
	Button
		    ibtn_esc,
		    btn_delete,
		    btn_clear;
	ListView 
			lv_wordlist;
	RadioButton rb_choiceall, 
				rb_choicenone;
	RadioGroup  rg_choice;
	
	/**
	 * Built in initlistview over the same listItem object, so later edits to listItem show up once
	 * notifyDataSetChanged is called.
	 */
	Adapter_NoteManage_CB adap_notemanage_cb = null;
	/**
	 * One map per notebook word, under the keys ItemPublisher, ItemBookName, ItemChapterName,
	 * ItemWord, ItemPhonetic, ItemExplain and WordNum; entry i backs list row i.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	
	ContentResolver cresolver;
	/**
	 * A Handler made with no arguments takes the Looper of the thread that builds the activity, so
	 * onChange runs on the UI thread and may touch the adapter.
	 */
	NoteContentObserver Observer = new NoteContentObserver(new Handler());
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notebookmanage);
		
		TextView tv_appname = (TextView) findViewById(R.id.tv_appname);
		Typeface tf = Typeface.createFromAsset(getAssets(),  
				                                               "font/xiaoerlang_app.otf"); 
		tv_appname.setTypeface(tf);
		
		cresolver = this.getContentResolver();
		// Passing true also reports changes to URIs below CONTENT_URL; this registration must be
		// matched by the unregister in onDestroy.
		cresolver.registerContentObserver(NoteInfo.NoteInfoColumns.CONTENT_URL, true, Observer);
		
		CreateUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the resolver would keep holding Observer and, through it, this activity.
		cresolver.unregisterContentObserver(Observer);
	}
	

	void CreateUI() {
		//返回按键
		ibtn_esc = (Button) findViewById(R.id.notebookmanage_btn_id_return);
		ibtn_esc.setOnClickListener( new btn_escOnClickListener() );
				
		//列表显示框
		lv_wordlist = (ListView) findViewById(R.id.notebookmanage_lv_id_wordlist);
		
		// 全选，全不选
		rg_choice =  (RadioGroup)findViewById(R.id.notebookmanage_rg_id_choices);
		rg_choice.setOnCheckedChangeListener(new rg_choiceOnCheckedChangeListener());
		rb_choiceall = (RadioButton)findViewById(R.id.notebookmanage_rb_id_choiceall);
		rb_choicenone = (RadioButton)findViewById(R.id.notebookmanage_rb_id_choicenone);
		
		//删除按键
		btn_delete = (Button) findViewById(R.id.notebookmanage_btn_id_delete);
		btn_delete.setOnClickListener( new btn_deleteOnClickListener() );
		
		//清空按钮
		btn_clear = (Button) findViewById(R.id.notebookmanage_btn_id_clear);
		btn_clear.setOnClickListener( new btn_clearOnClickListener() );
				
		// Must run after lv_wordlist is found, because it sets the adapter on it.
		initlistview();
	}
	
	void initlistview() {
		// listItem must be filled before the adapter is constructed over it.
		GetData();

		adap_notemanage_cb = new Adapter_NoteManage_CB(this , listItem);
		
		lv_wordlist.setAdapter(adap_notemanage_cb);
		
		lv_wordlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						PlayClickSound.playstart(NoteBookManageForm.this, 0);
						
						// The clicked row's holder comes from its tag; the new checkbox state is
						// recorded by position so the delete handler can read it later.
						Adapter_NoteManage_CB.ViewHolder holder = (Adapter_NoteManage_CB.ViewHolder)arg1.getTag();
						// 改变cBox状态
						holder.cBox.toggle();
						Adapter_NoteManage_CB.isSelected.put(arg2, holder.cBox.isChecked());
					}
				});

		adap_notemanage_cb.setOnListButtonClicked(new IF_listButton() {

			@Override
			public void OnlistBtnClicked(int pos) {
			}
		});		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the return button, and returning true keeps super from
		// handling the key as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PlayClickSound.playstart(NoteBookManageForm.this, 0);

			// 恢复单词表单词
			Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
																Beidianci_Global.NowBook, 
																Beidianci_Global.NowChapter);

			this.finish();
			// 出栈View动画
			overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	private void GetData()
	{
		wordinfo wordInfo = null;
		HashMap<String, Object> map = null;
		
		// 清空列表后重新读取生词本
		this.listItem.clear();
		int notebookcount = Beidianci_Global.usrsqlite.getNoteBookTableCount();
		// With a count of zero the loop is skipped and NoteBookCursor is not closed here.
		if (notebookcount!=0) {
			for (int i=0; i<notebookcount; i++) {

				map = new HashMap<String, Object>();
				// 读取生词表中的单词号
				String wordnum = null;
				// Called once per notebook row; the int is turned into a string for the lookup,
				// for example 42 becomes "42".
				int  iWordnum = Beidianci_Global.usrsqlite.getOneRecordFromNoteBookTable();
				wordnum = "" + iWordnum;
				
				// 根据单词号查询数据库，取回该单词的所有字段
				wordInfo = Beidianci_Global.mysqlite.getwordInfoViaWordNum(wordnum);
				map.put("ItemPublisher",        wordInfo.Publisher);
				map.put("ItemBookName",         wordInfo.BookName);
				map.put("ItemChapterName",          wordInfo.ChapterName);
				map.put("ItemWord",         wordInfo.Word);
				map.put("ItemPhonetic",            wordInfo.Phonetic);		
				map.put("ItemExplain",                 wordInfo.WordExplain);
				map.put("WordNum",                      wordInfo.WordNo);
				
				listItem.add(map);
			}
			
			// Closed only after all notebookcount rows have been read.
			Beidianci_Global.usrsqlite.NoteBookCursor.close();
		}		
	}
	
	/**
	 * Queries the notes provider for rows matching the current publisher, book and chapter;
	 * returns null when none match, otherwise an array with only bijiContent filled. cresolver
	 * must already be set by onCreate.
	 */
	private BiJiInfo [] queryNoteInfo() {
		BiJiInfo myBijiinfo[] = null;

		Cursor c = cresolver.query(NoteInfo.NoteInfoColumns.CONTENT_URL, null, 
				"publisher=? and bookName=? and chaptername=?", 
				new String[]{    Beidianci_Global.Nowpublisher, 
								Beidianci_Global.NowBook,
								Beidianci_Global.NowChapter,
								}, 
								null);
		// Positions the cursor on the first row; the loop then reads amount rows, advancing after
		// each one.
		c.moveToFirst();
		int amount = c.getCount();
		if(amount == 0) {
			c.close();
			return null;
		}
		
		myBijiinfo = new BiJiInfo[amount];
		for (int i=0; i<amount; i++) {
			myBijiinfo[i] = new BiJiInfo();
			myBijiinfo[i].bijiContent = c.getString(c.getColumnIndex("content"));
			
			c.moveToNext();
		}
		
		c.close();
		return myBijiinfo;
	}
	/**
	 * Opens another app's note activity through an explicit package and class, passing type 4, the
	 * word fields and id; startActivity throws ActivityNotFoundException if that activity is not
	 * installed.
	 */
	public void jumpToBiji(String publisher, String bookName, String chaptername, String word, String phonetic, String wordexplain, int id) {
		Intent intent=new Intent();
		intent.setComponent(new ComponentName("com.waiyutong.tuozhan.tese.notes","com.waiyutong.notes.AddNoteActivity"));
		
		intent.setAction("com.waiyutong.notes.AddNoteActivity");
		
		intent.putExtra("type", 4);
		intent.putExtra("publisher", publisher);
		intent.putExtra("bookName", bookName);
		intent.putExtra("chaptername", chaptername);
		intent.putExtra("word", word);
		intent.putExtra("phonetic", phonetic);
		intent.putExtra("wordexplain", wordexplain);
		
		intent.putExtra("id", id);
		
		startActivity(intent);
	}

	
	class btn_escOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {

			PlayClickSound.playstart(NoteBookManageForm.this, 0);

			// 恢复单词表单词
			Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
																Beidianci_Global.NowBook, 
																Beidianci_Global.NowChapter);

			NoteBookManageForm.this.finish();
			// 出栈View动画
			overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
		}
	}

	// 删除某词
	class btn_deleteOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
				
			int nlen = adap_notemanage_cb.getCount();
			PlayClickSound.playstart(NoteBookManageForm.this, 0);
				
			// 获取待删除的单词号
			String[] wordinfos = new String[nlen];
			
			HashMap<String, Object> map;
			boolean isselected = false;
			int amount = 0;
			// Walking from the end means listItem.remove(i) only shifts rows that were already
			// visited. Example: with rows 0 to 3 and rows 1 and 3 checked, row 3 goes first, then
			// row 1, and neither index has moved.
			for (int i=nlen-1; i>=0; i--) {
				if (Adapter_NoteManage_CB.isSelected.get(i)==true) {	

						map = new HashMap<String, Object>();
						map = listItem.get(i);
						
						wordinfos[amount] = new String();
						String sWordnum = "" + map.get("WordNum");
						wordinfos[amount] = sWordnum;
						
						// 清除选中状态
						Adapter_NoteManage_CB.isSelected.put(i, false);
						// 1、从列表中删除
						listItem.remove(i);
						// amount counts the collected word numbers and is passed along with the
						// array, so only the filled slots are used.
						amount++;
						isselected = true;
				}
			}
			
			// The database is only changed, and success only reported, when at least one row was
			// checked.
			if (isselected==true) {
				// 2、刷新列表
				adap_notemanage_cb.notifyDataSetChanged();
				// 3、存表，实现删除
				Beidianci_Global.usrsqlite.DeleteMassRecordFromNoteBookTable(wordinfos, amount);
				MyToast.ShowMyToast(NoteBookManageForm.this, "删除成功!!!");
			}
			
			else {
				MyToast.ShowMyToast(NoteBookManageForm.this, "请选择单词!!!");
			}
			
		}
	}

	
	// 清空生词本
	class btn_clearOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
	
			PlayClickSound.playstart(NoteBookManageForm.this, 0);

			// 删除生词本中的所有记录
			Beidianci_Global.usrsqlite.ClearMassRecordFromNoteBookTable();
						
			MyToast.ShowMyToast(NoteBookManageForm.this, "清空成功!!!");
			// 恢复单词表单词
			Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
																Beidianci_Global.NowBook, 
																Beidianci_Global.NowChapter);
			NoteBookManageForm.this.finish();
		}
	}


	class rg_choiceOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup arg0, int id) {

			PlayClickSound.playstart(NoteBookManageForm.this, 0);

			// The checked radio button is matched by comparing id with each button's view id.
			if (id == rb_choiceall.getId()) {

				for (int i = 0; i < adap_notemanage_cb.getCount(); i++) {
					// With a null convertView, getView builds a fresh row rather than returning
					// the one on screen, so the toggle below acts on that new view; the state that
					// stays is the isSelected entry.
					View v = adap_notemanage_cb.getView(i , null, lv_wordlist);
					//直接调用getView的话就相当于重新又绘制了一个listview
					Adapter_NoteManage_CB.ViewHolder holder = (Adapter_NoteManage_CB.ViewHolder) v.getTag();
					
					// 改变cBox状态
					holder.cBox.toggle();
					
					// Select-all sets every position to true whatever its previous state, unlike
					// the toggle on the line above.
					Adapter_NoteManage_CB.isSelected.put(i, true);
					
					{
						adap_notemanage_cb.notifyDataSetChanged();	
					}
				}

			} else if (id == rb_choicenone.getId()) {

				for (int i = 0; i < adap_notemanage_cb.getCount(); i++) {
					View v = adap_notemanage_cb.getView(i , null, lv_wordlist);
					//直接调用getView的话就相当于重新又绘制了一个listview
					Adapter_NoteManage_CB.ViewHolder holder = (Adapter_NoteManage_CB.ViewHolder) v.getTag();
					
					// 改变cBox状态
					holder.cBox.toggle();
					
					// Select-none sets every position to false in the same way.
					Adapter_NoteManage_CB.isSelected.put(i, false);
					
					{
						adap_notemanage_cb.notifyDataSetChanged();	
					}
				}

			}
		}
	}

	
	/**
	 * Fires on any change under the note URI and refreshes the rows already loaded without
	 * querying the notebook again.
	 */
	class NoteContentObserver extends ContentObserver {

		public NoteContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			
			BiJiInfo biJiInfo = null;
			
			// Each map is rebuilt from its own current values; toString throws if a key is
			// missing, and parseInt throws NumberFormatException if WordNum is not numeric.
			int size = listItem.size();
			for(int i=0; i<size; i++) {
				biJiInfo = new BiJiInfo();
				biJiInfo.publisher = listItem.get(i).get("ItemPublisher").toString();
				biJiInfo.bookname = listItem.get(i).get("ItemBookName").toString();
				biJiInfo.chaptername = listItem.get(i).get("ItemChapterName").toString();
				biJiInfo.word = listItem.get(i).get("ItemWord").toString();
				biJiInfo.phonetic = listItem.get(i).get("ItemPhonetic").toString();
				biJiInfo.wordexplain = listItem.get(i).get("ItemExplain").toString();
				
				int wordnum = Integer.parseInt(listItem.get(i).get("WordNum").toString());
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemWord", biJiInfo.word);
				map.put("ItemPhonetic", biJiInfo.phonetic);
				map.put("ItemExplain", biJiInfo.wordexplain);
				// WordNum is stored back as a string here, while GetData stored the raw WordNo;
				// the delete handler works with either because it builds the string with "" +
				// value.
				map.put("WordNum", wordnum+"");
				
				map.put("ItemPublisher", biJiInfo.publisher);
				map.put("ItemBookName", biJiInfo.bookname);
				map.put("ItemChapterName", biJiInfo.chaptername);
				
				// Replacing in place keeps the count and order, so positions in isSelected still
				// match their rows.
				listItem.set(i, map);
			}

			// 更新listview
			adap_notemanage_cb.notifyDataSetChanged();
		}
	}
}
