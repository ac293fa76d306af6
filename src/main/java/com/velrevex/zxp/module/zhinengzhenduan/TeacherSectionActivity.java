/*
 * Shows a book's sections as up to five side-by-side list columns, where each level is loaded from
 * the server when an item in the column to its left is clicked. A first request by book ID fills
 * column one. A click then calls itemClickShow, which requests that item's children, fills the
 * next column and hides any deeper ones. Every response passes through RequestHttp, parse and
 * getXml, which share the base class fields params, requestResult and bInputStream, so each new
 * request overwrites what the last one left. Adapter callbacks open answer, diagnosis or report
 * screens, and a result code of 20 from the answer screen records that item's ID under its
 * column's key.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.SectionListAdapter;
import com.velrevex.zxp.adapt.SectionListFiveAdapter;
import com.velrevex.zxp.adapt.SectionListFourAdapter;
import com.velrevex.zxp.adapt.SectionListThreeAdapter;
import com.velrevex.zxp.adapt.SectionListTwoAdapter;
import com.velrevex.zxp.http.AjaxCallBack;
import com.velrevex.zxp.http.AjaxParams;
import com.velrevex.zxp.interfacer.SectionAdapterItemClick;
import com.velrevex.zxp.parse.Parser;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 节选择列表页面（教师版）
 */
