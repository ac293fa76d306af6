/*
 * Shows a grid of subject entries for either the "收藏本" or the "错题本" book, using the Zhongxue
 * adapter when grade is 1 and the Xiaoxue adapter when grade is 0. onCreate calls initView first,
 * which reads title_name and grade from the launching intent; it then picks the adapter and title
 * from those values. Tapping a cell passes the title, the cell position and the grade on to
 * BookContentActivity. onResume builds a fresh adapter for the same grade each time the screen
 * comes back to the front.
 */
package com.velrevex.zxp.module.tongbutiku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Xiaoxue_BookEntranceAdapter;
import com.velrevex.zxp.adapt.Zhongxue_BookEntranceAdapter;
import com.velrevex.zxp.db.BookSqliteHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookEntranceActivity extends Activity {

	private GridView gd_entrance;
	/**
	 * This is static, so it holds the title of the most recently created instance and is shared by
	 * all instances; initView overwrites it from the intent.
	 */
	public static String title_name;
	private TextView tv_entrance_title;
	private ImageButton btn_back;
	private Xiaoxue_BookEntranceAdapter xAdapter_shoucang;
	private Xiaoxue_BookEntranceAdapter xAdapter_wrongbook;
	private Zhongxue_BookEntranceAdapter zAdapter_shoucang;
	private Zhongxue_BookEntranceAdapter zAdapter_wrongbook;
	public static List<Integer> zhongxue_bookEntrance_icon;
	public static List<Integer> xiaoxue_bookEntrance_icon;
	private BookSqliteHelper bookSqliteHelper;
	/**
	 * Read from the "grade" extra with -1 as the default; any value other than 0 or 1 leaves the
	 * grid with no adapter set in onCreate and no click listener.
	 */
	private int grade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.book_entrance);
		initView();
		// The launching intent must carry a "title_name" extra, because initView stores it here
		// and equals is called on it directly.
		if (title_name.equals("收藏本")) {
			if (grade == 1) {
				zAdapter_shoucang = new Zhongxue_BookEntranceAdapter(this);
				gd_entrance.setAdapter(zAdapter_shoucang);
				tv_entrance_title.setText("收藏本");
				gd_entrance.setOnItemClickListener(new GridViewClick());
			} else if (grade == 0) {
				xAdapter_shoucang = new Xiaoxue_BookEntranceAdapter(this);
				gd_entrance.setAdapter(xAdapter_shoucang);
				tv_entrance_title.setText("收藏本");
				gd_entrance.setOnItemClickListener(new GridViewClick());
			}
		}

		if (title_name.equals("错题本")) {
			if (grade == 1) {
				zAdapter_wrongbook = new Zhongxue_BookEntranceAdapter(this);
				gd_entrance.setAdapter(zAdapter_wrongbook);
				tv_entrance_title.setText("错题本");
				gd_entrance.setOnItemClickListener(new GridViewClick());
			} else if (grade == 0) {
				xAdapter_wrongbook = new Xiaoxue_BookEntranceAdapter(this);
				gd_entrance.setAdapter(xAdapter_wrongbook);
				tv_entrance_title.setText("错题本");
				gd_entrance.setOnItemClickListener(new GridViewClick());
			}
		}
	}

	private class GridViewClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(BookEntranceActivity.this, BookContentActivity.class);
			intent.putExtra("title_name", title_name);
			// The position is sent as subject_num, so the order of cells in the adapter decides
			// which subject opens; for example, tapping the third cell sends 2.
			intent.putExtra("subject_num", position);
			intent.putExtra("grade", grade);
			startActivity(intent);
		}
	}

	public void initView() {
		bookSqliteHelper = new BookSqliteHelper(BookEntranceActivity.this);
		tv_entrance_title = (TextView) findViewById(R.id.answerpage_title);
		gd_entrance = (GridView) findViewById(R.id.bookentrance_gridView);
		btn_back = (ImageButton) findViewById(R.id.bookentrance_back);
		getIntent();
		title_name = getIntent().getStringExtra("title_name");
		grade = getIntent().getIntExtra("grade", -1);
		// Nine drawables for grade 1 and three for grade 0; these public static lists are rebuilt
		// on every initView.
		zhongxue_bookEntrance_icon = new ArrayList<Integer>(Arrays.asList(R.drawable.book_entrance_chs_selector, R.drawable.book_entrance_math_selector,
				R.drawable.book_entrance_eng_selector, R.drawable.book_entrance_politics_selector, R.drawable.book_entrance_geo_selector,
				R.drawable.book_entrance_bio_selector, R.drawable.book_entrance_hist_selector, R.drawable.book_entrance_chemistry_selector,
				R.drawable.book_entrance_phy_selector));
		xiaoxue_bookEntrance_icon = new ArrayList<Integer>(Arrays.asList(R.drawable.book_entrance_xiaoxue_chs_selector, R.drawable.book_entrance_xiaoxue_math_selector,
				R.drawable.book_entrance_xiaoxue_eng_selector));
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the adapter shown on first display is the
		// one built here. The click listener set in onCreate stays on the GridView across
		// setAdapter.
		if (grade == 1) {
			zAdapter_wrongbook = new Zhongxue_BookEntranceAdapter(this);
			zAdapter_wrongbook.notifyDataSetChanged();
			gd_entrance.setAdapter(zAdapter_wrongbook);
		} else if (grade == 0) {
			xAdapter_wrongbook = new Xiaoxue_BookEntranceAdapter(this);
			xAdapter_wrongbook.notifyDataSetChanged();
			gd_entrance.setAdapter(xAdapter_wrongbook);
		}
		super.onResume();
	}
}
