/*
 * Lets the user type a course name and append it to the course list kept in SharePreferenceUtil as
 * one string joined by "@". Input is cleaned as it is typed: punctuation is stripped and the
 * length is capped at 200. Saving rejects empty names and names already contained in the list. It
 * then stores the new list, broadcasts "kechengbiao_update" so the timetable reloads, and closes
 * the popup. showAsParent toggles the centered popup.
 */
package com.velrevex.zxp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.utils.SharePreferenceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 课程表界面添加课程窗口
 *
 */
public class PopMenu_add {
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private EditText pop_grade_right;
	private SharePreferenceUtil mSharePreferenceUtil;
	/**
	 * Maximum number of characters kept in the course name field.
	 */
	int mMaxLenth = 200;
	private Context mContext;
	private Button pop_save_table;
	private Button pop_close;
	@SuppressWarnings("deprecation")
	public PopMenu_add(Context mContext, SharePreferenceUtil mSharePreferenceUtil) {
		this.mSharePreferenceUtil = mSharePreferenceUtil;
		this.mContext = mContext;
		inflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_layout2, null);;
		// 输入课程名称
		pop_grade_right = (EditText) view.findViewById(R.id.pop_grade_right);
		// 添加输入框输入内容任意文字监听，过滤特殊字符、限制输入200字符
		pop_grade_right.addTextChangedListener(new TextWatcher() {
			int selectionEnd = 0;
			private int cou = 0;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cou = before + count;
				// The whole field is filtered, not just the inserted range. setText runs this
				// watcher again, but the second pass finds nothing to remove, so the recursion
				// stops. The cursor is then moved to the end, and cou records the final length for
				// afterTextChanged.
				String editable = pop_grade_right.getText().toString();
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					pop_grade_right.setText(str);
				}
				pop_grade_right.setSelection(pop_grade_right.length());
				cou = pop_grade_right.length();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Because the cursor was moved to the end, this deletes everything past the 200th
				// character. Pasting 250 characters, for example, removes positions 200 to 250.
				if (cou > mMaxLenth) {
					selectionEnd = pop_grade_right.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
			}
		});

		pop_save_table = (Button) view.findViewById(R.id.pop_save_table);
		pop_save_table.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String kemu = mSharePreferenceUtil.get_kemu();
				String xin_kemu = pop_grade_right.getText().toString();
				if (xin_kemu.equals("")) {
					Toast.makeText(mContext, "输入不能为空！", Toast.LENGTH_SHORT)
							.show();
				} else {
					// This is a substring test on the joined string. A name contained in a stored
					// one, such as 数 when 数学 exists, also counts as a duplicate.
					if (kemu.contains(xin_kemu)) {
						Toast.makeText(mContext, "课程已经添加过，不能重复添加！",
								Toast.LENGTH_SHORT).show();
					} else {
						// The input filter strips "@", so a new name cannot contain the separator
						// used here.
						mSharePreferenceUtil.set_kemu(kemu + "@" + xin_kemu);
						Toast.makeText(mContext, "添加成功！", Toast.LENGTH_SHORT)
								.show();
						// 告诉课程表内容发生变化,课程表重新获取数据
						mContext.sendBroadcast(new Intent("kechengbiao_update"));
						// 关闭弹窗
						dismiss();

					}
				}

			}
		});

		// 取消
		pop_close = (Button) view.findViewById(R.id.pop_close);
		pop_close.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		// Full-screen popup with a transparent background. Outside touches are turned on only once
		// it is shown.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * 去除非法字符
	 */
	private static String stringFilter(String str) throws PatternSyntaxException {
		// Any character in this class is removed, including "@", brackets, slashes, quotes,
		// newline and tab.
		String regEx = "[&*.。】【；=+\\-—_、|;￥#@！\\[/\\:*?<>|\"\n\t\\]（）()]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}

	@SuppressWarnings("deprecation")
	public void showAsParent(View pv) {
		// Calling this while the popup is showing closes it instead, so the same trigger both
		// opens and closes it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(pv, Gravity.CENTER, 0, 0);
			// 使其聚集
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// 刷新状态
			popupWindow.update();
		}

	}

	public void dismiss() {
		// Guarded so that dismissing a popup that is not showing does nothing.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
