/*
 * Shows a fixed help page for the word-study module. onCreate inflates the layout, sets the title
 * font from a bundled asset and then calls GreatUI. GreatUI finds six text views, fills them with
 * the help text in order, and wires the return button to play a click sound and close the screen
 * with a slide animation.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.tools.PlayClickSound;

public class Help extends Activity {
	Button ibtn_return;
	TextView tv_helpText1, tv_helpText2, tv_helpText3, tv_helpText4,
			tv_helpText5, tv_helpText6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bdchelp);

		TextView tv_title = (TextView) findViewById(R.id.tv_appname);
		// Loads the font file from the app's assets folder for the title only.
		Typeface typemy = Typeface.createFromAsset(getAssets(),"font/xiaoerlang_app.otf");
		tv_title.setTypeface(typemy);

		// Must run after setContentView, because the view lookups inside GreatUI need the inflated
		// layout.
		GreatUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void GreatUI() {

		tv_helpText1 = (TextView) findViewById(R.id.help_content0);
		tv_helpText2 = (TextView) findViewById(R.id.help_content1);
		tv_helpText3 = (TextView) findViewById(R.id.help_content2);
		tv_helpText4 = (TextView) findViewById(R.id.help_content3);
		tv_helpText5 = (TextView) findViewById(R.id.help_content4);
		tv_helpText6 = (TextView) findViewById(R.id.help_content5);
		
		// The numbered sections 1 to 7 are spread over help_content0 through help_content5 in
		// layout order, so changing the text means keeping that order.
		tv_helpText1.setText("同步单词模块包括 选书, 单词初记, 单词测验, 背单词, 生词本学习, 生词本管理 和 帮助7个功能。\n");
		
		tv_helpText2.setText("1.选书功能：用户可以根据出版社来选择相应的课本,再由课本的二级菜单选择要学的单元。选择好单元后,会回到同步单词模块的主界面,在主界面根据学习模式进行学习。\n" +
					  		 "2.单词初记：这个学习模式主要是针对刚开始接触这一个课进行的单词的学习,主要以浏览为主。其中包括：\n");
		
		tv_helpText3.setText("2.1  逐词浏览,主要是显示单词的一些信息,这个界面可以设置朗读的遍数,朗读的间隔时间,是否显示音标,是否词义缓出,是否隐藏单词等。\n" +
				 			 "2.2  词义回想：这个功能把单词列表里的词义隐藏起来,用户可以先回忆这个单词的意思,如果不知道,可以点击某个单词,会在列表的下面显示当前单词的详细信息\n" +
				 			 "2.3  单词拼写：这个功能把单词列表里的单词隐藏起来,用户可以在下面的输入框里填写单词,输入完单词后,可以按显示单词的按钮,检查是否填写的正确\n" +
				 			 "2.4  录音对比：这个功能主要是检测用户的发音情况,用户先点击录音按,读一遍单词,再点击对比按钮,机器会读一遍用户读的语音,再读一遍标准的单词的语音\n");
		
		tv_helpText4.setText("3.单词测验：这个学习模式主要是针对学习完这一课后,对单词的强化记忆,其中包括：\n");
		
		tv_helpText5.setText("3.1 看单词选中文\n" +
							 "3.2 看中文选单词\n" +
							 "3.3 听读音选中文\n" +
							 "3.4 拼写单词\n" +
							 "( 用户答错的单词可以通过显示答案的界面把错误的单词加进生词本里,供以后强化记忆。)\n");
		
		tv_helpText6.setText("4.背单词：通过“背单词记中文”和“背中文记单词”两种方式来增加单词的记忆，把正在学习的单词在脑海里过滤记忆，可以把记得的单词和不记得的单词标记下来,也可以在这个学习模式下,复习已掌握的单词。\n\n" +
							 
							 "5.生词本学习：这个功能主要是对加入到生词本里的单词进行强化学习,由于生词本里的单词都是用户通过单词测验加进的,所以更具有针对性!\n\n" +
							 
							 "6.生词本管理：如果用户对单词本里的单词记得比较牢固了,可以从这里删除。\n\n" +
							 
							 "7.帮助：这里就是现在显示的内容啊,主要对同步单词模块的功能和操作进行说明,祝你学习愉快!\n");
		
		ibtn_return = (Button) findViewById(R.id.return_button);
		ibtn_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The click sound is started before the activity finishes.
				PlayClickSound.playstart(Help.this, 0);
				Help.this.finish();
				// Called right after finish, it replaces the default exit animation with
				// left-in/right-out slides.
				Help.this.overridePendingTransition(R.anim.animation_left_in,
						R.anim.animation_right_out);
			}
		});
	}
}
