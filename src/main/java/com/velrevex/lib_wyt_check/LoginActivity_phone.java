/*
 * Runs a phone-number activation screen. It keeps its record in a dot-file under external storage
 * on every API level. If the record exists, it checks it with the login endpoint; otherwise it
 * shows a form where the user registers a serial with a phone number. Both requests post a sorted
 * TreeMap and pass the code and msg to mHandler, which saves or deletes the record and always
 * finishes the activity afterwards. initUI must run before initFile, because initFile uses
 * layout_5 and Login_http reads input_id.
 */
package com.velrevex.lib_wyt_check;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.lib_wyt_check.tools.CheckData;
import com.velrevex.lib_wyt_check.update.URL;
import com.velrevex.lib_wyt_check.view.LoadingDialog;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity_phone extends Activity {
	private EditText input_id;
	private EditText input_number;
	private TextView input_id_text;
	private Button btn_zhuce;
	private View layout_5;
	private LoadingDialog loadding;
	
	/**
	 * This directory differs from LoginActivity_'s, so the two screens keep separate records.
	 */
	public static String rootPath = Environment.getExternalStorageDirectory().getPath() +
	"/Android/data/com.android.etc2/";//根目录
	public static String rootFile = ".system.conf";//二级目录文件记录信息：id_5@number@mac@devideId
	
	private String id_5;
	private String number;
	private String devideId; //本机设备标识
	
	private String mac;
	/**
	 * initUI hides the phone field and its label only when pos is 1.
	 */
	private int pos = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_login_phone);
		
		devideId = CheckData.getID(this,3);
		
		initUI();
		initFile();
		
		
	}
	
	/**
	 * The mkdirs result is ignored, and only the file's existence decides the path. layout_5 stays
	 * hidden while the login check runs.
	 */
	private void initFile() {
		//检查本机是否已有激活文件：有则直接登录验证，没有则显示激活页面
		new File(rootPath).mkdirs();
		if (new File(rootPath + rootFile).exists()) {
			layout_5.setVisibility(View.GONE);
			Login_http();//直接请求登录接口
		} else {
			layout_5.setVisibility(View.VISIBLE);
		}
	}
	
	private void initUI() {
		loadding = new LoadingDialog(this);
		
		layout_5 = findViewById(R.id.loading);
		input_id = findViewById(R.id.input_id);
		input_number = findViewById(R.id.input_number);
		input_id_text = findViewById(R.id.input_id_text);
		btn_zhuce = findViewById(R.id.btn_zhuce);//注册
		
		btn_zhuce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Register_http();
				
			}
		});
		if (pos == 1) {
			input_id.setVisibility(View.GONE);
			input_id_text.setVisibility(View.GONE);
		}
	}
	
	public static final int LOGIN_SUCCESS = 1991;
	public static final int REGISTER_SUCCESS = 1992;
	public static final int REGISTER_SUCCESS_REFRESH_UI = 1993;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REGISTER_SUCCESS) {
				loadding.dismiss();
				//code:200成功，7序列号已使用
				switch (msg.arg1) {
					case 200:// 注册成功
						// The refresh message closes the page one second later. The record saved
						// here is what initFile finds on the next start. Every other code keeps
						// the form open.
						mHandler.sendEmptyMessageDelayed(REGISTER_SUCCESS_REFRESH_UI, 1000);
						//新存的文件路径名，下次进入直接根据此条件进行后续操作
						CheckData.saveData(LoginActivity_phone.this, rootPath+rootFile, id_5, number, mac, devideId);
						Toast.makeText(LoginActivity_phone.this, "\u673a\u5668\u6fc0\u6d3b\u6210\u529f\uff0c\u8bf7\u653e\u5fc3\u4f7f\u7528\uff01", Toast.LENGTH_LONG).show();
						break;
					case 7:
						Toast.makeText(LoginActivity_phone.this, "\u6fc0\u6d3b\u5931\u8d25\uff0c\u5e8f\u5217\u53f7\u5df2\u4f7f\u7528\uff01", Toast.LENGTH_LONG).show();
						break;
					
					default:
						Toast.makeText(LoginActivity_phone.this, msg.obj + "", Toast.LENGTH_LONG).show();
						
						break;
				}
			} else if (msg.what == LOGIN_SUCCESS) {
				loadding.dismiss();
				//code:200,查询成功,2过期
				switch (msg.arg1) {
					case 200:
						
						CheckData.saveData(LoginActivity_phone.this, rootPath+rootFile, id_5, number, mac, devideId);
						Toast.makeText(LoginActivity_phone.this, "\u673a\u5668\u6fc0\u6d3b\u6210\u529f\uff0c\u8bf7\u653e\u5fc3\u4f7f\u7528\uff01", Toast.LENGTH_LONG).show();
						break;
					case 2:
						new File(rootPath+rootFile).delete();//删除激活的本地文件，保证下一次运行时重新激活
						break;
					
					default:
						new File(rootPath+rootFile).delete();//保证下一次运行时还是重新激活
						Toast.makeText(LoginActivity_phone.this, msg.obj + "", Toast.LENGTH_LONG).show();
						break;
        
				}
				// Whatever the code, the activity finishes after one second. Codes other than 200
				// remove the record, so the form appears on the next launch.
				mHandler.sendEmptyMessageDelayed(REGISTER_SUCCESS_REFRESH_UI, 1000);
				
			} else if (msg.what == REGISTER_SUCCESS_REFRESH_UI) {
				
				finish();//关闭当前页面
			}
			
		}
	};
	
	/**
	 * 直接请求登录接口验证激活状态，请求失败时关闭页面
	 */
	protected void Login_http() {
		String str = CheckData.readFile(rootPath+rootFile);
		if(str!=null&&str.contains("@")&&str.split("@").length>=3){
			id_5 = str.split("@")[0];
			number = str.split("@")[1];
			mac = input_id.getText().toString().trim();//手机号
			
			loadding.show();//等待框
			
			TreeMap<String, String> mHashMap = new TreeMap<String, String>();
			mHashMap.put("productid", id_5);
			mHashMap.put("number", number);
			mHashMap.put("mac_sim", mac);
			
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
						// A response that does not parse finishes the page at once and leaves the
						// record in place.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(REGISTER_SUCCESS_REFRESH_UI);
								
								Toast.makeText(LoginActivity_phone.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001\uff01", Toast.LENGTH_LONG).show();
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
							
							Toast.makeText(LoginActivity_phone.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001\uff01", Toast.LENGTH_LONG).show();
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
		}else {
			// An unreadable or short record closes the activity without contacting the server and
			// without deleting the file.
			finish();
		}
		
		
	}
	
	/**
	 * 读取产品id，用序列号和手机号注册
	 */
	protected void Register_http() {
		id_5 = getResources().getString(R.string.app_chanpin_id); //读取产品id
		number = input_number.getText().toString().trim();
		mac = input_id.getText().toString().trim();
		if (mac.length() != 11) {
			Toast.makeText(LoginActivity_phone.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\uff01", Toast.LENGTH_SHORT).show();
			return;
		}

		loadding.show();//等待框
		
		TreeMap<String, String> mHashMap = new TreeMap<String, String>();
		mHashMap.put("productid", id_5);
		mHashMap.put("number", number);
		mHashMap.put("mac", mac);
		
		RequestParams params = URL.getRequestParameter("http://api.vendor.example/Api/Custom/Regs", mHashMap);
		x.http().post(params, new Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String finalResult) {
				String result = finalResult.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					Message message = mHandler.obtainMessage();
					message.what = REGISTER_SUCCESS;
					message.obj = jsonObject.getString("msg");
					message.arg1 = jsonObject.getInt("code");
					mHandler.sendMessage(message);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoginActivity_phone.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001\uff01", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network failure only shows a toast; the form stays open for another attempt.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LoginActivity_phone.this, "\u6388\u6743\u8d85\u65f6\uff0c\u5f53\u524d\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001\uff01", Toast.LENGTH_LONG).show();
					}
				});
				
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
			}
			
			@Override
			public void onFinished() {
				// Also dismissed in the handler, so it may run twice.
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
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
		return false;
	}
	
	/**
	 * 获取InputMethodManager，隐藏软键盘
	 */
	
	private void hideSoftInput(IBinder token) {
		// A null token means the view has no window, so there is nothing to hide.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
}
