/*
 * Offers one APK download; once the user accepts, it fetches the file with xUtils into the
 * Download folder and opens it. setDownloadInfo must run before a download button is pressed,
 * since the click handlers read the url and file name it stores. initReset restores the offer
 * state. The dialog is its own progress callback, so onLoading, onSuccess and onError drive the
 * progress bar, the installer hand-off and the retry button. The stored Cancelable lets the cancel
 * button stop a running download.
 */
package com.velrevex.lib_wyt_check.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.lib_wyt_check.R;
import com.velrevex.lib_wyt_check.tools.CommonUtil;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateApplicationDialog extends Dialog implements Callback.ProgressCallback<File> {
  private Context context;
  private TextView tv_one, tv_two, tv_three, tv_Dividing;
  private TextView tv_hint,tv_title;
  private RequestParams requestParams;
  private Cancelable cancelable;
  private String uploadurl;
  private String fileName;

  private LinearLayout ll_download;
  private TextView update_number;
  private ProgressBar update_progressbars;
  private boolean isForcedUpdate;
  /**
   * Absolute path of the Download directory on external storage, with a trailing separator so that
   * a file name can be appended directly.
   */
  private String SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator;

  /**
   * Last percentage reported by onLoading, kept so that onError can show how far the download got.
   */
  private float currentPercent = 0;

  private UpdateApplicationDialog(Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.activity_check_update_dialog);
    init();
    iniView();
  }

  public UpdateApplicationDialog(Context context, boolean isForcedUpdate) {
    super(context, R.style.alert_dialog);
    setContentView(R.layout.activity_check_update_dialog);
    // isForcedUpdate is set before iniView runs because iniView reads it to hide the cancel
    // button. Swapping the order would always leave that button visible.
    this.isForcedUpdate = isForcedUpdate;
    this.context = context;
    init();
    iniView();
  }

  private UpdateApplicationDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    setContentView(R.layout.activity_check_update_dialog);
    init();
    iniView();
  }

  @Override
  public void onWaiting() {
  }

  @Override
  public void onStarted() {
  }

  @Override
  public void onLoading(long total, long current, boolean isDownloading) {
    update_progressbars.setMax((int) total);
    update_progressbars.setProgress((int) current);
    // Float division gives the percentage: 500000 of 2000000 bytes is 25.0, shown as "25%" after
    // truncation to int.
    currentPercent = (float) current / total * 100;
    update_number.setText("正在下载 " + (int)currentPercent + "%");
    Log.e("UpdateApplicationDialog", "下载进度" + total + "//当前" + current);
  }

  //下载成功后
  @Override
  public void onSuccess(File result) {
    // Opens the same path that downloadFile set as the save target, then closes the dialog.
    AppUtil.openFile(context, SAVE_PATH + fileName + ".apk");   //下载安装
    dismiss();
  }

  /**
   * 下载失败
   */
  @Override
  public void onError(Throwable ex, boolean isOnCallback) {
    ex.printStackTrace();
    Log.e("UpdateApplicationDialog",ex.getMessage()!=null?ex.getMessage():"下载异常");
    // Both branches reveal the retry button. When CommonUtil.isAvailable reports a connection, the
    // failure is blamed on the link or free space; otherwise the text keeps the last percentage
    // reached.
    if(CommonUtil.isAvailable(context)){
      tv_three.setVisibility(View.VISIBLE);
      Toast.makeText(context, "下载失败，下载地址异常或手机剩余空间不足", Toast.LENGTH_SHORT).show();
    }else {
      tv_three.setVisibility(View.VISIBLE);
      update_number.setText("当前网络不可用，请连接好网络后重试。" + "已正在下载 " + (int)currentPercent + "%");
      Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onCancelled(CancelledException cex) {
    LogUtil.e("onCancelled" + cex.getMessage().toString());
  }

  @Override
  public void onFinished() {

  }

  // 自定义的监听器接口
  public OnSelectClickListener onSelectClickListener;

  public interface OnSelectClickListener {
    public void OnSelectClick(int num);
  }

  public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
    this.onSelectClickListener = onSelectClickListener;
  }

  public void initReset() {
    tv_one.setVisibility(View.VISIBLE);
    tv_Dividing.setVisibility(View.VISIBLE);
    tv_title.setVisibility(View.VISIBLE);
    ll_download.setVisibility(View.GONE);
  }

  private void iniView() {
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_hint = (TextView) findViewById(R.id.title);
    tv_Dividing = (TextView) findViewById(R.id.tv_Dividing);
    ll_download = (LinearLayout) findViewById(R.id.ll_download);
    update_number = (TextView) findViewById(R.id.update_number);
    update_progressbars = (ProgressBar) findViewById(R.id.update_progressbars);
    tv_one = (TextView) findViewById(R.id.tv_one);
    tv_one.setText("下载");
    tv_two = (TextView) findViewById(R.id.tv_two);
    tv_three = (TextView) findViewById(R.id.tv_three);
    // Hides the description, shows the progress area and starts downloading under the name given
    // by setDownloadInfo.
    tv_one.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        tv_title.setVisibility(View.GONE);
        ll_download.setVisibility(View.VISIBLE);
        downloadFile(uploadurl);
      }
    });

    tv_two.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        tv_title.setVisibility(View.VISIBLE);
        ll_download.setVisibility(View.GONE);
        // cancelable is set only once a download has started, so the null check covers closing the
        // dialog before any download.
        if (cancelable != null) {
          cancelable.cancel();
        }
        dismiss();
      }
    });

    // Retry button, shown only after onError. It restarts the same request, and auto-resume lets
    // xUtils continue from the partial file.
    tv_three.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        tv_title.setVisibility(View.GONE);
        ll_download.setVisibility(View.VISIBLE);
        downloadFile(uploadurl);
      }
    });

    if(isForcedUpdate){
      tv_two.setVisibility(View.GONE);
    }
  }



  public void setTip(String tip) {
    if (tip != null) {
      tv_hint.setText("下载提示：" + tip);
    }
  }


  /**
   * 设置下载信息。必须
   */
  public void setDownloadInfo(String url, String filName, String content) {
    this.uploadurl = url;
    this.fileName = filName;
    tv_title.setText(content);
    LogUtil.e("下载学习助手地址："+url);
  }

  private void init() {
    android.view.WindowManager m = getWindow().getWindowManager();
    m.getDefaultDisplay().getWidth(); // 获取屏幕宽度
    android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
    p.gravity = android.view.Gravity.CENTER;
    // cancel() may close the dialog, but touches outside it do not.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A first back press is always consumed. It closes the dialog only when the update is not
    // forced, so a forced update cannot be dismissed with back.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if(!isForcedUpdate){
        dismiss();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void downloadFile(String url) {
    new File(SAVE_PATH).mkdirs();
    requestParams = new RequestParams(url);
    requestParams.setSaveFilePath(SAVE_PATH + fileName + ".apk");
    requestParams.setAutoResume(true);
    // The returned Cancelable is kept for the cancel button. The offer, divider and retry buttons
    // are hidden until onError shows retry again.
    cancelable = x.http().get(requestParams, this);
    tv_one.setVisibility(View.GONE);
    tv_Dividing.setVisibility(View.GONE);
    tv_three.setVisibility(View.GONE);
  }
}
