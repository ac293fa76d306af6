/*
 * Lets the user create word-study reminders in one of two modes and schedules each as a repeating
 * broadcast to AlarmReceiver through AlarmManager. Mode one repeats every N minutes, where N comes
 * from a preset radio button or a typed value of 1 to 60. Mode two fires daily at the TimePicker's
 * hour and minute. On save, a RemindInfo is built whose flag encodes the time and is checked
 * against the list loaded from RemindWordDB; a new entry is stored, scheduled, and the list view
 * reloaded. layout_x (list) and layout_y (editor) are swapped by the add, back and save paths,
 * which also refresh remind_size.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Adapter_Remind;
import com.velrevex.zxp.bean.RemindInfo;
import com.velrevex.zxp.bean.RemindWordDB;
import com.velrevex.zxp.tools.PlayClickSound;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HelpForm extends Activity implements OnClickListener{
	
	private CheckBox moshiyi,moshier;
	/**
	 * Selected mode: -1 before any checkbox is clicked, 0 for the interval mode, 1 for the daily
	 * mode; the save listener branches on it.
	 */
	private int moshi=-1;
	/**
	 * Interval in minutes from the last preset radio clicked; stays 0 until one is picked, which
	 * the save listener treats as "no time set".
	 */
	private int xiandingtime=0;
	private TextView timeshow;
	private TimePicker timepicker;
	private RadioButton time1,time2,time3,time4,time5,time6,time7;
	private EditText time_min;
	private Button ibtn_return,remind_Add,remind_start;
	private ListView list_remind;
	private Adapter_Remind adapter_Remind;
	
	/**
	 * Assigned only inside the save listener, so both scheduling methods depend on being reached
	 * from there.
	 */
	private AlarmManager mAlarmManager;
	private Intent mAlarmIntent;
	private PendingIntent mAlarmPendingIntent;
	/**
	 * Set to the current time on each save click; StartRemind adds the interval to it for the
	 * first trigger.
	 */
	private Calendar calende;
	private List<RemindInfo> remindInfos;
	private RemindWordDB remindWordDB;
	private LinearLayout layout_x,layout_y;
	/**
	 * Snapshot of the list size, used as the "not found" value in the duplicate search; refreshed
	 * by getRemindData, the add button and the back button.
	 */
	private int remind_size;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_layout);
		// GreatUI must run first because getRemindData uses the adapter and RemindWordDB created
		// there.
		GreatUI();
		getRemindData();
		
	}
	
	/**
	 * Binds views and listeners, loads the title font from assets, and picks the picker's clock
	 * style from the system setting.
	 */
	private void GreatUI(){
		TextView appname= (TextView) findViewById(R.id.tv_appname);
		Typeface mtf=Typeface.createFromAsset(getAssets() ,"font/xiaoerlang_app.otf");
		appname.setTypeface(mtf);
		
		layout_x=(LinearLayout) findViewById(R.id.layout_x);
		layout_y=(LinearLayout) findViewById(R.id.layout_y);
		timeshow=(TextView) findViewById(R.id.time_tixing);
		list_remind=(ListView) findViewById(R.id.remind_list);
		adapter_Remind=new Adapter_Remind(this);
		list_remind.setAdapter(adapter_Remind);
		
		moshiyi=(CheckBox) findViewById(R.id.moshiyi);
		moshier=(CheckBox) findViewById(R.id.moshier);
		moshiyi.setOnClickListener(this);
		moshier.setOnClickListener(this);
		
		findViewById(R.id.remind_back).setOnClickListener(this);
		remind_Add=(Button) findViewById(R.id.remind_Add);
		remind_start=(Button) findViewById(R.id.remind_save);
		remind_start.setOnClickListener(startRemind);
		remind_Add.setOnClickListener(AddRemind);
		
		time1=(RadioButton) findViewById(R.id.remind_ItemA1);
		time1.setOnClickListener(Universal);
		
		time2=(RadioButton) findViewById(R.id.remind_ItemA2);
		time2.setOnClickListener(Universal);
		
		time3=(RadioButton) findViewById(R.id.remind_ItemA3);
		time3.setOnClickListener(Universal);
		
		time4=(RadioButton) findViewById(R.id.remind_ItemA4);
		time4.setOnClickListener(Universal);
		
		time5=(RadioButton) findViewById(R.id.remind_ItemA5);
		time5.setOnClickListener(Universal);
		
		time6=(RadioButton) findViewById(R.id.remind_ItemA6);
		time6.setOnClickListener(Universal);
		
		time7=(RadioButton) findViewById(R.id.remind_ItemA7);
		time7.setOnClickListener(Universal);
		
		time_min=(EditText) findViewById(R.id.remind2);
		time_min.setOnKeyListener(onKey);
		time_min.setOnClickListener(Custom);
		timepicker=(TimePicker) findViewById(R.id.timepicker);
		String timeFormat = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
		// A null setting or any value other than "24" leaves the picker in its default style and
		// hour.
		if (timeFormat != null ) 
		{   
		 if(timeFormat.equals("24"))
		 {
			 timepicker.setIs24HourView(true);
			 SimpleDateFormat formatter = new SimpleDateFormat("HH");
			int	curHour = Integer.parseInt(formatter.format(new Date()));
			 timepicker.setCurrentHour(curHour);
		 }
		}
		timepicker.setOnKeyListener(onKey);
		
		
		
		ibtn_return=(Button) findViewById(R.id.help_ibtn_id_return);
		ibtn_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				PlayClickSound.playstart(HelpForm.this, 0);
				finish();
				overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);
				
			}
		});
		remindWordDB=new RemindWordDB(this);
		// Explicit intent to AlarmReceiver reused by both scheduling methods; only its action is
		// changed per reminder.
		mAlarmIntent = new Intent(HelpForm.this, AlarmReceiver.class);
	}
	
	/**
	 * Replaces the in-memory list with every stored reminder, so the ArrayList created first is
	 * discarded; shows the empty-state text when there are none.
	 */
	private void getRemindData(){
		remindInfos=new ArrayList<RemindInfo>();
		remindInfos=remindWordDB.getRemindAll();
		adapter_Remind.UpdateData(remindInfos, remindWordDB);
		remind_size=remindInfos.size();
		if(remind_size==0){
			timeshow.setVisibility(View.VISIBLE);
			list_remind.setVisibility(View.GONE);
		}else{
			timeshow.setVisibility(View.GONE);
			list_remind.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * time is in minutes: with 20 the first broadcast comes at calende plus 1,200,000 ms and then
	 * repeats every 1,200,000 ms.
	 */
	private void StartRemind(int time , String remind_flag){
		// The flag becomes the intent action, so reminders sharing the request code still yield
		// distinct PendingIntents, since intent matching compares actions.
		mAlarmIntent.setAction(remind_flag);
		mAlarmPendingIntent = PendingIntent.getBroadcast(HelpForm.this, 521, mAlarmIntent, 521);
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calende.getTimeInMillis()+time*60*1000L,
				time*60*1000L, mAlarmPendingIntent);
		
		new AlertDialog.Builder(HelpForm.this)
		.setTitle("温馨提示")
		.setMessage("单词提醒模式一开启成功！")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		}).show();
		// Returns to the list and reloads it so the new entry appears.
		layout_x.setVisibility(View.VISIBLE);
		layout_y.setVisibility(View.GONE);
		getRemindData();
	}
	
	/**
	 * Builds today at hour:minutes:00.000 and, if that is already past, moves it to the next day;
	 * at 21:30 a pick of 8 and 5 gives tomorrow 08:05, then it repeats daily.
	 */
	private void StartRemind_(int hour,int minutes ,String remind_flag){
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
		}
		mAlarmIntent.setAction(remind_flag);
		// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same action and request
		// code 0 before scheduling.
		mAlarmPendingIntent = PendingIntent.getBroadcast(this,0, mAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, mAlarmPendingIntent);
		new AlertDialog.Builder(HelpForm.this)
		.setTitle("温馨提示")
		.setMessage("单词提醒模式二开启成功！")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
			}
		}).show();
		
		layout_x.setVisibility(View.VISIBLE);
		layout_y.setVisibility(View.GONE);
		getRemindData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	/**
	 * Maps each preset to minutes: 20, 60, 720, 1440, 2880, 10080 and 43200. Clearing the typed
	 * field makes the save listener take the preset path.
	 */
	OnClickListener Universal=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			time_min.setText("");
			switch (v.getId()) {
			case R.id.remind_ItemA1:
				xiandingtime=20;
				break;
			case R.id.remind_ItemA2:
				xiandingtime=60;
				break;
			case R.id.remind_ItemA3:
				xiandingtime=60*12;
				break;
			case R.id.remind_ItemA4:
				xiandingtime=60*24;
				break;
			case R.id.remind_ItemA5:
				xiandingtime=60*48;
				break;
			case R.id.remind_ItemA6:
				xiandingtime=60*24*7;
				break;
			case R.id.remind_ItemA7:
				xiandingtime=60*24*30;
				break;
			default:
				break;
			}
				
		}
	};
	
	/**
	 * Enter on key-down hides the soft keyboard and consumes the event; any other key is left to
	 * the view.
	 */
	OnKeyListener onKey=new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 如果是回车键
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
                imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
			return false;
		}
	};
	
	/**
	 * Tapping the custom field unchecks every preset; xiandingtime keeps its value but is ignored
	 * while the field holds text.
	 */
	OnClickListener Custom=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			time1.setChecked(false);
			time2.setChecked(false);
			time3.setChecked(false);
			time4.setChecked(false);
			time5.setChecked(false);
			time6.setChecked(false);
			time7.setChecked(false);
		}
	};
	
	/**
	 * Reset to 0 before each parse so text that is not a number stays 0 and fails the range check.
	 */
	private int customtime=0;
	/**
	 * Save handler: validates input for the selected mode, rejects a reminder whose flag already
	 * exists, otherwise stores and schedules it.
	 */
	OnClickListener startRemind=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// index of an existing reminder with the same flag, or remind_size if none
			int count = remind_size;
			calende = Calendar.getInstance();
			if(moshi==0){
				// An empty typed field means the preset interval is used; any text means the typed
				// value is used instead.
				if(time_min.getText().toString().trim().equals("")){
					if(xiandingtime!=0){
						RemindInfo info=new RemindInfo();
						info.remind_time=xiandingtime;
						// The flag encodes the minutes, so choosing 60 twice yields
						// "android_dancixuexi_60" both times and counts as a duplicate.
						info.remind_flag="android_dancixuexi_"+xiandingtime;
						info.remind_type=1;
						for (int i = 0; i < remind_size; i++) {
							if(info.remind_flag.equals(remindInfos.get(i).remind_flag)){
								count=i;
								break;
							}
						}
						// count still equals remind_size only when no stored reminder had the same
						// flag.
						if(count==remind_size){
							remindWordDB.JoinRemind(info);
							StartRemind(xiandingtime,info.remind_flag);
							time_min.setText("");
						}else{
							new AlertDialog.Builder(HelpForm.this)
							.setTitle("提示")
							.setMessage("已经存在此提醒")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									// 点击“确定”后的操作
									dialog.dismiss();
								}
							}).show();
						}
					}else{
						new AlertDialog.Builder(HelpForm.this)
						.setTitle("温馨提示")
						.setMessage("打开提醒失败，没有设定时间！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
							}
						}).show();
					}
				}else{
					String time=time_min.getText().toString();
					customtime=0;
					try {
						customtime=Integer.parseInt(time);
					} catch (Exception e) {
					}
					// Accepts whole numbers from 1 to 60 inclusive; 0, negatives, larger values
					// and unparsable text all show the warning.
					if(customtime>0&&customtime<=60){
						RemindInfo info=new RemindInfo();
						info.remind_time=customtime;
						info.remind_flag="android_dancixuexi_"+customtime;
						info.remind_type=1;
						for (int i = 0; i < remind_size; i++) {
							if(info.remind_flag.equals(remindInfos.get(i).remind_flag)){
								count=i;
								break;
							}
						}
						if(count==remind_size){
							remindWordDB.JoinRemind(info);
							StartRemind(customtime,info.remind_flag);
							time_min.setText("");
						}else{
							new AlertDialog.Builder(HelpForm.this)
							.setTitle("提示")
							.setMessage("已经存在此提醒")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									// 点击“确定”后的操作
									dialog.dismiss();
								}
							}).show();
						}
					}else{
						new AlertDialog.Builder(HelpForm.this)
						.setTitle("提示")
						.setMessage("请输入0到60之间的数！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).show();
					}
				}
			}else if(moshi==1){
				int curHour,curMin;
				curHour=timepicker.getCurrentHour();
				curMin=timepicker.getCurrentMinute();
				String str2=null;
				SimpleDateFormat formatter = new SimpleDateFormat("HH"); 
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
				int h = Integer.parseInt(formatter.format(curDate));
				RemindInfo info2=new RemindInfo();
				// Minutes below 10 get a leading zero, so 8 and 5 give "8：05". A morning
				// prefix is added when the picked hour is 12 or less. The current hour
				// does not change the text.
				if(curMin>9){
					
					if(curHour>12){
						info2.remind_date=curHour+"："+curMin;
					}
					else if(h>12){
						if(curHour>12){
							info2.remind_date=curHour+"："+curMin;
						}else{
							str2="上午";
							info2.remind_date=str2+curHour+"："+curMin;
						}
					}else{
						if(curHour>12){
							info2.remind_date=curHour+"："+curMin;
						}else{
							str2="上午";
							info2.remind_date=str2+curHour+"："+curMin;
						}
					}
				}else{
					
					if(curHour>12){
						info2.remind_date=curHour+"："+"0"+curMin;
					}
					else if(h>12){
						if(curHour>12){
							info2.remind_date=curHour+"："+"0"+curMin;
						}else{
							str2="上午";
							info2.remind_date=str2+curHour+"："+"0"+curMin;
						}
					}else{
						if(curHour>12){
							info2.remind_date=curHour+"："+"0"+curMin;
						}else{
							str2="上午";
							info2.remind_date=str2+curHour+"："+"0"+curMin;
						}
					}
				}
				// The flag is built from the display text, so two daily reminders at the same hour
				// and minute match as duplicates.
				info2.remind_flag="android_dancixuexi_"+info2.remind_date;
				info2.remind_type=2;
				for (int i = 0; i < remind_size; i++) {
					if(info2.remind_flag.equals(remindInfos.get(i).remind_flag)){
						count=i;
						break;
					}
				}
				// A new daily reminder is stored with type 2 and scheduled through StartRemind_.
				if(count==remind_size){
					remindWordDB.JoinRemind(info2);
					StartRemind_(curHour,curMin,info2.remind_flag);
					time_min.setText("");
				}else{
					new AlertDialog.Builder(HelpForm.this)
					.setTitle("提示")
					.setMessage("已经存在此提醒")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 点击“确定”后的操作
							dialog.dismiss();
						}
					}).show();
				}
			}else{
				// Reached when neither mode checkbox has been clicked since the screen opened.
				new AlertDialog.Builder(HelpForm.this)
				.setTitle("温馨提示")
				.setMessage("没有选中对应的模式！")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// 点击“确定”后的操作
						dialog.dismiss();
					}
				}).show();
			}
		}
	};
	
	
	/**
	 * Refreshes remind_size before showing the editor, so the duplicate search covers the current
	 * list.
	 */
	OnClickListener AddRemind=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			remind_size=remindInfos.size();
			layout_x.setVisibility(View.GONE);
			layout_y.setVisibility(View.VISIBLE);
		}
	};
	
	
	
	
	/**
	 * Returns an elapsedRealtime-based trigger for the next hour:minute in GMT+8: it takes the
	 * wall-clock gap to that moment and adds it to the current realtime. At 10:00 with target 9:30
	 * the date moves a day ahead, giving realtime plus 23.5 hours.
	 */
	private long getTimeList(int hour, int minute) {
		long realtime = SystemClock.elapsedRealtime();
		long systime = System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
		calendar.setTimeZone(timeZone);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long alarmTime = calendar.getTimeInMillis();
		if (systime > alarmTime) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			alarmTime = calendar.getTimeInMillis();
		}
		long selectTime = realtime + (alarmTime - systime);
		return selectTime;
	}
	
	/**
	 * Mode checkboxes act as a pair: clicking one checks it, unchecks the other and swaps their
	 * colours.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moshiyi:
			moshi=0;
			moshiyi.setChecked(true);
			moshier.setChecked(false);
			moshiyi.setTextColor(getResources().getColor(R.color.newgreen));
			moshier.setTextColor(getResources().getColor(R.color.newblack));
			break;
		case R.id.moshier:
			moshi=1;
			moshiyi.setChecked(false);
			moshier.setChecked(true);
			// Choosing the daily mode clears the typed interval and every preset radio;
			// xiandingtime is not reset.
			time_min.setText("");
			time1.setChecked(false);
			time2.setChecked(false);
			time3.setChecked(false);
			time4.setChecked(false);
			time5.setChecked(false);
			time6.setChecked(false);
			time7.setChecked(false);
			moshiyi.setTextColor(getResources().getColor(R.color.newblack));
			moshier.setTextColor(getResources().getColor(R.color.newgreen));
			break;
		case R.id.remind_back:
			// Back from the editor to the list without saving.
			remind_size=remindInfos.size();
			layout_x.setVisibility(View.VISIBLE);
			layout_y.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}

	/**
	 * On each touch-down, hides the keyboard if a text field has focus and the touch lands outside
	 * it; the event is always passed on.
	 */
	@Override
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
	 * Compares the touch coordinates with the field's rectangle in the window; strict comparisons
	 * mean a touch exactly on an edge counts as outside. Non-EditText or null focus returns false.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) 
	{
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
	 * 获取InputMethodManager，隐藏软键盘
	 */
	private void hideSoftInput(IBinder token) {
		// A null token skips the call, so views with no window attached are ignored.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to the default handling
		// afterwards.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
