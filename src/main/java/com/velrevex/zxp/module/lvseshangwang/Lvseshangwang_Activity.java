/*
 * Fetches a list of named links from a web API and shows each as a cell in a grid, and tapping a
 * cell opens OnlineWebActivity for that link. onCreate wires the back button and the grid listener
 * through iniUI before getData starts the request, so the listener is ready when the asynchronous
 * response arrives. On success the JSON is parsed into greenNetInfo and a GridAdapter is built
 * over its list; onItemClick reads that same field. A failed request is only logged, leaving the
 * grid empty.
 */
package com.velrevex.zxp.module.lvseshangwang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrevex.lib_wyt_check.tools.GsonUtil;
import com.velrevex.lib_wyt_check.update.URL;
import com.velrevex.zxp.MainBaseActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.GreenNetInfo2;

import java.util.List;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Lvseshangwang_Activity extends MainBaseActivity implements AdapterView.OnItemClickListener {

    private GridView gridView;
    /**
     * Endpoint that getData posts to.
     */
    private String lvSeShangWang = "http://api.example/Api/PadResource/LinksList";//绿色上网获取数据的接口

    /**
     * Stays null until a response is parsed; the grid has no adapter before then, so no cell can
     * be clicked while it is null.
     */
    GreenNetInfo2 greenNetInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_module_lssw_main);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iniUI();
        getData();
    }

    /**
     * 获取数据并解析
     */
    private void getData() {

        // The single parameter goes through URL.getRequestParameter, which builds the request sent
        // to the endpoint above.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("order", "sort asc");
        RequestParams params = URL.getRequestParameter(lvSeShangWang, map);

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("hong", result);
                // The grid is filled from this parsed object, and onItemClick later reads the same
                // list by position.
                greenNetInfo = GsonUtil.parseJsonWithGson(result, GreenNetInfo2.class);
                // Logs the name of the first link as a check of the parsed data.
                Log.e("hong", greenNetInfo.getData().getList().get(0).getName());
                gridView.setAdapter(new GridAdapter(Lvseshangwang_Activity.this, greenNetInfo.getData().getList()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logged; the grid keeps no adapter and shows nothing.
                Log.e("hong", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to take a cached result in place of the network
                // response.
                return false;
            }
        });

    }


    private void iniUI() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 网格点击监听
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter displays, so the cell and the opened link
        // correspond.
        String url = greenNetInfo.getData().getList().get(position).getUrl();
        String name = greenNetInfo.getData().getList().get(position).getName();
        Intent intent = new Intent();

        // The link's name and URL are passed under the keys NAME and PATH.
        intent.setClass(this, OnlineWebActivity.class);
        intent.putExtra("NAME",name);
        intent.putExtra("PATH",url);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // A garbage collection is requested before the base class tears down.
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 用于显示网址列表的适配器
     */
    class GridAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        /**
         * Holds the list passed in by reference; getCount and getView read it directly.
         */
        public List<GreenNetInfo2.DataBean.ListBean> list_data;

        public GridAdapter(Context c, List<GreenNetInfo2.DataBean.ListBean> list_data) {
            this.list_data = list_data;
            layoutInflater = LayoutInflater.from(c);//得到LayoutInflater()对象，可以用来调用各个layout
        }

        @Override
        public int getCount() {
            return list_data.size();
        }

        @Override
        public Object getItem(int position) {
            return list_data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // New rows are inflated and tagged with a Holder; recycled rows reuse theirs, so only
            // the text is reset each time.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.layout_module_lssw_grid_list, null);
                holder = new Holder();
                holder.subject_item = (TextView) convertView.findViewById(R.id.name);
                holder.net_url = (TextView) convertView.findViewById(R.id.net_url);
                holder.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.subject_item.setText(list_data.get(position).getName());
            // The URL is shown after a fixed label prefix.
            holder.net_url.setText("网址: "+list_data.get(position).getUrl());
            return convertView;
        }

        class Holder {
            TextView net_url;
            TextView subject_item;
            RelativeLayout layout_item;
        }
    }

}
