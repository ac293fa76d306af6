/*
 * Home screen with three fixed pages (pre-school, primary, secondary) in a ViewPager that cannot
 * be swiped, so the title popup is the only way to change page. The chosen page tag is read from
 * and saved to MainInfos slot 0, so the last choice is restored on the next start. On the first
 * onResume of each instance it runs update checks for this app and three related packages.
 */
package com.velrevex.zxp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldador.util.AppUsageServiceUtile;
import com.teldador.util.LogUtil;
import com.velrevex.lib_wyt_check.MainClick;
import com.velrevex.zxp.fragment.Tab_XQ_Activity;
import com.velrevex.zxp.fragment.Tab_XX_Activity;
import com.velrevex.zxp.fragment.Tab_ZX_Activity;
import com.velrevex.zxp.view.NavPopuWindow;
import com.velrevex.zxp.view.NoScrollViewPager;

public class MainActivity extends MainBaseActivity implements View.OnClickListener{
    private NoScrollViewPager mPager;
    private RelativeLayout btn_launcher;
    private TextView title;
    private NavPopuWindow mPopuWindow;
    /**
     * Cleared on the first onResume so the update checks run once per activity instance, not on
     * every return to this screen.
     */
    private boolean isfirst=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        MainClick.writefile(this);
        AppUsageServiceUtile.startServicer(this);
    }

    private void initView(){
        btn_launcher= (RelativeLayout) findViewById(R.id.btn_launcher);
        title= (TextView) findViewById(R.id.title);
        btn_launcher.setOnClickListener(this);
        mPager= (NoScrollViewPager) findViewById(R.id.vPager);
        mPager.setNoScroll(true);
        // Index order must match ShowPage: 0 pre-school, 1 primary, 2 secondary. The adapter
        // returns these same instances rather than creating new ones.
        final Fragment[] fragments=new Fragment[]{
                new Tab_XQ_Activity(),
                new Tab_XX_Activity(),
                new Tab_ZX_Activity()
        };
        FragmentPagerAdapter adapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        mPager.setAdapter(adapter);
        // The stored tag defaults to "xiaoxue", so a fresh install opens the primary page.
        ShowPage(MainInfos.GetHome(this,0));
    }
    /**
     * Starting at 0 makes the first back press always show the hint, because the gap is far above
     * 2000 ms.
     */
    private long firstTime = 0;
    @Override
    public void onBackPressed() {
        //如果两次按下的时间差小于2秒，则退出程序
        long secondTime = System.currentTimeMillis();
        // Example: a press at t and another at t+1500 ms gives 1500, not above 2000, so the
        // activity finishes; a second press at t+2500 shows the hint again and restarts the
        // window.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;
        } else {
            finish();
        }
    }
    @Override
    public void onClick(final View view) {
        switch (view.getId()){
            case R.id.btn_launcher:
                ShowPopTitle(view);
                break;
        }
    }

    private void ShowPage(String tag){
        // Substring checks in this order: "xueqian" first, then "xiaoxue"; any other tag,
        // including an unknown one, falls to the secondary page.
        if (tag.contains("xueqian")){
            mPager.setCurrentItem(0);
            title.setText("学前版");
        }else if (tag.contains("xiaoxue")){
            title.setText("小学版");
            mPager.setCurrentItem(1);
        }else {
            title.setText("中学版");
            mPager.setCurrentItem(2);
        }
    }
    private void ShowPopTitle(View view) {
        // The popup is built on the first click and reused; later clicks toggle it, and each
        // opening passes the stored tag. A choice both switches the page and saves the tag, so the
        // saved value matches the page shown.
        if (mPopuWindow != null) {
            if (mPopuWindow.isShowing()){
                mPopuWindow.dismiss();
            }else {
                mPopuWindow.showPopupWindow(view, MainInfos.GetHome(this,0));
            }

        } else {
            mPopuWindow = new NavPopuWindow(this);
            mPopuWindow.SetOnClick(new NavPopuWindow.OnItemClickListener() {


                @Override
                public void onItemClick(String tag) {
                    ShowPage(tag);
                    MainInfos.SaveHome(MainActivity.this,tag,0);
                }
            });
            mPopuWindow.showPopupWindow(view, MainInfos.GetHome(this,0));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            String name=getResources().getString(R.string.app_name);
            // For this app name every key press returns false without calling super, so Activity's
            // default key handling is skipped.
            if (!name.equals("智慧教育")){//判断是是不是智慧教育
                return super.onKeyDown(keyCode, event);
            }else {
                return false;
            }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //####################################检测更新
        if (isfirst){
            LogUtil.d("000","检查更新");
            isfirst=false;
            // Four checks: this app with its update id from resources, two other packages with
            // fixed ids, and the combined-module plugin whose id and package come from resources.
            com.velrevex.lib_wyt_check.update.URL.CheckUpdate(this,getResources().getString(R.string.app_update_id),getResources().getString(R.string.app_name),getPackageName());//检测更新
            com.velrevex.lib_wyt_check.update.URL.CheckUpdate(this,"657",getResources().getString(R.string.app_study_help),"com.velrevex.learningassistant.wangke");
            com.velrevex.lib_wyt_check.update.URL.CheckUpdate(this,"656",getResources().getString(R.string.app_ai_study),"com.velrevex.forbitpoint");
            com.velrevex.lib_wyt_check.update.URL.CheckUpdate(this,getResources().getString(R.string.app_flash_zonghe_id),"综合模块插件",getResources().getString(R.string.app_zonghe_pkg));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
