/*
 * Lists the learning-log records as a vertical RecyclerView on the second tab of the host screen.
 * The records come from the database adapter owned by the host activity, so the host must be a
 * PatriarchAssistantActivity. Reading happens once, in onViewCreated after the views are bound. A
 * placeholder view is shown instead when there are no records.
 */
package com.velrevex.zxp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrevex.zxp.PatriarchAssistantActivity;
import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.StudyLogAdapter;
import com.velrevex.zxp.bean.LearningLog;
import com.velrevex.zxp.db.PmDbAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragmanet_pt_1 extends Fragment {

    private Context mContext;

    private List<LearningLog> learningLogs;
    private StudyLogAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View layout_no;

    private PmDbAdapter pmDbAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = View.inflate(mContext, R.layout.activity_main_patriarchassistant_tab1, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
        initDatas();
    }

    private void initUI(View view) {
        // 学习日志
        mRecyclerView = (RecyclerView) view.findViewById(R.id.xuexirizhi_recyclerView);
        layout_no = view.findViewById(R.id.layout_no);
    }

    private void initDatas() {
        // The adapter is borrowed from the host activity, not created here, so this fragment
        // shares the host's database connection.
        pmDbAdapter = ((PatriarchAssistantActivity) getActivity()).getDBadapt();
        // 学习日志
        learningLogs = new ArrayList<>();
        learningLogs = pmDbAdapter.searchAllDataFromTableLearningLog();
        // A null result and an empty list are treated the same: the layout_no placeholder is
        // shown.
        if (learningLogs != null && learningLogs.size() != 0) {
            layout_no.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list goes to the adapter even when it is null, so StudyLogAdapter has to cope with
        // null.
        mAdapter = new StudyLogAdapter(mContext, learningLogs);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new StudyLogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int tag) {
            }

            @Override
            public void onItemLongClick(View itemView, int tag) {
            }
        });
    }

}
