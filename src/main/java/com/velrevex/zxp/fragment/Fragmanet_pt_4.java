/*
 * Shows the non-system apps that the host activity has gathered, lets the user check some of them
 * and then allow, block or uninstall them, and draws a bar of internal storage use. After the view
 * is built, a Handler message (2556) polls once a second until the host's app list exists, then
 * binds an AppManageAdapter to it and sets myappInfos_flag. The button actions return early until
 * that flag is set. Each action handles every entry whose check_type is "yes", resets all entries
 * to "no", and posts 2501 so the list is redrawn.
 */
package com.velrevex.zxp.fragment;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevex.zxp.PatriarchAssistantActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.AppManageAdapter;
import com.velrevex.zxp.bean.AppInfo;
import com.velrevex.zxp.bean.PmTableInfo;
import com.velrevex.zxp.db.PmDbAdapter;
import com.velrevex.zxp.utils.MyUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Fragmanet_pt_4 extends Fragment implements View.OnClickListener{

    private Context mContext;
    private PmDbAdapter pmDbAdapter;
    private AppManageAdapter manageAdapter_app;
    private List<AppInfo> myappInfos;
    private ListView app_manage_list;
    /**
     * Set only by message 2556 once the adapter is bound. It keeps install and running_app_power
     * from touching a list that may still be null.
     */
    private boolean myappInfos_flag=false;

    private TextView appSize;
    private LinearLayout space;
    private TextView spaceSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        View view=View.inflate(mContext, R.layout.activity_main_patriarchassistant_tab4,null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first, because the 2556 handler writes into app_manage_list and appSize,
        // which initUI looks up.
        initUI(view);

        initData();
    }
    private void initData() {
        // The cast requires the host to be PatriarchAssistantActivity. The database adapter and
        // app list are shared with the host rather than built here.
        PatriarchAssistantActivity my=(PatriarchAssistantActivity) getActivity();
        pmDbAdapter=my.getDBadapt();
        myappInfos=my.getAppInfos();
        // The list read above may still be null, so binding is left to the delayed 2556 message,
        // which keeps retrying.
        handler.sendEmptyMessageDelayed(2556,1000);
    }

    private void initUI(View view) {
        view.findViewById(R.id.am_true).setOnClickListener(this);
        view.findViewById(R.id.am_false).setOnClickListener(this);
        view.findViewById(R.id.am_xiezai).setOnClickListener(this);
        view.findViewById(R.id.arrow_download).setOnClickListener(this);
        TextView text_tishi=(TextView) view.findViewById(R.id.text_tishi);
        // Fixed hint text explaining that checked apps are the ones the child may open through "my
        // apps".
        text_tishi.setText("提示：\t应用管理是针对非系统原装的应用管理，您通过其他途径下载的应用，"
                + "都可以在这里显示以及打开,您也可以对这些应用进行限制，应用管理上打勾的应用，在我的应用里面是对您的孩子开放的，"
                + "也就是你的孩子在平板上可以通过我的应用打开这里的应用。");
        appSize=(TextView) view.findViewById(R.id.appSize);

        space=(LinearLayout)view.findViewById(R.id.space);
        spaceSize=(TextView)view.findViewById(R.id.space_size);
        // Storage figures are read once, when the view is built, and are not refreshed later.
        HashMap<String,String> map=getStorageSpareInfo();
        Draw_SD_Layout(map);

        app_manage_list=(ListView) view.findViewById(R.id.am_list_app);
        app_manage_list.setSelector(R.drawable.hide_listview_yellow_selector);
    }

    @Override
    public void onClick(View v) {

        // The buttons act only when MyUtils.isFastDoubleClick() returns true.
        if(MyUtils.isFastDoubleClick()){
            switch (v.getId()){
                case R.id.am_true:
                    // 1 and -1 are the values written into the power column for each checked app.
                    running_app_power(1);
                    break;
                case R.id.am_false:
                    running_app_power(-1);
                    break;
                case R.id.am_xiezai:
                    install();
                    break;

                case R.id.arrow_download:
                    // Opens an explicit activity in another package and passes module extras. Any
                    // failure, such as that package being absent, is swallowed, so the tap does
                    // nothing.
                    try
                    {
                        //启动其他apk
                        Intent intent = new Intent();
                        ComponentName componentName = new ComponentName("com.waiyutong.shipingxiazai.tese.appdl", "com.waiyutong.runmain.MainActivity_tab_2_ApkDownload");
                        intent.setComponent(componentName);
                        intent.putExtra("module_id","52");
                        intent.putExtra("module_root_id","0,24,52,");
                        intent.putExtra("module_name","应用下载/推荐下载");
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                    }
                    break;

            }
        }

    }
    // 2556: 等待应用列表加载后设置适配器；2501: 刷新列表
    private final  Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2556:
                    // Re-reads the host list on each tick. While it is null, the message is
                    // reposted with the same one-second delay, so polling continues until the list
                    // appears.
                    myappInfos=((PatriarchAssistantActivity) mContext).getAppInfos();
                    if(myappInfos==null){
                        handler.sendEmptyMessageDelayed(2556,1000);
                    }else {
                        myappInfos_flag=true;
                        manageAdapter_app=new AppManageAdapter(mContext,myappInfos,pmDbAdapter);
                        app_manage_list.setAdapter(manageAdapter_app);
                        appSize.setText("（" + myappInfos.size() + "）");
                    }
                    break;
                case 2501:

                    // manageAdapter_app exists only after a 2556 binding. Message 2501 is sent
                    // only by install and running_app_power, and both return early before that
                    // binding.
                    manageAdapter_app.notifyDataSetChanged();
                    break;
            }
        }
    };
    private void Draw_SD_Layout(HashMap<String,String> map){

        // The stored "availableSpare_GB" holds free space, so subtracting it gives used space.
        // Example: total "32.0" and free "8.0" give 24.0 used. The bar is then
        // (int)(24.0/32.0*266) = 199 px wide and 20 px high, and the text reads "24.0GB/ 32.0GB".
        float totalSpare_GB = Float.parseFloat(map.get("totalSpare_GB"));
        float availableSpare_GB= totalSpare_GB-Float.parseFloat(map.get("availableSpare_GB"));
        ImageView imageView=new ImageView(mContext);
        imageView.setBackgroundColor(Color.parseColor("#4E9CFF"));
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(availableSpare_GB / totalSpare_GB * 266),20);
        space.addView(imageView,params);
        DecimalFormat df = new DecimalFormat("#0.0");
        spaceSize.setText(df.format(availableSpare_GB)+"GB/ "+(totalSpare_GB)+"GB");
    }
    /**
     * Computes the total and free size of the data partition from StatFs block counts, in GiB with
     * one decimal. The results are returned as strings under "totalSpare_GB" and
     * "availableSpare_GB". Example: 4096-byte blocks × 7,864,320 blocks = 32 GiB, giving "32.0".
     */
    public HashMap<String,String> getStorageSpareInfo() {
        File file = Environment.getDataDirectory();
        HashMap<String,String> map=new HashMap<String,String>();
        StatFs sf = new StatFs(file.getPath());
        // 获取单个数据块的大小(字节)
        float blocksize = sf.getBlockSize();
        // 获取所有数据块数
        float blockCountLong = sf.getBlockCount();

        // 空闲的数据块的数量
        float availableBlocksLong = sf.getAvailableBlocks();
        // Locale.US forces a '.' decimal separator, so Float.parseFloat in Draw_SD_Layout can read
        // the strings back whatever the device locale.
        DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        // 返回SD卡的 总空间大小
        String s1=df.format(blocksize*blockCountLong/ (1024*1024*1024));
        map.put("totalSpare_GB", ""+s1);
        // 返回SD卡空闲的大小
        String s2=df.format(blocksize*availableBlocksLong/ (1024*1024*1024));
        map.put("availableSpare_GB", ""+s2);
        return map;
    }
    /**
     * Starts one ACTION_DELETE intent per checked app, so the system shows an uninstall prompt for
     * each. The list itself is not pruned here.
     */
    private void  install(){
        if(!myappInfos_flag){
            return;
        }
        try {
            int list_app_size=myappInfos.size();
            for(int i=0;i<list_app_size;i++){
                if(myappInfos.get(i).check_type.equals("yes")){
                    Uri packageUri = Uri.parse("package:"+myappInfos.get(i).getPackageName());
                    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                    startActivity(uninstallIntent);
                }
                // Every entry is unchecked, whether it was checked or not, so the next action
                // starts from an empty selection.
                myappInfos.get(i).check_type="no";
            }
        }finally {
            // Placed in finally so the list redraws with cleared checks even if an intent fails to
            // start.
            handler.sendEmptyMessage(2501);
        }
    }
    /**
     * The database writes run on a new thread. For each checked app, the row keyed by getApkName()
     * gets power in the PmTableInfo.Table_app_power column.
     */
    private void running_app_power(final int power){
        if(!myappInfos_flag){
            return;
        }
        new Thread(){
            public void run() {
                try {
                    int size=myappInfos.size();
                    for(int i=0;i<size;i++){
                        if(myappInfos.get(i).check_type.equals("yes")){
                            ContentValues cv = new ContentValues();
                            cv.put(PmTableInfo.Table_app_power,power);
                            pmDbAdapter.updateAppmanage(cv,
                                    myappInfos.get(i).getApkName());
                        }
                        myappInfos.get(i).check_type="no";
                    }
                } finally {
                    // The worker never touches the adapter; posting 2501 hands the refresh to the
                    // handler's looper thread. Being in finally, the refresh happens even if an
                    // update throws.
                    handler.sendEmptyMessage(2501);
                }
            };
        }.start();
    }

}
