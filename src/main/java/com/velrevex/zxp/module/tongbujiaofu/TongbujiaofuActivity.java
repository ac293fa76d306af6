/*
 * Shows the textbooks found on storage for one school level and lets the user filter them by
 * grade, subject and publisher. The level comes from the launching intent's "type" extra and picks
 * the storage path and the grade labels. Each resume rescans the files, parses metadata from each
 * file name, builds the publisher choices and orders the books by numeral. It then keeps the full
 * list in file_books and the filtered list in file_books_. The grade, subject and publisher grids
 * each select an index whose last position means no filter, and each click reruns shaixuan_data.
 * Tapping a book opens a unit screen and a long press deletes its file.
 */
package com.velrevex.zxp.module.tongbujiaofu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.BookAdapter;
import com.velrevex.zxp.adapt.Chubanshegrideviewadapt;
import com.velrevex.zxp.adapt.Gradegrideviewadapt;
import com.velrevex.zxp.adapt.Subjectgrideviewadapt;
import com.velrevex.zxp.bean.FileNameInfo;
import com.velrevex.zxp.constant.Tongbujiaofu_Paths;
import com.velrevex.zxp.tools.TF_SDcard;
import com.velrevex.zxp.utils.GetApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TongbujiaofuActivity extends MainBaseActivity implements View.OnClickListener{

	/**
	 * Starts equal to the marker that initData appends as the last subject, so no subject filter
	 * applies until a subject is clicked.
	 */
	private String subject="全部学科";
	/**
	 * Placeholder only; laucherload replaces it before any path or label lookup, or finishes the
	 * activity.
	 */
	private String type="youjiao";
	private String[] ckemu;
	private String[] grade;
	private String[] grade1;
	private String[] grade2;
	
	private String sd_path;

	/**
	 * Full catalogue after paixu: every parsed book that contains a numeral, ordered by numeral
	 * and unique by BookName.
	 */
	private List<FileNameInfo> file_books=new ArrayList<FileNameInfo>();
	/**
	 * The filtered list currently shown; the adapter and both item listeners index into this list,
	 * so they must stay in step with it.
	 */
	private List<FileNameInfo> file_books_=new ArrayList<FileNameInfo>();
	
	private ListView gridview;
	private GridView grade_view;
	private GridView subject_view;
	private GridView publisher_view;
	
	private LinearLayout layout_shuanxuan;
	
	private Button back;
	private Button shuaixuan;
	private Button zaixianxiazai;
	private TextView app_name;

	private List<String> publisher;
	private List<String> list_Subjects;
	private BookAdapter bookAdapter;
	private Chubanshegrideviewadapt cadapt;
	private Gradegrideviewadapt gadapt;
	private Subjectgrideviewadapt sadapt;
	
	/**
	 * 0 while the filter panel is hidden; the filter button flips it between 0 and 1.
	 */
	private int flag=0;
	/**
	 * Selected indices into grade, publisher and list_Subjects; in each list the last index means
	 * "all", and shaixuan_data relies on that.
	 */
	private int g_pos,c_pos,s_pos;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tongbujiaofu);
		// Runs before the first onResume, so when it finishes early bookAdapter stays null and
		// onResume skips the scan.
		laucherload();
	}

	/**
	 * Accepts either "<prefix>[@]<level>" or a plain level string. Trace: "wyt.app[@]xiaoxue"
	 * becomes "wyt.app@xiaoxue", splits to ["wyt.app","xiaoxue"] and sets type to "xiaoxue".
	 * "wyt.app[@]" leaves only ["wyt.app"], because String.split drops trailing empty strings, so
	 * type becomes "zhongxue". Any other value without a level keyword closes the screen.
	 */
	private void laucherload(){
		
		Intent i = getIntent();
		String type0=i.getStringExtra("type");

		if(type0!=null){
			if(type0.contains("[@]")){//////////////////带[@]分隔参数的入口
				
				type0 = type0.replace("[@]", "@");
				String array[]=type0.split("@");
				
				if("wyt.app".equals(array[0])){
					if(array.length>1){
						type=array[1];
						// A blank level after the separator, as in "wyt.app[@] ", falls back to
						// xiaoxue.
						if(type.trim().equals("")){
							type="xiaoxue";//////////////默认小学
						}
					}else{
						type="zhongxue";
					}
					
					sd_path=Tongbujiaofu_Paths.getpaths(type);
					initUI();
					initData();
					
				}else{
					
					if(type0.contains("xiaoxue")||type0.contains("zhongxue")){
						// Here type keeps the whole string, with "[@]" already turned into "@", so
						// later checks use contains rather than equality.
						type=type0;
						
						sd_path=Tongbujiaofu_Paths.getpaths(type);
						initUI();
						initData();
					}else{
						finish();
					}
				}
			}else{

				if(type0.contains("xiaoxue")||type0.contains("zhongxue")){
					type=type0;

					sd_path=Tongbujiaofu_Paths.getpaths(type);
					initUI();
					initData();
					
				}else{
					finish();
				}
			}
		}else{
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		// bookAdapter is only set by initUI, which runs after a valid launch; rescanning on every
		// resume also picks up books added or removed while another screen was open.
		if(bookAdapter!=null){
			progress_data();
		}
		super.onResume();
	}
	
    /**
     * 是否为平板
     * @param context
     * @return
     */
	private boolean isTabletDevice(Context context) {
		// Masks the size bits of screenLayout, so both LARGE and XLARGE screens count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	private void initUI() {
		
		app_name = (TextView) findViewById(R.id.app_name);
		
		shuaixuan = (Button) findViewById(R.id.shuaixuan);
		shuaixuan.setOnClickListener(this);
		
		layout_shuanxuan = (LinearLayout) findViewById(R.id.layout_shuanxuan);
        
		back = (Button) findViewById(R.id.img_back);
		back.setOnClickListener(this);
		
		zaixianxiazai = (Button) findViewById(R.id.btn_zaixianxiazai);
		zaixianxiazai.setOnClickListener(this);
		
		gadapt=new Gradegrideviewadapt(TongbujiaofuActivity.this);
		sadapt=new Subjectgrideviewadapt(TongbujiaofuActivity.this);
		cadapt=new Chubanshegrideviewadapt(TongbujiaofuActivity.this);
		
		grade_view = (GridView) findViewById(R.id.list_grade);
		grade_view.setOnItemClickListener(gradeOnItemClickListener);
		grade_view.setAdapter(gadapt);
		grade_view.setSelector(R.drawable.hide_listview_yellow_selector);
		
		subject_view = (GridView) findViewById(R.id.list_subject);
		subject_view.setOnItemClickListener(SubjectOnItemClickListener);
		subject_view.setAdapter(sadapt);
		subject_view.setSelector(R.drawable.hide_listview_yellow_selector);

		publisher_view = (GridView) findViewById(R.id.list_chubanshe);
		publisher_view.setOnItemClickListener(publisherOnItemClickListener);
		publisher_view.setAdapter(cadapt);
		publisher_view.setSelector(R.drawable.hide_listview_yellow_selector);

		//判断是平板还是手机-->如果是平板则设置列数为5,如果是手机则设置列数为3
		if(isTabletDevice(TongbujiaofuActivity.this)){
			grade_view.setNumColumns(5);
			subject_view.setNumColumns(5);
			publisher_view.setNumColumns(5);
		}else{
			grade_view.setNumColumns(3);
			subject_view.setNumColumns(3);
			publisher_view.setNumColumns(3);
		}

		gridview = (ListView) findViewById(R.id.gridview);
		bookAdapter=new BookAdapter(TongbujiaofuActivity.this);
		gridview.setAdapter(bookAdapter);
		gridview.setSelector(R.drawable.hide_listview_yellow_selector);
		gridview.setOnItemClickListener(examOnItemClickListener);
		gridview.setOnItemLongClickListener(onItemLongClickListener);
		
		// Must follow the adapter setup above, because getGridview pushes the grade labels into
		// gadapt.
		getGridview();
	}
	
	
	private void getGridview(){
		publisher=new ArrayList<String>();
		// Both level branches below read subject names from this array, so it needs at least 9
		// entries for the middle-school loop in initData.
		ckemu=TongbujiaofuActivity.this.getResources().getStringArray(R.array.xueke_cn2);
		
		if(type.contains("xiaoxue")){
			app_name.setText("同步教辅(小学)");
			// grade1, and grade2 for middle school, are indexed with the same g_pos as grade in
			// shaixuan_data, so each must be at least as long as grade.
			grade = TongbujiaofuActivity.this.getResources().getStringArray(R.array.xiaoxue_grade_cn);
			grade1 = TongbujiaofuActivity.this.getResources().getStringArray(R.array.xiaoxue_grade_cn1);

		}else{
			app_name.setText("同步教辅(中学)");
			grade = TongbujiaofuActivity.this.getResources().getStringArray(R.array.zhongxue_grade_cn);
			grade1 = TongbujiaofuActivity.this.getResources().getStringArray(R.array.zhongxue_grade_cn1);
			grade2 = TongbujiaofuActivity.this.getResources().getStringArray(R.array.zhongxue_grade_cn2);
			
		}
		// Selects the last grade label at start; shaixuan_data treats that index as no grade
		// filter.
		g_pos=grade.length-1;
		gadapt.update(grade);
		gadapt.setSelectedItem(g_pos);
		
	}
	
	private void initData() {

		// Holds the first 3 subject names for primary school or the first 9 otherwise, plus the
		// no-filter marker as the last entry. It is also used to detect each book's subject and to
		// strip subject names from publisher names.
		list_Subjects=new ArrayList<String>();
		
		if(type.contains("xiaoxue")){
			for(int i=0;i<3;i++){
				list_Subjects.add(ckemu[i].toString());
			}
		}else{
			for(int i=0;i<9;i++){
				list_Subjects.add(ckemu[i].toString());
			}
		}
		
		list_Subjects.add("全部学科");
		s_pos=list_Subjects.size()-1;
		sadapt.update(list_Subjects);
		sadapt.setSelectedItem(list_Subjects.size()-1);
	}
	
	AdapterView.OnItemClickListener SubjectOnItemClickListener= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			sadapt.setSelectedItem(position);
			subject=list_Subjects.get(position);
			s_pos=position;
			shaixuan_data();
		}
	};

	AdapterView.OnItemClickListener gradeOnItemClickListener= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			gadapt.setSelectedItem(position);
			g_pos=position;
			shaixuan_data();
		}
	};
	
	AdapterView.OnItemClickListener publisherOnItemClickListener= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			cadapt.setSelectedItem(position);
			c_pos=position;
			shaixuan_data();
		}
	};
	
	/**
	 * Rebuilds the publisher choices and file_books from the files currently on storage. Both must
	 * be rebuilt together because c_pos is reset to the new last index. It ends by applying the
	 * current filters.
	 */
	private void progress_data(){

		publisher.clear();
		
		List<FileNameInfo> allbook_path=new ArrayList<FileNameInfo>();
		List<String> allbook=TF_SDcard.getResourceFiles(sd_path, new String[]{".bjf",".zjf"});
		
		int len=allbook.size();
		for(int i=0;i<len;i++){
			FileNameInfo bookinfo=new FileNameInfo(); 
			bookinfo.FilePath=allbook.get(i).toString();
			
			
		////////////////////////////////////////////////学科获取	
			
			int leng_list_Subjects=list_Subjects.size();
			for(int j=0;j<leng_list_Subjects;j++){
				// The first subject entry that appears anywhere in the path wins, so list order
				// settles ties. Files that match no entry keep a null subject and are skipped
				// entirely.
				if(bookinfo.FilePath.contains(list_Subjects.get(j))){
					bookinfo.subject=list_Subjects.get(j);
					break;
				}
			}
			
			if(bookinfo.subject!=null){
		////////////////////////////////////////////////书名获取
				String bookname=bookinfo.FilePath.substring(bookinfo.FilePath.lastIndexOf("/")+1);
				if(bookname.contains(".zjf")){
					bookname=bookname.replace(".zjf", "");
				}else{
					bookname=bookname.replace(".bjf", "");
				}
				bookinfo.BookName=bookname;
			
				
		////////////////////////////////////////////////出版社获取、年级获取、册别获取、学期获取
			
				if(bookname.contains("_")){
					
					String[] bookname_=bookname.split("_");
					// A five-part name "A_B_C_D_E" gives publisher A, grade C, ce D and time E;
					// part B is not used.
					if(bookname_.length==5){
						
						bookinfo.publisher=bookname_[0];
						bookinfo.grade=bookname_[2];
						bookinfo.ce=bookname_[3];
						bookinfo.time=bookname_[4];
					}else{
						
						if(bookinfo.FilePath.endsWith(".zjf")){//..............................关于*.zjf书包的规则
							
							// For .zjf files, "P_G" gives publisher P and grade G, and "P_X_G" or
							// "P_X_G_T" take the grade from the third part. Any other part count
							// leaves grade, ce and time unset.
							switch (bookname_.length) {
							case 2:
								bookinfo.publisher=bookname_[0];
								bookinfo.grade=bookname_[1];
								bookinfo.time="";
								break;
							case 3:
								bookinfo.publisher=bookname_[0];
								bookinfo.grade=bookname_[2];
								bookinfo.ce="";
								bookinfo.time="";
								break;
							case 4:
								bookinfo.publisher=bookname_[0];
								bookinfo.grade=bookname_[2];
								bookinfo.ce="";
								bookinfo.time=bookname_[3];
								break;
							}
							
						}else{

							///////****************.bjf图书名字格式（出版社_年级_册别_时间）***************///////

							if(bookname.contains("_")){
								// Peels parts off the front, so "P_G_上册" gives publisher P, grade
								// G and ce "上册" because the remainder contains "上".
								bookinfo.publisher=bookname.substring(0, bookname.indexOf("_"));
								bookname=bookname.substring(bookname.indexOf("_")+1);
							}

							if(bookname.contains("_")){   
								bookinfo.grade=bookname.substring(0, bookname.indexOf("_"));
								bookname=bookname.substring(bookname.indexOf("_")+1);
							}
							
							if(bookname.contains("上")){
								bookinfo.ce="上册";
							}else if(bookname.contains("下")){
								bookinfo.ce="下册";
							}else{
								bookinfo.ce="";
							}
						}
						
					}
				
				}else{
					
					///////****************不带下划线的书名（如：桂林史地八上2013-04-27）：提取年级、册别和出版社****************///////

					String[] str_CN_number=getResources().getStringArray(R.array.num_all);
					for(int k=0;k<str_CN_number.length;k++){
						if(bookname.contains(str_CN_number[k])){
							bookname=bookname.replace(str_CN_number[k], "");
							
							bookinfo.grade=""+str_CN_number[k];
							if(bookname.contains("上册")){
								bookname=bookname.replace("上册","");
								bookinfo.ce="上册";
							}else if(bookname.contains("下册")){
								bookname=bookname.replace("下册","");
								bookinfo.ce="下册";
							}else{
								bookinfo.ce="全册";
							}
						}
					}
					if(bookname.contains("-")){
						bookname=bookname.replace("-","");
					}   
					if(bookname.contains("小学")){
						bookname=bookname.replace("小学", "");
					}
					if(bookname.contains("初中")){
						bookname=bookname.replace("初中", "");
					}
					if(bookname.contains("月")){
						bookname=bookname.replace("月", "");
					}
					if(bookname.contains("年")){
						bookname=bookname.replace("年", "");
					}
					if(bookname.contains("日")){
						bookname=bookname.replace("日", "");
					}
					bookinfo.publisher="";
					for(int k=0;k<bookname.length();k++){
						// 48 to 57 are the ASCII codes of '0' to '9', so only digits are dropped.
						if(!(bookname.charAt(k)>=48&&bookname.charAt(k)<=57)){//去除数字
							bookinfo.publisher=bookinfo.publisher+bookname.charAt(k);
						}
					}
				}
				
				if(bookinfo.publisher!=null){
					if(bookinfo.publisher.equals("a版")){
						bookinfo.publisher="语文a版";
					}
				}
		//////////////////////////************出版社筛选条件************/////////////////////////////
				
				getPublisher(bookinfo.publisher);
				
				allbook_path.add(bookinfo);
			}
		}
		
		// With no usable books, offers to open the download center; scanning still finishes below,
		// so the lists are reset and empty.
		if(allbook_path.size()==0){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);  
			alertDialog.setTitle("温馨提示");  
			alertDialog.setMessage("没有数据，请下载！");  
			alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {   
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Passes category "103" when type is "xiaoxue" or a substring of it, and "104"
					// in all other cases.
					if("xiaoxue".contains(type)){
						GetApp.startDownLoadCenter(TongbujiaofuActivity.this,"103",null,false);
					}else{
						GetApp.startDownLoadCenter(TongbujiaofuActivity.this,"104",null,false);
						
					}
				}       
			});
			alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}       
			});
			alertDialog.show();   
		}
		
		// Appended last so that c_pos, which is set to the last index, selects all publishers.
		publisher.add("全部出版社");
		c_pos=publisher.size()-1;
		// The publisher grid is refreshed later on the handler's thread, after this method
		// returns. The message code must match the check in Myhandler.
		Myhandler.sendEmptyMessage(2014);
		
		/////////////////////////////按年级排序////////////////////////////
		paixu(allbook_path);
		shaixuan_data();
		
	}
	
	/**
	 * Orders books by the first numeral of num_cn, or its num_en twin at the same index, that
	 * their name contains. Books matching an earlier index come first. A name is added at most
	 * once, and books matching no numeral are left out of file_books. num_en must be at least as
	 * long as num_cn.
	 */
	private void paixu(List<FileNameInfo> allbook_path){
		
		file_books.clear();
		String[] str_EN=TongbujiaofuActivity.this.getResources().getStringArray(R.array.num_en);
		String[] str_CN=TongbujiaofuActivity.this.getResources().getStringArray(R.array.num_cn);
		int leng_num=str_CN.length;
		int size_allbook_path=allbook_path.size();
		
		for(int i=0;i<leng_num;i++){
			for(int j=0;j<size_allbook_path;j++){
				if(allbook_path.get(j).BookName.contains(str_CN[i])||allbook_path.get(j).BookName.contains(str_EN[i])){
					int len_tag = file_books.size();
					int k = 0;
					for (; k < len_tag; k++) {
						if (file_books.get(k).BookName.equals(allbook_path.get(j).BookName)) {
							break;
						}
					}
	
					if(k==len_tag){
						file_books.add(allbook_path.get(j));
					}
				}
			}
		}
	}
	
	/**
	 * Normalises a raw publisher name and adds it to the publisher list unless an existing entry
	 * already contains it as a substring.
	 */
	private void getPublisher(String b_name){
		
		if(b_name==null){
			return;
		}
		int size_sub = list_Subjects.size();
		for (int k = 0; k < size_sub; k++) {
			if(b_name.contains(list_Subjects.get(k))){
				// Removes every subject name, including the no-filter marker, before the bracket
				// cut and keyword mapping below.
				b_name=b_name.replace(""+list_Subjects.get(k), "");
			}
		}
		b_name=b_name.trim();
		
		if(b_name.contains("（")){
			// Cuts at a full-width or ASCII opening parenthesis, so "P（x）" becomes "P".
			b_name=b_name.substring(0, b_name.indexOf("（"));
		}
		if(b_name.contains("(")){
			b_name=b_name.substring(0, b_name.indexOf("("));
		}
		
		if(b_name.contains("人教")){
			b_name="人教版";
		}else if(b_name.contains("北师大")){
			b_name="北师大版";
		}else if(b_name.contains("苏教")){
			b_name="苏教版";
		}else if(b_name.contains("青岛")){
			b_name="青岛版";
		}else if(b_name.contains("s版")||b_name.contains("S版")){
			b_name="语文社s版";
		}
		
		// Names containing "null" never become filter entries.
		if(!b_name.contains("null")){
			int publisher_len=publisher.size();
			int k=0;
			for(;k<publisher_len;k++){
				if(publisher.get(k).contains(b_name)){
					break;
				}
			}
			
			if(k==publisher_len){
				publisher.add(b_name);
			}
		}
		
	}
	
	/**
	 * Rebuilds file_books_ from file_books for the current g_pos, c_pos and s_pos, then hands it
	 * to the adapter. When grade and publisher are both at their last ("all") index, only the
	 * subject filter applies. Otherwise the grade and publisher filter comes first and the subject
	 * filter second.
	 */
	private void shaixuan_data() {
		
		List<FileNameInfo> allbook_path_=new ArrayList<FileNameInfo>();
		
		///////////////////全部年级下的全部出版社教辅，直接从file_books中提取///////////////////////////
		if(g_pos==grade.length-1&&c_pos==publisher.size()-1){
			
			file_books_.clear();
			if(s_pos==list_Subjects.size()-1){
				
				file_books_.addAll(file_books);
				bookAdapter.updateData(file_books_);
			}else{
				
				for(int i=0;i<file_books.size();i++){
					// Compares against the subject field, which progress_data sets for every book
					// it keeps.
					if(file_books.get(i).subject.equals(subject)){
						allbook_path_.add(file_books.get(i));
					}
				}
				file_books_.addAll(allbook_path_);
			}
			
			bookAdapter.updateData(file_books_);
		}else{
			
			
			String str_g=grade[g_pos];
			String str_g_=grade1[g_pos];
			String str_g__=null;
			if(grade2!=null){
				str_g__=grade2[g_pos];	
			}
			
			// With a specific publisher, a book matches when its BookName contains that publisher
			// text. Any publisher containing "语文社" instead matches books naming either "语文s版" or
			// "语文社", since getPublisher folds those names together.
			String str_c=publisher.get(c_pos);

			//////////////////////根据年级筛选/////////////////////
			int size1=file_books.size();
			if(g_pos==grade.length-1){
				for(int i=0;i<size1;i++){
					
					if(str_c.contains("语文社")){
						if(file_books.get(i).BookName.contains("语文s版")||file_books.get(i).BookName.contains("语文社")){
							allbook_path_.add(file_books.get(i));	
						}
					}else{
						if(file_books.get(i).BookName.contains(str_c)){
							allbook_path_.add(file_books.get(i));
						}
					}
				}
			}else if(c_pos==publisher.size()-1){

				// A grade matches when BookName contains the label at g_pos in grade, in grade1,
				// or in grade2 where it exists (middle school only), checked in three passes.
				for(int i=0;i<size1;i++){
					if(file_books.get(i).BookName.contains(str_g)){
						allbook_path_.add(file_books.get(i));
					}
				}
				for(int i=0;i<size1;i++){
					if(file_books.get(i).BookName.contains(str_g_)){
						allbook_path_.add(file_books.get(i));
					}
				}
				if(str_g__!=null){
					for(int i=0;i<size1;i++){
						if(file_books.get(i).BookName.contains(str_g__)){
							allbook_path_.add(file_books.get(i));
						}
					}
				}
				
			}else{
				
				for(int i=0;i<size1;i++){
					if(str_c.contains("语文社")){
						if(file_books.get(i).BookName.contains(str_g)){
							if(file_books.get(i).BookName.contains("语文s版")||file_books.get(i).BookName.contains("语文社")){
								allbook_path_.add(file_books.get(i));	
							}
						}
					}else{
						if(file_books.get(i).BookName.contains(str_g)){
							if(file_books.get(i).BookName.contains(str_c)){
								allbook_path_.add(file_books.get(i));
							}
						}
					}
				}
				
				for(int i=0;i<size1;i++){
					if(str_c.contains("语文社")){
						if(file_books.get(i).BookName.contains(str_g_)){
							if(file_books.get(i).BookName.contains("语文s版")||file_books.get(i).BookName.contains("语文社")){
								allbook_path_.add(file_books.get(i));	
							}
						}
					}else{
						if(file_books.get(i).BookName.contains(str_g_)){
							if(file_books.get(i).BookName.contains(str_c)){
								allbook_path_.add(file_books.get(i));
							}
						}
					}
				}
				
				if(str_g__!=null){
					for(int i=0;i<size1;i++){
						if(str_c.contains("语文社")){
							if(file_books.get(i).BookName.contains(str_g__)){
								if(file_books.get(i).BookName.contains("语文s版")||file_books.get(i).BookName.contains("语文社")){
									allbook_path_.add(file_books.get(i));	
								}
							}
						}else{
							if(file_books.get(i).BookName.contains(str_g__)){
								if(file_books.get(i).BookName.contains(str_c)){
									allbook_path_.add(file_books.get(i));
								}
							}
						}
					}
				}
			}			
			
			//////////////////////根据学科筛选/////////////////////
			file_books_.clear();
			// The subject field, not s_pos, decides here; it still holds the no-filter marker
			// until a subject is clicked.
			if(subject.contains("全部学科")){
				
				file_books_.addAll(allbook_path_);
			}else{
				
				List<FileNameInfo> subject_books=new ArrayList<FileNameInfo>();
				for(int i=0;i<allbook_path_.size();i++){
					if(allbook_path_.get(i).subject.equals(subject)){
						
						subject_books.add(allbook_path_.get(i));
					}
				}
				file_books_.clear();
				file_books_.addAll(subject_books);
			}
			
			bookAdapter.updateData(file_books_);
		}
	}
	
	/**
	 * Created when the activity is constructed, so it posts to the main looper and the grid update
	 * runs on the UI thread.
	 */
	private Handler Myhandler=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			if(msg.what==2014){
				
				cadapt.update(publisher);
				cadapt.setSelectedItem(c_pos);
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zaixianxiazai:
			if("xiaoxue".contains(type)){
				GetApp.startDownLoadCenter(this,"103",null,false);
			}else{
				GetApp.startDownLoadCenter(this,"104",null,false);
			}
			break;
		case R.id.shuaixuan:
			// Shows the filter panel and swaps the button background on the first press, and hides
			// it again on the next.
			if(flag==0){
				shuaixuan.setBackgroundResource(R.drawable.btn_shuaixuan_0002);
				layout_shuanxuan.setVisibility(View.VISIBLE);
				flag++;
			}else{
				shuaixuan.setBackgroundResource(R.drawable.btn_shuaixuan_0001);
				layout_shuanxuan.setVisibility(View.GONE);
				flag=0;
			}

			break;
		case R.id.img_back:
			
			back();
			
			break;
		default:
			break;
		}
	}
	
	AdapterView.OnItemClickListener examOnItemClickListener = new AdapterView.OnItemClickListener() {	
		public void onItemClick(AdapterView<?> adapterView, View view, final int position,long id) {
			
			Intent intent;
			// A path containing ".zjf" opens the zip-book unit screen; all others open the
			// standard one. The subject passed along is the current filter value, not the book's
			// own subject.
			if(file_books_.get(position).FilePath.contains(".zjf")){
				intent = new Intent(TongbujiaofuActivity.this,UnitActivity_zip.class);
			}else{
				intent = new Intent(TongbujiaofuActivity.this,UnitActivity.class);
			}
			intent.putExtra("subject",subject);
			intent.putExtra("bookname",file_books_.get(position).BookName);
			intent.putExtra("path",file_books_.get(position).FilePath);
			intent.putExtra("type_flag","type_flag");
			startActivity(intent);
		}     
	};

	/**
	 * Returns true so the long press is consumed and no item click follows it.
	 */
	AdapterView.OnItemLongClickListener onItemLongClickListener =new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(TongbujiaofuActivity.this);
			builder.setTitle("删除提示").setMessage("要删除这本书吗？").setPositiveButton("删除",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// position refers to file_books_ as it was shown when the dialog
							// opened.
							String path=file_books_.get(position).FilePath;
							// 以参数数组执行，路径中的空格不会被拆成多个参数
							String[] cmd={"rm","-R",path};
							try {
								Process sh = Runtime.getRuntime().exec(cmd); 
								sh.waitFor();	
							} catch (Exception e) {
								e.fillInStackTrace();
							}
							
							// If the rm process failed or left the file, File.delete is tried as
							// well.
							File del_ =new File(path);
							if(del_.exists()){
								del_.delete();
							}
							
							// Only the shown list is updated; file_books and the publisher list
							// are rebuilt on the next progress_data, such as on resume.
							file_books_.remove(position);
							bookAdapter.updateData(file_books_);
						}
					}).setNegativeButton("再看看", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			return  true;
		}
	};
	
	/**
	 * Clears the zip cache directory on a background thread; back() does not wait for it before
	 * finishing.
	 */
	private void delete_zip(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String cmd="rm -R "+Tongbujiaofu_Paths.PicCacheDirectory()+File.separator+"zip";
				try {
					Process sh = Runtime.getRuntime().exec(cmd); 
					sh.waitFor();	
				} catch (Exception e) {
					e.fillInStackTrace();
				}
				
			}
		}).start();
	}
	
	/**
	 * Both the back button and the hardware back key come here, so the zip cache is cleared on
	 * either way out.
	 */
	private void back(){
		
		delete_zip();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// 监测到返回上一个页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true stops the default back handling, because back() already finishes the
			// activity.
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
