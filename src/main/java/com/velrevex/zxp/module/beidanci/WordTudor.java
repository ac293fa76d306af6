/*
 * Hosts two word-study modes as tabs, each running its own activity (WordTudorBDC and
 * WordTudorBDC1) inside the tab host. A radio group stands in for tab switching: a check change
 * plays a click sound, highlights the chosen button through color and shows the tab whose tag
 * matches. The back key and the return button both end the screen the same way: click sound, an
 * "action.refreshFriend" broadcast, finish, then a slide-out animation.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.TabActivity;
import android.content.Intent;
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
import com.velrevex.zxp.tools.PlayClickSound;

public class WordTudor extends TabActivity {
	private TabHost tabHost;
	RadioGroup radioGroup;
	RadioButton radio_button0, radio_button1;
	/**
	 * Serve as both tab tags and indicator labels; the radio listener finds tabs by these tags, so
	 * index 0 and 1 must stay in step with the order the tabs are added.
	 */
	String[] ModeName = { "看单词记中文", "看中文背单词" };
	TextView tv_book;
	Button btn_esc;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordtutor);

		TextView tv_appname = (TextView) this.findViewById(R.id.tv_appname);
		tv_appname.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"font/xiaoerlang_app.otf"));

		btn_esc = (Button) this.findViewById(R.id.wordtudor_btn_id_return);
		btn_esc.setOnClickListener(new btn_escOnClickListener());
		// 为每一个Tab按钮设置文字和内容
		tabHost = getTabHost();

		// 初始化第一个TabSpec时设置文字和内容
		TabHost.TabSpec spec0 = tabHost.newTabSpec(ModeName[0]).setIndicator(
				ModeName[0]);
		// Tab content is an Intent, so the tab host starts WordTudorBDC as an embedded activity
		// rather than inflating a view.
		Intent i0 = new Intent();
		i0.setClass(this, WordTudorBDC.class);
		spec0.setContent(i0);
		tabHost.addTab(spec0);

		TabHost.TabSpec spec1 = tabHost.newTabSpec(ModeName[1]).setIndicator(
				ModeName[1]);
		Intent i1 = new Intent();
		i1.setClass(this, WordTudorBDC1.class);
		spec1.setContent(i1);
		tabHost.addTab(spec1);

		// 获取单选按钮组
		radioGroup = (RadioGroup) findViewById(R.id.wordtudor_rg_id_tabhost);
		radio_button0 = (RadioButton) this
				.findViewById(R.id.wordtudor_radio_button0);
		radio_button1 = (RadioButton) this
				.findViewById(R.id.wordtudor_radio_button1);

		// The first button is checked before the listener is set, so this initial check plays no
		// click sound; color(0) makes the highlight match tab 0, which is shown first.
		radio_button0.setChecked(true);
		color(0);

		// 为单选按钮组RadioGroup设置选中事件获取监听器
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						PlayClickSound.playstart(WordTudor.this, 0);
						switch (checkedId) {
						case R.id.wordtudor_radio_button0:
							color(0);
							tabHost.setCurrentTabByTag(ModeName[0]);
							break;
						case R.id.wordtudor_radio_button1:
							color(1);
							tabHost.setCurrentTabByTag(ModeName[1]);
							break;
						default:
							// An unrecognised id falls back to the first tab and leaves the
							// highlight unchanged.
							tabHost.setCurrentTabByTag(ModeName[0]);
							break;
						}
					}
				});

	}

	/**
	 * The selected button gets tab_bg_0002 and the other gets tab_bg_0001; a ModeId other than 0
	 * or 1 changes neither background.
	 */
	public void color(int ModeId) {
		switch (ModeId) {

		case 0:
			radio_button0.setBackgroundResource(R.drawable.tab_bg_0002);
			radio_button1.setBackgroundResource(R.drawable.tab_bg_0001);

			break;
		case 1:
			radio_button0.setBackgroundResource(R.drawable.tab_bg_0001);
			radio_button1.setBackgroundResource(R.drawable.tab_bg_0002);

			break;
		}
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

                // Returning true consumes the back key, so the superclass never handles it after
                // this finish.
                if ((keyCode == KeyEvent.KEYCODE_BACK))
                {
                	PlayClickSound.playstart(WordTudor.this,0);
        			Intent intentBroadCast = new Intent();
        			intentBroadCast.setAction("action.refreshFriend");
        			WordTudor.this.sendBroadcast(intentBroadCast);
        			WordTudor.this.finish();
        			// Called after finish so the exit uses the slide animation instead of the
        			// default one.
        			WordTudor.this.overridePendingTransition(R.anim.animation_left_in,
        					R.anim.animation_right_out);
                        return true;
                }//end if
                return super.onKeyDown(keyCode, event);
    }//end onKeyDown()

	/**
	 * Repeats onKeyDown's back branch step for step; a change to one should be made in both.
	 */
	class btn_escOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			PlayClickSound.playstart(WordTudor.this, 0);

			Intent intentBroadCast = new Intent();
			intentBroadCast.setAction("action.refreshFriend");
			WordTudor.this.sendBroadcast(intentBroadCast);
			WordTudor.this.finish();
			WordTudor.this.overridePendingTransition(R.anim.animation_left_in,
					R.anim.animation_right_out);

		}

	}

}
