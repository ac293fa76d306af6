/*
 * Shows the stored recreation time slots newest first. A long press deletes a slot after
 * confirmation, and each row can switch its slot on or off. The add button only calls the static
 * RecreationCallBack; a new slot arrives later as an EventBus event on the main thread, where a
 * time conflict check decides whether it is stored and inserted at the top. The fragment keeps its
 * own list in display order, the adapter holds a separate copy refreshed through updateData, and
 * both change together with the database through RecreationOperator.
 */
package com.teldador.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldador.R;
import com.teldador.bean.Recreation;
import com.teldador.db.RecreationOperator;
import com.teldador.util.LogUtil;
import com.teldador.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecreationFragment extends Fragment {

    private View view;
    /**
     * Display order, the reverse of the order operator.query() returns.
     */
    private List<Recreation> list;
    private MyListAdapter adapter;
    /**
     * Static, shared by all instances and replaced by each getFragment call; the add button relies
     * on it being set.
     */
    private static RecreationCallBack recreationCallBack;
    private RecreationOperator operator;

    public static RecreationFragment getFragment(RecreationCallBack callBack) {
        recreationCallBack = callBack;
        return new RecreationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recreation, container, false);
        // The check keeps the same instance from being registered twice when its view is created
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
    }

    private void init() {
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recreationCallBack.callback();
            }
        });
        list = new ArrayList<>();
        operator = new RecreationOperator(getActivity());
        list.addAll(operator.query());
        // Reversing puts the last stored item first.
        Collections.reverse(list);
        ListView listView = (ListView) view.findViewById(R.id.recreation_list);
        adapter = new MyListAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                LogUtil.e("--- onItemLongClick", "is can into !!!");
                // The negative button, labelled recreation_yes, performs the deletion. The
                // positive button, labelled recreation_no, only closes the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(getString(R.string.del_recreation))
                        .setNegativeButton(getString(R.string.recreation_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item is read for the database delete before it is removed
                                // from the list, so both act on the same slot at position.
                                operator.del(list.get(position));
                                list.remove(position);
                                adapter.updateData(list);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.recreation_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                alertDialog.show();
                // Returning true consumes the long press so no ordinary item click follows.
                return true;
            }
        });
    }

    /**
     * Receives each posted Recreation on the main thread, so the list and adapter can be changed
     * directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventBus(Recreation time) {
        // A conflicting slot is rejected before anything changes, so it is neither stored nor
        // shown.
        if (operator.isTimeConflict(time)) {
            ToastUtil.LONG(getActivity(), getResources().getString(R.string.timeConflict));
            return;
        }
        // Reverse, append, reverse puts the new slot at index 0: [C, B, A] becomes [A, B, C], then
        // [A, B, C, D], then [D, C, B, A].
        Collections.reverse(list);
        list.add(time);
        Collections.reverse(list);
        operator.add(time);
        adapter.updateData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    class MyListAdapter extends BaseAdapter {
        private Context mContext;
        /**
         * Copy of the fragment's list. addAll copies references, so the Recreation objects are
         * shared and a toggle here also changes the fragment's entries.
         */
        private List<Recreation> recreations = new ArrayList<>();

        MyListAdapter(Context ctx, List<Recreation> lists) {
            mContext = ctx;
            recreations.addAll(lists);
        }

        @Override
        public int getCount() {
            return recreations.size();
        }

        @Override
        public Object getItem(int position) {
            return recreations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it shifts when rows above are inserted or
            // deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Row views are recycled. A new view gets its holder stored as the tag, and a reused
            // one gets it back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recreation, null);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.week = (TextView) convertView.findViewById(R.id.week);
                holder.img_opne = (ImageView) convertView.findViewById(R.id.img_open);
                holder.root_layout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Recreation recreation = recreations.get(position);
            String t = recreation.getStartTime() + "~" + recreation.getEndTime();
            holder.time.setText(t);
            holder.week.setText(recreation.getWeek());
            // Background and selected state both follow isOpen, so a recycled row never keeps the
            // previous slot's look.
            holder.root_layout.setBackground(getResources().getDrawable(recreation.isOpen() ? R.drawable.switch_on_bg : R.drawable.switch_off_bg));
            holder.img_opne.setSelected(recreation.isOpen());
            // The listener is set again on every bind because a recycled row may now show a
            // different recreation.
            holder.img_opne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the icon, the model and the stored row, then redraws the background
                    // from the new state without rebuilding the list.
                    v.setSelected(!v.isSelected());
                    recreation.setOpen(!recreation.isOpen());
                    operator.update(recreation);
                    holder.root_layout.setBackground(getResources().getDrawable(recreation.isOpen() ? R.drawable.switch_on_bg : R.drawable.switch_off_bg));
                }
            });

            return convertView;
        }

        void updateData(List<Recreation> ne) {
            // Replaces the contents rather than the list object, so the adapter keeps its own
            // copy.
            recreations.clear();
            recreations.addAll(ne);
            this.notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView time;
            TextView week;
            RelativeLayout root_layout;
            ImageView img_opne;
        }
    }

    /**
     * Called when the add button is pressed; what follows is up to the host.
     */
    public interface RecreationCallBack {
        void callback();
    }
}
