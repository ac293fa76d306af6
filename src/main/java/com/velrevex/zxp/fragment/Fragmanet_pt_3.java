/*
 * Shows how much daily usage time is left under the eye-care alarm, and launches an eye-care
 * activity from a separate app. The label is filled once when the view is created, from
 * getTimeFromAlarm. The button starts the other app by explicit component and passes it the stored
 * device id. A toast is shown if the launch fails.
 */
package com.velrevex.zxp.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.http.Jzzs_HttpDbUtils;
import com.velrevex.zxp.utils.Jzzs_user;

public class Fragmanet_pt_3 extends Fragment implements View.OnClickListener {

    private Context mContext;

    private String playtimes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = View.inflate(mContext, R.layout.activity_main_patriarchassistant_tab3, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
    }

    private void initUI(View view) {
        TextView the_last_time = (TextView) view.findViewById(R.id.the_last_time);

        playtimes = Jzzs_HttpDbUtils.getTimeFromAlarm(mContext);
        // A null result means no alarm is set, so the "eye-care reminder not enabled" text is
        // shown instead of a remaining time.
        if (playtimes == null) {
            the_last_time.setText("未开启护眼提示！");
        } else {
            the_last_time.setText("一天使用时间剩余：" + playtimes);
        }

        view.findViewById(R.id.btn_huyan).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_huyan:
                    // 启动护眼应用，未安装时提示下载
                    Intent intent = new Intent();
                    // An explicit package and class name are used, so only that exact activity can
                    // be launched. If it is missing, startActivity throws.
                    intent.setComponent(new ComponentName("com.velrevex.hcy.huyan", "com.velrevex.hcy.huyan.activity.EyesProtectedLeadPageActivity"));
                    // The device id is stored info index 0, the same index the profile tab reads.
                    intent.putExtra("device_id", Jzzs_user.get_launche_child_infos(mContext, 0));
                    startActivity(intent);
                    break;
            }
        } catch (Exception e) {
            // Any exception from the launch, not only a missing app, ends up in this "app not
            // installed, please download it" toast.
            Toast.makeText(mContext, "应用未安装，请到下载助手下载！", Toast.LENGTH_SHORT).show();
        }
    }

}
