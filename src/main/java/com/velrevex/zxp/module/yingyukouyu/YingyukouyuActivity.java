/*
 * Lists spoken English ".sse" files as expandable groups, with the chapters of each file as
 * children, and opens Yingyukouyu_StudyActivity for a tapped chapter. getData runs on every
 * resume: it finds the resource folder, sorts the files, rebuilds the group list and adapter, and
 * loads group 0. Loading a group goes through initExpandViewParameter, which stores the sound
 * path, database path, open database and chapter array in Global fields and fills childData for
 * that group. As a result, Global always reflects the group loaded last.
 */
package com.velrevex.zxp.module.yingyukouyu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.utils.GetApp;
import com.velrevex.zxp.utils.Global;
import com.velrevex.zxp.utils.SaveDataHelper;
import com.velrevex.zxp.utils.SqliteOperator;
import com.velrevex.zxp.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YingyukouyuActivity extends MainBaseActivity implements View.OnClickListener {

	/**
	 * Read from the "type" extra, which must be present because contains is called on it. A value
	 * containing "zhongxue" selects the 现代英语口语 folder and "xiandaienglish"; any other value
	 * selects the 初级 folder and "chujienglish".
	 */
	private String type;
	private List<String> filesList;
	private ExpandableListView mFileList;
	private Typeface typeface_0, typeface_1;
	private Button mBtn_goback;
	private MyExpandableListAdapter mFileAdapter;
	/* 一级列表显示的数据 */
	private List<Map<String, Object>> groupData;
	/* 二级列表显示的数据 */
	private Map<String, List<Map<String, Object>>> childData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_module_yyky);
		type = getIntent().getStringExtra("type");
		findViewById(R.id.zaixianxiazai).setOnClickListener(this);
		// typeface_0 is used for group titles and typeface_1 for chapter names in the adapter.
		typeface_0 = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		typeface_1 = Typeface.createFromAsset(getAssets(), "LinLibertine_R.ttf");
		initalldata();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is rebuilt on every resume, so files added while the download center opened by
		// onClick was in front appear when the user returns.
		getData();
	}

	public void onClick(View v) {
		GetApp.startDownLoadCenter(this, "101", null, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化数据信息
	 */
	private void initalldata() {
		// These two containers are created once and shared by reference with every adapter built
		// in getData, which is why getData clears groupData instead of replacing it.
		groupData = new ArrayList<Map<String, Object>>();
		childData = new HashMap<String, List<Map<String, Object>>>();
		mFileList = (ExpandableListView) findViewById(R.id.lv_exam);
		mFileList.setOnGroupClickListener(new elistOnGroupClickListener());
		mFileList.setOnChildClickListener(new elistOnChildClickListener());
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Draws the expand indicator between 320 and 270 pixels from the right edge; on a
		// 720-pixel-wide display that is x 400 to 450.
		mFileList.setIndicatorBounds(width - 320, width - 270);
		mBtn_goback = (Button) findViewById(R.id.btn_goback);
		mBtn_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YingyukouyuActivity.this.finish();
			}
		});
	}

	class elistOnGroupClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// 设置监听器监听被点击的节点，并获取相对应的数据文件
			initExpandViewParameter(groupPosition);
			// Returning false lets the list go on to expand the group after its children have been
			// stored. getChildrenCount looks children up by group index, so a group must be loaded
			// before it expands.
			return false;
		}
	}

	class elistOnChildClickListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The chapter array and database are those of the last group expanded, so they are
			// loaded again for the group of the clicked chapter.
			initExpandViewParameter(groupPosition);
			String bookname_temp = groupData.get(groupPosition).get("ItemText1").toString();
			String chaptername_temp = childData.get("" + groupPosition).get(childPosition).get("ItemText1").toString();
			Intent intent = new Intent();
			intent.putExtra("bookname", bookname_temp);
			intent.putExtra("chaptername", chaptername_temp);
			// CurID comes from the chapter array just reloaded for this group. It is indexed by
			// child position because the child rows were built in the same order.
			intent.putExtra("PutExtra_CurChapterID", Global.dbchapterarray[childPosition].CurID);
			intent.putExtra("gradetype", type.contains("zhongxue") ? "xiandaienglish" : "chujienglish");
			intent.setClass(YingyukouyuActivity.this, Yingyukouyu_StudyActivity.class);
			startActivity(intent);
			return false;
		}
	}

	Comparator<File> comparator = new Comparator<File>() {

		public int compare(File file1, File file2) {
			if (file1 == null || file2 == null) {
				// A null file sorts before a non-null one.
				return file1 == null ? -1 : 1;
			}
			// 如果都为目录，都按文件夹名字比较
			if (file1.isDirectory() && file2.isDirectory()) {
				return file1.getName().compareToIgnoreCase(file2.getName());
			}
			// 如果一个为目录，一个为文件，则目录在前
			if (file1.isDirectory() && !file2.isDirectory()) {
				return -1;
			}
			if (file2.isDirectory() && !file1.isDirectory()) {
				return 1;
			}
			// The index must be greater than 0, so a name that starts with "unit" or lacks it
			// skips the prefix comparison.
			int file1_endIndex = file1.getName().indexOf("unit");
			int file2_endIndex = file2.getName().indexOf("unit");
			// 按 "unit" 之前的书名前缀分册排序
			if (file1_endIndex > 0 && file2_endIndex > 0) {
				// Different prefixes decide the order, so "bookAunit-9.sse" comes before
				// "bookBunit-1.sse"; multiplying by 10 keeps the sign.
				if (file1.getName().substring(0, file1_endIndex).compareToIgnoreCase(file2.getName().substring(0, file2_endIndex)) != 0)
					return 10 * file1.getName().substring(0, file1_endIndex).compareToIgnoreCase(file2.getName().substring(0, file2_endIndex));
			}
			// The number is the text between the first "-" and ".sse"; "bookAunit-12.sse" gives
			// 12, so "-3" sorts before "-12" although plain text order would put "-12" first.
			int file1_startIndex = file1.getName().indexOf("-") + 1;
			int file2_startIndex = file2.getName().indexOf("-") + 1;
			int file1_lastIndex = file1.getName().indexOf(".sse");
			int file2_lastIndex = file2.getName().indexOf(".sse");
			int file2_name_size = file2.getName().length();
			int file1_name_size = file1.getName().length();
			// 如果都为文件，都按名字数字排列
			try {
				if (file1_startIndex > 0 && file2_startIndex > 0 && file2_name_size > file2_lastIndex && file1_name_size > file1_lastIndex)// 判断合法性
				{
					int file1_name = Integer.parseInt(file1.getName().substring(file1_startIndex, file1_lastIndex));
					int file2_name = Integer.parseInt(file2.getName().substring(file2_startIndex, file2_lastIndex));
					return file1_name - file2_name;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return file1.getName().compareToIgnoreCase(file2.getName());
		}
	};

	private void initExpandViewParameter(final int groupPosition) {

		// The loop has no break, so the last path containing the group's file name wins.
		for (String filePath : filesList) {
			if (filePath.contains(groupData.get(groupPosition).get("ItemText1").toString())) {
				Global.SoundPathName = filePath;
			}
		}
		// The chapter database sits beside the sound file, so "lesson1.sse" maps to "lesson1.se".
		Global.DbPathName = Global.SoundPathName.replace(".sse", ".se");
		// The previous group's database is closed before the next one opens, so Global keeps only
		// one handle.
		if (Global.lrcdbhandle != null) {
			Global.lrcdbhandle.closeDataBase();
		}
		Global.lrcdbhandle = new SqliteOperator(Global.DbPathName);
		// Chapters are the entries with parent ID 1; getSonData and the child click both index
		// into this array.
		Global.dbchapterarray = Global.lrcdbhandle.GetWordsListbyParentID(1);
		getSonData(groupPosition);
		// Marks this group as selected and sets the child selection to -1, so no chapter row is
		// drawn in the highlight colour.
		mFileAdapter.setGroupSelectedItem(groupPosition);// 处理分组的点击事件
		mFileAdapter.setChildSelectedItem(-1);// 处理子项的点击事件
		mFileAdapter.notifyDataSetChanged();// 记得通知数据改变
	}

	/**
	 * 获取文件夹下面的子文件
	 */
	private void getData() {
		String path = "";
		// The first stored root is preferred. The second is used only when the first is missing,
		// and if neither exists the first is kept.
		ArrayList<String> arrayList = CheckPath.GetInstance().ReadFilePath();
		String savePath = arrayList.get(0);
		path = savePath;
		File file = new File(savePath);
		if (!file.exists()) {
			path = arrayList.get(1);
		}
		file = new File(path);
		if (!file.exists()) {
			path = arrayList.get(0);
		}
		// The subfolder is appended directly to the root, so the root string must end with a
		// separator.
		if (type.contains("zhongxue")) {
			path += "有声英语/英语口语/现代英语口语";
		} else {
			path += "有声英语/英语口语/初级英语口语";
		}

		filesList = TF_SDcard.getResourceFiles(path, new String[] { ".sse" });
		File[] files = new File[filesList.size()];
		for (int i = 0; i < filesList.size(); i++) {
			files[i] = new File(filesList.get(i));
		}
		// With no files, the adapter is removed and the method returns before groupData or
		// mFileAdapter are touched.
		if (files.length == 0) {
			mFileList.setAdapter((ExpandableListAdapter) null);
			Toast.makeText(this, "缺少资源哟，请前往下载中心下载...", 0).show();
			return;

		}

		List<File> tempList = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			tempList.add(files[i]);
		}
		Collections.sort(tempList, comparator);
		// Cleared in place because the adapter built below holds this same list.
		groupData.clear();

		for (int i = 0; i < tempList.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ItemText1", tempList.get(i).getName());
			groupData.add(item);
		}

		// 构建适配器
		mFileAdapter = new MyExpandableListAdapter(this,
				groupData,// 一级列表信息
				R.layout.layout_module_yyky_parent, new String[] {
						"ItemImage1", "ItemText1" }, new int[] { R.id.ItemImage1, android.R.id.text1 },
				childData,// 二级信息
				R.layout.layout_module_yyky_son, new String[] { "ItemImage1", "ItemText1" }, new int[] { R.id.ItemImage1, android.R.id.text1 });
		// 绑定适配器
		mFileList.setAdapter(mFileAdapter);
		// Group 0 is loaded at once, so Global and its children are ready before the user taps
		// anything.
		if (groupData != null && groupData.size() > 0) {
			initExpandViewParameter(0);
		} else {
			Toast.makeText(this, "英语口语目录里没有数据", 0).show();
		}
	}

	/**
	 * Builds one row per chapter from its Lrctext, passed through GetLrcText and
	 * GetEnlishStrFromString. The rows are stored under the group index as a string key, such as
	 * "0" for the first group, replacing any earlier rows for that group.
	 */
	void getSonData(int count) {// 设置SON的数据
		int len = Global.dbchapterarray.length;
		List<Map<String, Object>> childDatainner = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < len; i++) {

			Map<String, Object> childmap = new HashMap<String, Object>();
			childmap.put("ItemImage1", R.drawable.ic_launcher);
			String childstr = Global.dbchapterarray[i].Lrctext;
			childstr = SaveDataHelper.GetLrcText(childstr);
			childstr = StringUtil.GetEnlishStrFromString(childstr);
			childmap.put("ItemText1", childstr);
			childDatainner.add(childmap);
		}
		childData.put("" + count, childDatainner);

	}

	class MyExpandableListAdapter extends BaseExpandableListAdapter {
		// 声名列表数据
		private List<Map<String, Object>> groupData;
		private Map<String, List<Map<String, Object>>> childData;
		private int childLayout;
		private int groupLayout;
		private LayoutInflater mlayoutInflater;
		/**
		 * -1 means no group is highlighted until setGroupSelectedItem is called.
		 */
		private int GroupselectedItem = -1;
		private int ChildselectedItem = 0;

		public MyExpandableListAdapter(Context context, List<Map<String, Object>> groupData, int gLayout, String[] gFrom, int[] gTo, Map<String, List<Map<String, Object>>> childData,
				int cLayout, String[] cFrom, int[] cTo) {
			super();

			this.groupData = groupData;
			this.groupLayout = gLayout;
			this.childData = childData;
			this.childLayout = cLayout;
			this.mlayoutInflater = LayoutInflater.from(context);
		}

		// 设置一级列表的选中颜色
		public void setGroupSelectedItem(int selectedItem) {

			this.GroupselectedItem = selectedItem;
			notifyDataSetChanged();
		}

		public void setChildSelectedItem(int selectedItem) {

			this.ChildselectedItem = selectedItem;
			notifyDataSetChanged();
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Children are read by the string form of the group index, which matches the keys
			// written by getSonData; a group that was never loaded has no entry.
			return childData.get("" + groupPosition).get(childPosition).get("ItemText1").toString();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = this.mlayoutInflater.inflate(this.childLayout, null);
			}
			RelativeLayout selbook_elvrl_son = (RelativeLayout) convertView.findViewById(R.id.selbook_elvrl_son);
			TextView childText = ((TextView) convertView.findViewById(R.id.ItemText1));
			childText.setTypeface(typeface_1);
			childText.setText((String) getChild(groupPosition, childPosition));
			childText.setTextColor(Color.parseColor("#404040"));
			// A chapter is drawn in the highlight colour only when both its child index and its
			// group index match the selection.
			if (ChildselectedItem == childPosition && GroupselectedItem == groupPosition)// 点击效果
			{
				childText.setTextColor(Color.parseColor("#a35300"));
			} else {
				selbook_elvrl_son.setBackgroundResource(0);
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			return this.childData.get("" + groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {

			return this.groupData.get(groupPosition);
		}

		@Override
		public int getGroupCount() {

			return this.groupData.size();
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = this.mlayoutInflater.inflate(this.groupLayout, null);
			}
			String groupTitle = this.groupData.get(groupPosition).get("ItemText1").toString();
			TextView elv_row_groupText = ((TextView) convertView.findViewById(R.id.ItemTextparent));
			elv_row_groupText.setTypeface(typeface_0);
			RelativeLayout selbook_elvrl_parent = (RelativeLayout) convertView.findViewById(R.id.selbook_elvrl_parent);
			ImageView elv_row_groupImage = ((ImageView) convertView.findViewById(R.id.ItemImageparent));
			// The extension is cut at the last dot, so "bookAunit-3.sse" shows as "bookAunit-3".
			elv_row_groupText.setText(groupTitle.substring(0, groupTitle.lastIndexOf(".")));
			elv_row_groupText.setTextColor(Color.parseColor("#3a79cb"));
			elv_row_groupImage.setBackgroundResource(R.drawable.yyky_arrowdown);
			selbook_elvrl_parent.setBackgroundResource(R.drawable.yyky_lv_item_normal);
			// Rows are reused, so every row is first reset to the down arrow and normal
			// background. The up arrow and pressed background then appear only for the selected
			// group while it is expanded.
			if (GroupselectedItem == groupPosition) {
				if (isExpanded)// 判断组是否开启
				{
					elv_row_groupImage.setBackgroundResource(R.drawable.yyky_arrowup);
					selbook_elvrl_parent.setBackgroundResource(R.drawable.yyky_lv_item_pressed);
				}
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		@Override
		public void onGroupCollapsed(int groupPosition) {

			super.onGroupCollapsed(groupPosition);
		}

	}

}
