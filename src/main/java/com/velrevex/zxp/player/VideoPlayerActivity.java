/*
 * Plays a video file full screen, either the whole file through its path or only a byte range read
 * through an open file descriptor, with a tap-toggled control bar, edge swipes for volume and
 * brightness, and an ad banner fetched over HTTP. Startup is a chain: onCreate reads the intent
 * extras, a background thread opens the file and works out the byte range, handler message 1314
 * waits for the surface and builds the player, and 1317 waits for preparation before PlayVideo
 * starts. myHandler's numbered messages also serve as timers: 1315 hides the volume/brightness
 * overlay, 1316 hides the controls and 1318 refreshes progress every second. The flags
 * Is_surfaceCreated, Is_MediaPlayer and playflag are shared by the surface callback, the player
 * callbacks and the handler to gate each step.
 */
package com.velrevex.zxp.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.sun.util.JDecodeData;
import com.velrevex.zxp.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class VideoPlayerActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Delay before the control bar hides itself, 6888 - 20 = 6868 ms, scheduled both when playback
	 * starts and when a tap shows the controls.
	 */
	private final static int TIME = 6888 - 20;

	private GestureDetector mGestureDetector;
	private AudioManager mAudioManager;

	/**
	 * A currentVolume of -1 means no swipe is in progress; the first onVolumeSlide of a swipe
	 * reads the real stream volume as its base, and endGesture resets it to -1 so each swipe is
	 * relative to the volume at its start.
	 */
	private int maxVolume, currentVolume = -1;
	/**
	 * Follows the same -1 convention as currentVolume: set to the starting window brightness on
	 * the first brightness slide of a swipe and reset by endGesture.
	 */
	private float mBrightness = -1.0f; // 亮度

	private ImageView mOperationBg;
	private ImageView mOperationPercent;

	private View mVolumeBrightnessLayout, loading, layout_MediaPlayerControl,
			layout_play_end, layout_barnar;

	private SurfaceView v_SurfaceView;
	private SurfaceHolder v_SurfaceHolder;

	private MediaPlayer vidoe_MediaPlayer;
	/**
	 * Set by the loader thread once the file opens; if it stays null, initMediaPlayer falls back
	 * to loading vidoe_path as a URI.
	 */
	private FileDescriptor fileDescriptor;
	private RandomAccessFile videoAccessFile;
	private JDecodeData jDData;

	private TextView v_name, v_starttime, v_endtime;
	private SeekBar v_seekbar;
	private ImageButton v_play;
	private Button play_reset, play_close;
	private ImageView img_barnar;

	private String vidoe_path, vidoe_name, url;

	/**
	 * Becomes true only after Picasso has drawn the banner image, so pausing shows the banner only
	 * when there is something in it.
	 */
	private boolean isLoadSuccess;
	/**
	 * Mirrors whether the control bar is visible; starts true because the layout shows it.
	 */
	private boolean isControllerShow = true;
	/**
	 * Gates the seekbar refresh in message 1318; cleared on pause and at completion, and set again
	 * on start or after a seek.
	 */
	private boolean playflag = true;
	private boolean Is_surfaceCreated = false;
	/**
	 * Set in onPrepared; message 1317 and the completion handler both require it.
	 */
	private boolean Is_MediaPlayer = false;
	/**
	 * Counts PlayVideo starts; a completion while it is still 0 is treated as a failed load and
	 * the player is rebuilt.
	 */
	private int num = 0;
	/**
	 * Byte length and starting byte offset handed to setDataSource, taken from elements 1 and 0 of
	 * the array returned by jDData.vs.
	 */
	private int PlayVideoLen = 0;
	private int TrueVideoStart = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.layout_module_player_my);
		// Order matters: initSystem reads the extras before initUI puts vidoe_name into the title
		// view and before initData uses vidoe_path.
		initSystem();
		initUI();
		initData();
		initBarnar();
	}

	/**
	 * parseNetworkResponse packs the link and ad_code into one string joined by ":split:";
	 * onResponse splits it back, so index 0 is the click link and index 1 the image path. Any
	 * status other than 9 yields null, which onResponse ignores.
	 */
	private void initBarnar() {
		OkHttpUtils.get().url("http://ads.example/Home/Api/getAdImg")
				.build()
				.execute(new com.zhy.http.okhttp.callback.Callback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
					}

					@Override
					public Object parseNetworkResponse(Response response,
							int arg1) throws Exception {
						JSONObject jsonObject = new JSONObject(response.body()
								.string());
						if (jsonObject.getInt("status") == 9) {
							JSONObject obj = jsonObject.getJSONObject("data");
							return obj.getString("ad_link") + ":split:"
									+ obj.getString("ad_code");
						}
						return null;
					}

					@Override
					public void onResponse(Object arg0, int arg1) {
						// no ad delivered
						if (arg0 == null)
							return;
						String s = arg0.toString();
						String[] split = s.split(":split:");
						// Kept in a field so the banner click listener can read it later.
						url = split[0];
						// substring(1) drops the first character of ad_code before it is appended
						// to the host; the image is resized to the pixel sizes of two dimension
						// resources.
						Picasso.with(VideoPlayerActivity.this)
								.load("http://ads.example" + split[1].substring(1))
								.resize((int)getResources().getDimension(R.dimen.y835), 
										(int)getResources().getDimension(R.dimen.x470))
								.into(img_barnar, new com.squareup.picasso.Callback() {
									
									@Override
									public void onSuccess() {
										isLoadSuccess = true;
									}
									
									@Override
									public void onError() {}
								});
						img_barnar.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// Tries the launch intent of one fixed browser package first; if
								// that package is missing, getLaunchIntentForPackage returns null
								// and setData throws, so the catch falls back to a plain
								// ACTION_VIEW. Failures of both are ignored, and the banner is
								// hidden either way.
								try{
									Intent localIntent = getPackageManager().getLaunchIntentForPackage("com.uc.browser.hd");
									localIntent.setData(Uri.parse(url));
									localIntent.setAction(Intent.ACTION_VIEW);
									localIntent.addCategory(Intent.CATEGORY_DEFAULT);
									startActivity(localIntent);
								}catch(Exception e){
									try{
										Uri uri = Uri.parse(url);
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}catch(Exception e1){}
								}
								layout_barnar.setVisibility(View.GONE);
							}
						});
					}
				});
		// The response callback uses img_barnar and layout_barnar, which are assigned here after
		// the request has been queued.
		img_barnar = (ImageView) findViewById(R.id.img_barnar);
		layout_barnar = findViewById(R.id.layout_barnar);
		// The close button only hides the banner; a later pause can show it again while
		// isLoadSuccess is true.
		findViewById(R.id._close_barbar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_barnar.setVisibility(View.GONE);
			}
		});
	}
	private void initSystem() {
		vidoe_path = getIntent().getStringExtra("path");
		vidoe_name = getIntent().getStringExtra("tv_title");
		// The activity is its own gesture listener; onTouchEvent feeds it every touch.
		mGestureDetector = new GestureDetector(this);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Read once and used both to scale swipe distance into volume steps and to size the
		// percentage bar.
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVolumeBrightnessLayout = findViewById(R.id.layout_volume_brightness);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);

	}

	private void initUI() {
		v_SurfaceView = (SurfaceView) findViewById(R.id.my_SurfaceView);
		v_SurfaceHolder = v_SurfaceView.getHolder();

		v_SurfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				// Only records that the surface exists; messages 1314 and 1317 poll this flag
				// rather than being triggered by it.
				Is_surfaceCreated = true;
			}

			@Override
			public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
			}
		});
		v_SurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		loading = findViewById(R.id.loading);
		layout_MediaPlayerControl = findViewById(R.id.layout_MediaPlayerControl);

		v_name = (TextView) findViewById(R.id.vidoe_name);
		v_name.setText(vidoe_name);
		v_play = (ImageButton) findViewById(R.id.vidoe_play);
		v_play.setOnClickListener(this);
		v_starttime = (TextView) findViewById(R.id.vidoe_starttime);
		v_endtime = (TextView) findViewById(R.id.vidoe_endtime);

		v_seekbar = (SeekBar) findViewById(R.id.vidoe_seekbar);
		v_seekbar.setOnSeekBarChangeListener(this);

		layout_play_end = findViewById(R.id.layout_play_end);
		play_reset = (Button) findViewById(R.id.play_reset);
		play_reset.setOnClickListener(this);
		play_close = (Button) findViewById(R.id.play_close);
		play_close.setOnClickListener(this);

	}

	private void initData() {
		// Without a "path" extra the activity shows a toast and closes at once.
		if (vidoe_path != null) {
			// The file is opened on a worker thread. Whether that succeeds or throws, the finally
			// block posts 1314 so player setup still goes ahead; on failure fileDescriptor stays
			// null and the path is used as a URI.
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (jDData == null)
						jDData = new JDecodeData();
					int[] decodePath = jDData.vs(vidoe_path);
					PlayVideoLen = decodePath[1];
					TrueVideoStart = decodePath[0];
					try {
						videoAccessFile = new RandomAccessFile(vidoe_path, "r");
						fileDescriptor = videoAccessFile.getFD();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						myHandler.sendEmptyMessage(1314);
					}
				}
			}).start();
		} else {
			Toast.makeText(this, "未传递参数！", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void initMediaPlayer() {
		// Any earlier player is released first, because onCompletion calls this method again to
		// rebuild after a failed start.
		if (vidoe_MediaPlayer != null) {
			if (vidoe_MediaPlayer.isPlaying()) {
				vidoe_MediaPlayer.pause();
			}
			vidoe_MediaPlayer.reset();
			vidoe_MediaPlayer.release();
			vidoe_MediaPlayer = null;
		}

		vidoe_MediaPlayer = new MediaPlayer();
		vidoe_MediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer arg0) {
						Is_MediaPlayer = true;
						// The 200 ms delay hands off to the 1317 polling loop, which also waits
						// for the surface.
						myHandler.sendEmptyMessageDelayed(1317, 200);
					}
				});
		vidoe_MediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				// After at least one start, completion stops the progress timer, copies the total
				// time into the elapsed label, shows the end screen and disables play and seek
				// until replay.
				if (num > 0) {
					if (Is_surfaceCreated && Is_MediaPlayer) {
						playflag = false;
						myHandler.removeMessages(1318);
						v_starttime.setText(v_endtime.getText().toString());
						layout_play_end.setVisibility(View.VISIBLE);
						layout_MediaPlayerControl.setVisibility(View.VISIBLE);
						v_play.setClickable(false);
						v_seekbar.setClickable(false);
						v_play.setBackgroundResource(R.drawable.mediacontroller_btn_play);
					}
				} else {
					initMediaPlayer();
				}
			}
		});
		// Returning true marks every error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		vidoe_MediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return true;
			}
		});

		try {
			if (fileDescriptor == null) {
				vidoe_MediaPlayer.setDataSource(this, Uri.parse(vidoe_path));
			} else {
				// With a descriptor only part of the file is played: offset 1024 and length 5000
				// play bytes 1024 through 6023.
				long offset = TrueVideoStart;
				long length = PlayVideoLen;
				vidoe_MediaPlayer.setDataSource(fileDescriptor,
						(long) offset,
						(long) length);
			}
			vidoe_MediaPlayer.setDisplay(v_SurfaceHolder);
			vidoe_MediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			vidoe_MediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once; readiness comes back through onPrepared.
			vidoe_MediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			jDData.vs();
		}
	}

	private void PlayVideo() {
		// Acts only when the player is not already playing, so a repeated 1317 message cannot
		// restart playback. After completion, start() plays again from the beginning, which is how
		// replay works.
		if (vidoe_MediaPlayer != null && !vidoe_MediaPlayer.isPlaying()) {
			int duration = vidoe_MediaPlayer.getDuration();
			// The seekbar max is the duration in milliseconds, so its progress can go straight to
			// seekTo.
			v_seekbar.setMax(vidoe_MediaPlayer.getDuration());

			// Splits the duration into h:m:s; 3725000 ms gives i=3725, j=62, k=1, m=2, s=5, shown
			// as "01:02:05".
			int i = duration / 1000;
			int j = i / 60;
			int k = j / 60;
			int s, m;
			s = i % 60;
			m = j % 60;
			v_starttime.setText("00:00:00");
			v_endtime.setText(String.format("%02d:%02d:%02d", k, m, s));

			playflag = true;
			myHandler.sendEmptyMessageDelayed(1318, 1000);
			vidoe_MediaPlayer.start();
			num = num + 1;
			v_play.setBackgroundResource(R.drawable.mediacontroller_btn_pause);
			v_play.setClickable(true);
			v_seekbar.setClickable(true);
			myHandler.sendEmptyMessageDelayed(1316, TIME);
			// Stops the 1317 polling loop now that playback has begun.
			myHandler.removeMessages(1317);
			layout_MediaPlayerControl.setVisibility(View.VISIBLE);
		}
	}

	private void onVolumeSlide(float percent) {
		int index;
		if (currentVolume == -1) {
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (currentVolume < 0)
				currentVolume = 0;

			mOperationBg.setImageResource(R.drawable.video_volumn_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}

		// percent is the fraction of screen height swiped, positive when moving up. With maxVolume
		// 15 and base 6, a 20% upward swipe gives 6 + 3 = 9, then the result is clamped to
		// 0..maxVolume.
		index = (int) (percent * maxVolume) + currentVolume;
		if (index > maxVolume)
			index = maxVolume;
		else if (index < 0)
			index = 0;

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		// Multiplying before dividing keeps integer math from cutting the width to 0; volume 9 of
		// 15 on a 300 px bar gives 180 px.
		lp.width = findViewById(R.id.operation_full).getLayoutParams().width
				* index / maxVolume;
		mOperationPercent.setLayoutParams(lp);
	}

	private void onBrightnessSlide(float percent) {
		if (mBrightness < 0) {
			// Window brightness is negative when it follows the system setting, so any value at or
			// below 0 starts the swipe from 0.5.
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;

			mOperationBg.setImageResource(R.drawable.video_brightness_bg);
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		// Base plus swipe fraction, clamped to 0.01..1; base 0.5 with a 30% upward swipe gives
		// 0.8. This changes only this window's brightness.
		lpa.screenBrightness = mBrightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);

		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full)
				.getLayoutParams().width * lpa.screenBrightness);
		mOperationPercent.setLayoutParams(lp);
	}

	/**
	 * Called when a finger lifts. Removing 1315 before posting it again means only the latest lift
	 * starts the one-second countdown that hides the overlay.
	 */
	private void endGesture() {
		currentVolume = -1;
		mBrightness = -1f;
		myHandler.removeMessages(1315);
		myHandler.sendEmptyMessageDelayed(1315, 1000);
	}

	@Override
	protected void onPause() {
		// Pausing here is not undone in onResume; the user resumes with the play button.
		if (null != vidoe_MediaPlayer && vidoe_MediaPlayer.isPlaying()) {
			playflag = false;
			vidoe_MediaPlayer.pause();
			v_play.setBackgroundResource(R.drawable.mediacontroller_btn_play);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (vidoe_MediaPlayer != null) {
			if (vidoe_MediaPlayer.isPlaying()) {
				vidoe_MediaPlayer.pause();
			}
			vidoe_MediaPlayer.reset();
			vidoe_MediaPlayer.release();
			vidoe_MediaPlayer = null;
		}
		// Pending messages are cleared so no handler step touches the released player or the views
		// after destruction.
		myHandler.removeMessages(1314);
		myHandler.removeMessages(1315);
		myHandler.removeMessages(1316);
		myHandler.removeMessages(1317);
		myHandler.removeMessages(1318);
		Is_surfaceCreated = false;
		// Closing the RandomAccessFile also ends the descriptor, so both fields are cleared
		// together.
		CloseAccessFile();
		super.onDestroy();
	}

	private void hideController() {
		if (isControllerShow) {
			isControllerShow = false;
			layout_MediaPlayerControl.setVisibility(View.GONE);
		}
	}

	private void hideControllerDelay() {
		myHandler.sendEmptyMessageDelayed(1316, TIME);
	}

	private void showController() {
		layout_MediaPlayerControl.setVisibility(View.VISIBLE);
		isControllerShow = true;
	}

	/**
	 * Uses the same h:m:s split as PlayVideo, here for the elapsed time.
	 */
	private void update_Seekbar(int currentPosition) {
		v_seekbar.setProgress(currentPosition);
		int i = currentPosition / 1000;
		int j = i / 60;
		int k = j / 60;
		int s, m;
		s = i % 60;
		m = j % 60;
		v_starttime.setText(String
				.format("%02d:%02d:%02d",
						k, m, s));
	}

	private void cancelDelayHide() {
		myHandler.removeMessages(1316);
	}

	private void CloseAccessFile() {
		if (videoAccessFile != null) {
			try {
				videoAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			videoAccessFile = null;
			fileDescriptor = null;
		}
	}

	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Polls every 200 ms until the surface exists, then builds the player once.
			case 1314:
				if (Is_surfaceCreated) {
					myHandler.removeMessages(1314);
					initMediaPlayer();
				} else {
					myHandler.sendEmptyMessageDelayed(1314, 200);
				}
				break;
			case 1315: // 隐藏 音量 或 亮度 视图
				mVolumeBrightnessLayout.setVisibility(View.GONE);
				break;
			case 1316: // 隐藏 MediaPlayerControl
				hideController();
				break;
			// Polls every 500 ms and shows the loading view until the surface exists and the
			// player is prepared.
			case 1317:
				if (Is_surfaceCreated && Is_MediaPlayer) {
					loading.setVisibility(View.GONE);
					PlayVideo();
				} else {
					loading.setVisibility(View.VISIBLE);
					myHandler.sendEmptyMessageDelayed(1317, 500);
				}
				break;
			// Reposts itself every second until onDestroy or completion removes it; playflag only
			// skips the update.
			case 1318:
				if (vidoe_MediaPlayer != null)
					if (playflag) {
						update_Seekbar(vidoe_MediaPlayer.getCurrentPosition());
					}
				myHandler.sendEmptyMessageDelayed(1318, 1000);// 实时刷新进度条
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Showing the controls schedules an automatic hide; hiding them cancels any pending hide.
		if (!isControllerShow) {
			showController();
			hideControllerDelay();
		} else {
			cancelDelayHide();
			hideController();
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Distance runs from the point where the swipe began to the current point, so percent is
		// the total swipe, added to the base captured at the start. Only the outer fifths count:
		// on a 1080 px wide screen, x > 864 changes volume and x < 216 changes brightness.
		float mOldX = e1.getX(), mOldY = e1.getY();
		int y = (int) e2.getRawY();
		Display dis = getWindowManager().getDefaultDisplay();
		int windowWidth = dis.getWidth();
		int windowHeight = dis.getHeight();
		if (mOldX > windowWidth * 4.0 / 5)// 右边滑动
			onVolumeSlide((mOldY - y) / windowHeight);
		else if (mOldX < windowWidth / 5.0)// 左边滑动
			onBrightnessSlide((mOldY - y) / windowHeight);
		// Returning false lets onTouchEvent pass the event to super and still see the ACTION_UP
		// that ends the gesture.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector does not consume go to super; when such an event is a finger lift,
		// the volume/brightness bases are reset.
		if (!mGestureDetector.onTouchEvent(event)) {
			event.getAction();
			boolean result = super.onTouchEvent(event);
			if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP))
				endGesture();
			return result;
		}
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks only when the user releases the thumb; progress is in milliseconds because the max
		// was set to the duration.
		if (vidoe_MediaPlayer != null) {
			vidoe_MediaPlayer.seekTo(v_seekbar.getProgress());
			playflag = true;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Pausing shows the banner if its image loaded; resuming always hides it.
		case R.id.vidoe_play:
			if (vidoe_MediaPlayer != null) {
				if (vidoe_MediaPlayer.isPlaying()) {
					playflag = false;
					vidoe_MediaPlayer.pause();
					v_play.setBackgroundResource(R.drawable.mediacontroller_btn_play);
					if(isLoadSuccess)
						layout_barnar.setVisibility(View.VISIBLE);
				} else {
					playflag = true;
					vidoe_MediaPlayer.start();
					v_play.setBackgroundResource(R.drawable.mediacontroller_btn_pause);
					layout_barnar.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.play_reset:
			// Hides the end screen and restarts through PlayVideo, which resets the labels and
			// timers.
			if (vidoe_MediaPlayer != null) {
				layout_play_end.setVisibility(View.GONE);
				layout_MediaPlayerControl.setVisibility(View.GONE);
				PlayVideo();
			}
			break;
		case R.id.play_close:
			finish();
			break;
		}
	}
	
	/**
	 * Returns false for a null context or when there is no active network; otherwise reports
	 * whether the active network is available.
	 */
	public static boolean isNetworkConnected(Context context) {     
        if (context != null) {     
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context     
                    .getSystemService(Context.CONNECTIVITY_SERVICE);     
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();     
            if (mNetworkInfo != null) {     
              return mNetworkInfo.isAvailable();     
            }     
        }     
        return false;     
    }     
}
