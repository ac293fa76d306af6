/*
 * Runs a serial-number activation screen. On start it reads the device identifiers and the product
 * id, then either checks a stored activation record with the login endpoint or shows the entry
 * pages. Below API 29 the record is a dot-file under external storage; from API 29 it is read
 * through DeviceUtils.getContent. Both network calls post a TreeMap and pass the response's code
 * and msg to mHandler, which saves or deletes the record and switches pages. onCreate must call
 * initUI before initFile, because initFile uses the layout fields.
 */
package com.velrevex.lib_wyt_check;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.lib_wyt_check.tools.CheckData;
import com.velrevex.lib_wyt_check.tools.DeviceUtils;
import com.velrevex.lib_wyt_check.update.URL;
import com.velrevex.lib_wyt_check.util.SetBackgroundUtil;
import com.velrevex.lib_wyt_check.view.LoadingDialog;

import java.io.File;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity_ extends Activity implements View.OnClickListener {
	private EditText input_number;
	private TextView input_id_text;
	private Button btn_zhuce;
	/**
	 * layout_0 is the first page, layout_5 (R.id.loading) is the serial entry page, and layout_1
	 * is the page shown once a request has finished.
	 */
	private View layout_0;
	private View layout_1;
	private View layout_5;
	private LoadingDialog loadding;

	/**
	 * rootPath plus rootFile is the one path used for the existence check, saveData and every
	 * delete; it is computed once, when the class loads.
	 */
	public static String rootPath = Environment.getExternalStorageDirectory().getPath() +
			"/Android/data/com.android.etc3/";//根目录
	public static String rootFile = ".system.conf";
	// 二级目录文件记录信息：id_5(产品id)@number(激活序列)@mac@deviceId


	public static final int LOGIN_SUCCESS = 1991;
	public static final int REGISTER_SUCCESS = 1992;
	public static final int REGISTER_SUCCESS_REFRESH_UI = 1993;
	private String id_5;
	private String number;
	private String deviceId;
	private String mac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_login_);
		// mac and deviceId are what saveData writes into the record, so they must be set before
		// any handler message arrives.
		mac = CheckData.getID(this, 1);
		deviceId = CheckData.getID(this, 3);
		id_5 = getResources().getString(R.string.app_chanpin_id); //读取产品id
		Log.e("LoginActivity_", "mac:"+mac+", deviceId:"+deviceId);
		initUI();
		initFile();
	}

	/**
	 * Below API 29 it first creates the directory (the mkdirs result is only logged) and passes
	 * false, so Login_http reads the file. From API 29 it passes true, so Login_http reads
	 * DeviceUtils content instead. The noQRcode extra is checked last and overrides either
	 * outcome, going straight to the serial entry page.
	 */
	private void initFile() {
		//检查本机是否已有激活信息：有则直接登录验证，没有则显示激活页面
		if (Build.VERSION.SDK_INT<29){
			Log.e("LoginActivity_", "122："+new File(rootPath).mkdirs());
			if (new File(rootPath + rootFile).exists()) {
				layout_5.setVisibility(View.GONE);
				Login_http(false);//直接请求登录接口
			} else {
				layout_0.setVisibility(View.VISIBLE);
			}
		}else{
			String content = DeviceUtils.getContent(this);
			if (!content.isEmpty()){
				layout_5.setVisibility(View.GONE);
				Login_http(true);//直接请求登录接口
			} else {
				layout_0.setVisibility(View.VISIBLE);
			}
		}
		
		boolean noQRcode = getIntent().getBooleanExtra("noQRcode", false);
		if (noQRcode){
			layout_0.setVisibility(View.GONE);
			layout_5.setVisibility(View.VISIBLE);
		}
		
	}

	private void initUI() {
		loadding = new LoadingDialog(this);

		layout_0 = findViewById(R.id.root_1);
		layout_5 = findViewById(R.id.loading);
		layout_1 = findViewById(R.id.root_2);

		input_number = findViewById(R.id.input_number);//序列号
		input_id_text = findViewById(R.id.input_id_text);//机器ID编号
		btn_zhuce = findViewById(R.id.btn_zhuce);//注册
		btn_zhuce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Register_http();
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(this);//下一步
		findViewById(R.id.btn_back).setOnClickListener(this);//返回
		// Runs last because it needs all three layout fields to be set.
		setBackground();

	}

	private void setBackground() {
		layout_0.setBackground(new BitmapDrawable(SetBackgroundUtil.readBitMap(this, R.drawable.login_1)));
		layout_5.setBackground(new BitmapDrawable(SetBackgroundUtil.readBitMap(this, R.drawable.login_2)));
		layout_1.setBackground(new BitmapDrawable(SetBackgroundUtil.readBitMap(this, R.drawable.login_3)));

	}

	/**
	 * Because the Handler is created on the main thread, handleMessage runs there, and background
	 * network callbacks can post to it directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REGISTER_SUCCESS) {
				loadding.dismiss();
				//code:200成功，7序列号已使用
				switch (msg.arg1) {
					case 200:// 注册成功
						// On code 200 the refresh fires one second later, hiding the entry page
						// and showing layout_1. Every other code leaves the entry page open so the
						// user can try again.
						mHandler.sendEmptyMessageDelayed(REGISTER_SUCCESS_REFRESH_UI, 1000);
						CheckData.saveData(LoginActivity_.this, rootPath + rootFile, id_5, number, mac, deviceId);
						break;
					case 7:
						Toast.makeText(LoginActivity_.this, "\u6fc0\u6d3b\u5931\u8d25\uff0c\u5e8f\u5217\u53f7\u5df2\u4f7f\u7528\uff01", Toast.LENGTH_LONG).show();
						break;
					default:
						Toast.makeText(LoginActivity_.this, msg.obj + "", Toast.LENGTH_LONG).show();
						break;
				}
			} else if (msg.what == LOGIN_SUCCESS) {
				loadding.dismiss();
				//code:200,查询成功,2过期
				switch (msg.arg1) {
					case 200:
						// Writes back the values Login_http just parsed, together with the mac
						// read in onCreate.
						CheckData.saveData(LoginActivity_.this, rootPath + rootFile, id_5, number, mac, deviceId);
						Toast.makeText(LoginActivity_.this, "\u673a\u5668\u6fc0\u6d3b\u6210\u529f\uff0c\u8bf7\u653e\u5fc3\u4f7f\u7528\uff01", Toast.LENGTH_LONG).show();
						break;
					case 2://已经过期，删除文件
						new File(rootPath + rootFile).delete();
						break;
					default:
						//出现问题删除激活文件
						new File(rootPath + rootFile).delete();
						Toast.makeText(LoginActivity_.this, msg.obj + "", Toast.LENGTH_LONG).show();
						break;
				}
				// Whatever the code, layout_1 is shown one second later, even after the record has
				// been deleted.
				mHandler.sendEmptyMessageDelayed(REGISTER_SUCCESS_REFRESH_UI, 1000);
			} else if (msg.what == REGISTER_SUCCESS_REFRESH_UI) {
				//重新激活（重新注册）后刷新UI
				layout_5.setVisibility(View.GONE);
				layout_1.setVisibility(View.VISIBLE);
			}
		}
	};


	/**
	 * 登陆验证
	 */
	protected void Login_http(boolean b) {
		Log.e("LoginActivity_", "\u767b\u5f55\u8bf7\u6c42");
		TreeMap<String, String> mHashMap = new TreeMap<String, String>();
		if (!b) {
			String str = CheckData.readFile(rootPath + rootFile);
			if (str != null && str.contains("@") && str.split("@").length > 3) {
				id_5 = str.split("@")[0];
				number = str.split("@")[1];
				deviceId = str.split("@")[3];

				mHashMap.put("number", number);
				mHashMap.put("productid", id_5);
				mHashMap.put("mac_sim", deviceId);
			}
		} else {
			if (Build.VERSION.SDK_INT>=29){
				String content = DeviceUtils.getContent(this);
				
				if (content != null && content.contains("@") && content.split("@").length > 3) {
					id_5 = content.split("@")[0];
					number = content.split("@")[1];
					deviceId = content.split("@")[3];

					mHashMap.put("number", number);
					mHashMap.put("productid", id_5);
					mHashMap.put("mac_sim", deviceId);
				}
			}
		}

		// Any missing field means there is no usable record. The file is removed if present and
		// the activity finishes without sending a request.
		if (id_5.isEmpty() || deviceId.isEmpty() || number == null || number.isEmpty()) {
			if (new File(rootPath + rootFile).exists()) new File(rootPath + rootFile).delete();
			finish();
		} else {
			loadding.show();
			
			// mac_sim carries the stored deviceId. Because the map is a TreeMap, its keys are held
			// in sorted order.
			RequestParams params = URL.getRequestParameter("http://api.vendor.example/Api/Custom/Login", mHashMap);
			x.http().post(params, new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String finalResult) {
					String result = finalResult.toString();
					try {
						JSONObject jsonObject = new JSONObject(result);
						Message message = mHandler.obtainMessage();
						message.what = LOGIN_SUCCESS;
						message.obj = jsonObject.getString("msg");
						message.arg1 = jsonObject.getInt("code");
						mHandler.sendMessage(message);
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(REGISTER_SUCCESS_REFRESH_UI);

								Toast.makeText(LoginActivity_.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001206\uff01", Toast.LENGTH_LONG).show();
							}
						});
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(REGISTER_SUCCESS_REFRESH_UI);

							Toast.makeText(LoginActivity_.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001220\uff01", Toast.LENGTH_LONG).show();
						}
					});

				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
					loadding.dismiss();
				}
			});
		}
	}

	/**
	 * 注册用户的序列号
	 */
	protected void Register_http() {
		number = input_number.getText().toString().trim();
		if (number.length() != 10) {
			Toast.makeText(LoginActivity_.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u5e8f\u5217\u53f7\uff01", Toast.LENGTH_SHORT).show();
			return;
		}
		loadding.show();//等待框

		TreeMap<String, String> mHashMap = new TreeMap<String, String>();//注册的信息
		mHashMap.put("productid", id_5);
		mHashMap.put("number", number);
		mHashMap.put("sim", deviceId);

		RequestParams params = URL.getRequestParameter("http://api.vendor.example/Api/Custom/Regs", mHashMap);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String finalResult) {
				Log.e("LoginActivity 276", finalResult);
				try {
					JSONObject jsonObject = new JSONObject(finalResult);
					Message message = mHandler.obtainMessage();
					message.what = REGISTER_SUCCESS;
					message.obj = jsonObject.getString("msg");
					message.arg1 = jsonObject.getInt("code");
					mHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoginActivity_.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001\uff01", Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("LoginActivity_", Objects.requireNonNull(ex.getMessage()));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LoginActivity_.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001\uff01", Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				loadding.dismiss();
			}
		});
	}

	// 触摸其它区域隐藏键盘

	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	 */

	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘
	 */

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user forced it open.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_next) {
			layout_0.setVisibility(View.GONE);
			layout_5.setVisibility(View.VISIBLE);
		} else if (viewId == R.id.btn_back) {
			finish();
		}
	}
}
