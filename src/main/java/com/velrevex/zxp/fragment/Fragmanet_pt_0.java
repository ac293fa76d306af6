/*
 * Shows the stored child profile and today's study-time bars on the first tab of the host screen.
 * onViewCreated runs three steps in order: bind views, fill the profile labels from stored child
 * info, then fetch today's totals and draw the bars. The three learntimes fields are state shared
 * between initStudy and draw_layout, since each bar is scaled against the sum of all three. A tap
 * on the edit button opens a profile popup whose save writes the values, refreshes the labels and
 * notifies the host activity. A tap on the password button opens the password screen.
 */
package com.velrevex.zxp.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.PasswordActivity;
import com.velrevex.zxp.PatriarchAssistantActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.http.Jzzs_HttpDbUtils;
import com.velrevex.zxp.utils.Jzzs_user;
import com.velrevex.zxp.view.Pop_ChangeUserinfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Fragmanet_pt_0 extends Fragment implements View.OnClickListener {

    private Context mContext;
    /**
     * tv_0 to tv_4 show name, age, area, grade and school, in that order; tv_xingzuo only gets
     * text when the stored name contains "@".
     */
    private TextView tv_0, tv_1, tv_2, tv_3, tv_4, tv_xingzuo;
    private Pop_ChangeUserinfo pop_changeUserinfo;

    /**
     * Filled by initValues from stored info indexes 0 to 10; check_bool is not assigned anywhere
     * in this class.
     */
    private String device_id, password, phone, child_name, child_age, child_grade, child_school, child_touxiang, child_gender, child_area, check_bool, child_birth;
    private TextView date_TextView;

    /**
     * These starting values last only until initStudy replaces them with stored totals.
     * draw_layout reads all three fields, so they must be assigned before any bar
     * is drawn.
     */
    private long learntimes_xueqian = 30;
    private long learntimes_xiaoxue = 30;
    private long learntimes_zhongxue = 60;
    private LinearLayout xueqian_layout, xiaoxue_layout, zhongxue_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set before any other method runs and is used by all of them, so onCreateView
        // has to come first.
        mContext = getActivity();
        View view = View.inflate(mContext, R.layout.activity_main_patriarchassistant_tab0, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
        initValues();
        initStudy();
    }

    private void initUI(View view) {
        view.findViewById(R.id.my_bianji).setOnClickListener(this);
        // 基本资料
        tv_0 = (TextView) view.findViewById(R.id.child_name_name);
        tv_1 = (TextView) view.findViewById(R.id.child_age);
        tv_2 = (TextView) view.findViewById(R.id.child_area);
        tv_3 = (TextView) view.findViewById(R.id.child_grade);
        tv_4 = (TextView) view.findViewById(R.id.child_school);
        tv_xingzuo = (TextView) view.findViewById(R.id.child_name_xingzuo);
        // 修改密码
        view.findViewById(R.id.my_xiugaimima).setOnClickListener(this);
        // date
        date_TextView = (TextView) view.findViewById(R.id.text_data);
        // list
        xueqian_layout = (LinearLayout) view.findViewById(R.id.xueqian_layout);
        xiaoxue_layout = (LinearLayout) view.findViewById(R.id.xiaoxue_layout);
        zhongxue_layout = (LinearLayout) view.findViewById(R.id.zhongxue_layout);
    }

    private void initValues() {

        // Each index of get_launche_child_infos maps to one profile field; the order here fixes
        // that mapping for the whole class.
        device_id = Jzzs_user.get_launche_child_infos(mContext, 0);
        password = Jzzs_user.get_launche_child_infos(mContext, 1);
        phone = Jzzs_user.get_launche_child_infos(mContext, 2);
        child_name = Jzzs_user.get_launche_child_infos(mContext, 3);
        child_age = Jzzs_user.get_launche_child_infos(mContext, 4);
        child_touxiang = Jzzs_user.get_launche_child_infos(mContext, 5);
        child_gender = Jzzs_user.get_launche_child_infos(mContext, 6);
        child_birth = Jzzs_user.get_launche_child_infos(mContext, 7);
        child_school = Jzzs_user.get_launche_child_infos(mContext, 8);
        child_grade = Jzzs_user.get_launche_child_infos(mContext, 9);
        child_area = Jzzs_user.get_launche_child_infos(mContext, 10);

        // A stored name such as "Tom@Leo" shows "Tom" as the name and "Leo" in tv_xingzuo. The -1
        // limit keeps a trailing empty part, so "Tom@" still has an index 1 and shows an empty
        // second label.
        if (child_name.contains("@")) {
            tv_0.setText(child_name.split("@")[0]);
            tv_xingzuo.setText(child_name.split("@", -1)[1]);
        } else {
            tv_0.setText(child_name);
        }
        tv_1.setText(child_age);
        tv_2.setText(child_area);
        tv_3.setText(child_grade);
        tv_4.setText(child_school);
    }

    /**
     * 学习统计
     */
    private void initStudy() {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        int dayForWeek = 0;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6. The
        // chain below reads 0 as Sunday.
        dayForWeek = today.get(Calendar.DAY_OF_WEEK) - 1;
        // Any value outside 0 to 6 is treated as Sunday, so the chain always finds a name.
        if (dayForWeek < 0 || dayForWeek > 6) {
            dayForWeek = 0;
        }
        String dayforweek = (dayForWeek == 1) ? "星期一" : ((dayForWeek == 2) ? "星期二" : ((dayForWeek == 3) ? "星期三" : ((dayForWeek == 4) ? "星期四" : ((dayForWeek == 5) ? "星期五" : ((dayForWeek == 6) ? "星期六" : ("星期天"))))));
        date_TextView.setText(dayforweek);

        // The pattern ends in a space and two more spaces are added, so the label reads
        // "yyyy/MM/dd", three spaces, then the weekday name set just above.
        String date_formatter = new SimpleDateFormat("yyyy/MM/dd ").format(new Date(System.currentTimeMillis()));
        date_TextView.setText(date_formatter + "  " + date_TextView.getText());

        // The lookup key holds only month and day, so a total is matched by "MM-dd" with no year.
        String date = new SimpleDateFormat("MM-dd").format(Calendar.getInstance().getTime());
        // All three totals must be stored before the first draw_layout call, because each bar
        // divides by the sum of all three fields.
        learntimes_xueqian = Jzzs_HttpDbUtils.returnTotalTime(mContext, "学前系统", date);
        learntimes_xiaoxue = Jzzs_HttpDbUtils.returnTotalTime(mContext, "小学系统", date);
        learntimes_zhongxue = Jzzs_HttpDbUtils.returnTotalTime(mContext, "中学系统", date);

        draw_layout(xueqian_layout, 1, learntimes_xueqian);
        draw_layout(xiaoxue_layout, 1, learntimes_xiaoxue);
        draw_layout(zhongxue_layout, 2, learntimes_zhongxue);
    }

    /**
     * 学习统计
     */
    private void draw_layout(LinearLayout layout, int system_id, long learntimes) {
        // Example: totals 30, 30 and 60 give a sum of 120.
        long yourzongshu = learntimes_xueqian + learntimes_xiaoxue + learntimes_zhongxue;
        int yourzongshu_int = 0;
        // Each bar is this system's share of the sum, scaled to 466. For example, 30 of 120 gives
        // 30 * 466 / 120 = 116 after long division drops the fraction.
        if (learntimes > 0 && yourzongshu > 0 && learntimes != yourzongshu) {
            long bili = learntimes * 466 / yourzongshu;
            yourzongshu_int = (int) bili;
        } else if (learntimes == yourzongshu && learntimes > 0) {
            yourzongshu_int = 466;
        } else {
            yourzongshu_int = 0;
        }
        ImageView sss = new ImageView(mContext);
        // The colour is chosen by system_id. Any id other than 0, 1 or 2 leaves the bar with no
        // background colour.
        switch (system_id) {
            case 0:
                sss.setBackgroundColor(Color.parseColor("#FF4500"));
                break;
            case 1:
                sss.setBackgroundColor(Color.parseColor("#8FBC8F"));
                break;
            case 2:
                sss.setBackgroundColor(Color.parseColor("#800080"));
                break;
        }
        // Width and height are in pixels. Each call appends a new bar to the end of the given
        // layout.
        LinearLayout.LayoutParams paramsss = new LinearLayout.LayoutParams(yourzongshu_int, 22);
        layout.addView(sss, paramsss);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_bianji:
                // The popup and its save listener are built once, on the first tap, and later taps
                // reuse them.
                if (pop_changeUserinfo == null) {
                    pop_changeUserinfo = new Pop_ChangeUserinfo(mContext);
                    pop_changeUserinfo.SetOnClick(new Pop_ChangeUserinfo.OnSaveClickListener() {
                        @Override
                        public void OnSaveClick(ContentValues values) {
                            Jzzs_user.save_launche_child_infos(mContext, values);
                            // Values are written before initValues re-reads them, so the labels
                            // show what was saved. The host must be a PatriarchAssistantActivity,
                            // or the cast on the next line fails.
                            initValues();
                            ((PatriarchAssistantActivity) getActivity()).UpdateUser();
                        }
                    });
                }
                pop_changeUserinfo.showpopwindow(view);
                break;

            case R.id.my_xiugaimima:// 修改密码
                // The "type" extra tells PasswordActivity to open in its change-password mode,
                // "xiugaimima".
                Intent my_intent = new Intent(mContext, PasswordActivity.class);
                my_intent.putExtra("type", "xiugaimima");
                mContext.startActivity(my_intent);
                break;
        }

    }
}
