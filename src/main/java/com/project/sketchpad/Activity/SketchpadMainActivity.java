/*
 * Hosts a full-screen drawing board inside a PopupWindow: the constructor inflates the layout,
 * initUI wires a SketchpadView to a per-page SQLite file and loads the stored image, and the
 * toolbar buttons route through onClick to change the tool, undo, redo, clear or close. A ListView
 * of 16 swatches sets the stroke colour and hides itself after a pick. Dismissing the popup by any
 * route runs SaveGaozhi, which asks the view to save under pic_id. Call showAsDropDown to display
 * it and CloseWindow to close it.
 */
package com.project.sketchpad.Activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.lib_sketchpad.R;
import com.project.sketchpad.Contral.PlygonCtl;
import com.project.sketchpad.view.SketchpadView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 高质工具类：画线和画图方法、保存、图片加载
 */
public class SketchpadMainActivity implements View.OnClickListener{
    /**
     * Full-screen popup holding the inflated layout; its dismiss listener performs the save.
     */
    private PopupWindow popupWindow;
    private Context mContext;
    private String rootpath;
    private List<View> imgsList;
    private RelativeLayout layout_color;
    private SketchpadView m_view;
    private LayoutInflater inflater;
    private ListView my_gridview;
    /**
     * Starts as the subdirectory name given by the caller; initUI rewrites it to the full path of
     * the database file.
     */
    private String pic_path;
    /**
     * Key handed both to the image load in initUI and to the save on dismiss.
     */
    private String pic_id;
    private static boolean plygon_Click;


    /**
     * One drawable per colour cell; its length sets the adapter count, and a position indexes both
     * this array and the colour switch in onItemClick.
     */
    private Integer[] mImageIds = {
            R.drawable.hauban_a, R.drawable.hauban_b,
            R.drawable.hauban_c, R.drawable.hauban_d,
            R.drawable.hauban_e, R.drawable.hauban_f,
            R.drawable.hauban_g, R.drawable.hauban_h,
            R.drawable.hauban_i, R.drawable.hauban_j,
            R.drawable.hauban_k, R.drawable.hauban_l,
            R.drawable.hauban_m, R.drawable.hauban_n,
            R.drawable.hauban_o, R.drawable.hauban_p,
    };

