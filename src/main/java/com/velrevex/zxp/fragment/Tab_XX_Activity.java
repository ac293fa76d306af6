/*
 * Builds a primary-school section as a row of equal-width tab headers above a ViewPager of five
 * Tab_Fragmanet pages, each page created from a category key. A header tap moves the pager to the
 * index stored in the header's tag. Selecting a page marks that header selected and shows only its
 * underline. Headers and pages are paired by index, so the title count set in initView must match
 * the five pages added there.
 */
package com.velrevex.zxp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.App;
import com.velrevex.zxp.utils.GetApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab_XX_Activity extends Fragment {
    /**ViewPager*/
    private ViewPager mPager;
    // 用于放置Fragment
    private List<Fragment> mFragment = new ArrayList<Fragment>();

    /**用于对Fragment进行管理*/
    private FragmentPagerAdapter mAdapter;
    /**
     * This six-entry initializer is replaced in initView before any header is built.
     */
    private String []titles={"首页","基础","拓展","词典","应用","工具"};
    private LinearLayout layout_bottom;
    /**
     * onClick looks up entries here, using a view's tag string as the key.
     */
    private Map<String,App> map = new HashMap<String,App>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.activity_main_tab,null);
        initView(view);
        return view;
    }
    /**
     * 初始化views
     */
    private void initView(View view) {
        layout_bottom=(LinearLayout)view.findViewById(R.id.layout_bottom);
        // After this, five headers are built, and both the underline loop and the offscreen limit
        // count five.
        titles=new String[]{"首页","基础","拓展","词典","工具"};
        for (int i=0;i<titles.length;i++){
            // Each header is inflated from tab_title_item. onPageSelected expects its root to be a
            // RelativeLayout whose second child is the underline.
            final View tab_view=LayoutInflater.from(getContext()).inflate(R.layout.tab_title_item,null);
            final TextView textView=(TextView)tab_view.findViewById(R.id.title);
            final View line=tab_view.findViewById(R.id.line);
            textView.setText(titles[i]);
            // The Integer tag is parsed back from its string form in the click listener to pick
            // the page.
            tab_view.setTag(i);
            tab_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=Integer.parseInt(tab_view.getTag().toString());
                    mPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives each of the five headers one fifth of the row.
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            if(i==0){
                // This initial state selects the TextView itself, while the page-change listener
                // later selects the whole header view.
                textView.setSelected(true);
                line.setVisibility(View.VISIBLE);
            }
            tab_view.setLayoutParams(params);
            layout_bottom.addView(tab_view);
        }


        mPager=(ViewPager) view.findViewById(R.id.viewpager);
        // mFragment is a field kept across view rebuilds, so it is emptied before the five pages
        // are added again.
        mFragment.clear();
        mFragment.add(Tab_Fragmanet.getTab_Fragmanet("小学-首页"));
        mFragment.add(Tab_Fragmanet.getTab_Fragmanet("小学-语文"));
        mFragment.add(Tab_Fragmanet.getTab_Fragmanet("小学-数学"));
        mFragment.add(Tab_Fragmanet.getTab_Fragmanet("小学-英语"));
        mFragment.add(Tab_Fragmanet.getTab_Fragmanet("小学-工具"));
        mAdapter= new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }
            @Override
            public int getCount() {
                return mFragment.size();
            }
        };
        mPager.setAdapter(mAdapter);
        //设置预加载页数
        mPager.setOffscreenPageLimit(titles.length-1);
        //ViewPager改变监听器
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i=0;i<titles.length;i++){
                    // Index 1 is the underline inside the header; the cast depends on
                    // tab_title_item's root type.
                    View line=((RelativeLayout) layout_bottom.getChildAt(i)).getChildAt(1);
                    if(i==position){
                        layout_bottom.getChildAt(i).setSelected(true);
                        line.setVisibility(View.VISIBLE);
                    }else{
                        layout_bottom.getChildAt(i).setSelected(false);
                        line.setVisibility(View.INVISIBLE);
                    }
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is selected explicitly once the adapter and listener are attached.
        mPager.setCurrentItem(0);
    }


    /**
     * Finds an App by the clicked view's tag. A match goes to GetApp.ClickIsOK; otherwise a toast
     * says the data is not ready yet.
     */
    public void onClick(View v) {
        App app=map.get(v.getTag().toString());
        if(app!=null){
            GetApp.ClickIsOK(getContext(),app);
        }else{
            Toast.makeText(getContext(),"数据没有调整完毕",Toast.LENGTH_SHORT).show();
        }
    }
}
