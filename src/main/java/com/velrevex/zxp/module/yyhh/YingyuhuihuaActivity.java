/*
 * Lists the .sse lesson files of an English conversation resource folder and opens the chosen one
 * in a study screen. The "type" extra read in onCreate decides both which folder is scanned and
 * which download-center code the download button sends. Each onResume rescans storage, sorts the
 * files with UsrCompareFileName and binds a fresh EngSubAdapter. Tapping a row highlights it and
 * passes the file's absolute path as "filepath" to Yingyuhuihua_StudyActivity. If the file has
 * vanished, its row is dropped instead.
 */
package com.velrevex.zxp.module.yyhh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.tools.UsrCompareFileName;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.utils.GetApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 英语会话
 * type 含 "zhongxue" 时为中学资源，否则为小学资源
 * */
public class YingyuhuihuaActivity extends MainBaseActivity implements View.OnClickListener{

	private ListView mSubFileList;

	//返回按钮
	private Button mBtn_goback;
	
	private EngSubAdapter mSubAdapter;
	
	private Typeface typeface;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_module_yyhh);
		type = getIntent().getStringExtra("type");
		// Loaded once here and applied to every row's name text in getView.
		typeface = Typeface.createFromAsset(getAssets(),"LinLibertine_R.ttf");
		mBtn_goback = (Button) findViewById(R.id.btn_goback);
		mBtn_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSubFileList = (ListView) this.findViewById(R.id.lv_exam);
		mSubFileList.setOnItemClickListener(item_ClickListener);
		findViewById(R.id.zaixianxiazai).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// The list is rebuilt on every resume, so files added or removed while another screen was
		// in front show up on return.
		getData();	
	}
	@Override
	public void onClick(View v) {
		if (v.getId() ==R.id.zaixianxiazai){
			// A type containing "zhongxue" sends code "99" to the download center; any other type
			// sends "98".
			if (type.contains("zhongxue")){
				GetApp.startDownLoadCenter(YingyuhuihuaActivity.this, "99", null, false);
			}else {
				GetApp.startDownLoadCenter(YingyuhuihuaActivity.this, "98", null, false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getData() {
		// The first root is used if it exists, else the second; if neither exists the first is
		// kept. The second entry is read only when the first path is missing.
		ArrayList<String> rootPath = CheckPath.GetInstance().ReadFilePath();
		String Path = rootPath.get(0);
		if (!new File(Path).exists()){
			Path = rootPath.get(1);
			if (!new File(Path).exists()){
				Path = rootPath.get(0);
			}
		}
		// The folder name is appended with no separator, so the root entries must already end in
		// one.
		if (type.contains("zhongxue")) {
			Path += "有声英语/英语900句/新英语900句生活篇";
		} else {
			Path += "有声英语/英语900句/新英语900句基础篇";
		}
		UsrCompareFileName cmp = new UsrCompareFileName();
		// Only files ending in ".sse" under the chosen folder are listed.
		List<String> list = TF_SDcard.getResourceFiles(Path, new String[] {".sse" });
		File[] files = new File[list.size()];
		ArrayList<File> subFiles = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			File fl = new File(list.get(i));
			files[i] = fl;
		}
		// Clearing the adapter removes rows left from an earlier resume before the
		// missing-resource toast is shown.
		if (files.length == 0) {
			mSubFileList.setAdapter(null);
			Toast.makeText(YingyuhuihuaActivity.this, "缺少资源哟，请前往下载中心下载...", Toast.LENGTH_SHORT).show();
			return;
		}

		for (int i = 0; i < files.length; i++) {
			subFiles.add(files[i]);
		}
		// toArray gets an array of exactly the list's size, so the sorted order is written back
		// into files.
		Collections.sort(subFiles, cmp);
		files = (File[]) subFiles.toArray(files);
		ArrayList<File> ListFiles = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			ListFiles.add(files[i]);
		}
		mSubAdapter = new EngSubAdapter(YingyuhuihuaActivity.this, ListFiles);
		mSubFileList.setAdapter(mSubAdapter);
	}

	class EngSubAdapter extends BaseAdapter {

		private ArrayList<File> mFiles = new ArrayList<File>();
		private Context mContext;
		private LayoutInflater inflater;

		/**
		 * A value of -1 means no row is highlighted.
		 */
		private int selectedItem = -1;

		public void setSelectedItem(int item) {
			selectedItem = item;
			notifyDataSetChanged();
		}

		public void setDataSource(ArrayList<File> Files) {
			mFiles = Files;
		}

		public ArrayList<File> getFiles() {
			return mFiles;
		}

		public EngSubAdapter(Context mContext, ArrayList<File> files) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from((Context) this.mContext);
			mFiles = files;
		}

		@Override
		public int getCount() {
			return this.mFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return mFiles.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Hord hord;
			View view;
			if (convertView == null) {
				hord = new Hord();
				view = this.inflater.inflate(R.layout.layout_module_yyhh_item, (ViewGroup) null);

				hord.tv_name = (TextView) view.findViewById(R.id.file_item_name);
				hord.tv_name.setTypeface(typeface);
				hord.tv_img = (ImageView) view.findViewById(R.id.wyq_imageView);
				view.setTag(hord);
			} else {
				view = convertView;
				hord = (Hord) view.getTag();
			}
			// The extension is stripped from the shown name: "Lesson1.sse" shows as "Lesson1".
			// "README" has no dot, and "name." ends in one, so both are shown whole.
			String fileName = mFiles.get(position).getName();
			int endIndex = fileName.lastIndexOf('.');
			if ((endIndex < 0) || (endIndex == fileName.length() - 1)) {
				hord.tv_name.setText(fileName);
			} else {
				hord.tv_name.setText(mFiles.get(position).getName().substring(0, mFiles.get(position).getName().lastIndexOf('.')));
			}
			// Both branches set the image and the text colour because recycled views keep whatever
			// the last row they showed set.
			if (position == selectedItem) {
				hord.tv_img.setBackgroundResource(R.drawable.yyhh_wyq_yuan_002);
				hord.tv_name.setTextColor(Color.parseColor("#3f2501"));
			} else {
				hord.tv_name.setTextColor(Color.parseColor("#335a00"));
				hord.tv_img.setBackgroundResource(R.drawable.yyhh_wyq_yuan_001);
			}
			return view;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}
		/**
		 * Cached in the row view's tag so a recycled view skips its findViewById lookups.
		 */
		class Hord {
			TextView tv_name;
			ImageView tv_img;
		}

	}
	AdapterView.OnItemClickListener item_ClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			final File fl = (File) mSubAdapter.getItem(position);
			// The file can be deleted after the list was built, so it is checked again at tap
			// time.
			if (fl.exists()) {
				mSubAdapter.setSelectedItem(position);
				Intent mintent = new Intent();
				mintent.setClass(YingyuhuihuaActivity.this, Yingyuhuihua_StudyActivity.class);
				mintent.putExtra("filepath", fl.getAbsolutePath());
				startActivity(mintent);
			} else {
				Toast.makeText(YingyuhuihuaActivity.this, "找不到对应的数据文件，请重新下载！", Toast.LENGTH_SHORT).show();
				// This removes the entry from the adapter's own list, which getCount reads, so the
				// row disappears after the notify.
				mSubAdapter.getFiles().remove(position);
				mSubAdapter.notifyDataSetChanged();
			}
		}
	};
}
