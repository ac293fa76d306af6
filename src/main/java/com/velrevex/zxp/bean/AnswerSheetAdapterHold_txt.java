/*
 * A plain holder of one answer-sheet row's views: two text views, two buttons and two layouts, all
 * public and filled by the caller.
 */
package com.velrevex.zxp.bean;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AnswerSheetAdapterHold_txt {
	public TextView txt_name;
	public TextView txt_content;
	public Button btn_gaozhi;
	public LinearLayout layout;
	public RelativeLayout layout_answer;
	public Button btn_answer;
}
