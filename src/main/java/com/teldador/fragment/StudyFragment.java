/*
 * Lists usage time per app or per model for one of four periods chosen by buttons: all time,
 * today, this week or this month. getFragment must be called first, since it sets the static app
 * list and the StudyRecordOperator that app rows read; model rows come from ModelUsageOperator.
 * getList turns either source into row maps keyed by KEY_APP_NAME, KEY_TIME and KEY_ICON. The
 * adapter shows these rows and formats the time in hours, minutes and seconds. The image toggle
 * switches between the two sources while keeping the selected period, and onDestroy clears the
 * static StudyRecordOperator.
 */
package com.teldador.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldador.R;
import com.teldador.bean.ModelUsage;
import com.teldador.bean.StudyRecord;
import com.teldador.db.ModelUsageOperator;
import com.teldador.db.StudyRecordOperator;
import com.teldador.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyFragment extends Fragment implements View.OnClickListener {

    private static final String KEY_APP_NAME = "key_app_name";
    private static final String KEY_TIME = "key_time";
    private static final String KEY_ICON = "key_icon";
    /**
     * Supplied by getFragment; each map is read through the keys "name", "icon", "pkg_name" and
     * "usage_time".
     */
    private static List<Map<String, Object>> appList;
    private View view;
    private static StudyRecordOperator studyOperator;
    private ModelUsageOperator modelOperator;
    /**
     * One map per model holding its name and all-time total. getModelInfo rebuilds it, and getList
     * reuses these maps as rows and overwrites their time entries.
     */
    private List<Map<String, Object>> modelList = new ArrayList<>();
    private MyListAdapter adapter;
    /**
     * True while the image toggle is selected. Rows then come from models instead of apps, hide
     * the icon and divide the time by 1000.
     */
    private boolean isInSize;

    public static StudyFragment getFragment(List<Map<String, Object>> list, StudyRecordOperator operator) {
        appList = list;
        studyOperator = operator;
        return new StudyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_study, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
    }

    private void init() {
        modelOperator = new ModelUsageOperator(getActivity());
        getModelInfo();

        view.findViewById(R.id.btn_time_all).setOnClickListener(this);
        view.findViewById(R.id.btn_time_today).setOnClickListener(this);
        view.findViewById(R.id.btn_time_week).setOnClickListener(this);
        view.findViewById(R.id.btn_time_month).setOnClickListener(this);
        ListView listView = (ListView) view.findViewById(R.id.study_list);
        // Starts with app rows for all time, matching the all button selected at the end of init.
        adapter = new MyListAdapter(getActivity(), getList("1", false));
        listView.setAdapter(adapter);

        ImageView imageView = (ImageView) view.findViewById(R.id.img_change);
        isInSize = imageView.isSelected();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                isInSize = v.isSelected();
                // Recovers the period from whichever button is selected, so toggling the source
                // keeps the period. With none of the three selected it falls back to "1".
                String model = view.findViewById(R.id.btn_time_today).isSelected() ? "4"
                        : view.findViewById(R.id.btn_time_week).isSelected() ? "3"
                        : view.findViewById(R.id.btn_time_month).isSelected() ? "2" : "1";
                adapter.updateData(getList(model, isInSize));
            }
        });

        setBtnSelect(view.findViewById(R.id.btn_time_all));
    }

    /**
     * Clears first so repeated calls do not add duplicate rows.
     */
    private void getModelInfo() {
        List<ModelUsage> modelUsages = modelOperator.queryAll();
        modelList.clear();
        for (ModelUsage modelUsage : modelUsages) {
            Map<String, Object> info = new HashMap<>();
            info.put(KEY_APP_NAME, modelUsage.getModelName());
            info.put(KEY_TIME, modelUsage.getAllTime());
            modelList.add(info);
        }
    }

    // MODEL: "1" all time, "2" month, "3" week, anything else today
    private List<Map<String, Object>> getList(String MODEL, boolean isNow) {
        List<Map<String, Object>> ARR = new ArrayList<>();
        if (isNow) {
            // Rebuilds modelList so case "1" below reads a fresh all-time total. The maps added to
            // ARR are the modelList maps themselves, not copies.
            getModelInfo();
            for (Map<String, Object> vo : modelList) {
                switch (MODEL) {
                    case "1":
                        vo.put(KEY_TIME, vo.get(KEY_TIME));
                        break;
                    case "2":
                        // The boolean picks the range: false here for month, true for week in the
                        // next case.
                        vo.put(KEY_TIME, modelOperator.queryWithTime(vo.get(KEY_APP_NAME).toString(), false));
                        break;
                    case "3":
                        vo.put(KEY_TIME, modelOperator.queryWithTime(vo.get(KEY_APP_NAME).toString(), true));
                        break;
                    default:
                        ModelUsage model = modelOperator.query((String) vo.get(KEY_APP_NAME));
                        // A stored daily total counts only if its day is today per
                        // TimeUtil.IsToday; otherwise 0 is shown.
                        vo.put(KEY_TIME, TimeUtil.IsToday(model.getDayDate()) ? model.getTodayTime() : 0L);
                        break;
                }
                ARR.add(vo);
            }
        } else {
            for (Map<String, Object> vo : appList) {
                // App rows get new maps, so appList itself is never changed.
                Map<String, Object> map = new HashMap<>();
                map.put(KEY_APP_NAME, vo.get("name"));
                map.put(KEY_ICON, vo.get("icon"));

                switch (MODEL) {
                    case "1":
                        map.put(KEY_TIME, vo.get("usage_time"));
                        break;
                    case "2":
                        map.put(KEY_TIME, studyOperator.queryWithTime(vo.get("pkg_name").toString(), false));
                        break;
                    case "3":
                        map.put(KEY_TIME, studyOperator.queryWithTime(vo.get("pkg_name").toString(), true));
                        break;
                    default:
                        StudyRecord record = studyOperator.queryOne((String) vo.get("pkg_name"));
                        // Same rule as for models: a daily total from another day shows as 0.
                        map.put(KEY_TIME, TimeUtil.IsToday(record.getDate_day()) ? record.getTime_day() : 0L);
                        break;
                }
                ARR.add(map);
            }
        }
        return ARR;
    }

    /**
     * Clears all four buttons before selecting the clicked one, so one period stays selected.
     */
    private void setBtnSelect(View root) {
        view.findViewById(R.id.btn_time_all).setSelected(false);
        view.findViewById(R.id.btn_time_today).setSelected(false);
        view.findViewById(R.id.btn_time_week).setSelected(false);
        view.findViewById(R.id.btn_time_month).setSelected(false);
        root.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // The selection is set before the list is built. The image toggle later reads this
        // selection to choose its period.
        setBtnSelect(v);
        int vId = v.getId();
        if (vId == R.id.btn_time_all) {
            // Button to MODEL mapping: all "1", today "4", week "3", month "2".
            adapter.updateData(getList("1", isInSize));
        } else if (vId == R.id.btn_time_today) {
            adapter.updateData(getList("4", isInSize));
        } else if (vId == R.id.btn_time_week) {
            adapter.updateData(getList("3", isInSize));
        } else if (vId == R.id.btn_time_month) {
            adapter.updateData(getList("2", isInSize));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference, so a new instance needs getFragment again before its app
        // rows can be built.
        studyOperator = null;
    }


    private class MyListAdapter extends BaseAdapter {
        private List<Map<String, Object>> list = new ArrayList<>();
        private Context mContext;

        MyListAdapter(Context ctx, List<Map<String, Object>> arr) {
            mContext = ctx;
            list.addAll(arr);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are recycled through a ViewHolder stored as the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_situation, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.appName = (TextView) convertView.findViewById(R.id.name);
                holder.useTime = (TextView) convertView.findViewById(R.id.use_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Map<String, Object> vo = list.get(position);
            // Reads the fragment's isInSize when each row is bound, so updateData must follow a
            // toggle for all rows to change together.
            if (isInSize) {
                holder.icon.setVisibility(View.GONE);
                // The stored value must be a Long. Model times are divided by 1000 before
                // formatting, while app times are formatted as is.
                holder.useTime.setText(formatTime((Long) vo.get(KEY_TIME) / 1000));
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageDrawable((Drawable) vo.get(KEY_ICON));
                holder.useTime.setText(formatTime((Long) vo.get(KEY_TIME)));
            }
            holder.appName.setText(vo.get(KEY_APP_NAME).toString());

            return convertView;
        }

        void updateData(List<Map<String, Object>> lists) {
            // Replaces contents and notifies so the ListView redraws with the new rows.
            list.clear();
            list.addAll(lists);
            this.notifyDataSetChanged();
        }

        private String formatTime(long time) {
            // A negative value is shown by its absolute value.
            if (time < 0) {
                time = 0 - time;
            }
            // Seconds are time modulo 60. For example, 3725 gives 5 seconds and 62 minutes, shown
            // as "1时2分5秒"; 125 gives "2分5秒" and 59 gives "59秒".
            long tempS = time % 60;
            long min = time / 60;
            if (min == 0) {
                return tempS + "秒";
            } else if (min < 60) {
                return min + "分" + tempS + "秒";
            } else {
                long hour = min / 60;
                min = min % 60;
                return hour + "时" + min + "分" + tempS + "秒";
            }
        }

        private final class ViewHolder {
            ImageView icon;
            TextView appName;
            TextView useTime;
        }
    }
}
