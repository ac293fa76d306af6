/*
 * Shows one book's units as two side-by-side lists, with up to three pages of 16 units each.
 * onCreate checks that the file named by the "path" extra exists, builds the views, then parses
 * the file on a worker thread in initData. initData splits the units into six page lists and posts
 * either UPDATE_LIST or 1111 to the handler, which runs on the main thread and either fills the
 * adapters or reports the failure and finishes. The page buttons and both item listeners share the
 * page field and the six lists, and a tap on a unit opens ContentActivity with that unit's index
 * in the whole book.
 */
package com.velrevex.zxp.module.tongbujiaofu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.UnitlistAdapter_;
import com.velrevex.zxp.bean.FirstNode;
import com.velrevex.zxp.constant.Tongbujiaofu_Paths;
import com.velrevex.zxp.parse.XmlFileParse;
import com.velrevex.zxp.tools.PlayClickSound;
import com.velrevex.zxp.utils.XmlFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends Activity implements View.OnClickListener {
	/**
	 * Created only when the "type_flag" extra is present, so back() has to check it for null
	 * before stopping it.
	 */
	private PlayClickSound.HomeWathcer homeWathcer;
	private Button btn_page_next, btn_page_prev;
	private ListView list_left, list_right;
	private String binFilePath,type_flag;
	private RelativeLayout loading;

	/**
	 * Static, so it outlives this screen; initData first sets it to an empty list and then
	 * replaces it with the parsed units.
	 */
	public static List<FirstNode> firstNodes;
	private UnitlistAdapter_ leftAdapter, rightAdapter;
	/**
	 * Message code for a successful parse; 1111 is the code for a failed one.
	 */
	private final int UPDATE_LIST = 2015;
	private TextView bookname_view;
	private String bookname;
	/**
	 * page is the shown page, from 0 to 2, and picks which pair of lists the buttons and listeners
	 * use; unit_size is the total unit count.
	 */
	private int page, unit_size;
	/**
	 * Suffix n holds the left column of page n; the list_rights fields below hold the right
	 * columns.
	 */
	private List<FirstNode> list_lefts_0, list_lefts_1, list_lefts_2;
	private List<FirstNode> list_rights_0, list_rights_1, list_rights_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_unit);
		type_flag =  getIntent().getStringExtra("type_flag");
		if(type_flag!=null){
			homeWathcer=new PlayClickSound.HomeWathcer(UnitActivity.this);
		}
		binFilePath = getIntent().getStringExtra("path");
		// A missing extra and a file that is no longer on disk are handled the same way: a toast,
		// then finish().
		if (binFilePath != null) {
			boolean flag = new File(binFilePath).exists();
			if (flag) {
				initUI();
				// Parsing runs off the main thread, and its result comes back through handler
				// messages.
				new Thread(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}).start();
			} else {
				Toast.makeText(UnitActivity.this, "书本已经删除！", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(UnitActivity.this, "书本已经删除！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initUI() {
		// Picks the path set from the book's folder: a path under "小学/同步教辅/" uses "xiaoxue",
		// anything else uses "zhongxue".
		if (binFilePath.contains("小学/同步教辅/")) {
			Tongbujiaofu_Paths.getpaths("xiaoxue");
		} else {
			Tongbujiaofu_Paths.getpaths("zhongxue");
		}

		bookname = getIntent().getStringExtra("bookname");
		bookname_view = (TextView) findViewById(R.id.book_name);
		// Normalises the printing label: a name containing "2015印刷（精编）" has it shortened to
		// "2015印刷", and a name holding neither "2015" nor "2014" gets "2015印刷" appended, so "语文"
		// becomes "语文2015印刷".
		if (bookname.contains("2015印刷（精编）")) {
			bookname = bookname.replace("2015印刷（精编）",2015+ "印刷");
		} else {
			if (!bookname.contains("2015")) {
				if (!bookname.contains((2015 - 1) + "")) {
					bookname = bookname + 2015 + "印刷";
				}
			}
		}
		bookname_view.setText(bookname);
		findViewById(R.id.btn_back).setOnClickListener(this);
		loading = (RelativeLayout) findViewById(R.id.loading);

		leftAdapter = new UnitlistAdapter_(UnitActivity.this);
		rightAdapter = new UnitlistAdapter_(UnitActivity.this);

		list_left = (ListView) findViewById(R.id.list_left);
		list_left.setOnItemClickListener(left_ClickListener);
		list_left.setSelector(R.drawable.hide_listview_yellow_selector);
		list_left.setAdapter(leftAdapter);

		list_right = (ListView) findViewById(R.id.list_right);
		list_right.setOnItemClickListener(right_ClickListener);
		list_right.setSelector(R.drawable.hide_listview_yellow_selector);
		list_right.setAdapter(rightAdapter);

		btn_page_next = (Button) findViewById(R.id.btn_next_page);
		btn_page_next.setOnClickListener(this);

		btn_page_prev = (Button) findViewById(R.id.btn_prev_page);
		btn_page_prev.setOnClickListener(this);
	}

	private void initData() {
		// Starts as an empty list, so firstNodes is never null even when parsing fails.
		firstNodes = new ArrayList<>();
		XmlFileParse parse = new XmlFileParse();
		XmlFile xmlFile = null;
		// An IOException is only printed and leaves xmlFile null, which sends the 1111 failure
		// message below.
		try {
			xmlFile = parse.parse(binFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (xmlFile != null) {
			firstNodes = xmlFile.parseFirstNode();
			unit_size = firstNodes.size();
			list_lefts_0 = new ArrayList<>();
			list_lefts_1 = new ArrayList<>();
			list_lefts_2 = new ArrayList<>();
			list_rights_0 = new ArrayList<>();
			list_rights_1 = new ArrayList<>();
			list_rights_2 = new ArrayList<>();

			// Each page shows 8 units in the left list and the next 8 in the right list
			for (int p = 0; p < unit_size; p++) {
				// Example with 20 units: indexes 0-7 go to list_lefts_0, 8-15 to list_rights_0 and
				// 16-19 to list_lefts_1. The last branch catches every index from 40 up, so units
				// past 48 also go to list_rights_2.
				if (p < 8) {
					list_lefts_0.add(firstNodes.get(p));
				} else if (7 < p && p < 16) {
					list_rights_0.add(firstNodes.get(p));
				} else if (15 < p && p < 24) {
					list_lefts_1.add(firstNodes.get(p));
				} else if (23 < p && p < 32) {
					list_rights_1.add(firstNodes.get(p));
				} else if (31 < p && p < 40) {
					list_lefts_2.add(firstNodes.get(p));
				} else {
					list_rights_2.add(firstNodes.get(p));
				}
			}
			handler.sendMessage(handler.obtainMessage(UPDATE_LIST));
		} else {
			handler.sendMessage(handler.obtainMessage(1111));
		}

	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage can
	 * safely touch views for messages posted by the parse thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LIST:
				// The parse can finish after the user has left; the adapters are not refilled
				// then.
				if (!UnitActivity.this.isFinishing()) {
					leftAdapter.updateData(list_lefts_0, -1);
					rightAdapter.updateData(list_rights_0, -1);
					// The next button appears only when the units do not fit on the first page.
					if (unit_size > 16) {
						btn_page_next.setVisibility(View.VISIBLE);
					}
					closeDialog();
				}
				break;
			case 1111:
				Toast.makeText(UnitActivity.this, "解析失败：文件有可能已损坏或者不全！", Toast.LENGTH_SHORT)
						.show();
				// A failed parse closes the screen after the toast.
				back();
				break;

			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.btn_prev_page:
			// Going back one page always makes next visible again; reaching page 0 also hides
			// prev.
			page--;
			if (page == 0) {
				btn_page_prev.setVisibility(View.GONE);
				leftAdapter.updateData(list_lefts_0, -1);
				rightAdapter.updateData(list_rights_0, -1);
			} else {
				leftAdapter.updateData(list_lefts_1, -1);
				rightAdapter.updateData(list_rights_1, -1);
			}
			btn_page_next.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_next_page:
			// Reaching page 2 hides next; any forward step shows prev.
			page++;
			if (page == 2) {
				btn_page_next.setVisibility(View.GONE);
				leftAdapter.updateData(list_lefts_2, -1);
				rightAdapter.updateData(list_rights_2, -1);
			} else {
				leftAdapter.updateData(list_lefts_1, -1);
				rightAdapter.updateData(list_rights_1, -1);
			}
			btn_page_prev.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * The single exit path for the back button, the hardware back key and a parse failure; it
	 * stops the watcher before finishing.
	 */
	private void back() {
		if(homeWathcer!=null) {
			homeWathcer.StopWatch();
		}
		finish();
	}
	AdapterView.OnItemClickListener left_ClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Each left column starts at index 16 × page within the book, so its row position is
			// offset by 0, 16 or 32.
			switch (page) {
				case 0:
					// Only nodes of type 0 open a content screen; taps on other rows are ignored
					// and change no selection.
					if (list_lefts_0.get(position).type == 0) {
						// Highlights the tapped row and clears any highlight in the right list.
						leftAdapter.updataSelectedPos(position);
						rightAdapter.updataSelectedPos(-1);

						Intent intent = new Intent(UnitActivity.this,
								ContentActivity.class);
						intent.putExtra("unitname", list_lefts_0.get(position).name);
						intent.putExtra("path", binFilePath);
						// The index is sent as a string under the key "unitpositon";
						// ContentActivity reads that exact key.
						intent.putExtra("unitpositon", "" + position);
						startActivity(intent);
					}
					break;
				case 1:
					if (list_lefts_1.get(position).type == 0) {
						leftAdapter.updataSelectedPos(position);
						rightAdapter.updataSelectedPos(-1);

						Intent intent = new Intent(UnitActivity.this,
								ContentActivity.class);
						intent.putExtra("unitname", list_lefts_1.get(position).name);
						intent.putExtra("path", binFilePath);
						intent.putExtra("unitpositon", "" + (position + 16));
						startActivity(intent);
					}
					break;
				case 2:
					if (list_lefts_2.get(position).type == 0) {
						leftAdapter.updataSelectedPos(position);
						rightAdapter.updataSelectedPos(-1);
						Intent intent = new Intent(UnitActivity.this,
								ContentActivity.class);
						intent.putExtra("unitname", list_lefts_2.get(position).name);
						intent.putExtra("path", binFilePath);
						intent.putExtra("unitpositon", "" + (position + 32));
						startActivity(intent);
					}
					break;
			}
		}
	};
	AdapterView.OnItemClickListener right_ClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Each right column starts at 16 × page + 8. For example, row 3 of the right list on
			// page 1 sends "27".
			switch (page) {
				case 0:
					if (list_rights_0.get(position).type == 0) {
						// Mirrors the left listener: the right row is highlighted and the left
						// highlight is cleared.
						rightAdapter.updataSelectedPos(position);
						leftAdapter.updataSelectedPos(-1);
						Intent intent = new Intent(UnitActivity.this,
								ContentActivity.class);
						intent.putExtra("unitname", list_rights_0.get(position).name);
						intent.putExtra("path", binFilePath);
						intent.putExtra("unitpositon", "" + (position + 8));
						startActivity(intent);
					}
					break;
				case 1:
					if (list_rights_1.get(position).type == 0) {
						rightAdapter.updataSelectedPos(position);
						leftAdapter.updataSelectedPos(-1);
						Intent intent = new Intent(UnitActivity.this,
								ContentActivity.class);
						intent.putExtra("unitname", list_rights_1.get(position).name);
						intent.putExtra("path", binFilePath);
						intent.putExtra("unitpositon", "" + (position + 24));
						startActivity(intent);
					}
					break;
				case 2:
					if (list_rights_2.get(position).type == 0) {
						rightAdapter.updataSelectedPos(position);
						leftAdapter.updataSelectedPos(-1);
						Intent intent = new Intent(UnitActivity.this,
								ContentActivity.class);
						intent.putExtra("unitname", list_rights_2.get(position).name);
						intent.putExtra("path", binFilePath);
						intent.putExtra("unitpositon", "" + (position + 40));
						startActivity(intent);
					}
					break;
			}

		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here so the watcher is stopped; it is consumed by returning
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void closeDialog() {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		// Hides the loading view in case the screen is destroyed before the parse result arrives.
		closeDialog();
		super.onDestroy();
	}

}
