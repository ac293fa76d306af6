/*
 * Shows one unit of a textbook-style content file. A background thread parses the file named by
 * the "path" extra into a map of section nodes, and the main-thread handler then opens the unit
 * chosen by the "unitpositon" extra. processUintData builds the expandable category tree from that
 * unit's children, and clicks on groups, children and the drop-down menu are routed to
 * processData. processData picks the view by node type: type 3 opens a nested section with a
 * drop-down of its entries, type 5 fills a question list, and any other type renders the node's
 * stored HTML in the WebView. Tree group positions, menu entries and the Nodes and childNodes
 * lists all index in parallel with node lists from the map, so those positions must stay in step.
 */
package com.velrevex.zxp.module.tongbujiaofu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.KongbaiAdapter;
import com.velrevex.zxp.adapt.TreeViewAdapter;
import com.velrevex.zxp.bean.Chapters;
import com.velrevex.zxp.bean.ChildNode;
import com.velrevex.zxp.bean.FirstNode;
import com.velrevex.zxp.bean.ParentNode;
import com.velrevex.zxp.bean.Read;
import com.velrevex.zxp.parse.HtmlPicParse;
import com.velrevex.zxp.parse.ReadParse;
import com.velrevex.zxp.parse.SecondParse;
import com.velrevex.zxp.utils.Spinner_Menu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentActivity extends Activity implements View.OnClickListener{
	private RelativeLayout sv_navaaa;
	private RelativeLayout layout_titles,main_layout;
	private LinearLayout list_layout;
	private ListView list_questions;
	private KongbaiAdapter kongbaiAdapter;
	private Button btn_jiaojuan,btn_back;
	private WebView wb_content;
	private String fhtml="";
	/**
	 * Maps a node path to its section. SecondParse replaces it as a whole on the background
	 * thread, and it is read on the main thread only after UPDATE_LIST arrives.
	 */
	private HashMap<String, ParentNode> parentNodes = new HashMap<String, ParentNode>();
	/**
	 * Links a current node to its parent section; a position of -1 means no child position has
	 * been set. The code here assigns currentChildNode and currentParentNode.
	 */
	public class ExamChain{
		public ChildNode currentChildNode;
		public int currentChildNodePosition = -1;
		public ParentNode currentParentNode;
		public ExamChain next = null;
	}
	//app 链表
	private ExamChain currentExamChain = new ExamChain();
	private ProgressDialog proDialog;
	/**
	 * Entries of the nested section opened by refreshData, in the same order as
	 * Child_examChain.nodes; the drop-down menu titles are built from this list.
	 */
	private List<FirstNode> childNodes = new ArrayList<FirstNode>();
	private List<FirstNode>childNodes_=new ArrayList<FirstNode>();
	/**
	 * Maps each drop-down menu position to its index in childNodes, since initTitles may leave
	 * entries out of the menu.
	 */
	private List<Integer> titleIndexes = new ArrayList<Integer>();
	private String UnitName;
	/**
	 * The first nested level behind the drop-down. Child_examChain_ below holds a second level
	 * opened from a menu entry, kept separate so the menu's mapping is not overwritten.
	 */
	private ParentNode Child_examChain = new ParentNode();
	private ParentNode Child_examChain_ = new ParentNode();
	private ExamChain Parent_examChain = new ExamChain();
	/**
	 * Group entries of the current unit, one per child of Parent_examChain.currentParentNode and
	 * in the same order, so a group position indexes both.
	 */
	private List<FirstNode> Nodes = new ArrayList<FirstNode>();
    private TextView unit_name;
    private ExpandableListView lv_category;
    private Spinner_Menu spinner_Menu;
    private TreeViewAdapter adapter;
    private int size;
    private TextView title_name;
    /**
     * Index into firstNodes of the unit being shown; stays 0 when the intent has no "unitpositon"
     * extra.
     */
    private int unit_flag;
    private String unitPath;
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_content);
		binFilePath = getIntent().getStringExtra("path");
		UnitName = getIntent().getStringExtra("unitname");
		String unit_position = getIntent().getStringExtra("unitpositon");
		if(unit_position != null){
			// parseInt throws NumberFormatException if the extra is not a decimal number.
			unit_flag = Integer.parseInt(unit_position);
		}
		initUI();
		 // Parsing runs off the main thread while the progress dialog from initUI is shown; the
		 // tree is built only after the handler receives UPDATE_LIST.
		 new Thread(new Runnable() {
			@Override
			public void run() {
				initData();
				handler.sendMessage(handler.obtainMessage(ContentActivity.this.UPDATE_LIST));
			}
		}).start();
	}
	//刷新数据显示
    private final int UPDATE_LIST = 2014;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			 switch (msg.what) {
				 case UPDATE_LIST:
				 // Skips building the UI if the activity is already finishing, for example after
				 // the back key was pressed during parsing.
				 if(!isFinishing()){
					 processUintData(unit_flag);
					 closeDialog();
				 }
				 break;
			}
		};
    };

    private void initUI(){
    	main_layout = (RelativeLayout)findViewById(R.id.main_layout);
    	list_layout = (LinearLayout)findViewById(R.id.list_layout);
    	unit_name = (TextView)findViewById(R.id.unit_name);
    	unit_name.setText(UnitName);
    	findViewById(R.id.unit_next).setOnClickListener(this);
    	findViewById(R.id.unit_prev).setOnClickListener(this);
    	btn_jiaojuan = (Button)findViewById(R.id.jiaojuan);
    	btn_jiaojuan.setOnClickListener(this);
    	btn_back = (Button)findViewById(R.id.btn_back);
    	btn_back.setOnClickListener(this);
    	sv_navaaa =(RelativeLayout)findViewById(R.id.sv_navaaa);
    	layout_titles = (RelativeLayout)findViewById(R.id.layout_titles);
    	layout_titles.setOnClickListener(this);
    	
    	
       list_questions =(ListView)findViewById(R.id.list_questions);
       kongbaiAdapter = new KongbaiAdapter(this);
       list_questions.setSelector(R.drawable.hide_listview_yellow_selector);
       list_questions.setAdapter(kongbaiAdapter);
       
       
       proDialog = new ProgressDialog(this);
       proDialog.setMessage(getResources().getString(R.string.refresh));
       proDialog.setCanceledOnTouchOutside(false);
       proDialog.show();
       
       wb_content = (WebView)findViewById(R.id.wb_content);
       // Color 0 is fully transparent, so the layout background shows through the page.
       wb_content.setBackgroundColor(0);
       wb_content.getSettings().setSupportZoom(true); 
       wb_content.getSettings().setBuiltInZoomControls(true);
       // getScale() is the current scale factor, so a factor of 1.5 gives 150 and an initial scale
       // of 180; setInitialScale takes a percentage.
       int screen_width = (int)(wb_content.getScale()*100.0F);
       wb_content.setInitialScale((int)(screen_width*1.2));
       
       
       lv_category = (ExpandableListView)findViewById(R.id.lv_category);
       adapter = new TreeViewAdapter(this, 38);
       lv_category.setGroupIndicator(null);
       lv_category.setAdapter(adapter);
       lv_category.setSelector(R.drawable.hide_listview_yellow_selector);
       lv_category.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {			
 		@Override
         public boolean onChildClick(ExpandableListView parent, View v,
                 int groupPosition, int childPosition, long id) {
             adapter.setSelectedparent(groupPosition);
             adapter.setSelectedItem(groupPosition, childPosition);
 			List<TreeViewAdapter.TreeNode> listNode = adapter.getTreeNode();
 			// A group position is also the index into the unit's node list, and the group's own
 			// section is looked up by that node's path.
 			ChildNode node = Parent_examChain.currentParentNode.nodes.get(groupPosition);
 			ParentNode examChain = parentNodes.get(node.childNodePath);
 			if (listNode != null) {
 				// A child whose title contains one of these section labels, or any child of a
 				// group whose label matches, opens the entry at childPosition of the group's
 				// section.
 				if(listNode.get(groupPosition).childs.get(childPosition).toString().contains("要点精讲") || 
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("典型例题")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("重点难点")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("知识整理")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("方法提示")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("典例精析")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("课堂跟踪")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("课后巩固")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("典型训练")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("针对训练")||
 						listNode.get(groupPosition).childs.get(childPosition).toString().contains("针对练习")||
 						listNode.get(groupPosition).parent.toString().contains("知识讲解") ||
 						listNode.get(groupPosition).parent.toString().contains("课题") ) {
 					processData(examChain, childPosition, v);
 				}else if (listNode.get(groupPosition).childs.get(childPosition).toString().contains("知识讲解")) {
					// This child opens the section's first entry rather than the one clicked.
					processData(examChain, 0, v);
				}else{
 					// Other children go to refreshData, which acts only on type 3 nodes and then
 					// builds a drop-down of that node's entries.
 					refreshData(examChain.nodes.get(childPosition));
 				}
 			}
             return false;
         }
     });
       
       lv_category.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
    	   @Override
    	   public boolean onGroupClick(ExpandableListView parent, View v,
    	           int groupPosition, long id) {
    		   // Keeps the group expanded. Returning true below stops the list's own
    		   // expand/collapse toggle.
    		   lv_category.expandGroup(groupPosition);
    		   adapter.setSelectedparent(groupPosition);
    		   String parent_name = Nodes.get(groupPosition).name;
    		  
    		   // Groups matching these labels only expand, except a "知识讲解" group with no section
    		   // of its own, which opens the group's node directly.
    		   if (parent_name.contains("精讲") ||
    	    		   parent_name.contains("识字") ||
    	    			 parent_name.contains("课文")||
    	    			parent_name.contains("知识讲解")) {
    			   if (parent_name.contains("知识讲解")) {
    				   ChildNode node = Parent_examChain.currentParentNode.nodes.get(groupPosition);
   	    			ParentNode examChain = parentNodes.get(node.childNodePath);
   	    			if(examChain == null){
   	    				adapter.setSelectedItem(-1, -1);
   	    			    sv_navaaa.setVisibility(8);
   	    		    	processData(Parent_examChain.currentParentNode, groupPosition,v);
   	    			}
				}
			}else {
	    			   // A group with children highlights its first child and opens the first
	    			   // entry of the group's section, or the unit's first node when the group has
	    			   // no section.
	    			   if(adapter.getTreeNode().get(groupPosition).childs.size() > 0){
	       				adapter.setSelectedItem(groupPosition, 0);
	       				ChildNode node = Parent_examChain.currentParentNode.nodes.get(groupPosition);
		    			ParentNode examChain = parentNodes.get(node.childNodePath);
		    			if(examChain != null){
		    				processData(examChain, 0,null);
		    			}else{
		    				processData(Parent_examChain.currentParentNode, 0,null);
		    			}
	       			}else{
	       				// A group without children clears the child highlight, hides the drop-down
	       				// bar and opens the group's own node.
	       				adapter.setSelectedItem(-1, -1);
	    			    sv_navaaa.setVisibility(8);
	    		    	processData(Parent_examChain.currentParentNode, groupPosition,v);
	       			}
			}
              return true;
          }
      });
       
       title_name = (TextView)findViewById(R.id.layout_titles_name);
       spinner_Menu = new Spinner_Menu(ContentActivity.this,160);
   	   spinner_Menu.setOnItemClickListener(new Spinner_Menu.OnItemClickListener() {
   		@Override
   		public void onItemClick(int position) {
   			// position is a menu entry; titleIndexes maps it to the index into both childNodes and
   			// Child_examChain.nodes, which refreshData fills in the same order.
   			int index = titleIndexes.get(position);
   			title_name.setText(childNodes.get(index).name);
   			ChildNode node = Child_examChain.nodes.get(index);
   			if (node.type == 3) {
				refreshData_(node);
			}else {
				processData(Child_examChain, index,null);
			}
   			
   		}
   	});
   	 // The drop-down bar stays hidden until refreshData opens a type 3 node.
   	 sv_navaaa.setVisibility(8);
    		
    }
    
    private List<FirstNode>firstNodes;
    private String binFilePath;
    private void initData()
    {
    	/*处理解析*/
    	firstNodes = new ArrayList<FirstNode>();
    	// Copies the element references from UnitActivity's static list, so later additions or
    	// removals there do not change prev/next navigation.
    	firstNodes.addAll(UnitActivity.firstNodes);
		SecondParse parse = new SecondParse();
		try {
			// On IOException the map stays the empty one made at field initialization, so
			// processUintData finds no unit and returns early.
			parentNodes = parse.parse(binFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    //调用章
    private void processUintData(int i){
    	String currentName = firstNodes.get(i).name;
    	// Units whose names contain the midterm, final, unit summary or unit test labels hide the
    	// list pane and use the alternate background.
    	if (currentName.contains("期中") || currentName.contains("期末") || currentName.contains("单元总结") || currentName.contains("单元测试")) {
       	 list_layout.setVisibility(View.GONE);
       	 main_layout.setBackgroundResource(R.drawable.chapters_bg1);
		}else {
			list_layout.setVisibility(View.VISIBLE);
			main_layout.setBackgroundResource(R.drawable.chapters_bg);
		}
    	unit_name.setText(firstNodes.get(i).name);
    	unitPath = firstNodes.get(i).path;
		// If the unit path is not in the map, the method returns after updating the name and
		// leaves the previous tree on screen.
		Parent_examChain.currentParentNode = parentNodes.get(unitPath);
		if (Parent_examChain.currentParentNode == null) {
			return;
		}
		getNodes(Parent_examChain.currentParentNode);
		List<TreeViewAdapter.TreeNode> listNode = adapter.getTreeNode();
		listNode.clear();
      	size = Nodes.size();
  		// Each group is named after a unit node. For label groups or type 3 nodes, the children
  		// are the last path segments of that section's entries; a node with no section gets none.
  		for (int j = 0; j < size; j++) {
  			TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
  			node.parent = Nodes.get(j).name;
  			if (node.parent.toString().contains("精讲") ||
  					node.parent.toString().contains("识字") ||
  					node.parent.toString().contains("课文") || 
  					node.parent.toString().contains("知识讲解") ||
  					node.parent.toString().contains("课题") ||
  					Parent_examChain.currentParentNode.nodes.get(j).type == 3) {
  				ChildNode node2 = Parent_examChain.currentParentNode.nodes.get(j);
  	    		ParentNode examChain = parentNodes.get(node2.childNodePath);
  	    		List<String> titles = new ArrayList<String>();
   	    			if (examChain != null) {
						// This local shadows the size field inside the block.
						int size = examChain.nodes.size();
						for(int k = 0;k < size;k++){
							titles.add(examChain.nodes.get(k).childNodePath.substring(examChain.nodes.get(k).childNodePath.lastIndexOf("\\")+1));
						}
					}
  	    		node.childs.addAll(titles);
			}
  			listNode.add(node);
  		}
  		size = listNode.size();
  		// Expanding every group shows all children at once.
  		for (int j = 0; j < listNode.size(); j++) {
  			lv_category.expandGroup(j);
		}
       	adapter.updateTreeNode(listNode);
       	adapter.setSelectedparent(0);
		// Needs at least one group, since group 0 is read. The unit opens at its first group: a
		// matching group highlights its first child and shows the first entry of its section,
		// otherwise the unit's first node is shown.
		if (listNode.get(0).parent.toString().contains("知识讲解") ||
				listNode.get(0).parent.toString().contains("课题") ||
				Parent_examChain.currentParentNode.nodes.get(0).type == 3) {
			adapter.setSelectedItem(0, 0);
				ChildNode node0 = Parent_examChain.currentParentNode.nodes.get(0);
  			ParentNode examChain = parentNodes.get(node0.childNodePath);
  			if(examChain != null){
  			   processData(examChain, 0,null);
  			}else{
  			   processData(Parent_examChain.currentParentNode, 0,null);
  			}
		}else {
			processData(Parent_examChain.currentParentNode, 0,null);
		}
    }
    
    private void processData(ParentNode sections,int i,View v){
    	// i must be a valid index into sections.nodes.
    	ChildNode childNode = sections.nodes.get(i);
    	//change View UI display
		changeUI(childNode);
		// Type 3 recurses: refreshData calls processData on the nested section's first entry, so a
		// chain of type 3 first entries is followed down until a node of another type is reached.
		if (childNode.type == 3) {
			refreshData(childNode);
		}else if (childNode.type == 5) {
			// Records the question node. If its path has no section, nothing on screen changes.
			currentExamChain.currentChildNode = childNode;
			ParentNode examChain = parentNodes.get(childNode.childNodePath);
			if(examChain != null)
			{
				//设置Adapter数据源
				kongbaiAdapter.update(examChain,binFilePath);
				list_questions.setSelection(0);
				list_questions.setVisibility(View.VISIBLE);
				btn_jiaojuan.setVisibility(View.VISIBLE);
				wb_content.setVisibility(View.GONE);
			}
		} else {
			/*WebView */
			wb_content.setVisibility(View.VISIBLE);
			btn_jiaojuan.setVisibility(View.GONE);
			list_questions.setSelection(0);
			list_questions.setVisibility(View.GONE);
			// Shows the list pane's question list as hidden and the WebView as visible before
			// loading, so earlier question content does not stay over the page.
			showData(sections,i);
		}
    }
    
    private void getNodes(ParentNode pNodes){
    	Nodes.clear();
    	 size = pNodes.nodes.size();
    	for (int i = 0; i < size; i++) {
			FirstNode node = new FirstNode();
			// The name is the text after the last backslash: "Unit1\\Lesson 2" gives "Lesson 2".
			// With no backslash, lastIndexOf returns -1 and the whole path is kept.
			node.name = pNodes.nodes.get(i).childNodePath.substring(pNodes.nodes.get(i).childNodePath.lastIndexOf("\\")+1);
			node.path = pNodes.nodes.get(i).childNodePath;
			Nodes.add(node);
		}
    }
    
    private void refreshData(ChildNode node){
    	//下拉菜单框被点亮
    	if (node.type == 3) {
			ParentNode examChain = parentNodes.get(node.childNodePath);
			// Child_examChain and childNodes are replaced together so menu positions stay aligned
			// with section entries; the section's first entry is then opened.
			Child_examChain = examChain;
    		childNodes.clear();
    		int size = examChain.nodes.size();
    		for (int i = 0; i < size; i++) {
    			FirstNode firstNode = new FirstNode();
    			firstNode.name = examChain.nodes.get(i).childNodePath.substring(examChain.nodes.get(i).childNodePath.lastIndexOf("\\")+1);
    			firstNode.path = examChain.nodes.get(i).childNodePath;
    			childNodes.add(firstNode);
    		}
    		initTitles();
    		sv_navaaa.setVisibility(0);
    		processData(Child_examChain, 0,null);
		}   	
    }

	private void refreshData_(ChildNode node) {
		// 第二层
		if(node.type==3)
		{
			ParentNode examChain = parentNodes.get(node.childNodePath);
			// Opens a second nested level without rebuilding the drop-down, so menu positions
			// still refer to Child_examChain.
			Child_examChain_ = examChain;
			childNodes_.clear();
			int size=examChain.nodes.size();
			for(int i=0;i<size;i++)
			{
				FirstNode firstNode = new FirstNode();
    			firstNode.name = examChain.nodes.get(i).childNodePath.substring(examChain.nodes.get(i).childNodePath.lastIndexOf("\\")+1);
    			firstNode.path = examChain.nodes.get(i).childNodePath;
    			childNodes_.add(firstNode);
			}
			sv_navaaa.setVisibility(View.VISIBLE);
			processData(Child_examChain_, 0,null);
		}
		
	}
    
    private void initTitles(){
    	btn_jiaojuan.setVisibility(View.VISIBLE);
    	// Shows the submit button, calls changUI(-1) on the question adapter, and then rebuilds
    	// the menu titles from childNodes.
    	kongbaiAdapter.changUI(-1);
    	List<String> title = new ArrayList<String>();
    	titleIndexes.clear();
    	int size = childNodes.size();
    	for (int i = 0; i < size; i++) {
    		// Entries matching both this path substring and this name substring are left out of
    		// the menu. For example, if entry 1 of 3 is dropped, menu positions 0 and 1 map to
    		// indexes 0 and 2.
    		if (!(childNodes.get(i).path.contains("社戏") && childNodes.get(i).name.contains("针对训练"))) {
    			title.add(childNodes.get(i).name);
    			titleIndexes.add(i);
			}
			
		}
    	if (size > 0) {
			// The header shows the first entry's name even when that entry is left out of the
			// menu.
			title_name.setText(childNodes.get(0).name);
		}
    	spinner_Menu.addMean(title);
    }
    
   //显示内容
    private void showData(ParentNode sections,int i){
        ChildNode childNode = sections.nodes.get(i);
        ReadParse parse = new ReadParse();
		Read read;
		try {
			// Reads nodeLength bytes starting at offset from the content file. On IOException the
			// WebView is left as it was.
			read = parse.parse(binFilePath,childNode.offset,childNode.nodeLength);
	    	Chapters chapts = new Chapters();
			chapts.fileBody = read.readBody;
			// The body is handed to HtmlPicParse as GB2312; the resulting string is later loaded
			// with "utf-8" as its encoding.
			chapts.language = "gb2312";
			chapts.pictures = read.pictures;
			showWebView(wb_content,chapts,0);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    private void changeUI(ChildNode chapter){
    	kongbaiAdapter.changUI(-1);
    }
    
    private void showWebView(WebView webview,Chapters chapts,int flag){
    	webview.loadUrl("");
    	if (flag == 0) {
    		try {
    			HtmlPicParse mHtmlParse = new HtmlPicParse();
    			String html = mHtmlParse.parse(chapts);
    			// Removing the inline white background keeps the transparent WebView background
    			// from initUI visible.
    			if (html.contains("background:white")) {
    				html = html.replace("background:white","");
    			}
    			if (html.contains("<head>")) {
    				// style holds the text from "<head>" up to, but not including, "</head>".
    				String style = html.substring(html.indexOf("<head>"), html.indexOf("</head>"));
    				// strip the <style> block, or the whole head content if it has none
    				String style_replace = style;
    				if (style.contains("<style>")) {
						// Adding 8, the length of "</style>", removes the closing tag as well.
						style_replace =  style.substring(style.indexOf("<style>"),style.indexOf("</style>")+8);
					}
    				html = html.replace(style_replace,"");
				}
    			webview.loadDataWithBaseURL(null,html,"text/html", "utf-8", null); 
    		} catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
		}else {
			// Any other flag reloads the fhtml field instead of parsing chapts; showData always
			// passes 0.
			webview.loadDataWithBaseURL(null,fhtml,"text/html", "utf-8", null); 
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.unit_next:
				// Moves to the next unit with wrap-around, skipping one type 1 unit. With 5 units
				// and unit_flag 4, it becomes 0, and then 1 if unit 0 is type 1.
				unit_flag++;
				if (unit_flag == firstNodes.size()) {
					unit_flag = 0;
				}
				if (firstNodes.get(unit_flag).type == 1) {
					unit_flag++;
				}
				if (unit_flag == firstNodes.size()) {
					unit_flag = 0;
				}
				// Clears the child highlight and hides the drop-down bar before the new unit's
				// tree is built.
				adapter.setSelectedItem(-1, -1);
		        sv_navaaa.setVisibility(8);
				processUintData(unit_flag);
				break;
			case R.id.unit_prev:
				// Moves back with wrap-around, skipping one type 1 unit. From 0 with 5 units it
				// becomes 4, and then 3 if unit 4 is type 1.
				unit_flag--;
				if (unit_flag < 0) {
					unit_flag = firstNodes.size()-1;
				}
				if (firstNodes.get(unit_flag).type == 1) {
					unit_flag--;
				}
				
				if (unit_flag<0) {
					unit_flag = firstNodes.size() -1 ;
				}
				adapter.setSelectedItem(-1, -1);
		        sv_navaaa.setVisibility(8);
				processUintData(unit_flag);
				break;
			case R.id.jiaojuan:
				// The submit button hides itself and calls changUI(1) on the question adapter.
				btn_jiaojuan.setVisibility(View.GONE);
				kongbaiAdapter.changUI(1);
				break;
			case R.id.layout_titles:
				// Tapping the header opens the drop-down menu anchored under it.
				spinner_Menu.showAsDropDown(v);
				break;
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}
	
	//返回键
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	private void closeDialog(){
		if (proDialog != null) {
			if(proDialog.isShowing()){
				proDialog.dismiss();
			}
			// Setting the field to null makes later calls, such as the one from onDestroy after
			// the handler ran, do nothing.
			proDialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismisses the dialog if the activity is destroyed before parsing finishes, so its window
		// is not left attached.
		closeDialog();
		super.onDestroy();
	}
}
