/*
 * Manages allowed learning sites on the third tab: a fixed list of six categories on one side and,
 * on the other, the site entries stored for the selected category. Choosing a category reloads its
 * entries from the host activity's database adapter into a checkable list. The allow, stop and
 * delete buttons then act on whatever entries were collected into deleteGreenNetInfos. The first
 * load waits for a delayed Handler message. The same Handler is passed to the add-site popup, and
 * its reload case rebuilds the current category's list.
 */
package com.velrevex.zxp.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrevex.zxp.PatriarchAssistantActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.GreenNet_list_Adapter;
import com.velrevex.zxp.adapt.GreenNet_listcheck_Adapter;
import com.velrevex.zxp.bean.GreenNetInfo;
import com.velrevex.zxp.db.PmDbAdapter;
import com.velrevex.zxp.utils.MyUtils;
import com.velrevex.zxp.view.Pop_AddGreenNet;

import java.util.ArrayList;
import java.util.List;

public class Fragmanet_pt_2 extends Fragment implements View.OnClickListener {

    private Context mContext;

    private ListView gn_fenlei_list;
    private ListView gn_http_list;

    private PmDbAdapter pmDbAdapter;

    /**
     * The category names are the keys passed to getGreenNetManageData, so a rename here changes
     * which rows are loaded.
     */
    private String[] greennet_fenlei;
    /**
     * gn_position indexes greennet_fenlei and starts at 0, so the first category is shown after
     * the first load.
     */
    private int gn_position = 0;

    private GreenNet_list_Adapter greenNet_list_Adapter;

    private GreenNet_listcheck_Adapter greenNet_listcheck_Adapter;
    private List<GreenNetInfo> greenNetInfos_page;

    /**
     * This is the list handed to GreenNet_listcheck_Adapter. Each reload replaces it with a new
     * empty list, so selections never carry over to another category or to a reload.
     */
    private List<GreenNetInfo> deleteGreenNetInfos = new ArrayList<GreenNetInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = View.inflate(mContext, R.layout.activity_main_patriarchassistant_tab2, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
        initData();
    }

    private void initUI(View view) {

        view.findViewById(R.id.btn_back).setOnClickListener(this);
        // 绿网
        view.findViewById(R.id.gn_allow).setOnClickListener(this);
        view.findViewById(R.id.gn_stop).setOnClickListener(this);
        view.findViewById(R.id.gn_delete).setOnClickListener(this);
        view.findViewById(R.id.gn_add).setOnClickListener(this);
        view.findViewById(R.id.gn_delete).setOnClickListener(this);

        // 分类列表
        greennet_fenlei = new String[]{"语文学习类", "数学学习类", "英语学习类", "综合学习类", "课外学习类", "其他学习类"};
        gn_fenlei_list = (ListView) view.findViewById(R.id.gn_list_fenlei);
        // http列表
        gn_http_list = (ListView) view.findViewById(R.id.gn_list_tuijian_http);

        greenNet_list_Adapter = new GreenNet_list_Adapter(mContext, greennet_fenlei);
        gn_fenlei_list.setAdapter(greenNet_list_Adapter);
        gn_fenlei_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the category that is already selected does nothing, which avoids a
                // needless reload.
                if (gn_position != position) {
                    gn_position = position;
                    greenNet_list_Adapter.selectPos(position);
                    get_feilei_greenNet(greennet_fenlei[position]);
                }
            }
        });

    }

    private void initData() {
        // The first load is sent as message 1234 one second after setup, not run directly.
        // pmDbAdapter is assigned first because the handler's load uses it.
        pmDbAdapter = ((PatriarchAssistantActivity) getActivity()).getDBadapt();

        // 绿网 初始化分类列表
        mHandler.sendEmptyMessageDelayed(1234, 1000);

    }

    @Override
    public void onClick(View view) {
        // The buttons only act when MyUtils.isFastDoubleClick() returns true.
        if (MyUtils.isFastDoubleClick()) {
            ContentValues values;
            int j = 0;
            switch (view.getId()) {
                case R.id.gn_add:
                    Pop_AddGreenNet pop_addGreenNet = new Pop_AddGreenNet(mContext, pmDbAdapter, mHandler);
                    pop_addGreenNet.showAsDropDown(view);
                    break;

                case R.id.gn_allow:
                    // With nothing selected, no update runs and the list is not reloaded.
                    if (deleteGreenNetInfos.size() > 0) {
                        j = deleteGreenNetInfos.size();
                        for (int i = 0; i < j; i++) {
                            values = new ContentValues();
                            // Allow writes green_net_power 1 to each selected entry, matched by
                            // its table_net_id as a string.
                            values.put("green_net_power", 1);
                            pmDbAdapter.updateGreenNet(values, "" + deleteGreenNetInfos.get(i).table_net_id);
                        }
                        deleteGreenNetInfos.clear();
                        get_feilei_greenNet(greennet_fenlei[gn_position]);
                    }

                    break;

                case R.id.gn_stop:

                    if (deleteGreenNetInfos.size() > 0) {
                        j = deleteGreenNetInfos.size();
                        for (int i = 0; i < j; i++) {
                            values = new ContentValues();
                            // Stop writes green_net_power -1 to each selected entry, matched the
                            // same way as allow.
                            values.put("green_net_power", -1);
                            pmDbAdapter.updateGreenNet(values, "" + deleteGreenNetInfos.get(i).table_net_id);
                        }
                        deleteGreenNetInfos.clear();
                        get_feilei_greenNet(greennet_fenlei[gn_position]);
                    }
                    break;

                case R.id.gn_delete:
                    if (deleteGreenNetInfos.size() > 0) {
                        j = deleteGreenNetInfos.size();
                        for (int i = 0; i < j; i++) {
                            // Delete removes each selected row by table_net_id. The list is then
                            // cleared and reloaded, so deleted entries vanish from view.
                            pmDbAdapter.deleteGreenNet(deleteGreenNetInfos.get(i).table_net_id);
                        }
                        deleteGreenNetInfos.clear();
                        get_feilei_greenNet(greennet_fenlei[gn_position]);
                    }
                    break;
            }
        }
    }

    private void get_feilei_greenNet(String fenlei) {
        // A fresh selection list and a fresh adapter are built on every load, so the screen always
        // shows the current database rows for the category.
        deleteGreenNetInfos = new ArrayList<GreenNetInfo>();
        greenNetInfos_page = pmDbAdapter.getGreenNetManageData(fenlei);
        greenNet_listcheck_Adapter = new GreenNet_listcheck_Adapter(mContext, pmDbAdapter, deleteGreenNetInfos, greenNetInfos_page);
        gn_http_list.setAdapter(greenNet_listcheck_Adapter);
    }

    /**
     * Message 1234 is the delayed first load, and 2555 reloads the current category. Any other
     * message code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2555:// 重新加载当前分类
                    // The list is replaced here and again inside get_feilei_greenNet, so the
                    // adapter ends up with the second one.
                    deleteGreenNetInfos = new ArrayList<GreenNetInfo>();
                    get_feilei_greenNet(greennet_fenlei[gn_position]);
                    break;

                case 1234:// 绿网 初始化分类列表
                    get_feilei_greenNet(greennet_fenlei[gn_position]);
                    break;

            }
        }
    };

}
