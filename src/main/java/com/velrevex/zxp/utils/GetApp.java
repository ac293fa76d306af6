/*
 * Launches other apps and in-app modules described by App records, and falls back to a download
 * helper or an update check when the target is missing. ClickIsOK is the entry point: when
 * CheckData.getData passes, it routes to startApp if a class name is set, or to
 * startAppwithNoclass if not; otherwise it opens a login screen or asks for a network. For url=
 * parameters, startApp may first require a local content file, and a failed launch ends in
 * startDownLoadCenter, which either starts a helper activity or calls URL.CheckUpdate. Package
 * presence is checked by scanning getInstalledPackages in isExist and isAvilible.
 */
package com.velrevex.zxp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velrevex.lib_wyt_check.LoginActivity_;
import com.velrevex.lib_wyt_check.LoginActivity_phone;
import com.velrevex.lib_wyt_check.tools.CheckData;
import com.velrevex.lib_wyt_check.tools.FileUtil;
import com.velrevex.lib_wyt_check.update.URL;
import com.velrevex.lib_wyt_check.view.DialogView;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.App;
import com.velrevex.zxp.util.LogUtil;
import com.velrevex.zxp.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetApp {

    /**
     * Nothing is launched when CheckData.getData returns false; the user is sent to a login
     * activity if the network is up, or shown a toast otherwise.
     */
    public static void ClickIsOK(Context context, App model){
        if (CheckData.getData(context)){
            // A null or whitespace-only class name selects the launch-by-package path; anything
            // else goes to startApp, which builds an explicit package/class component.
            if (model.getClassName()==null || "".equals(model.getClassName().trim())){
                startAppwithNoclass(model,context);
            }else {
                startApp(context, model);
            }
        } else {
            if (MyUtils.isNetworkConnected(context)){
                String appName=context.getResources().getString(R.string.app_name);
                // The login activity depends on the app_name resource: the two listed names open
                // LoginActivity_, with the noQRcode extra true only for the second name, and every
                // other name opens LoginActivity_phone.
                if (appName.equals("教育云") || appName.equals("智慧教育")){
                    //跳转至登录页
                    context.startActivity(new Intent(context, LoginActivity_.class).putExtra("noQRcode", appName.equals("智慧教育") ? true : false));
                }else{
                    //跳转至登录页
                    context.startActivity(new Intent(context, LoginActivity_phone.class));
                }

            }else {
                Toast.makeText(context, "请先打开网络！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**其他app打开
     * @param packagename
     */
    private static void startOtherApp(Context mContext, String packagename) {
        try {
            if(packagename.equals("系统设置")){
                mContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));  //系统设置
            }else if(packagename.equals("相册")){
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_MAIN);
                intent1.addCategory(Intent.CATEGORY_APP_GALLERY);
                mContext.startActivity(intent1);
            }else if(packagename.equals("安卓系统")){
                try {
                    Intent intent = new Intent();
                    // The launcher target is chosen by probing packages in order: launcher3 first,
                    // then com.android.launcher, then a third vendor launcher class, which is set
                    // without a presence check.
                    intent.setClassName("com.android.launcher3", "com.android.launcher3.Launcher");
                    if (!isAvilible(mContext, "com.android.launcher3")) {
                        intent.setClassName("com.android.launcher", "com.android.launcher2.Launcher");
                        if (!isAvilible(mContext, "com.android.launcher")) {
                            intent.setClassName("com.huawei.android.launcher", "com.huawei.android.launcher.unihome.UniHomeLauncher");
                        }
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.SHORT(mContext,"安卓系统打开失败");
                }
            }else if(packagename.equals("相机")) {
                Intent intent = new Intent();
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                mContext.startActivity(intent);
            }else if(packagename.equals("计算器")){
                // 获取所有的app
                PackageInfo  a= getAllApps(mContext,"Calculator","calculator");
                if (null!=a){
                    mContext.startActivity((mContext.getPackageManager()).getLaunchIntentForPackage(a.packageName));
                }else {
                    Toast.makeText(mContext,"未找到计算器",Toast.LENGTH_SHORT).show();
                }

            }else if(packagename.equals("时钟")){
                // The clock opens only if the DeskClock component resolves with
                // MATCH_DEFAULT_ONLY; otherwise the Settings activity is opened in its place.
                String mDesRoot = "com.android.deskclock", mDesClass = "com.android.deskclock.DeskClock";

                final PackageManager pm =  mContext.getPackageManager();
                Intent homeIntent = null;

                if (pm != null) {
                    homeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setComponent(new ComponentName(mDesRoot,mDesClass));

                    if(pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        mContext.startActivity(homeIntent);
                    } else {
                        Intent launchIntent = new Intent();
                        launchIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));
                        launchIntent.setAction("android.intent.action.VIEW");
                        mContext.startActivity(launchIntent);
                    }
                }

            } else if(packagename.equals("音乐")){
                Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);  //启动音乐播放器
                mContext.startActivity(intent);
            } else if (packagename.equals("视频播放")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("video/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else if(packagename.equals("电话")){
                // A tel: URI with no number opens the dialer with an empty field.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else if(packagename.equals("信息")){
                Intent intent = new Intent();
                intent.setClassName("com.android.mms","com.android.mms.ui.ConversationList");
                mContext.startActivity(intent);
            } else if(packagename.equals("通信录")){
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Contacts.People.CONTENT_URI);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, packagename + "应用未找到！", Toast.LENGTH_SHORT).show();
        }

    }
    // 获取所有的安装app
    public static PackageInfo getAllApps(Context mContext,String string,String string2) {
        PackageManager pm =  mContext.getPackageManager();

        List<PackageInfo> packages = pm.getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if(packageInfo.packageName.contains(string) || packageInfo.packageName.contains(string2)) {
                return packageInfo;
            }

        }
        return null;
    }

    /**判断包名是否存在
     * @param context
     * @param packagename
     * @return
     */
    public static boolean isExist(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);
            if(packagename.equals(pak.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**其他app打开
     * @param appInfo
     */
    private static void startAppwithNoclass(final App appInfo, final Context context) {
        if (isExist(context,appInfo.getPackageName())){
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName());
            if (intent == null) return;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }else{
            DialogView.Builder builder = new DialogView.Builder(context);
            builder.setTitle("温馨提示");
            builder.setMessage("没有安装该app，是否去下载助手下载？");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startDownLoadCenter(context,appInfo.getDownId(), appInfo.getDownkey(),false);
                }
            });
            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //去返回应用
                    dialog.dismiss();
                }
            });
            builder.create(null).show();
        }
    }
    /**按包名打开已安装的app
     * @param appInfo
     */
    public static void startAppwithNoclass(Context context,String appInfo) {
        if (isExist(context, appInfo)) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(appInfo);
            if (intent == null) return;
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    /**
     * Launches appInfo's explicit package/class component with extras taken from param. For params
     * containing url=, the package must be installed and the referenced file must exist under one
     * of the stored search paths: a missing package triggers the plugin update check, and a
     * missing file opens the study helper through startDownLoadCenter with true.
     */
    public static void startApp(Context context, App appInfo) {
        ArrayList<String> list= CheckPath.GetInstance().ReadFilePath();
        // A path list of size one or less is treated as not set up: an entry is written through
        // FileUtil and the list is read again, without a second size check.
        if (list.size()<=1){
            FileUtil.Writefilepath_android(context,"wyt","外语通");
            list= CheckPath.GetInstance().ReadFilePath();
        }

        String param=appInfo.getParam();
        // Only non-empty params that contain url= go through the package and file checks; every
        // other param goes straight to building the intent.
        if (null!=param && !"".equals(param)){
            if (param.contains("url=")){
                if (!isAvilible(context,appInfo.getPackageName())){
                    URL.CheckUpdate(context,context.getResources().getString(R.string.app_flash_zonghe_id),"综合模块插件",null,false);
                    return;
                }

                //依次在各个路径下查找本地文件，game.abc 与 main.abc 可互换
                boolean found=false;
                // Paths are tried in order, and the loop stops at the first empty entry, so
                // entries after a blank one are never searched.
                for (int i=0;i<list.size();i++){
                    String path=list.get(i);
                    if (TextUtils.isEmpty(path)){
                        break;
                    }
                    // fileName is the text after url= up to the ||key=1|| marker, or up to the
                    // end. For example, url=a/game.abc||key=1|| gives a/game.abc. The url= part
                    // must come before the marker for the substring bounds to hold.
                    int end=param.contains("||key=1||")?param.indexOf("||key=1||"):param.length();
                    String fileName=param.substring(param.indexOf("url=")+4,end);
                    String judgestring;
                    // Paths that already contain flash/ get the file name appended directly; other
                    // paths get flash/ inserted first, so /x/ with a.abc becomes /x/flash/a.abc.
                    if (path.contains("flash/")){
                        judgestring=path+fileName;
                    }else {
                        judgestring=path+"flash/"+fileName;
                    }
                    if (!(new File(judgestring)).exists()){
                        // A missing file is retried under the other of game.abc and main.abc.
                        // param is rewritten too, so the launched intent names the variant that
                        // was found, and the rewrite carries into the next path, where it may be
                        // swapped back.
                        if (judgestring.contains("game.abc")){
                            judgestring=judgestring.replace("game.abc","main.abc");
                            param=param.replace("game.abc","main.abc");
                        }else if (judgestring.contains("main.abc")){
                            judgestring=judgestring.replace("main.abc","game.abc");
                            param=param.replace("main.abc","game.abc");
                        }
                        if (!(new File(judgestring)).exists()){
                            continue;
                        }
                    }
                    found=true;
                    break;
                }
                Log.e("---- GetApp 319",""+found);

                //文件级别的不存在
                if (!found){
                    // The study-helper path receives the record's cid and name, not its downId and
                    // downkey.
                    startDownLoadCenter(context,appInfo.getCid(),appInfo.getName(),true);
                    return;
                }
            }
        }
        // The action is set to the package name in addition to the explicit component.
        Intent intent = new Intent();
        //设置intent action 属性
        intent.setClassName(appInfo.getPackageName(), appInfo.getClassName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(appInfo.getPackageName());
        // For download-package classes, a ~ in param splits it: the first part becomes the type
        // payload and the second is sent as xueduan_id. For example, abc~3 gives type
        // wyt.app[@]abc and xueduan_id 3, and a third part such as abc~3~x is dropped.
        if (appInfo.getClassName().contains("com.velrevex.download")){
            if (null!=param && param.contains("~")){
                String param1[]=param.split("~", -1);
                param=param1[0];
                intent.putExtra("xueduan_id",param1[1]);
                intent.putExtra("isShowFeedbackDialog",false);
            }
            // A null param is concatenated as the text null.
            intent.putExtra("type","wyt.app[@]"+param);
            intent.putExtra("is_on_line_video", true);
        }else {
            intent.putExtra("cid", appInfo.getCid());
            intent.putExtra("type","wyt.app[@]"+param);
        }
        try {
            // getDownkey must be non-null here; a NullPointerException lands in the catch below.
            // Without camera permission on API 23+, only a toast is shown, and the component
            // intent built above is still started.
            if (appInfo.getDownkey().equals("相机")) {
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = context.checkSelfPermission(Manifest.permission.CAMERA);
                    if(checkCallPhonePermission == PackageManager.PERMISSION_GRANTED){

                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    } else {
                        ToastUtil.SHORT(context, "没有相机权限，请至设置页面添加此权限");
                    }
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }

            // This label replaces the intent with the system Settings intent.
            if (appInfo.getDownkey().equals("相片")) {
                Intent intent1 = new Intent(android.provider.Settings.ACTION_SETTINGS);  //系统设置
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = intent1;
            }

            // If no calculator package is found, the toast is shown and the component intent built
            // above is still started.
            if (appInfo.getDownkey().equals("计算器")){
                PackageInfo  a= getAllApps(context,"Calculator","calculator");
                if (null!=a){
                    intent = context.getPackageManager().getLaunchIntentForPackage(a.packageName);
                }else {
                    Toast.makeText(context,"未找到计算器",Toast.LENGTH_SHORT).show();
                }

            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any launch failure leads here. A failure for com.velrevex.download triggers the
            // study-helper update check; every other package is routed to the download helper.
            if (appInfo.getPackageName().equals("com.velrevex.download")){
                URL.CheckUpdate(context,context.getResources().getString(R.string.app_xuexizhushou_id),"学习助手",null,false);
            }else {
                startDownLoadCenter(context,appInfo.getDownId(), appInfo.getDownkey(),false);
            }
        }
    }

    /**
     * isXuexizhushou selects the helper. True targets the study-helper package with downId as
     * data_id; false targets the download-helper package with downId and downkey. In both cases, a
     * missing package leads to URL.CheckUpdate with that helper's id.
     */
    public static void startDownLoadCenter(Context context,String downId,String downkey,boolean isXuexizhushou){
        if(isXuexizhushou){
            //打开学习助手
            if (isAvilible(context,context.getResources().getString(R.string.app_xuexizhushou_pkg))) {
                startDownLoadCenter_xuexizhushou(context,downId);
            } else {
                URL.CheckUpdate(context,context.getResources().getString(R.string.app_xuexizhushou_id),"学习助手",null,false);
            }
        }else {
            if (isAvilible(context,context.getResources().getString(R.string.app_download_pkg))) {
                startDownLoadCenter(context,downId,downkey,false,0);
            } else {
                URL.CheckUpdate(context,context.getResources().getString(R.string.app_down_id),"下载助手",null,false);
            }

        }
    }
    /**
     * Passes cid and key in a Bundle. Keys containing wyt@app open app_download_cls1, and all
     * other keys, including null, open app_download_cls2. forResult requires context to be an
     * Activity; a ClassCastException or any start failure is caught and turned into the
     * download-helper update check.
     */
    public static void startDownLoadCenter(Context context,String cid, String key, boolean forResult, int request){
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(context.getResources().getString(R.string.app_download_pkg));
            Bundle bundle = new Bundle();
            bundle.putString("cid", cid);
            bundle.putString("key", key);
            intent.putExtras(bundle);

            if (key!=null && key.contains("wyt@app")){
                intent.setClassName(context.getResources().getString(R.string.app_download_pkg), context.getResources().getString(R.string.app_download_cls1));
            }else {
                intent.setClassName(context.getResources().getString(R.string.app_download_pkg), context.getResources().getString(R.string.app_download_cls2));
            }
            if(forResult) {
                ((Activity) context).startActivityForResult(intent, request);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            URL.CheckUpdate(context,context.getResources().getString(R.string.app_down_id),"下载助手",null,false);
        }
    }
    //启动下载中心的学习助手
    public static void startDownLoadCenter_xuexizhushou(Context context,String cid){
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(context.getResources().getString(R.string.app_xuexizhushou_pkg), context.getResources().getString(R.string.app_xuexizhushou_cls));
            intent.putExtra("data_type", "data");
            intent.putExtra("data_id", cid);
            context.startActivity(intent);
        } catch (Exception e) {
            URL.CheckUpdate(context,context.getResources().getString(R.string.app_xuexizhushou_id),"学习助手",null,false);
        }
    }
    //模块初始化打开学习助手
    public static void startDownLoadCenterBySearchRes(Context context, String module_id, String xueduan_id){
        if (isAvilible(context,context.getResources().getString(R.string.app_xuexizhushou_pkg))) {
            Intent mIntent = new Intent("com.velrevex.download");
            mIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            mIntent.putExtra("module_id", module_id);
            mIntent.putExtra("xueduan_id", xueduan_id);
            LogUtil.e("----","module_id:"+module_id+"\nxueduan_id:"+xueduan_id);
            context.sendBroadcast(mIntent);
            return;
        }
        URL.CheckUpdate(context,context.getResources().getString(R.string.app_xuexizhushou_id),"学习助手",null,false);
    }
    /**判断包名是否存在
     * @param context
     * @param appPack
     * @return
     */
    public static boolean isAvilible(Context context, String appPack) {

        boolean avilible=false;
        PackageManager packageManager = context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> paklist = packageManager.getInstalledPackages(0);
        int i=0;
        for (i = 0; i < paklist.size(); i++) {
            PackageInfo pak = (PackageInfo) paklist.get(i);
            if(pak.packageName.equalsIgnoreCase(appPack)) {
                avilible=true;
                break;
            }
        }
        return avilible;
    }
}
