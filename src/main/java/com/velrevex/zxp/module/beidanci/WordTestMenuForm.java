/*
 * Hosts the four word-test screens as tabs and switches between them with a radio group that acts
 * as the tab bar. Each tab's tag equals its ModeName label, so the radio listener selects a tab by
 * that tag, and color highlights the matching button. While the menu is open, the
 * "xiaoxue_remind2" preference is 1; the return button, the back key and a finishing child tab all
 * set it to -1, reload the chapter word list into Beidianci_Global.amyWordinfo and close the menu.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.tools.PlayClickSound;

public class WordTestMenuForm extends TabActivity {
	
    private TabHost tabHost;
    
    //导航菜单名称
    String []ModeName = {"看单词选中文","看中文选单词","听读音选中文","拼写单词"};
    
    RadioGroup radioGroup;
    RadioButton radio_button0;
    RadioButton radio_button1;
    RadioButton radio_button2;
    RadioButton radio_button3;
	
    Button btn_esc;                      //返回
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.wordtestmenu);
 
        //数据持久化保存:小学提醒功能
        SharedPreferences sharedata_tip_xiaoxue = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor edit_tip = sharedata_tip_xiaoxue.edit();
        // Set to 1 while this menu is open; every exit path writes -1.
        edit_tip.putInt("xiaoxue_remind2", 1);
        edit_tip.commit();
        
        TextView     tv_appname = (TextView)findViewById(R.id.tv_appname);		
		//设置加载字库
        Typeface     fontFace = Typeface.createFromAsset(getAssets(), "font/xiaoerlang_app.otf");
		// The title uses a font loaded from the app's assets.
		tv_appname.setTypeface(fontFace);
        
		btn_esc = (Button)findViewById(R.id.wordtestmenu_btn_id_return);
		btn_esc.setOnClickListener(new btn_escOnClickListener());
        
    	if(Beidianci_Global.studyContent == 0 || Beidianci_Global.studyContent == 1 ){

        }
        else if(Beidianci_Global.studyContent == 2){
        	
        }
   
        //创建TabHost对象
 		tabHost = getTabHost();
        
        
        //看单词选中文 （TAB_ZH_EN）
        Intent TAB_ZH_EN = new Intent();
        // WordTestForm1 serves two tabs; the "mytestmode" extra chooses the direction, 1 here and
        // 0 for the next tab.
        TAB_ZH_EN.putExtra("mytestmode", 1);   //译为中文
        TAB_ZH_EN.setClass(WordTestMenuForm.this, WordTestForm1.class);
        TabHost.TabSpec TAB_ZH_ENSpec =  tabHost.newTabSpec(ModeName[0]).
		                                         setIndicator(ModeName[0]).
		                                         setContent(TAB_ZH_EN);		
        tabHost.addTab(TAB_ZH_ENSpec);
        
        //看中文选单词 （TAB_EN_ZH）
        Intent TAB_EN_ZH = new Intent();
        TAB_EN_ZH.putExtra("mytestmode", 0);  //译为英文
        TAB_EN_ZH.setClass(WordTestMenuForm.this, WordTestForm1.class);
        TabHost.TabSpec TAB_EN_ZHSpec =  tabHost.newTabSpec(ModeName[1]).
        								 setIndicator(ModeName[1]).  
		                                 setContent(TAB_EN_ZH);		
        tabHost.addTab(TAB_EN_ZHSpec);
        
        //听读音选中文 （TAB_EN_VOICE）
        Intent TAB_EN_VOICE = new Intent();
        // WordTestForm2 and WordTestForm3 get no extras; they read their settings from
        // Beidianci_Global.
        TAB_EN_VOICE.setClass(WordTestMenuForm.this, WordTestForm2.class);
        TabHost.TabSpec TAB_EN_VOICESpec =  tabHost.newTabSpec(ModeName[2]).
		                                    setIndicator(ModeName[2]).
		                                    setContent(TAB_EN_VOICE);		
        tabHost.addTab(TAB_EN_VOICESpec);
        
        //拼写单词 （TAB_EN_SPELL）
        Intent TAB_EN_SPELL = new Intent();
        //跳转到此页面
        TAB_EN_SPELL.setClass(WordTestMenuForm.this, WordTestForm3.class);
        TabHost.TabSpec TAB_EN_SPELLSpec =  tabHost.newTabSpec(ModeName[3]).
				                            setIndicator(ModeName[3]).
				                            setContent(TAB_EN_SPELL);		
        tabHost.addTab(TAB_EN_SPELLSpec);
        

		radioGroup = (RadioGroup)findViewById(R.id.wordtestmenu_rg_id_tabhost);
		
		radio_button0  = (RadioButton)findViewById(R.id.radio_button0);
		radio_button1  = (RadioButton)findViewById(R.id.radio_button1);
		radio_button2  = (RadioButton)findViewById(R.id.radio_button2);
		radio_button3  = (RadioButton)findViewById(R.id.radio_button3);
		
		
		//默认打开四个模块菜单中的第一个
		radio_button0.setChecked(true);
		
        // Matches the highlight to the button checked by default, because the listener runs only
        // on later changes.
        color(0);
		//思想：根据选中，返回对应的导航菜单
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
               @Override
               public void onCheckedChanged(RadioGroup group, int checkedId) {
            	   
            	   PlayClickSound.playstart(WordTestMenuForm.this, 0);
            	   
                   // Each case pairs color(n) with the tab tagged ModeName[n], so the highlight
                   // and the shown tab stay in step.
                   switch(checkedId){
	                   case R.id.radio_button0:
	                	   //变色
	                	   color(0);
	                	   
	                	   //显示对应的内容
	                	   tabHost.setCurrentTabByTag(ModeName[0]);
	                       break;
	                   case R.id.radio_button1:
	                	   color(1);
	                	   //显示对应的内容
	                	   tabHost.setCurrentTabByTag(ModeName[1]);
	                       break;
	                   case R.id.radio_button2:
	                	   color(2);
	                	   //显示对应的内容
	                	   tabHost.setCurrentTabByTag(ModeName[2]);
	                       break;
	                   case R.id.radio_button3:
	                	   color(3);
	                	   //显示对应的内容
	                	   tabHost.setCurrentTabByTag(ModeName[3]);
	                       break;
	                   // Any other id falls back to the first tab and its highlight.
	                   default:
	                	   //默认显示第一个
	                	   color(0);
	                	   //显示对应的内容
	                	   tabHost.setCurrentTabByTag(ModeName[0]);
	                	   break;
                   }
               }
		});
    }
 
  
    /**
     * Gives the selected button (0 to 3) the tab_bg_0002 background and the other three
     * tab_bg_0001; any other value leaves all four unchanged.
     */
    public void color(int areaCount){
		switch(areaCount)
		{
			case 0:
		        radio_button0.setBackgroundResource(R.drawable.tab_bg_0002);
		        radio_button1.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button2.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button3.setBackgroundResource(R.drawable.tab_bg_0001);
				break;
			case 1:
		        radio_button0.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button1.setBackgroundResource(R.drawable.tab_bg_0002);
		        radio_button2.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button3.setBackgroundResource(R.drawable.tab_bg_0001);
				break;	
			case 2:
		        radio_button0.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button1.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button2.setBackgroundResource(R.drawable.tab_bg_0002);
		        radio_button3.setBackgroundResource(R.drawable.tab_bg_0001);
				break;	
			case 3:
		        radio_button0.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button1.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button2.setBackgroundResource(R.drawable.tab_bg_0001);
		        radio_button3.setBackgroundResource(R.drawable.tab_bg_0002);
				break;	
			default:
				break;
		}
	}
    
    @Override   
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
    	// Only the back key is handled here; every other key goes to TabActivity.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // Does the same as the return button: reload the chapter's words, which a spelling
		    // test may have replaced with a filtered list, then clear the reminder flag.
		    PlayClickSound.playstart(WordTestMenuForm.this, 0);
		    
		    //更新当前浏览的单词
		    Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
																	Beidianci_Global.NowBook,
		                                                         			Beidianci_Global.NowChapter
		                                                         			   );
		    //数据持久化保存：小学提醒
		 	SharedPreferences sharedata_tip_xiaoxue = WordTestMenuForm.this.getSharedPreferences("data", MODE_PRIVATE);
		    SharedPreferences.Editor edit_tip = sharedata_tip_xiaoxue.edit();
		    edit_tip.putInt("xiaoxue_remind2", -1);
		    edit_tip.commit();
		    
			//关闭结束自己
		    WordTestMenuForm.this.finish();
		    
		    // Set after finish so the closing uses the slide animation instead of the default one.
		    overridePendingTransition(R.anim.animation_left_in,R.anim.animation_right_out);
		    
		 	return true;
    	}
    	else{
    		return super.onKeyDown(keyCode, event);
    	}
    }//~
		
    // A test tab that finishes itself closes this menu the same way as the return button, so the
    // chapter list and the reminder flag are restored.
    @Override
    public void finishFromChild(Activity child) {
        // performClick calls the return button's listener directly, click sound included.
        btn_esc.performClick();
    }

    //返回键侦听器
    class btn_escOnClickListener implements View.OnClickListener{
  		@Override
   		public void onClick(View v) {
  			    // The reload below runs before finish, so the screen underneath sees the full
  			    // chapter list again.
  			    PlayClickSound.playstart(WordTestMenuForm.this, 0);
  			    
  			    //更新当前浏览的单词
  			    Beidianci_Global.amyWordinfo = Beidianci_Global.mysqlite.getwordlist(
		                                                         Beidianci_Global.NowBook,
		                                                         Beidianci_Global.NowChapter
		                                                         );
  			    
  			    //数据持久化保存：小学提醒
  			 	SharedPreferences sharedata_tip_xiaoxue = WordTestMenuForm.this.getSharedPreferences("data", MODE_PRIVATE);
  			    SharedPreferences.Editor edit_tip = sharedata_tip_xiaoxue.edit();
  			    edit_tip.putInt("xiaoxue_remind2", -1);
  			    edit_tip.commit();

  			 	//关闭结束自己
  			    WordTestMenuForm.this.finish();  
  			    
  			    //以动画的方式进行跳转
  				overridePendingTransition(R.anim.animation_left_in,R.anim.animation_right_out);
  		}
  	}//btn_escOnClickListener --end--
}//~
