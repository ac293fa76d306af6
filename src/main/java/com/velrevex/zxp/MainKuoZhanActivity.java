/*
 * Secondary-level page: the map is filled from zhongxue_module under "中学系统", and clicks are looked
 * up with the "_中学系统" suffix. The suffix must match the group name passed to MyUtils.getMap, or
 * every lookup misses. A match starts through GetApp.ClickIsOK; a miss shows a toast.
 */
package com.velrevex.zxp;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.velrevex.zxp.bean.App;
import com.velrevex.zxp.utils.GetApp;
import com.velrevex.zxp.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

public class MainKuoZhanActivity extends MainBaseActivity implements View.OnClickListener{

    private Map<String, App> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_kuo_zhan);
        initView();
        intiData();
    }

    private void initView() {
        findViewById(R.id.btn_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void intiData() {
        map = new HashMap<String, App>();
        map.putAll(MyUtils.getMap(this, R.array.zhongxue_module, "中学系统"));
    }
    @Override
    public void onClick(View v) {
        // A view without a tag throws here, so only tagged views should reach this listener.
        String icon_name = v.getTag().toString();
        App app = map.get(icon_name+"_中学系统");
        if (app != null) {
            GetApp.ClickIsOK(this, app);
        } else {
            Toast.makeText(this, "数据没有调整完毕", Toast.LENGTH_SHORT).show();
        }
    }
}
