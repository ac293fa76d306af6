/*
 * Shows a list of idioms read from a data file on external storage, with the selected idiom's
 * decrypted text in a WebView beside it. onCreate looks for the first .dt file under the module
 * folder. If it finds one, Start_cydg wires the views and init fills the two filter lists and runs
 * the first search; if not, a download dialog is offered. The filter pop-ups feed seach_data and
 * the list feeds showContent, and these share rootpath, chengyulist and the adapter's selected
 * index. List taps also flip the ViewFlipper forward or back, depending on whether the tapped row
 * is below or above the previous one.
 */
package com.velrevex.zxp.module.chengyudiangu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.tool.JEncrypt;
import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Category_txt;
import com.velrevex.zxp.bean.Detail_txt;
import com.velrevex.zxp.tools.SqliteDBHelper_TXT;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.CheckPath;
import com.velrevex.zxp.view.DownDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChengyudianguActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnTouchListener  {
	
	private ListView leftlayout;
	private TextView neirong_name;
	private TextView neirong_chuchu ;
	private Chengyudapter cheyuadapter;
	private TextView txt_bihua;
	private TextView txt_chuchu;
	private RelativeLayout bihuasel;
	private RelativeLayout chuchusel;
	private Chengyudiangu_PopMenu bihua_popMenu;
	private Chengyudiangu_PopMenu chuchu_popMenu;
	private ViewFlipper myFlipper;
	private Typeface tf ;
	private WebView neirong;
	private List<DataInfo> chengyulist;
	private JEncrypt encrypt = new JEncrypt();
	private Button img_back;
	/**
	 * Starts as a storage root, then becomes the module folder, and finally holds the path of the
	 * data file that every database query below receives.
	 */
	private String rootpath ;
	/**
	 * Stroke-count filter labels, filled once by init_poplist and copied into the pop-up the first
	 * time it opens.
	 */
	private List<String> bihualist = new ArrayList<String>();
	/**
	 * Source filter labels; init_poplist replaces this empty list with the one read from the data
	 * file.
	 */
	private List<String> chuchulist =new ArrayList<String>();
	private DownDialogView dialogView;
	View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 返回键
			if (v.getId() == R.id.imb_back) {
				finish();
			}
		}
	};
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.layout_module_cydg);
		// One typeface is shared by the headers, the list rows and both pop-up menus.
		tf = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		ArrayList<String> mcardList = CheckPath.GetInstance().ReadFilePath();
		rootpath = mcardList.get(0);
		dialogView = new DownDialogView();
		// Prefers the first listed root. If it is missing, the second is tried, and if that is
		// also missing the code falls back to the first, so the file lookup below simply finds
		// nothing.
		File f = new File(rootpath);
		if(!f.exists()){
			rootpath = mcardList.get(1);
			f = new File(rootpath);
			if(!f.exists()){
				rootpath = mcardList.get(0);
			}
		}
		rootpath += "文本综合/成语典故";
		// Only the first .dt file found is used; with none, the views are never wired and the
		// download dialog is shown instead.
		List<String> miMap = TF_SDcard.getResourceFiles(rootpath, 
				new String[]{ ".dt"});
		if(miMap.size()>0){
			rootpath = miMap.get(0);
			Start_cydg();
		}
		else{
        	dialogView.show(getResources().getString(R.string.wushuju_shifouxiazai), this, "73727","综合拓展");
		}
    }  
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dialogView is created before either branch in onCreate, so it is never null here.
		dialogView.dismiss();
	}
	
	private void Start_cydg() {
		chuchusel = (RelativeLayout) findViewById(R.id.chuchusel);
		txt_bihua = (TextView) findViewById(R.id.txt_bihua);
		txt_bihua.setTypeface(tf);
		txt_chuchu = (TextView) findViewById(R.id.txt_chuchu);
		txt_chuchu.setTypeface(tf);
		bihuasel = (RelativeLayout) findViewById(R.id.bihuasel);
		cheyuadapter = new Chengyudapter(this);
		leftlayout = (ListView) findViewById(R.id.leftlayout);
		leftlayout.setAdapter(cheyuadapter);
		leftlayout.setOnItemClickListener(this);
		neirong_name = (TextView) findViewById(R.id.neirong_name);
		neirong_name.setTypeface(tf);
		neirong_chuchu = (TextView) findViewById(R.id.neirong_chuchu);
		neirong_chuchu.setTypeface(tf);
		neirong = (WebView) findViewById(R.id.neirong);
		// Starts the page at 110% of the WebView's current scale, e.g. a scale of 1.0 gives 100
		// and then an initial scale of 110.
		int scale = (int) (neirong.getScale() * 100);
		neirong.setInitialScale((int) (scale*1.1));
		neirong.setOnTouchListener(this);
		neirong.getSettings().setSupportZoom(true);
		neirong.getSettings().setBuiltInZoomControls(true);
		neirong.setBackgroundColor(0); 	//背景透明
		neirong.loadUrl("");
		img_back = (Button) findViewById(R.id.imb_back);
		img_back.setOnClickListener(btnOnClickListener);
		bihuasel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pop-up is built on the first tap, after init has filled bihualist, and
				// reused afterwards, so its items are added only once.
				if(bihua_popMenu == null){
					bihua_popMenu = new Chengyudiangu_PopMenu(ChengyudianguActivity.this, (int)getResources().getDimension(R.dimen.x210),tf);
					bihua_popMenu.addMean(bihualist);
					bihua_popMenu.setOnItemClickListener(new Chengyudiangu_PopMenu.OnItemClickListener() {
						public void onItemClick(int which) {
							// The chosen label goes into the header first because seach_data reads
							// both filters back from the header texts.
							txt_bihua.setText(bihualist.get(which));
							seach_data(txt_bihua.getText().toString(), txt_chuchu.getText().toString());
						}
					});
				}
				bihua_popMenu.showAsDropDown(v,0,0);
			}
		});
		chuchusel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(chuchu_popMenu == null){
					// Same lazy pattern as the stroke menu, with a wider pop-up; its indices match
					// chuchulist because the menu copies that list's items in order.
					chuchu_popMenu = new Chengyudiangu_PopMenu(ChengyudianguActivity.this, (int)getResources().getDimension(R.dimen.x300),tf);
					chuchu_popMenu.addMean(chuchulist);
					chuchu_popMenu.setOnItemClickListener(new Chengyudiangu_PopMenu.OnItemClickListener() {
						public void onItemClick(int which) {
							txt_chuchu.setText(chuchulist.get(which));
							seach_data(txt_bihua.getText().toString(), txt_chuchu.getText().toString());
						}
					});
				}
				chuchu_popMenu.showAsDropDown(v, 0, 0);
			}
		});
		myFlipper = (ViewFlipper) findViewById(R.id.myflipper);
		// init must run after the views above are found, since it reads txt_bihua and txt_chuchu
		// and updates the adapter.
		init();
	}
	
	private void init_poplist() {
		bihualist.add("全部");
		bihualist.add("一画");
		bihualist.add("二画");
		bihualist.add("三画");
		bihualist.add("四画");
		bihualist.add("五画");
		bihualist.add("六画");
		bihualist.add("七画");
		bihualist.add("八画");
		bihualist.add("九画");
		bihualist.add("十画");
		bihualist.add("十画以上");
		// Must run before the source pop-up is first built, or the menu would copy the empty
		// initial list.
		chuchulist = SqliteDBHelper_TXT.getpublisher(rootpath);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The activity closes whenever it is paused, so coming back to this screen runs onCreate
		// again.
		finish();
	}
	
	private void init() {
		init_poplist();
		// The first search uses whatever text the layout gives the two headers; when both read 全部,
		// every idiom is listed.
		seach_data(txt_bihua.getText().toString(), txt_chuchu.getText().toString());
	}
	private void seach_data(String bihua,String chuchu) {
		// A new list is made on each call; the adapter keeps the reference it is given, so the
		// previous list is left untouched.
		chengyulist = new ArrayList<DataInfo>();
		List<Category_txt> list = new ArrayList<Category_txt>();
		// The unfiltered root query is used only when both filters read 全部; any other combination
		// goes through the filtered search.
		if(bihua.equals("全部") && chuchu.equals("全部")){
			list = SqliteDBHelper_TXT.GetRootCategory_chengyu(rootpath);
		}
		else {
			list = SqliteDBHelper_TXT.getSeacherCategory(rootpath, bihua, chuchu);
		}
		for(Category_txt d:list){
			DataInfo dataInfo = new DataInfo();
			dataInfo.id = d.foreignKey;// 内容(detail)的_id
			dataInfo.bihua = d.bihua;
			dataInfo.chengyu = d.chengyu;
			dataInfo.publisher = d.publisher;
			chengyulist.add(dataInfo);
		}
		// With results, the first row is highlighted and its text shown. With none, a toast
		// appears and the adapter gets the empty list so old rows disappear, while the right pane
		// keeps its last content.
		if(chengyulist.size()!=0){
			cheyuadapter.update(chengyulist);
			cheyuadapter.setSelectedItem(0);
			showContent(0);
		}
		else{
			Toast.makeText(this, "没有找到对应条件下的成语哦，请换条件搜索吧！", Toast.LENGTH_SHORT).show();
			cheyuadapter.update(chengyulist);
		}
	}
	/**
	 * 显示右边内容
	 * @param position
	 */
	private void showContent(int position) {
		// Clears the page before loading new text; position must be a valid index into
		// chengyulist.
		neirong.loadUrl("");
		DataInfo chengyudata = chengyulist.get(position);
		Detail_txt category = SqliteDBHelper_TXT.GetCategory(rootpath,chengyudata.id);
		// The body is stored encrypted; it is decrypted with the shared JEncrypt key and decoded
		// with the platform default charset.
		byte[] by  = encrypt.DecryptData(category.body,JEncrypt.keyStr.getBytes());
		String ect = new String(by);
		neirong_name.setText(chengyudata.chengyu);
			
		// Entries without a publisher get a fixed fallback source line.
		if(chengyudata.publisher == null){
			neirong_chuchu.setText("——《上下五千年》");
		}
		else{
			neirong_chuchu.setText("——"+chengyudata.publisher);
		}
		//处理web回车字体问题  
		String s = ect.replaceAll("\n", "<p>");  
		// Each single space becomes two non-breaking ones, e.g. "a b" becomes "a&nbsp&nbspb".
		// Newlines are turned into paragraphs first.
		s=s.replaceAll(" ", "&nbsp&nbsp");
		neirong.getSettings().setDefaultTextEncodingName("utf-8");
		neirong.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
	}

	/**
	 * One list row: id is the detail key that showContent looks up, and the other fields are
	 * copied from the category row.
	 */
	class DataInfo{
		public int id;
		public String bihua;
		public String chengyu;
		public String publisher;
	}
	/**
	 * Left-hand list adapter; selectedItem is the highlighted row, with -1 meaning no row is
	 * highlighted.
	 */
	class Chengyudapter extends BaseAdapter{
		private Context mContext;
		List<DataInfo> list = new ArrayList<DataInfo>();
		public int selectedItem = -1;
		
		/**
		 * Refers only to the holder from the most recent getView call; each row's own holder lives
		 * in its view tag.
		 */
		private ViewHold viewhold;
		class ViewHold{
			TextView tv_name;
			LinearLayout layout;
			ImageView img;
		}
		public Chengyudapter(Context context) {
			mContext = context;
		}
		/**
		 * Redraws the list so the old row loses the highlight background and the new row gains it.
		 */
		public void setSelectedItem(int selectedItem) {
			this.selectedItem = selectedItem;
            notifyDataSetChanged();
			
		}
		public void update(List<DataInfo> list){
			this.list = list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataInfo laws = list.get(position);
			// Recycled rows reuse the holder stored in their tag, so inflation and typeface setup
			// happen once per row view.
			if(convertView == null){
				viewhold = new ViewHold();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_module_cydg_item, null);
				viewhold.tv_name = (TextView) convertView.findViewById(R.id.title);
				viewhold.tv_name.setTypeface(tf);
				viewhold.layout = (LinearLayout) convertView.findViewById(R.id.relativeid);
				convertView.setTag(viewhold);
			}
			else{
				viewhold = (ViewHold)convertView.getTag();
			}
			viewhold.tv_name.setText(laws.chengyu);
			// Both branches set the background and the selected state, so a recycled row never
			// keeps an earlier highlight.
			if(position == selectedItem){
				viewhold.layout.setBackgroundResource(R.drawable.cydg_pop_item_bg);
				viewhold.tv_name.setSelected(true);
			}
			else{
				viewhold.layout.setBackgroundColor(0);
				viewhold.tv_name.setSelected(false);
			}
			return convertView;
		}

	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		showContent(position);
		// flag holds the last tapped position; a tap below it flips forward, and a tap on or above
		// it flips back. E.g. with flag 0, tapping 3 flips forward and stores 3, then tapping 1
		// flips back and stores 1.
		if(position > flag){
			right( position );	
			flag = position;
		}
		else {
			left(position);
			flag = position;
		}
		
		cheyuadapter.setSelectedItem(position);
	}
	
	
	/**
	 * Starts at 0, the row that seach_data selects first.
	 */
	int flag = 0;
	private void left(int currentpos){
		myFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_in));
		myFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_out));
		myFlipper.showPrevious();
	}
	
	private void right(int lastpos ){

		  myFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_right_in));

		  myFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.animation_left_out));

		  myFlipper.showNext();

	 }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch handling to the WebView, so its zoom and scrolling still
		// work.
		return false;
	}

}