    //—————————————————————————————————————方法——————————————————————————————————————————
    /**
     * 构造函数(初始化、显示layout、给路径赋值)
     * @param context
     * @param pic_path
     * @param pic_id
     */
    public SketchpadMainActivity(Context context, String pic_path,String pic_id) {
        mContext = context;
        this.pic_path = pic_path; //保存目录
        this.pic_id = pic_id; //第几张图片标识(页码什么的)
        // Kept in a field because GridImageAdapter inflates its cells with it later.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_gaozhi, null);
        // Runs before the popup wraps the layout; it rewrites pic_path and loads the stored
        // drawing.
        initUI(layout);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Transparent background, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Runs on every dismissal, whether from CloseWindow or from a touch outside the
                // popup, so closing always saves.
                SaveGaozhi();
            }
        });
    }

    /**
     * 设置画板的显示方式并显示画板
     * @param parent
     */
    public void showAsDropDown(View parent) {
        if (popupWindow != null) {
            // With outside touches allowed, a tap outside can dismiss the popup and so trigger the
            // save.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(parent, Gravity.CENTER,0,0);
        }
    }

    /**
     * 关闭画板界面
     */
    public void CloseWindow() {
        // The check skips dismiss when the popup is not showing, so a repeat call causes no second
        // save.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 1,路径创建
     * 2,获取与刷新画板实例
     * 3,设置按钮监听和颜色下拉框
     * @param layout
     */
    private void initUI(View layout) {
        //1,路径创建
        rootpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/studysystem_gaozhi";
        // Example: pic_path "book1" becomes "<external storage>/studysystem_gaozhi/book1".
        pic_path = rootpath + File.separator + pic_path;
        if (!new File(pic_path).exists()) {
            // mkdirs also creates the missing parent studysystem_gaozhi directory.
            new File(pic_path).mkdirs();
        }
        // From here pic_path names the database file, e.g. ".../book1/gaozhi.db"; the save on
        // dismiss passes only pic_id.
        pic_path = pic_path+"/gaozhi.db";
        //获取与刷新画板实例
        m_view = (SketchpadView) layout.findViewById(R.id.SketchadView);
        // Loads the stored image for this page before the user can draw.
        m_view.loadSQLiteBitmap(mContext,pic_path, pic_id);//加载图片
        m_view.setOnClickListener(new View.OnClickListener() { //点击画板时隐藏颜色下拉框
            @Override
            public void onClick(View v) {

                // layout_color is assigned further down in initUI; this listener only reads it
                // when clicked, after initUI has finished.
                layout_color.setVisibility(View.GONE);
            }
        });
        //给工具栏按钮设置点击监听
        LinearLayout layout_gaozhi = (LinearLayout) layout.findViewById(R.id.layout_gaozhi);
        // Every direct child of the toolbar gets this class as listener; onClick tells them apart
        // by id, and an unmatched id only hides the colour panel.
        int ChildCount = layout_gaozhi.getChildCount();
        for (int i = 0; i < ChildCount; i++) {
            layout_gaozhi.getChildAt(i).setOnClickListener(this);
        }

        //工具图标
        imgsList = new ArrayList<View>();
        imgsList.add(layout.findViewById(R.id.img_qianbi));
        imgsList.add(layout.findViewById(R.id.img_xiangpica));
        imgsList.add(layout.findViewById(R.id.img_yuan));
        imgsList.add(layout.findViewById(R.id.img_fang));
        imgsList.add(layout.findViewById(R.id.img_zhi));
        //显示的16种颜色
        layout_color = (RelativeLayout) layout.findViewById(R.id.layout_color);
        my_gridview = (ListView) layout.findViewById(R.id.grid);
        my_gridview.setAdapter(new GridImageAdapter());
        my_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int color;
                // Each position maps to a fixed ARGB value with alpha 0xff, so every swatch colour
                // is fully opaque.
                switch (position) {
                    case 0:
                        color = 0xffff0000;
                        break;
                    case 1:
                        color = 0xff0000ff;
                        break;
                    case 2:
                        color = 0xff000000;
                        break;
                    case 3:
                        color = 0xff458b00;
                        break;
                    case 4:
                        color = 0xff8b0000;
                        break;
                    case 5:
                        color = 0xff7cfc00;
                        break;
                    case 6:
                        color = 0xffff00ff;
                        break;
                    case 7:
                        color = 0xffee1289;
                        break;
                    case 8:
                        color = 0xffb23aee;
                        break;
                    case 9:
                        color = 0xff00ffff;
                        break;
                    case 10:
                        color = 0xff27408b;
                        break;
                    case 11:
                        color = 0xffff8247;
                        break;
                    case 12:
                        color = 0xffffff00;
                        break;
                    case 13:
                        color = 0xff458b74;
                        break;
                    case 14:
                        color = 0xff8b7500;
                        break;
                    case 15:
                        color = 0xff8c8c8c;
                        break;
                    default:
                        // The adapter has 16 items, so only positions 0 to 15 reach this switch.
                        color = 0;
                        break;
                }
                // setStrokeColor is called on the SketchpadView class, not on the m_view instance.
                SketchpadView.setStrokeColor(color);//设置画笔颜色
                layout_color.setVisibility(View.GONE);//关闭


            }

        });

        // The colour panel starts hidden and opens only from the yanse_id button.
        layout_color.setVisibility(View.GONE);
    }

    /**
     * 监听：显示颜色下拉框、删除所有绘画、改变铅笔、橡皮等图标、关闭画板的显示
     * @param view
     */
    @Override
    public void onClick(View view) {

        // Hidden first on every toolbar click, so any button but yanse_id closes the panel, and
        // yanse_id reopens it below.
        layout_color.setVisibility(View.GONE);


        if (view.getId()==R.id.gaozhi_pen_id) {
            // Tool buttons also update the highlighted icon; undo, redo, clear and close leave the
            // highlight as it is.
            changebg(0);
            OnPenClick(view);
        } else if(view.getId() == R.id.gaozhi_undo_id) {
            OnUndoClick(view);
        } else if (view.getId() == R.id.gaozhi_eraser_id) {

            changebg(1);
            OnEraserClick(view);
        } else if (view.getId() == R.id.gaozhi_redo_id) {
            onRedoClick(view);
        } else if (view.getId() == R.id.gaozhi_rect_id) {
            changebg(3);
            OnRectClick(view);
        } else if (view.getId() == R.id.gaozhi_oval_id) {
            changebg(2);
            OnOvalClick(view);
        }  else if(view.getId()==R.id.gaozhi_line_id){
            changebg(4);
            OnLineClick(view);
        }else if (view.getId() == R.id.yanse_id) {
            layout_color.setVisibility(View.VISIBLE);
        } else if (view.getId() == R.id.menu_id) {
            m_view.clearAllStrokes();//清空画板并重置多边形起点
            // After clearing, PlygonCtl's current point is set back to the coordinates of its
            // start point.
            PlygonCtl.setmPoint(PlygonCtl.getStartPoint().getX(),PlygonCtl.getStartPoint().getY());
        } else if (view.getId() == R.id.gaozhi_close_id) {
            CloseWindow();
        }
    }

    /**
     * 显示点击的按钮的图标
     * @param checkPostion
     */
    private void changebg(int checkPostion) {
        // Walks all five icons: the chosen index gets its highlighted drawable and the rest get
        // their normal one. Example: changebg(3) sets hauban_cubey on index 3 and the plain
        // drawables on 0, 1, 2 and 4.
        for (int i = 0; i < 5; i++) {
            if (checkPostion == i) {
                switch (i){

                    case 0: imgsList.get(i).setBackgroundResource(R.drawable.hauban_peny); break;
                    case 1: imgsList.get(i).setBackgroundResource(R.drawable.hauban_erasery); break;
                    case 2: imgsList.get(i).setBackgroundResource(R.drawable.hauban_tyy); break;
                    case 3: imgsList.get(i).setBackgroundResource(R.drawable.hauban_cubey);  break;
                    case 4: imgsList.get(i).setBackgroundResource(R.drawable.hauban_liney); break;
                    default: break;
                }
            } else {
                switch (i){

                    case 0: imgsList.get(i).setBackgroundResource(R.drawable.hauban_pen); break;
                    case 1: imgsList.get(i).setBackgroundResource(R.drawable.hauban_eraser); break;
                    case 2: imgsList.get(i).setBackgroundResource(R.drawable.hauban_ty); break;
                    case 3: imgsList.get(i).setBackgroundResource(R.drawable.hauban_cube);  break;
                    case 4: imgsList.get(i).setBackgroundResource(R.drawable.hauban_line); break;
                    default: break;
                }
            }
        }
    }

    /**
     * 保存高质界面
     */
    private void SaveGaozhi() {
        // m_view is set in initUI during construction.
        if (m_view != null) {
            m_view.saveFuntion(pic_id);
        }
    }

    /**
     * 画直线（设置子类画线）
     * @param view
     */
    private void OnLineClick(View view) {
        // The integer codes used by these tool handlers (6, 7, 9, 2, 12) are interpreted by
        // SketchpadView.setStrokeType.
        m_view.setStrokeType(6);
    }

    /**
     * 画椭圆（设置子类画椭圆）
     * @param view
     */
    private void OnOvalClick(View view) {
        m_view.setStrokeType(7);
    }

    /**
     * 画矩形（设置子类画矩形）
     * @param view
     */
    private void OnRectClick(View view) {
        m_view.setStrokeType(9);
    }

    /**
     * 切换为橡皮工具
     * @param view
     */
    private void OnEraserClick(View view) {
        m_view.setStrokeType(2);
    }

    /**
     * 监听：重做
     * @param view
     */
    private void onRedoClick(View view) {
        m_view.redo();
    }

    /**
     * 监听：里面主要是撤回功能
     * @param view
     */
    private void OnUndoClick(View view) {
        m_view.undo();
    }

    /**
     * 切换为画笔
     * @param view
     */
    private void OnPenClick(View view) {
        m_view.setStrokeType(12);
    }

    //——————————————————————————————————————该类的指令————————————————————————————————————————————

    /**
     * 颜色盘的适配器
     */
    class GridImageAdapter extends BaseAdapter {
        /**
         * Reassigned on each getView call and kept as a field.
         */
        private ImageView the_imageView;
        public int getCount() {
            return mImageIds.length;

        }

        public Object getItem(int position) {
            // Returns the position itself, boxed, not a drawable id.
            return position;

        }

        public long getItemId(int position) {
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_gaozhi_menu, null);
            }
            the_imageView = (ImageView) convertView.findViewById(R.id.item_icon);
            // Set on every call, because a recycled row may still show the colour of another
            // position.
            the_imageView.setBackgroundResource(mImageIds[position]);
            return convertView;
        }

        public Integer getcheckedImageIDPostion(int pos) {
            return mImageIds[pos];
        }
    }

    public static boolean isPlygon_Click() {
        return plygon_Click;
    }
}