public class TeacherSectionActivity extends ZhinengBaseActivity implements
		SectionAdapterItemClick {

	private ListView listViewOne, listViewTwo, listViewThree, listViewFour,
			listViewFive;
	private SectionListAdapter listAdapter;
	private SectionListTwoAdapter listTwoAdapter;
	private SectionListThreeAdapter listThreeAdapter;
	private SectionListFourAdapter listFourAdapter;
	private SectionListFiveAdapter listFiveAdapter;
	private String title;
	private String bookId;
	private String type;
	private Bundle bundle;
	private String gradeText, subjectText;
	private boolean intentReport;
	private String strList;
	private String zsdidCode;
	private RelativeLayout refresh_layout;

	// 所有节列表
	private List<String> listSection1 = new ArrayList<String>();
	private List<String> listSection2 = new ArrayList<String>();
	private List<String> listSection3 = new ArrayList<String>();
	private List<String> listSection4 = new ArrayList<String>();
	private List<String> listSection5 = new ArrayList<String>();

	// 所有节ID
	private List<String> listSectionId1 = new ArrayList<String>();
	private List<String> listSectionId2 = new ArrayList<String>();
	private List<String> listSectionId3 = new ArrayList<String>();
	private List<String> listSectionId4 = new ArrayList<String>();
	private List<String> listSectionId5 = new ArrayList<String>();

	// 所有小节的lastid数值
	private List<String> listSectionLastid1 = new ArrayList<String>();
	private List<String> listSectionLastid2 = new ArrayList<String>();
	private List<String> listSectionLastid3 = new ArrayList<String>();
	private List<String> listSectionLastid4 = new ArrayList<String>();
	private List<String> listSectionLastid5 = new ArrayList<String>();

	// 各级列表的标识
	private String PID_ONE = "listSectionPid1";
	private String PID_TWO = "listSectionPid2";
	private String PID_THREE = "listSectionPid3";
	private String PID_FOUR = "listSectionPid4";
	private String PID_FIVE = "listSectionPid5";

	/**
	 * IDs read back from SharedPreferences for the level being shown or clicked. itemClickIntent
	 * replaces it, and onActivityResult appends to it and saves it. Adapters get the current
	 * object when they are built and again through changeView.
	 */
	private List<String> listPosition = new ArrayList<String>();
	private LinearLayout layProgress;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Scroll target for handler. It is copied from location when levels three to five load, and
	 * the handler scrolls only when x is nonzero.
	 */
	private int x, y;
	private int location[] = new int[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachsection);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		// The extras Bundle is kept and reused later as the extras for the answer screen, so
		// everything the caller passed travels on with it.
		bundle = getIntent().getExtras();
		title = bundle.getString("title");
		bookId = bundle.getString("bookid");
		type = bundle.getString("type");
		gradeText = bundle.getString("grade");
		subjectText = bundle.getString("subject");
		((TextView) findViewById(R.id.text_title)).setText(title);
		((Button) findViewById(R.id.button_teachsection_back))
				.setOnClickListener(new MyButtonClick());
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.teachsec_scrollview);
		layProgress = (LinearLayout) findViewById(R.id.linelayout_progress);
		listViewOne = (ListView) findViewById(R.id.list_section1);
		listViewTwo = (ListView) findViewById(R.id.list_section2);
		listViewThree = (ListView) findViewById(R.id.list_section3);
		listViewFour = (ListView) findViewById(R.id.list_section4);
		listViewFive = (ListView) findViewById(R.id.list_section5);
		refresh_layout = (RelativeLayout) findViewById(R.id.refresh_layout);
		// Tapping the refresh layout retries the first-level request. The layout is made visible
		// only when that request or its parse fails.
		refresh_layout.setClickable(true);
		refresh_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rquestByKid();
			}
		});

		rquestByKid();

	}

	private void rquestByKid() {
		// Hidden first so a retry tap cannot fire again while this request runs, since a GONE view
		// gets no clicks. Both failure paths show it again.
		refresh_layout.setVisibility(View.GONE);

		// params is a base class field that RequestHttp reads, so it must be set just before that
		// call.
		params = new AjaxParams();
		params.put("kid", bookId);
		RequestHttp(
				"http://tiku.example/tkapi/gettongbu_detail.php",
				PID_ONE);

	}

	/**
	 * pid is the clicked item's ID sent to the server. Pid is the key of the column that the
	 * response will fill.
	 */
	private void requestByPid(String pid, String Pid) {

		params = new AjaxParams();
		params.put("pid", pid);
		RequestHttp(
				"http://tiku.example/tkapi/gettongbu_childdetail.php",
				Pid);
		

	}

	/**
	 * 获取网络数据
	 * @param url
	 * 访问路径
	 * @param Pid
	 * 列表级别标识
	 */
	private void RequestHttp(final String url, final String Pid) {
		// Hidden again by the handler after a successful parse, or by onFailure or parse's catch
		// block.
		layProgress.setVisibility(View.VISIBLE);
		http.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				requestResult = result.toString();
				// Removes a byte order mark and XML declaration only when they appear together
				// exactly as written, before the text becomes the stream the parser reads.
				requestResult = requestResult.replace(
						"\uFEFF<?xml version=\"1.0\" encoding=\"utf-8\"?>",
						"");

				// 返回的数据流文件
				bInputStream = new ByteArrayInputStream(
						requestResult.getBytes());
				// The URL separates the first level from child levels. For child requests Pid
				// picks the column, and any key other than two, three or four falls through to
				// level five.
				if (url.equals("http://tiku.example/tkapi/gettongbu_detail.php")) {
					parse(PID_ONE);
				} else if (url.equals("http://tiku.example/tkapi/gettongbu_childdetail.php")) {
					if (Pid.equals(PID_TWO)) {
						parse(PID_TWO);
					} else if (Pid.equals(PID_THREE)) {
						parse(PID_THREE);
					} else if (Pid.equals(PID_FOUR)) {
						parse(PID_FOUR);
					} else {
						parse(PID_FIVE);
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				layProgress.setVisibility(View.GONE);
				requestResult = "";
				// A failed first level has nothing on screen yet, so it offers the retry layout.
				// Deeper levels keep the columns already shown and only show a toast.
				if (Pid.equals(PID_ONE)) {
					refresh_layout.setVisibility(View.VISIBLE);
				} else {
					showToast(getString(R.string.net_wrong), Toast.LENGTH_LONG);
				}
			}
		});
	}

	/**
	 * pid picks which level's lists getXml fills. Anything getXml or the adapter setup throws
	 * lands in the catch block below.
	 */
	private void parse(String pid) {
		try {
			if (pid.equals(PID_ONE)) {
				getXml(listSection1, listSectionId1, listSectionLastid1, PID_ONE);
			} else if (pid.equals(PID_TWO)) {
				getXml(listSection2, listSectionId2, listSectionLastid2, PID_TWO);
			} else if (pid.equals(PID_THREE)) {
				getXml(listSection3, listSectionId3, listSectionLastid3, PID_THREE);
			} else if (pid.equals(PID_FOUR)) {
				getXml(listSection4, listSectionId4, listSectionLastid4, PID_FOUR);
			} else {
				getXml(listSection5, listSectionId5, listSectionLastid5, PID_FIVE);
			}
			// Hides the progress bar only after the lists are built. If parsing throws, the catch
			// block hides the bar and reports the error instead.
			handler.sendEmptyMessage(0);

		} catch (Exception e) {
			e.printStackTrace();
			layProgress.setVisibility(View.GONE);
			// Same split as onFailure: the retry layout for level one, a toast for deeper levels.
			if (pid.equals(PID_ONE)) {
				refresh_layout.setVisibility(View.VISIBLE);
			} else {
				showToast(getString(R.string.net_wrong), Toast.LENGTH_LONG);
			}
		}

	}

	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity.
	 * Message 0 is the only one it handles.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
					if (x!=0) {
						horizontalScrollView.smoothScrollTo(x, y);
					}
			
				layProgress.setVisibility(View.GONE);
			}
		}

	};

	/**
	 * The first parse reads bInputStream, so the ID and lastid lists are parsed from new streams
	 * over the same requestResult text. The three lists are matched by index.
	 */
	private void getXml(List<String> listSection, List<String> listSectionId,
			List<String> listSectionLastid, String pid) throws Exception {
		// xml解析 list集合
		List<String> list = Parser.xmlParse(bInputStream, "classname");
		// An empty "classname" list means the level has no entries: IDs and lastid values are not
		// parsed, and no column other than an already loaded first level is changed.
		if (list.size() == 0) {
			if (pid.equals(PID_ONE) && listAdapter != null) {
				listAdapter.clear();
			}
			showToast(getString(R.string.no_messge),
					Toast.LENGTH_SHORT);
		} else {
			// 小节ID列表
			List<String> IDList = Parser.xmlParse(new ByteArrayInputStream(
					requestResult.getBytes()), "ID");
			// lastid等于1或者0数值列表
			List<String> lastidList = Parser.xmlParse(new ByteArrayInputStream(
					requestResult.getBytes()), "lastid");

			// addList stores these same list objects, so the level-one reordering in addListView
			// also changes the stored IDs and lastids.
			addList(pid, IDList, lastidList);
			addListView(pid, list, lastidList, IDList);

		}

	}

	/**
	 * 将 返回的数据存放进对应的List集合中
	 * 
	 * @param pid
	 *            列表级别标识
	 * @param listSectionID
	 *            小节列表ID
	 * @param listSectionlastid
	 *            lastid对应的数值列表
	 */
	private void addList(String pid, List<String> listSectionID,
                         List<String> listSectionlastid) {
		if (pid.equals(PID_ONE)) {
			listSectionId1 = listSectionID;
			listSectionLastid1 = listSectionlastid;
		} else if (pid.equals(PID_TWO)) {
			listSectionId2 = listSectionID;
			listSectionLastid2 = listSectionlastid;
		} else if (pid.equals(PID_THREE)) {
			listSectionId3 = listSectionID;
			listSectionLastid3 = listSectionlastid;
		} else if (pid.equals(PID_FOUR)) {
			listSectionId4 = listSectionID;
			listSectionLastid4 = listSectionlastid;
		}

		else {
			listSectionId5 = listSectionID;
			listSectionLastid5 = listSectionlastid;
		}
	}

	/**
	 * 将 获取到的数据显示到列表中
	 * 
	 * @param pid
	 *            列表级别标识
	 * @param list
	 *            节的列表名字
	 * @param listSectionID
	 *            小节列表ID
	 * @param listSectionlastid
	 *            lastid对应的数值列表
	 */
	private void addListView(String pid, List<String> list,
                             List<String> listSectionlastid, List<String> listSectionID) {
		// A nonzero count saved under this level key means an ID list was saved for it. That list
		// is read into listPosition and handed to the adapter built below.
		int mLineCount = sharedPreferenceSection.getInt(pid, 0);
		if (mLineCount != 0) {
			listPosition = readSharedferenceList(sharedPreferenceSection,
					mLineCount, pid);
		}

		if (pid.equals(PID_ONE)) {
			// 显示第一节
			listViewOne.setVisibility(View.VISIBLE);
			// paixu clears and refills the list it is given, so this copy keeps the server order
			// needed to move the IDs along.
			List<String> serverOrder = new ArrayList<String>(list);
			list = paixu(list);
			// IDs and lastids follow their names into the sorted order
			if (!list.equals(serverOrder)) {
				List<String> ids = new ArrayList<String>(listSectionID);
				List<String> lastids = new ArrayList<String>(listSectionlastid);
				// Example: server names [U3, U1, U2] with IDs [c, a, b] sort to [U1, U2, U3]. from
				// is then 1, 2, 0, giving IDs [a, b, c]. The copies ids and lastids keep the reads
				// unaffected by the writes into the original lists.
				for (int i = 0; i < list.size(); i++) {
					int from = serverOrder.indexOf(list.get(i));
					listSectionID.set(i, ids.get(from));
					listSectionlastid.set(i, lastids.get(from));
				}
			}
			// Arguments are the names, lastids, typeface, the next column's key, the IDs, this
			// column's own key and the recorded-ID list.
			listAdapter = new SectionListAdapter(this, list,
					listSectionlastid, contentTypeface, PID_TWO,
					listSectionID, PID_ONE, listPosition);
			listViewOne.setAdapter(listAdapter);
		} else if (pid.equals(PID_TWO)) {
			// 显示第二节
			listViewTwo.setVisibility(View.VISIBLE);
			// Loading level two hides the deeper columns, because their contents belonged to the
			// previously clicked item.
			listTwoAdapter = new SectionListTwoAdapter(this, list,
					listSectionlastid, contentTypeface, PID_THREE,
					listSectionID, PID_TWO, listPosition);
			listViewTwo.setAdapter(listTwoAdapter);
			listViewThree.setVisibility(View.GONE);
			listViewFour.setVisibility(View.GONE);
			listViewFive.setVisibility(View.GONE);
		} else if (pid.equals(PID_THREE)) {
			// x and y take the values held in location. The handler scrolls there after the parse
			// only if x is nonzero.
			x=location[0];
			y=location[1];
			// 显示第三节
			listViewThree.setVisibility(View.VISIBLE);
			listThreeAdapter = new SectionListThreeAdapter(this, list,
					listSectionlastid, contentTypeface, PID_FOUR,
					listSectionID, PID_THREE, listPosition);
			listViewThree.setAdapter(listThreeAdapter);
			listViewFour.setVisibility(View.GONE);
			listViewFive.setVisibility(View.GONE);
		} else if (pid.equals(PID_FOUR)) {

			x=location[0];
			y=location[1];
			// 显示第四节
			listViewFour.setVisibility(View.VISIBLE);
			listFourAdapter = new SectionListFourAdapter(this, list,
					listSectionlastid, contentTypeface, PID_FIVE,
					listSectionID, PID_FOUR, listPosition);
			listViewFour.setAdapter(listFourAdapter);
			listViewFive.setVisibility(View.GONE);
		} else {
			x=location[0];
			y=location[1];
			// 显示第五节
			listViewFive.setVisibility(View.VISIBLE);
			// The last column gets PID_FIVE as both its next key and its own key, so a child
			// request from it refills column five.
			listFiveAdapter = new SectionListFiveAdapter(this, list,
					listSectionlastid, contentTypeface, PID_FIVE,
					listSectionID, PID_FIVE, listPosition);
			listViewFive.setAdapter(listFiveAdapter);
		}

	}

	/**
	 * 点击事件跳转至做题页面
	 */
	@Override
	public void itemClickIntent(int position, String tbzsdid, String listSection,
			String title) {
		Intent intent = new Intent(TeacherSectionActivity.this,
				AnswerSheetActivity.class);

		// Writes into the kept extras Bundle, so keys from the original intent, such as grade and
		// subject, also reach the answer screen.
		bundle.putString("cataid", "58");
		bundle.putString("tbzsdid", tbzsdid);
		bundle.putString("unitname", title);
		bundle.putString("bookname", this.title);
		bundle.putInt("position", position);
		bundle.putString("bookid", bookId);
		// Reloads the saved IDs for the clicked item's level, falling back to an empty list when
		// no count is stored.
		int mLineCount = sharedPreferenceSection.getInt(listSection, 0);
		listPosition = new ArrayList<String>();
		if (mLineCount != 0) {
			listPosition = readSharedferenceList(sharedPreferenceSection,
					mLineCount, listSection);
		}
		// 已诊断过的章节为重新检测
		bundle.putBoolean("againtest", listPosition.contains(tbzsdid));
		// Remembers the level so onActivityResult knows which adapter to refresh and under which
		// key to save.
		strList = listSection;
		intent.putExtras(bundle);
		// Request code 0. onActivityResult checks only the result code.
		startActivityForResult(intent, 0);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 20 is the result code this screen acts on. The returned zsdid is appended to the list
		// loaded in itemClickIntent, pushed to that level's adapter and written back under the
		// same key.
		if (resultCode == 20) {
			data.getExtras().getInt("position");
			zsdidCode = data.getExtras().getString("zsdid");
			listPosition.add(zsdidCode);

			if (strList.equals(PID_ONE)) {
				listAdapter.changeView(listPosition);
			} else if (strList.equals(PID_TWO)) {
				listTwoAdapter.changeView(listPosition);
			} else if (strList.equals(PID_THREE)) {
				listThreeAdapter.changeView(listPosition);
			} else if (strList.equals(PID_FOUR)) {
				listFourAdapter.changeView(listPosition);
			} else if (strList.equals(PID_FIVE)) {
				listFiveAdapter.changeView(listPosition);
			}
			if (listPosition != null) {
				addSharedPreferenceList(sharedPreferenceSection, listPosition,
						strList);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击跳转至节列表
	 */
	@Override
	public void itemClickShow(List<String> listSectionID, int position,
			String Pid) {
		// Sends the clicked item's ID as pid. Pid comes from the adapter and names the column to
		// fill.
		requestByPid(listSectionID.get(position), Pid);
	}

	/**
	 * 点击跳转至诊断报告
	 */
	@Override
	public void itemIntentLogout(String zsdid, String unitName) {
		Intent intent = new Intent(TeacherSectionActivity.this,
				DiagnosticLogoutActivity.class);
		// Passes the item ID as sectionid, along with the book and class values read in initView.
		intent.putExtra("sectionid", zsdid);
		intent.putExtra("unitName", unitName);
		intent.putExtra("type", type);
		intent.putExtra("bookid", bookId);
		intent.putExtra("grade", gradeText);
		intent.putExtra("subject", subjectText);
		startActivity(intent);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}

	}

	/**
	 * 点击跳转至练习报告表
	 */
	@Override
	public void itemIntentReport(String zsdid) {

		Intent intent = new Intent(TeacherSectionActivity.this,
				HistogramReportActivity.class);
		// Same context as the diagnosis screen, without the unit name or type.
		intent.putExtra("sectionid", zsdid);
		intent.putExtra("bookid", bookId);
		intent.putExtra("grade", gradeText);
		intent.putExtra("subject", subjectText);
		startActivity(intent);
		if (version > Build.VERSION_CODES.ECLAIR) {
			overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
		}
	}

	private final class MyButtonClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Closes the screen with the back animation pair on every version. The forward screens
			// apply their animation only above ECLAIR.
			finish();
			overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
		}
	}

	/**
	 *  list排序
	 */
	public List<String> paixu(List<String> list) {

		// Maps each name to a unit number from 1 to 20. The number comes from a Chinese ordinal in
		// the first three characters, "UnitN" or "Unit N", or a number in the first two
		// characters.
		Map<Integer, String> map = new HashMap<Integer, String>();

		for (int i = 0; i < list.size(); i++) {

			String unit = list.get(i).trim();
            // Names without any of these markers get no key, which leaves the map smaller than the
            // list and keeps the server order.
            if (unit.contains("第") || unit.contains("Unit") || hasDigit(unit)) {

				//第二十
				if (unit.substring(0, 3).contains("第二十")
						|| unit.contains("Unit20") || unit.contains("Unit 20") ||unit.substring(0, 2).contains("20")) {

					map.put(20, list.get(i));
				}
				//第十九
				else if (unit.substring(0, 3).contains("第十九")
						|| unit.contains("Unit19") || unit.contains("Unit 19")|| unit.substring(0, 2).contains("19")) {

					map.put(19, list.get(i));
				}
				//第十八
				else if (unit.substring(0, 3).contains("第十八")
						|| unit.contains("Unit18") || unit.contains("Unit 18")|| unit.substring(0, 2).contains("18")) {

					map.put(18, list.get(i));
				}
				//第十七
				else if (unit.substring(0, 3).contains("第十七")
						|| unit.contains("Unit17") || unit.contains("Unit 17")|| unit.substring(0, 2).contains("17")) {

					map.put(17, list.get(i));
				}
				//第十六
				else if (unit.substring(0, 3).contains("第十六")
						|| unit.contains("Unit16") || unit.contains("Unit 16")|| unit.substring(0, 2).contains("16")) {

					map.put(16, list.get(i));
				}
				//第十五
				else if (unit.substring(0, 3).contains("第十五")
						|| unit.contains("Unit15") || unit.contains("Unit 15")|| unit.substring(0, 2).contains("15")) {

					map.put(15, list.get(i));
				}
				//第十四
				else if (unit.substring(0, 3).contains("第十四")
						|| unit.contains("Unit14") || unit.contains("Unit 14")|| unit.substring(0, 2).contains("14")) {

					map.put(14, list.get(i));
				}
				//第十三
				else if (unit.substring(0, 3).contains("第十三")
						|| unit.contains("Unit13") || unit.contains("Unit 13")|| unit.substring(0, 2).contains("13")) {

					map.put(13, list.get(i));
				}
				//第十二
				else if (unit.substring(0, 3).contains("第十二")
						|| unit.contains("Unit12") || unit.contains("Unit 12")|| unit.substring(0, 2).contains("12")) {

					map.put(12, list.get(i));
				}
				//第十一
				else if (unit.substring(0, 3).contains("第十一")
						|| unit.contains("Unit11") || unit.contains("Unit 11")|| unit.substring(0, 2).contains("11")) {

					map.put(11, list.get(i));
				}
				//第十
				else if (unit.substring(0, 3).contains("第十")
						|| unit.contains("Unit10") || unit.contains("Unit 10")|| unit.substring(0, 2).contains("10")) {

					map.put(10, list.get(i));
				}
				//第九
				else if (unit.substring(0, 3).contains("第九")
						|| unit.contains("Unit9") || unit.contains("Unit 9")|| unit.substring(0, 2).contains("9")) {

					map.put(9, list.get(i));
				}
				//第八
                else if (unit.substring(0, 3).contains("第八")
                        || unit.contains("Unit8") || unit.contains("Unit 8")|| unit.substring(0, 2).contains("8")) {

                    map.put(8, list.get(i));
                }
				//第七
                else if (unit.substring(0, 3).contains("第七")
                        || unit.contains("Unit7") || unit.contains("Unit 7")|| unit.substring(0, 2).contains("7")) {

                    map.put(7, list.get(i));
                }
				//第六
                else if (unit.substring(0, 3).contains("第六")
                        || unit.contains("Unit6") || unit.contains("Unit 6")|| unit.substring(0, 2).contains("6")) {

                    map.put(6, list.get(i));
                }
				//第五
                else if (unit.substring(0, 3).contains("第五")
                        || unit.contains("Unit5") || unit.contains("Unit 5")|| unit.substring(0, 2).contains("5")) {

                    map.put(5, list.get(i));
                }
				//第四
                else if (unit.substring(0, 3).contains("第四")
                        || unit.contains("Unit4") || unit.contains("Unit 4")|| unit.substring(0, 2).contains("4")) {

                    map.put(4, list.get(i));
                }
				//第三
                else if (unit.substring(0, 3).contains("第三")
                        || unit.contains("Unit3") || unit.contains("Unit 3")|| unit.substring(0, 2).contains("3")) {

                    map.put(3, list.get(i));

                }
				//第二
                else if (unit.substring(0, 3).contains("第二")
                        || unit.contains("Unit2") || unit.contains("Unit 2")|| unit.substring(0, 2).contains("2")) {

                    map.put(2, list.get(i));
                }
				//第一
                else if (unit.substring(0, 3).contains("第一")
                        || unit.contains("Unit1") || unit.contains("Unit 1")||  unit.substring(0, 2).contains("1")) {

                    map.put(1, list.get(i));
                }

            }
        }
		// Sorts only when every name got its own key. Two names with the same number overwrite one
		// entry, and an unmatched name adds none, so either case returns the list unchanged.
		// Example: [Unit 3, Unit 1, Unit 2] gives keys 3, 1 and 2, three entries for three names,
		// so the list becomes [Unit 1, Unit 2, Unit 3].
		if (map.size() == list.size()) {

			// The list is sorted in place, so every other reference to this object sees the new
			// order.
			list.clear();

			// Keys run from 1 to 20 only, matching the checks above.
			for (int i = 1; i < 21; i++) {
				if (map.get(i) != null && !map.get(i).equals("")) {
					list.add(map.get(i));

				}
			}
		}
		return list;

	}
	
	/**
	 * 判断该串中是否包含数字
	 * @param content
	 * @return
	 * 如果不包含数字，则返回false。
	 */
	public  boolean hasDigit(String content) {  
		  
	        boolean flag = false;  
	      
	        // matches() requires the whole string to fit, so the leading and trailing .* let a
	        // digit anywhere count. The pattern is compiled on every call.
	        Pattern p = Pattern.compile(".*\\d+.*");   
	      
	        Matcher m = p.matcher(content);   
	      
	        if (m.matches())   
	        flag = true;  
	      
	        return flag;   
	    }
}
