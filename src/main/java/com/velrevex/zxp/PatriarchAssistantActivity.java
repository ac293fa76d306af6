/*
 * Hosts five fragment pages in a ViewPager, driven by the row of tab views inside layout_left, and
 * loads app records through PmDbAdapter on a background thread. onCreate runs initValues first,
 * which opens the adapter and starts the loader. It then runs initView to wire the tabs and pager,
 * and UpdateUser to fill in the name and avatar. getAppInfos returns null until the loader thread
 * assigns the list, while getDBadapt hands out the adapter that is already open. The loading and
 * destroyed flags, read and written under the activity's monitor, let whichever finishes last,
 * onDestroy or the loader, close the adapter.
 */
package com.velrevex.zxp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevex.zxp.bean.AppInfo;
import com.velrevex.zxp.db.PmDbAdapter;
import com.velrevex.zxp.fragment.Fragmanet_pt_0;
import com.velrevex.zxp.fragment.Fragmanet_pt_1;
import com.velrevex.zxp.fragment.Fragmanet_pt_2;
import com.velrevex.zxp.fragment.Fragmanet_pt_3;
import com.velrevex.zxp.fragment.Fragmanet_pt_4;
import com.velrevex.zxp.utils.Jzzs_user;

import java.util.ArrayList;
import java.util.List;

public class PatriarchAssistantActivity extends FragmentActivity implements View.OnClickListener{
	private List<AppInfo> myappInfos;
	private ViewPager mPager;
	private LinearLayout layout_left;
	private TextView my_name;
	private ImageView my_touxiang;
	private PmDbAdapter pmDbAdapter;
	private List<Fragment> mFragment=new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	/**
	 * Number of tab views in layout_left, used as the tab count and to size the pager's offscreen
	 * limit.
	 */
	private int Size;
	/**
	 * Both flags are shared with the loader thread and are only touched inside synchronized blocks
	 * on the activity.
	 */
	private boolean loading;
	private boolean destroyed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_patriarchassistant);
		initValues();
		initView();
		UpdateUser();
	}

	//初始化程序所需的变量
	private void initValues() {
		pmDbAdapter=new PmDbAdapter(PatriarchAssistantActivity.this);
		pmDbAdapter.open();
		loading = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Passes the current list field, still null at this point, together with the
					// open adapter, and stores the result in the field.
					myappInfos = PmDbAdapter.findAllAPKFile(PatriarchAssistantActivity.this,myappInfos,pmDbAdapter);
				} finally {
					// In finally, so that loading is cleared and a pending close still happens
					// even when the load throws.
					synchronized (PatriarchAssistantActivity.this) {
						loading = false;
						if (destroyed) {
							pmDbAdapter.close();
						}
					}
				}
			}
		}).start();
	}
	
	//初始化界面
	private void initView() {
		my_touxiang = (ImageView)findViewById(R.id.my_touxiang);
		my_name=(TextView)findViewById(R.id.my_name);
		layout_left= (LinearLayout) findViewById(R.id.layout_left);
		Size=layout_left.getChildCount();
		for (int i = 0; i < Size; i++) {
			// onClick reads each child's tag as the page index, so every child view needs an
			// integer tag.
			layout_left.getChildAt(i).setOnClickListener(this);
		}
		mPager=(ViewPager) findViewById(R.id.viewpager);
		mFragment .add(new Fragmanet_pt_0());
		mFragment .add(new Fragmanet_pt_1());
		mFragment .add(new Fragmanet_pt_2());
		mFragment .add(new Fragmanet_pt_3());
		mFragment .add(new Fragmanet_pt_4());
		mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public int getCount() {
				return mFragment.size();
			}

			@Override
			public Fragment getItem(int pos) {
				return mFragment.get(pos);
			}
		};

		mPager.setAdapter(mAdapter);
		// Keeps every other page alive, so no fragment is destroyed while paging: with five tabs
		// the limit is 4.
		mPager.setOffscreenPageLimit(Size-1);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				// Highlights the tab at the selected index and clears the background of every
				// other tab with resource 0.
				for (int i = 0; i < Size; i++) {
					if (i == pos) {
						layout_left.getChildAt(i).setBackgroundResource(R.drawable.bg_zhezhao);
					}
					else {
						layout_left.getChildAt(i).setBackgroundResource(0);
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	
	public void UpdateUser() {
		String name = Jzzs_user.get_launche_child_infos(this, 3);
		String exe = Jzzs_user.get_launche_child_infos(this, 6);
		// Shows only the part before the first '@', so "abc@def" is displayed as "abc".
		if (name.contains("@")) {
			my_name.setText(name.split("@")[0]);
		}
		else {
			my_name.setText(name);
		}

		// Any value containing 女 picks the girl avatar; every other value, empty included, picks
		// the boy avatar.
		if (exe.contains("女")) {
			my_touxiang.setImageResource(R.drawable.touxiang_girl);
		}
		else {
			my_touxiang.setImageResource(R.drawable.touxiang_boy);
		}
	}
	
	//获取程序信息
	public List<AppInfo> getAppInfos(){
		return myappInfos;
	}
	
	//获取数据库适配器
	public PmDbAdapter getDBadapt(){
		return pmDbAdapter;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a decimal integer string, or parseInt throws NumberFormatException.
		int tag=Integer.parseInt( v.getTag().toString());
		mPager.setCurrentItem(tag);
	}

	@Override
	protected void onDestroy() {
		// The adapter opened in initValues is closed before the superclass teardown, or by the
		// loader thread once it ends if it is still running.
		synchronized (this) {
			destroyed = true;
			if(pmDbAdapter !=null && !loading){
				pmDbAdapter.close();
			}
		}
		super.onDestroy();
	}
	
}
