/*
 * Shows writing-guidance material for one primary-school grade: a left list of category titles and
 * a WebView with the selected entry's HTML. initData finds the grade's category in
 * ZuowenzhidaoActivity.xiaoxueChain by the "ztype" extra and caches each section's child chain in
 * listchain, and the four tab buttons swap which cached chain feeds the left list. The
 * writing-element tab instead drills down from yuansuChain through chain_yuansu, which for
 * three-level data fills a bottom bar of leaf titles and sets flagChain to 1, so list clicks drill
 * again instead of showing content. updateChain is the shared state: whatever it holds is what
 * showdata and showData index into.
 */
package com.velrevex.zxp.module.zhonggaokaoshipin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Chain_txt;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.Content_txt;
import com.velrevex.zxp.module.zuowenzhidao.ZuowenzhidaoActivity;
import com.velrevex.zxp.parse.HtmlPicParse;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// 作文指导
public class Zuowenzhidao_xiaoxue extends Activity {

	/**
	 * Pairs a section title with its already-loaded child chain, so switching tabs needs no new
	 * database lookup.
	 */
	class chainInfo{
		public String name;
		public Chain_txt chain;
	}
	/**
	 * Filled once in initData, one entry per child category of the chosen grade, in database
	 * order; chain_xuanze takes the first entry whose name contains a tab's text.
	 */
	private List<chainInfo> listchain = new ArrayList<chainInfo>();

	private LinearLayout layout_top;
	/**
	 * The chain whose categorys back the current left list or bottom bar; showdata(position)
	 * indexes into it, so it must be set before any showdata call.
	 */
	private Chain_txt updateChain = null;
	/**
	 * Text of the last chosen tab; it is passed to setSelectedItem along with the row index.
	 */
	private String updateName = "";
	private CategoryAdapter caAdapter;

	private Button btn_zuowenzhidao;
	private Button btn_xiezuoyuansu;
	private Button btn_zuowendianping;
	private Button btn_jiazuoxingshuang;

	private Button haoju;
	private Button haoci;
	private Button haoduan;
	private Button haokaitou;
	private Button haojiewei;

