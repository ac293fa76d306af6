/*
 * Starts one primary-level module named by the "type" intent extra, then closes itself. onCreate
 * builds a map from the xiaoxue_flash_module array and calls show, which launches the matching
 * entry through GetApp.ClickIsOK and sets isClick. onPause finishes the activity only when that
 * flag is set, so it closes once the launched module covers it. With no extra it finishes at once;
 * with an unknown name it shows a toast and stays open.
 */
package com.velrevex.zxp;

import android.os.Bundle;
import android.widget.Toast;

import com.velrevex.zxp.bean.App;
import com.velrevex.zxp.utils.GetApp;
import com.velrevex.zxp.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

public class FlashActivity extends MainBaseActivity{
    private Map<String, App> map;
    private boolean isClick=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        String type=getIntent().getStringExtra("type");
        if (type!=null){
            map = new HashMap<String, App>();
            map.putAll(MyUtils.getMap(this, R.array.xiaoxue_flash_module, "小学系统"));
            show(type);
        }else {
            finish();
        }
    }

    private void show(String icon_name) {
        App app = map.get(icon_name+"_小学系统");
        if (app != null) {
            GetApp.ClickIsOK(this, app);
            isClick=true;
        } else {
            Toast.makeText(this, "数据没有调整完毕", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isClick){
            finish();
        }
    }
}
