package com.velrevex.zxp.view;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.PmTableInfo;
import com.velrevex.zxp.db.PmDbAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 绿网添加弹窗
 *
 */
public class Pop_AddGreenNet implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private Button gn_back;
	private EditText gn_input_name;
	private EditText gn_input_http;
	private PmDbAdapter pmDbAdapter;
	private Button gn_save;
	private Handler mHandler;
	private TextView gn_subject;
	private List<String> poplist = new ArrayList<String>();

	/**
	 * Category labels for the spinner. They are copied into poplist, which the adapter and the
	 * selection listener read.
	 */
	private String[] greennet_fenlei = new String[] { "语文学习类", "数学学习类", "英语学习类",
			"综合学习类", "课外学习类",
			"其他学习类" };
	public Pop_AddGreenNet(Context mContext, PmDbAdapter pmDbAdapter, Handler mHandler) {
		this.mContext=mContext;
		this.mHandler=mHandler;
		this.pmDbAdapter = pmDbAdapter;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_manage_online_add, null);
		//为视图添加监听，目的为点击返回按钮，关闭pop窗
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		// The root view is made focusable so it receives key events. BACK is consumed on both
		// press and release, and CloseWindow ignores the second call once the popup is gone.
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					CloseWindow();
					return true;
				}
				return false;
			}
		});

		initUI(view);

		// The fourth argument makes the popup focusable, which lets the back key and the text
		// fields receive input.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);

		popupWindow.setOutsideTouchable(true);

	}

	private void initUI(final View view) {
		gn_subject = (TextView) view.findViewById(R.id.gn_add_subject);
		gn_back = (Button) view.findViewById(R.id.hw_add_close);
		gn_back.setOnClickListener(this);
		gn_save = (Button) view.findViewById(R.id.hw_add_save);
		gn_save.setOnClickListener(this);
		gn_input_name = (EditText) view.findViewById(R.id.gn_add_input_name);
		gn_input_http = (EditText) view.findViewById(R.id.gn_add_input_http);
		//添加输入框输入内容任意文字监听，用来限制输入中文文字，而只允许输入英文字符
		gn_input_http.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This uses the same re-entry pattern as the name field: setText calls the watcher
				// again, and the second pass changes nothing, which ends the loop.
				String editable = gn_input_http.getText().toString();
				String str = stringFilter(editable.toString());
				if (!editable.equals(str)) {
					gn_input_http.setText(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		for (int i = 0; i < greennet_fenlei.length; i++) {
			poplist.add(greennet_fenlei[i]);
		}
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
		// getView inflates a new row for every position and shows the label at that position.
		spinner.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return poplist.size();
			}

			@Override
			public Object getItem(int position) {
				return poplist.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View converView, ViewGroup parent) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.item_manage_online_add_item, null);
				
				TextView mRadioGroup = (TextView) view.findViewById(R.id.title);

				String temp = poplist.get(position);
				mRadioGroup.setText(temp);
				return view;
			}

		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				gn_subject.setText(poplist.get(position).toString());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hw_add_close:
			CloseWindow();
			break;
		case R.id.hw_add_save:
			//添加网址
			save();
			break;
			
		default:
			break;
		}

		
	}
	//过滤中文输入
	private String stringFilter(String str) throws PatternSyntaxException {
		// Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5. The trim()
		// call also removes leading and trailing spaces while the user types.
		String regEx = "[\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	//显示
	public void showAsDropDown(View pView) {
		// Centers the popup in the window that holds the given view; the view only supplies that
		// window.
		if (popupWindow != null) {
			popupWindow.showAtLocation(pView, Gravity.CENTER, 0, 0);
		}
	}
	//窗口消失
	public void CloseWindow() {
		if(popupWindow.isShowing()){
			popupWindow.dismiss();	
		}
		
	}
	//向网址库添加网址
	private void save() {
		String zhu_ti = gn_subject.getText().toString();
		
		String www = gn_input_http.getText().toString();
		String mingcheng = gn_input_name.getText().toString();
		// 去除首尾空格
		www = www.trim();
		if (!www.contains("http://") && !www.contains("https://")) {
			www = "http://" + www;
		}
		mingcheng = mingcheng.trim();
		if (www == null || mingcheng == null) {
			Toast.makeText(mContext, "网址不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else if (mingcheng.equals("")) {
			Toast.makeText(mContext, "网址名称不能为空！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			if (www.length() > 12) {
				
				ContentValues values = new ContentValues();
				values.put(PmTableInfo.Table_net_subject, zhu_ti);
				values.put(PmTableInfo.Table_net_http, www);
				values.put(PmTableInfo.Table_net_name, mingcheng);
				// The category and power columns are both stored as 1 for every address added
				// here.
				values.put(PmTableInfo.Table_net_fenlei, 1);
				values.put(PmTableInfo.Table_net_power, 1);

				pmDbAdapter.insertGreenNet(values);
				
				//绿网动态更新当前数据
				mHandler.sendEmptyMessage(2555);
				// The dialog cannot be cancelled, so it stays until OK, which dismisses it and
				// then the popup.
				new AlertDialog.Builder(mContext)
						.setTitle("添加提示")
						.setMessage("\t" + mingcheng + "\n" + "\n" + "\t" + www + "\n"
								+ "\n" + "\t添加网址成功")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										
										//添加完网址，关闭对话框
										CloseWindow();
									}

								}).show();
				


			} else {
				Toast.makeText(mContext, "添加失败，网址输入不合法！",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Returns true only when the touch falls outside an EditText's bounds, measured in window
	 * coordinates from getLocationInWindow. Edges count as outside because the comparisons are
	 * strict. For a null view or any other type of view it returns false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {

		if (v != null && (v instanceof EditText)) {

			int[] leftTop = { 0, 0 };

			//获取输入框当前的location位置  

			v.getLocationInWindow(leftTop);  

			int left = leftTop[0];

			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right  

					&& event.getY() > top && event.getY() < bottom) {

				// 点击的是输入框区域，保留点击EditText的事件

				return false;

			} else {

				return true;

			}

		}

		return false;

	}

	/**
	 * Hides the soft keyboard for the window of the given token, and does nothing when the token
	 * is null. HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
	 */
	private void hideSoftInput(IBinder token) {

		if (token != null) {

			InputMethodManager im = (InputMethodManager) mContext

					.getSystemService(Context.INPUT_METHOD_SERVICE);

			im.hideSoftInputFromWindow(token,

			InputMethodManager.HIDE_NOT_ALWAYS);  

		}  

	}  

}