	/**
	 * Bottom bar of leaf titles; hidden on every tab or element click and shown again only by
	 * initBottomTextView.
	 */
	private LinearLayout layout_hs;
	private Chain_txt yuansuChain =null;//因为切章节是chain变换的，所以需要建一个新的CHAIN T
	private int flagChain = 0;//0:一般是数据显示 1:炼题chain显示
	/**
	 * Index in yuansuChain of the element last matched by chain_yuansu(String); chain_yuansu(int)
	 * reloads that element's chain from it.
	 */
	private int currpos = 0;
	private WebView webView;
	private ListView list;
	/**
	 * The bottom-bar TextViews in order, kept so a click can recolour all of them before it
	 * highlights one.
	 */
	private ArrayList<TextView> buttomTextViews = new ArrayList<TextView>();
	private TextView title_name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_module_zwzd_main_xiaoxue);
		// initView must run first, because initData uses title_name, the adapter and the tab
		// buttons it looks up.
		initView();
		initData();
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	private void initView() {
		title_name=(TextView) findViewById(R.id.title_name);
		webView=(WebView) findViewById(R.id.tv_content);
		// A colour of 0 is fully transparent, so the layout's background shows through the page.
		webView.setBackgroundColor(0);
		
		// Scales the WebView's current scale by 1.4 and sets that as a percentage; for example a
		// scale of 1.0 gives 100 and an initial scale of 140.
		int scale100=(int) (webView.getScale()*100);
		webView.setInitialScale((int)(scale100*1.4));
		
		btn_zuowenzhidao=(Button) findViewById(R.id.btn_zuowenzhidao);
		btn_zuowenzhidao.setOnClickListener(clickListener);
		btn_xiezuoyuansu=(Button) findViewById(R.id.btn_xiezuoyuansu);
		btn_xiezuoyuansu.setOnClickListener(clickListener);
		btn_zuowendianping=(Button) findViewById(R.id.btn_zuowendianping);
		btn_zuowendianping.setOnClickListener(clickListener);
		btn_jiazuoxingshuang=(Button) findViewById(R.id.btn_jiazuoxingshuang);
		btn_jiazuoxingshuang.setOnClickListener(clickListener);
		
		layout_hs=(LinearLayout) findViewById(R.id.layout_hs);
		layout_top = (LinearLayout) findViewById(R.id.top_haoju);
		// Starts hidden; each of the four tab branches in clickListener hides it again.
		layout_top.setVisibility(View.GONE);
		caAdapter = new CategoryAdapter(this);


		list = (ListView) findViewById(R.id.list_left);
		list.setOnItemClickListener(itemClickListene);
		list.setAdapter(caAdapter);

		haoju=(Button) findViewById(R.id.haoju);
		haoju.setOnClickListener(clickListener);
		haoci=(Button) findViewById(R.id.haoci);
		haoci.setOnClickListener(clickListener);
		haoduan=(Button) findViewById(R.id.haoduan);
		haoduan.setOnClickListener(clickListener);
		haokaitou=(Button) findViewById(R.id.haokaitou);
		haokaitou.setOnClickListener(clickListener);
		haojiewei=(Button) findViewById(R.id.haojiewei);
		haojiewei.setOnClickListener(clickListener);

		initButtonColor();

		// Marks the first element, "haoju", as the default pick, matching the xiezuoyuansu branch,
		// which drills into it first.
		haoju.setTextColor(getResources().getColor(R.color.white));

	}
	
	/**
	 * Resets only the four tab buttons to grey text on a clear background; the caller then
	 * highlights the chosen one.
	 */
	private void initButtonColor(){
		btn_zuowenzhidao.setTextColor(Color.parseColor("#424242"));
		btn_zuowenzhidao.setBackgroundColor(Color.TRANSPARENT);
		btn_xiezuoyuansu.setTextColor(Color.parseColor("#424242"));
		btn_xiezuoyuansu.setBackgroundColor(Color.TRANSPARENT);
		btn_zuowendianping.setTextColor(Color.parseColor("#424242"));
		btn_zuowendianping.setBackgroundColor(Color.TRANSPARENT);
		btn_jiazuoxingshuang.setTextColor(Color.parseColor("#424242"));
		btn_jiazuoxingshuang.setBackgroundColor(Color.TRANSPARENT);
	}
	private void initData() {
		String type = getIntent().getStringExtra("ztype");

		title_name.setText(type);

		//点击一二三年级后把categery切换过来
		Chain_txt xiaoxueChain = ZuowenzhidaoActivity.xiaoxueChain;
		Chain_txt chain = null;
		// Takes the first grade category whose name contains the extra's text, loads its children
		// and stops; later matches are ignored.
		for (int i = 0; i < xiaoxueChain.categorys.size(); i++) {
			Category_txt category = xiaoxueChain.categorys.get(i);
			if (category.name.contains(type)) {
				chain = SqliteDBHelper_TXT.getChildCategory(category, xiaoxueChain);
				break;
			}
		}
		// Loads every section's child chain up front, so each tab switch only swaps references.
		for (int i = 0; i < chain.categorys.size(); i++) {
			chainInfo tmpinfo = new chainInfo();
			tmpinfo.name = chain.categorys.get(i).name;
			tmpinfo.chain = SqliteDBHelper_TXT.getChildCategory(chain.categorys.get(i),chain);
			listchain.add(tmpinfo);
		}

		// Opens on the first tab: points the left list and updateChain at its chain, then selects
		// and shows row 0.
		chain_xuanze(btn_zuowenzhidao.getText().toString());

		caAdapter.setSelectedItem(0,updateName);
		showdata(0);

		btn_zuowenzhidao.setTextColor(Color.WHITE);
		btn_zuowenzhidao.setBackgroundColor(Color.parseColor("#92cf68"));
	}

	AdapterView.OnItemClickListener itemClickListene = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Mode 0: the left row is itself an entry, so show its content. Mode 1: the row is a
			// middle level, so load its leaves into the bottom bar and show the first leaf.
			if(flagChain == 0){
				showdata(position);
				caAdapter.setSelectedItem(position,updateName);
			}
			else{
				caAdapter.setSelectedItem(position,updateName);
				chain_yuansu(position);
				showdata(0);
			}
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Every button starts from the plain state: bar hidden, list mode, element index 0 and
			// grey tabs; each branch then rebuilds its own state.
			layout_hs.setVisibility(View.GONE);
			flagChain = 0;
			currpos = 0;

			initButtonColor();

			switch (v.getId()) {
			case R.id.btn_zuowenzhidao:
				layout_top.setVisibility(View.GONE);
				chain_xuanze(btn_zuowenzhidao.getText().toString());
				btn_zuowenzhidao.setTextColor(Color.WHITE);
				btn_zuowenzhidao.setBackgroundColor(Color.parseColor("#92cf68"));
				break;
			case R.id.btn_xiezuoyuansu:
				layout_top.setVisibility(View.GONE);
				chain_xuanze(btn_xiezuoyuansu.getText().toString());
				// Keeps the writing-element chain apart, because the element and leaf drill-downs
				// below overwrite updateChain.
				yuansuChain = updateChain;
				// Opens the element tab on "haoju"; chain_yuansu(String) matches it by substring
				// within yuansuChain.
				chain_yuansu(haoju.getText().toString());
				haoju.setTextColor(getResources().getColor(R.color.white));
				btn_xiezuoyuansu.setTextColor(Color.WHITE);
				btn_xiezuoyuansu.setBackgroundColor(Color.parseColor("#92cf68"));
				break;
			case R.id.btn_zuowendianping:
				layout_top.setVisibility(View.GONE);
				chain_xuanze(btn_zuowendianping.getText().toString());
				btn_zuowendianping.setTextColor(Color.WHITE);
				btn_zuowendianping.setBackgroundColor(Color.parseColor("#92cf68"));
				break;
			case R.id.btn_jiazuoxingshuang:
				layout_top.setVisibility(View.GONE);
				chain_xuanze(btn_jiazuoxingshuang.getText().toString());
				btn_jiazuoxingshuang.setTextColor(Color.WHITE);
				btn_jiazuoxingshuang.setBackgroundColor(Color.parseColor("#92cf68"));
				break;
				// The five element buttons each drill into yuansuChain by their own text and
				// switch the pressed background onto themselves.
				case R.id.haoju:
					chain_yuansu(haoju.getText().toString());
					haoju.setBackgroundResource(R.drawable.jtyyy_liti_0002);
					haoci.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoduan.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haokaitou.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haojiewei.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					break;
				case R.id.haoci:
					chain_yuansu(haoci.getText().toString());

					haoju.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoci.setBackgroundResource(R.drawable.jtyyy_liti_0002);
					haoduan.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haokaitou.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haojiewei.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					break;
				case R.id.haoduan:
					chain_yuansu(haoduan.getText().toString());

					haoju.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoci.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoduan.setBackgroundResource(R.drawable.jtyyy_liti_0002);
					haokaitou.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haojiewei.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					break;
				case R.id.haokaitou:
					haokaitou.setTextColor(getResources().getColor(R.color.white));
					chain_yuansu(haokaitou.getText().toString());

					haoju.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoci.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoduan.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haokaitou.setBackgroundResource(R.drawable.jtyyy_liti_0002);
					haojiewei.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					break;
				case R.id.haojiewei:
					chain_yuansu(haojiewei.getText().toString());

					haoju.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoci.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haoduan.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haokaitou.setBackgroundResource(R.drawable.jtyyy_liti_0001);
					haojiewei.setBackgroundResource(R.drawable.jtyyy_liti_0002);
					break;
			}
			// After any button, the left list selects row 0 and shows its content, or an empty
			// page if the new chain has no entries.
			caAdapter.setSelectedItem(0,updateName);
			showdata(0);
		}
	};

	/*显示数据*/
	private void showdata(int position){
		// An element with no entries leaves nothing to show.
		if (updateChain.categorys.size() == 0) {
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			return;
		}
		// Assumes the parsed page holds both a <head> and a </head> tag, in that order.
		String alltxt = showData(position);

		// The cut runs from <head> up to but not including </head>.
		int headStart = alltxt.indexOf("<head>");
		int headEnd = alltxt.indexOf("</head>");
		String htmlHead = alltxt.substring(headStart, headEnd);
		String htmlStyle = "<style>";
		// If the head has a style block, only that block, with its closing tag, is removed;
		// "</style>" has 8 characters, hence end+8. For
		// "<head><style>p{}</style><title>t</title></head>" only "<style>p{}</style>" is removed.
		// Without a style block, "<head>" and everything up to "</head>" are removed.
		if(htmlHead.contains(htmlStyle)){
			int start = htmlHead.indexOf(htmlStyle);
			int end = htmlHead.indexOf("</style>");
			htmlHead = htmlHead.substring(start, end+8);
		}
		// String.replace removes every copy of the cut text, not only the first.
		alltxt = alltxt.replace(htmlHead, "");

		webView.loadDataWithBaseURL(null, alltxt, "text/html", "utf-8", null);
	}

	/**
	 * If no section name contains BtnName, the left list and updateChain keep their previous
	 * values.
	 */
	private void chain_xuanze(String BtnName){
		layout_hs.setVisibility(View.GONE);
		updateName = BtnName;

		for(int i =0;i <listchain.size();i++){
			if (listchain.get(i).name.contains(BtnName)) {
				caAdapter.update(listchain.get(i).chain);//切换左侧列表
				updateChain = listchain.get(i).chain;
				break;
			}
		}
	}

	/**
	 * Drills into the first element of yuansuChain whose name contains name. Two-level data lists
	 * entries straight in the left list (mode 0); three-level data also fills the bottom bar
	 * through chain_yuansu(0).
	 */
	private void chain_yuansu(String name){
		for (int i = 0; i < yuansuChain.categorys.size(); i++) {
			Category_txt category = yuansuChain.categorys.get(i);
			if (category.name.contains(name)) {
				currpos = i;
				updateChain = SqliteDBHelper_TXT.getChildCategory(yuansuChain.categorys.get(i),yuansuChain);//切换左侧列表
				caAdapter.update(updateChain);
				// With no entries the adapter already shows an empty list; the Toast tells the
				// user and no deeper step is tried.
				if (updateChain.categorys.size() == 0) {
					Toast.makeText(this, "该模块没有数据", Toast.LENGTH_SHORT).show();
					break;
				}

				// Only the first entry is probed for children, and the result is taken to hold for
				// all of its siblings.
				if (SqliteDBHelper_TXT.getChildCategory(updateChain.categorys.get(0),updateChain).categorys.size() == 0) {//若只有两级
					flagChain = 0;
					layout_hs.setVisibility(View.GONE);
				}
				else{
					chain_yuansu(0);
				}
				break;
			}
		}
	}

	/**
	 * Sets mode 1 and reloads the element chain at currpos, so the left list keeps showing
	 * middle-level rows while updateChain moves one level down to the leaves of the row at
	 * position.
	 */
	private void chain_yuansu(int position){
		flagChain = 1;
		updateChain = SqliteDBHelper_TXT.getChildCategory(yuansuChain.categorys.get(currpos),yuansuChain);//切换左侧列表
		updateChain = SqliteDBHelper_TXT.getChildCategory(updateChain.categorys.get(position), updateChain);

		// The leaf titles become the bottom bar, and showdata indexes those leaves from here on.
		initBottomTextView(updateChain.currentCategory, updateChain.categorys);
	}

	/**
	 * Rebuilds the bar from scratch: any old views and tracked TextViews are dropped before the
	 * new ones are added.
	 */
	public void initBottomTextView(Category_txt currentCategory,
								   ArrayList<Category_txt> categorys) {
		layout_hs.setVisibility(View.VISIBLE);
		layout_hs.removeAllViews();
		buttomTextViews.clear();

		for (int i = 0; i < categorys.size(); i++) {
			String name = categorys.get(i).name;
			TextView textView = createTextView(i, name);
			// This pixel size takes the place of the 26 set in createTextView.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimensionPixelSize(
							R.dimen.android_text_size_20));

			// The first leaf starts highlighted, matching the showdata(0) that callers run next.
			if (i == 0) {
				textView.setTextColor(getResources().getColor(R.color.newblue));
			}

			layout_hs.addView(textView);
			// A one-pixel-wide divider goes between titles, not after the last; three titles get
			// two dividers.
			if (i != categorys.size() - 1) {
				View splitView = createSplitView();
				// 这里需要设置一个LayoutParams
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1,
						ViewGroup.LayoutParams.MATCH_PARENT);
				layout_hs.addView(splitView, lp);
			}
			buttomTextViews.add(textView);
		}
	}
	/**
	 * Each bar title keeps its own index, so a click shows that leaf of the current updateChain.
	 */
	class ExtraOnClickListener implements View.OnClickListener {
		private int pos;

		public ExtraOnClickListener(int p) {
			pos = p;
		}

		/**
		 * Turns every title brown first, so only the clicked one stays highlighted.
		 */
		public void onClick(View v) {
			for (int i = 0; i < buttomTextViews.size(); i++) {
				TextView textView = buttomTextViews.get(i);
				textView.setTextColor(getResources().getColor(R.color.brown));
			}
			if (v instanceof TextView) {
				TextView tv = (TextView) v;
				tv.setTextColor(getResources().getColor(R.color.newblue));
			}
			showdata(pos);
		}

		View.OnClickListener btnOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(view.getId() == R.id.img_back){
					finish();
				}
			}
		};

	}
	/**
	 * A divider view whose width and height come from the LayoutParams that initBottomTextView
	 * passes.
	 */
	private View createSplitView() {
		View view = new View(this);
		view.setBackgroundResource(R.drawable.split_line);
		return view;
	}

	/**
	 * Each title gets its own listener holding pos, so the order of the views maps to the index
	 * used by showdata.
	 */
	private TextView createTextView(int pos, String name) {
		TextView tv = new TextView(this);
		tv.setText(name);
		ExtraOnClickListener extraOnClickListener = new ExtraOnClickListener(
				pos);
		tv.setOnClickListener(extraOnClickListener);
		tv.setTextColor(getResources().getColor(R.color.brown));
		tv.setTextSize(26);
		tv.setPadding(6, 5, 6, 5);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/**
	 * Loads the entry's stored body and pictures by its database path and foreign key, then has
	 * HtmlPicParse turn them into an HTML string.
	 */
	private String showData(int position) {
		String content = null;
		Category_txt category = updateChain.categorys.get(position);
		Content_txt mContent = SqliteDBHelper_TXT.getContent(category.db_path, category.foreignKey);

		final Chapters chapters = new Chapters();
		chapters.fileBody = mContent.body;
		// The body is handed to the parser as gb2312 text.
		chapters.language = "gb2312";
		chapters.pictures = mContent.pictures;
		try {
			content = new HtmlPicParse().parse(chapters);
		} catch (IOException e) {
			e.printStackTrace();
			// A failed parse yields an empty string rather than null.
			content = "";
		}
		return content;
	}
	/**
	 * Backs the left list; it holds a reference to a chain's category list and marks one selected
	 * row.
	 */
	class CategoryAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private ArrayList<Category_txt> categorys = new ArrayList<Category_txt>();
		/**
		 * -1 selects no row until setSelectedItem is first called.
		 */
		private int selectedItem = -1;

		public CategoryAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		/**
		 * Only pos is stored; a redraw follows so the highlight moves.
		 */
		public void setSelectedItem(int pos,String str) {
			selectedItem = pos;
			notifyDataSetChanged();
		}

		public void update(ArrayList<Category_txt> categorys) {
			// Both update overloads keep the given list itself, not a copy, then redraw.
			this.categorys = categorys;
			notifyDataSetChanged();
		}

		public void update(Chain_txt chain) {
			this.categorys = chain.categorys;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return categorys != null ? categorys.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return categorys != null ? categorys.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			Category_txt category = categorys.get(position);
			// Reuses row views and their Holder, and inflates only when no recycled view is handed
			// in.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.layout_module_jtyyt_item_right_category, null,
						false);
				holder = new Holder();
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String name = String.format(" %s ", category.name);
			holder.tv_name.setText(name);
			// Each bind clears the highlight first, because a recycled view may still carry a
			// previous row's selected state.
			holder.tv_name.setBackgroundColor(Color.TRANSPARENT);
			holder.tv_name.setSelected(false);
			if (selectedItem == position) {
				holder.tv_name.setSelected(true);
				holder.tv_name.setBackgroundResource(R.drawable.jtyyt_grid_img2);
			}
			return convertView;
		}

		class Holder {
			TextView tv_name;
			RelativeLayout layout_item;
		}
	}
}
