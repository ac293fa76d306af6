/*
 * Binds a list of AppInfo entries to grid items: each row shows a 1-based index, the app icon,
 * name and version, a lock icon and a check button. The adapter keeps the caller's list, not a
 * copy, so the check state it writes into each item's check_type is visible to the code that built
 * the list. getView asks the PmDbAdapter about each package every time a row is bound. Tapping
 * either of the two open areas starts that package's launchable activity. Tapping the check button
 * flips the item's check_type between "yes" and "no".
 */
package com.velrevex.zxp.adapt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.AppInfo;
import com.velrevex.zxp.db.PmDbAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppManageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's reference, so the default only
     * matters if that reference is null.
     */
    private List<AppInfo> appList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Queried once per bound row by package name; the answer decides whether the lock icon is
     * shown.
     */
    private PmDbAdapter pmDbAdapter;

    public AppManageAdapter(Context mContext, List<AppInfo> appList, PmDbAdapter pmDbAdapter) {
        this.appList = appList;
        this.mContext = mContext;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.pmDbAdapter=pmDbAdapter;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never called for it.
        return appList != null ? appList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return appList != null ? appList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holdView;
        // A recycled view already carries its HolderView in its tag, so the findViewById lookups
        // run only once for each inflated view.
        if (convertView == null) {
            holdView = new HolderView();
            convertView = layoutInflater.inflate(R.layout.item_gridview_app, null);

            holdView.layout_open = (LinearLayout) convertView
                    .findViewById(R.id.line_sectionname);
            holdView.layout_open_ = (LinearLayout) convertView
                    .findViewById(R.id.line_sectionname_);
            holdView.text_xuhao = (TextView) convertView
                    .findViewById(R.id.text_xuhao);
            holdView.button = (ImageView) convertView.findViewById(R.id.item_app_img);
            holdView.item_lock = (ImageView) convertView.findViewById(R.id.item_lock);
            holdView.textView = (TextView) convertView.findViewById(R.id.item_app_name);
            holdView.textView1 = (TextView) convertView.findViewById(R.id.item_app_version);
            holdView.checkBox = (ImageButton) convertView.findViewById(R.id.item_app_check);
            convertView.setTag(holdView);
        } else {
            holdView = (HolderView) convertView.getTag();
        }

        // Rows are numbered from 1, so position 0 shows "1".
        holdView.text_xuhao.setText((position + 1) + "");
        // check_type must be non-null here because equals is called on it; "yes" shows the pressed
        // drawable and any other value shows the normal one.
        if (appList.get(position).check_type.equals("yes")) {
            holdView.checkBox.setBackgroundResource(R.drawable.wrong_checkbox_press);
        } else {
            holdView.checkBox.setBackgroundResource(R.drawable.wrong_checkbox_normal);
        }
        holdView.button.setImageDrawable(appList.get(position)
                .getApkIcon());
        holdView.textView.setText(appList.get(position)
                .getApkName());
        holdView.textView1.setText(" V"
                + appList.get(position).getVersionName());
        // Visibility is set in both branches so a recycled view does not keep the lock icon of the
        // row it showed before.
        if (pmDbAdapter.check_power_AppManege(appList.get(position)
                .getPackageName())) {
            holdView.item_lock.setVisibility(View.VISIBLE);
        } else {
            holdView.item_lock.setVisibility(View.GONE);
        }

        // Clicks read appList at the captured position when they happen, not when the row was
        // bound.
        holdView.layout_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据包名打开应用
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                // Limiting the ACTION_MAIN query to this package gives that app's main-entry
                // activities; the first match is used, and an empty result does nothing.
                intent.setPackage(appList.get(position)
                        .getPackageName());
                List<ResolveInfo> resolveinfos = mContext.getPackageManager()
                        .queryIntentActivities(intent, 0);
                ResolveInfo resolveinfo = resolveinfos.isEmpty() ? null : resolveinfos.get(0);
                if (resolveinfo != null) {
                    String packageName = resolveinfo.activityInfo.packageName;
                    String className = resolveinfo.activityInfo.name;
                    // An explicit component makes startActivity open exactly the resolved
                    // activity.
                    intent.setClassName(packageName, className);
                    mContext.startActivity(intent);
                }
            }
        });

        // The second open area behaves exactly like the first: same query, same first-match
        // launch.
        holdView.layout_open_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 根据包名打开应用
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.setPackage(appList.get(position)
                        .getPackageName());
                List<ResolveInfo> resolveinfos = mContext.getPackageManager()
                        .queryIntentActivities(intent, 0);
                ResolveInfo resolveinfo = resolveinfos.isEmpty() ? null : resolveinfos.get(0);
                if (resolveinfo != null) {
                    String packageName = resolveinfo.activityInfo.packageName;
                    String className = resolveinfo.activityInfo.name;
                    intent.setClassName(packageName, className);
                    mContext.startActivity(intent);
                }
            }
        });

        holdView.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // A null check_type is treated as unchecked, so the first tap sets it to
                    // "yes".
                    String checkType = appList.get(position).check_type;

                    if (checkType != null) {
                        if (checkType.equals("no")) {
                            appList.get(position).check_type = "yes";
                            // The clicked view's background is updated directly, with no
                            // notifyDataSetChanged, so only this row changes; any exception during
                            // the toggle is caught and ignored.
                            v.setBackgroundResource(R.drawable.wrong_checkbox_press);
                        } else {
                            appList.get(position).check_type = "no";
                            v.setBackgroundResource(R.drawable.wrong_checkbox_normal);
                        }
                    } else {
                        appList.get(position).check_type = "yes";
                        v.setBackgroundResource(R.drawable.wrong_checkbox_press);
                    }


                } catch (Exception e) {
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the child views of one inflated item; it is stored as the item view's tag.
     */
    static class HolderView {
        public ImageView button;
        public ImageView item_lock;
        public TextView textView;
        public TextView textView1;
        public ImageButton checkBox;
        public LinearLayout layout_open;
        public LinearLayout layout_open_;
        public TextView text_xuhao;

    }

}
