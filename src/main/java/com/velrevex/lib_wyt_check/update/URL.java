/*
 * Signs request parameters for the remote HTTP APIs and runs the app-update check that decides
 * whether to show a download dialog. CheckUpdate signs the app id through getRequestParameter and
 * posts it with xUtils. It then parses the JSON reply into ApplicationUpdateBean with Gson. When
 * the reply is complete and, if asked, its version is newer than the installed one, it passes the
 * link, name and description to an UpdateApplicationDialog and shows it.
 */
package com.velrevex.lib_wyt_check.update;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.velrevex.lib_wyt_check.R;
import com.velrevex.lib_wyt_check.tools.CommonUtil;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class URL {

  public static final String CodeHEAD = "http://login.vendor.example";
  public static final String CodeHEADBYST = "http://update.vendor.example/pm/";

  public static final String CodeLgoin = CodeHEAD + "/Api/Custom/Login";
  public static final String CodeRegister = CodeHEAD + "/Api/Custom/Regs";
  public static final String CodeAppUpdate = CodeHEADBYST + "Api/PadApp/GetAppInfo";//更新app接口


  public static final String HEAD = "http://files.vendor.example/";
  public static final String COURSEBYCATEID = HEAD + "Api/Download/coursebycateid";
  public static final String RESOURCEBYCID = HEAD + "Api/Download/resourcebycid";
  public static final String GETRESOURCEONE = HEAD + "Api/Download/getResourceOne";
  public static final String DOWNLOADCOUNT = HEAD + "Api/Download/downloadCount";
  public static final String getRecommendApp = HEAD + "Api/Download/getRecommendApp";
  public static final String GETRESOURCEBYTAG = HEAD + "Api/Download/getResourceByTag";
  public static final String GETTAGBYRESOURCEID = HEAD + "Api/Download/getTagByResourceID";
  public static final String GETCATEGORY = HEAD + "Api/Download/getCategory";
  public static final String GETPUBLISHINGHOUSE = HEAD + "Api/Download/getPublishingHouse";
  public static final String GETTAGBYCOURSEID = HEAD + "Api/Download/getTagByCourseID";
  public static final String GETRECOMMEND = HEAD + "Api/Download/getRecommend";

  public static final String UPLOADLOG = "http://logs.vendor.example/index.php/Api2/Index/UploadLog";//上传日志接口
  public static String key = "YOUR_API_KEY";
  /**
   * sign itself is never sent; getRequestParameter appends it to the string it hashes, so the
   * server must hold the same value to check the sign parameter.
   */
  public static final String sign = "YOUR_SIGN_SALT";

  public static final String CLASSIFY_ID = "37";

  public static final String resourcebycid = HEAD + "Api/Download/resourcebycid";


  /**
   * 下载学习助手
   */
  public static void DownloadCenter(Context mContext) {
    // The target app id comes from a string resource. The null package name with IsInstall false
    // means the dialog is shown without any version check.
    String appStudyId = mContext.getResources().getString(R.string.app_down_id);
    URL.CheckUpdate(mContext,appStudyId,"下载助手",null,false);
  }

  /**
   * 直接下载，指定appid，IsInstall 为 true 时比对版本
   */
  public static void CheckUpdate(final Context mContext, String appid, String desc, final String packageName,final boolean IsInstall ) {
    // The dialog is created before the request so that it exists when the async callback fires.
    // false means not forced, so its cancel button stays visible.
    final UpdateApplicationDialog dialog = new UpdateApplicationDialog(mContext,false);
    dialog.setTip(desc);
    // TreeMap keeps parameters sorted by key, which fixes the order in which getRequestParameter
    // concatenates values for the signature.
    final TreeMap<String, String> param = new TreeMap<>();
    param.put("appid", appid);

    org.xutils.http.RequestParams requestParameter = URL.getRequestParameter(CodeAppUpdate, param);
    x.http().post(requestParameter, new Callback.CommonCallback<String>() {

      @Override
      public void onSuccess(String result) {

        try {
          JSONObject jsonObject = new JSONObject(result);
          // getInt throws JSONException when code is missing or not numeric, and the catch below
          // absorbs it. Any code other than 200 shows nothing.
          int code = jsonObject.getInt("code");
          Log.e("URL", "72 -- onSuccess: " +result);
          if (code == 200) {
            Gson gson = new Gson();
            ApplicationUpdateBean applicationUpdate = gson.fromJson(result, ApplicationUpdateBean.class);
            // A reply missing the download link, name or description is ignored. version is not
            // checked here; a null version later makes isNewerVersion return false.
            if (applicationUpdate != null && applicationUpdate.data!=null &&  applicationUpdate.data.download!=null && applicationUpdate.data.name!=null && applicationUpdate.data.update_description!=null ) {
              if(IsInstall){
                // With IsInstall, the dialog only appears when the server version parses as a
                // larger number than what CommonUtil.getCurrentVersion reports for packageName.
                if(isNewerVersion(applicationUpdate.data.version, CommonUtil.getCurrentVersion(mContext,packageName))){
                  dialog.setDownloadInfo(applicationUpdate.data.download, applicationUpdate.data.name, applicationUpdate.data.update_description);
                  if (dialog != null && !dialog.isShowing()) {
                    dialog.initReset();
                    dialog.show();
                  }
                }
              }else {
                dialog.setDownloadInfo(applicationUpdate.data.download, applicationUpdate.data.name, applicationUpdate.data.update_description);
                if (dialog != null && !dialog.isShowing()) {
                  dialog.initReset();
                  dialog.show();
                }
              }
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // Network or server failures are only logged, and the dialog is never shown.
        Log.e("CheckUpdate","onError");
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
        Log.e("CheckUpdate","onCancelled");
      }

      @Override
      public void onFinished() {

      }
    });
  }



  /**
   * 直接下载，指定appid并按包名比对版本
   */
  public static void CheckUpdate(final Context mContext, String appid, String desc, final String packageName ) {
    // Same flow as the five-argument overload with IsInstall true, minus logging the raw reply:
    // the dialog is shown only for a newer server version.
    final UpdateApplicationDialog dialog = new UpdateApplicationDialog(mContext,false);
    dialog.setTip(desc);
    final TreeMap<String, String> param = new TreeMap<>();
    param.put("appid", appid);

    org.xutils.http.RequestParams requestParameter = URL.getRequestParameter(CodeAppUpdate, param);
    x.http().post(requestParameter, new Callback.CommonCallback<String>() {

      @Override
      public void onSuccess(String result) {
        try {
          JSONObject jsonObject = new JSONObject(result);
          int code = jsonObject.getInt("code");
          if (code == 200) {
            Gson gson = new Gson();
            ApplicationUpdateBean applicationUpdate = gson.fromJson(result, ApplicationUpdateBean.class);
            if (applicationUpdate != null && applicationUpdate.data!=null &&  applicationUpdate.data.download!=null && applicationUpdate.data.name!=null && applicationUpdate.data.update_description!=null ) {
              if(isNewerVersion(applicationUpdate.data.version, CommonUtil.getCurrentVersion(mContext,packageName))){
                dialog.setDownloadInfo(applicationUpdate.data.download, applicationUpdate.data.name, applicationUpdate.data.update_description);
                if (dialog != null && !dialog.isShowing()) {
                  dialog.initReset();
                  dialog.show();
                }
              }
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("CheckUpdate","onError");
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
        Log.e("CheckUpdate","onCancelled");
      }

      @Override
      public void onFinished() {

      }
    });
  }





  /**
   * Returns xUtils POST params carrying every entry of param, plus time and sign when param is not
   * null. Values are concatenated in key order, followed by the millisecond timestamp and the sign
   * constant, and the MD5 of that string becomes sign. Example: {appid=12} at time 1000 hashes
   * "12" + "1000" + sign. With param null the request has no body fields.
   */
  public static org.xutils.http.RequestParams getRequestParameter(String url, TreeMap<String, String> param) {
    org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
    StringBuilder paramString = new StringBuilder();
    WeakReference<StringBuilder> paramStringW = new WeakReference<StringBuilder>(paramString);
    if (param != null) {
      for (Map.Entry<String, String> entry : param.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        // Null values are both sent and signed as empty strings, so the body and the signature
        // agree.
        if (value == null) value = "";
        paramStringW.get().append(value);
        params.addBodyParameter(key, value);
      }
      String time = System.currentTimeMillis() + "";
      paramStringW.get().append(time).append(sign);
      params.addBodyParameter("time", time);
      String md5 = md5(paramStringW.get().toString());
      params.addBodyParameter("sign", md5);
    }
    return params;
  }

  /**
   * Compares versions as single floats: "2.1" against "2.0" gives true. A null or unparsable
   * string such as "1.2.3" makes Float.valueOf throw, and the method returns false.
   */
  private static boolean isNewerVersion(String remote, String local) {
    try {
      return Float.valueOf(remote) > Float.valueOf(local);
    } catch (NumberFormatException | NullPointerException e) {
      return false;
    }
  }

  private static String md5(String content) {
    String s = content;
    try {
      // If creating or running the digest throws, the catch leaves s as the input, so the input
      // text itself is returned.
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(content.getBytes());
      s = byteToHexString(md.digest());
    } catch (Exception ignored) {
    }
    return s;
  }

  private static String byteToHexString(byte[] src) {
    StringBuffer stringBuffer = new StringBuffer();
    int v;
    int vl;
    for (int i = 0; i < src.length; i++) {
      // Masking with 0xFF maps a negative byte into 0..255. For example, -1 becomes 255 and prints
      // as "ff" rather than "ffffffff".
      v = src[i] & 0xFF;
      String hvStr = Integer.toHexString(v);
      vl = hvStr.length();
      // Single-digit values get a leading zero, so 10 prints "0a". Each byte therefore yields two
      // characters, 32 for an MD5 digest.
      if (vl == 1) {
        hvStr = "0" + hvStr;
      }
      stringBuffer.append(hvStr.toLowerCase());
    }
    return stringBuffer.toString();
  }
}
