package com.project.sketchpad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.project.sketchpad.Activity.SketchpadSqiteHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 画板：画笔、橡皮、直线、椭圆、矩形，撤销/重做/清空，图片存取 gaozhi.db
 */
public class SketchpadView extends View {
    public static final int STROKE_ERASER = 2;
    public static final int STROKE_LINE = 6;
    public static final int STROKE_OVAL = 7;
    public static final int STROKE_RECT = 9;
    public static final int STROKE_PEN = 12;

    private static int m_strokeColor = 0xff000000;
    private int m_strokeType = STROKE_PEN;

    private Context mContext;
    private String m_dbPath;
    /** 从数据库取出的图片（清空前的底图） */
    private Bitmap m_baseBitmap;
    /** 底图加上所有笔画 */
    private Bitmap m_bitmap;
    private Canvas m_canvas;
    private List<Stroke> m_strokes = new ArrayList<Stroke>();
    private List<Stroke> m_redoStrokes = new ArrayList<Stroke>();
    private Stroke m_curStroke;

    public SketchpadView(Context context) {
        super(context);
    }

    public SketchpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setStrokeColor(int color) {
        m_strokeColor = color;
    }

    public void setStrokeType(int type) {
        m_strokeType = type;
    }

    /**
     * 加载数据库中 picId 的图片，没有记录时为空白画板
     */
    public void loadSQLiteBitmap(Context context, String dbPath, String picId) {
        mContext = context;
        m_dbPath = dbPath;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        SketchpadSqiteHelper helper = new SketchpadSqiteHelper(context, dbPath);
        m_baseBitmap = helper.getBitmap(dm.widthPixels, dm.heightPixels, picId);
        helper.closeSQL();
        m_bitmap = m_baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        m_canvas = new Canvas(m_bitmap);
        m_strokes.clear();
        m_redoStrokes.clear();
        invalidate();
    }

    /**
     * 保存画板图片到数据库，以 picId 为标识
     */
    public void saveFuntion(String picId) {
        if (m_bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        SketchpadSqiteHelper helper = new SketchpadSqiteHelper(mContext, m_dbPath);
        helper.insertBitmap(out.toByteArray(), picId);
        helper.closeSQL();
    }

    public void undo() {
        if (m_strokes.size() > 0) {
            m_redoStrokes.add(m_strokes.remove(m_strokes.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (m_redoStrokes.size() > 0) {
            m_strokes.add(m_redoStrokes.remove(m_redoStrokes.size() - 1));
            redraw();
        }
    }

    /**
     * 清空画板（连同加载的图片）
     */
    public void clearAllStrokes() {
        m_strokes.clear();
        m_redoStrokes.clear();
        if (m_baseBitmap != null) {
            m_baseBitmap.eraseColor(0);
        }
        redraw();
    }

    private void redraw() {
        if (m_bitmap == null) {
            return;
        }
        m_bitmap.eraseColor(0);
        m_canvas.drawBitmap(m_baseBitmap, 0, 0, null);
        for (Stroke stroke : m_strokes) {
            stroke.draw(m_canvas);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_bitmap != null) {
            canvas.drawBitmap(m_bitmap, 0, 0, null);
        }
        // 直线、椭圆、矩形在松手前只预览
        if (m_curStroke != null && !m_curStroke.isFreehand()) {
            m_curStroke.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_curStroke = new Stroke(m_strokeType, m_strokeColor, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_curStroke != null) {
                    m_curStroke.moveTo(x, y, m_canvas);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (m_curStroke != null) {
                    m_curStroke.moveTo(x, y, m_canvas);
                    if (!m_curStroke.isFreehand()) {
                        m_curStroke.draw(m_canvas);
                    }
                    m_strokes.add(m_curStroke);
                    m_redoStrokes.clear();
                    m_curStroke = null;
                }
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                m_curStroke = null;
                redraw();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * 一笔：画笔/橡皮为路径，直线/椭圆/矩形为起点到终点
     */
    private static class Stroke {
        private final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final float startX, startY;
        private float endX, endY;

        Stroke(int type, int color, float x, float y) {
            this.type = type;
            startX = endX = x;
            startY = endY = y;
            path.moveTo(x, y);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(4);
            if (type == STROKE_ERASER) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setStrokeWidth(30);
            }
        }

        boolean isFreehand() {
            return type == STROKE_PEN || type == STROKE_ERASER;
        }

        /** 画笔/橡皮的新线段直接画到画板上 */
        void moveTo(float x, float y, Canvas canvas) {
            if (isFreehand()) {
                path.lineTo(x, y);
                canvas.drawLine(endX, endY, x, y, paint);
            }
            endX = x;
            endY = y;
        }

        void draw(Canvas canvas) {
            switch (type) {
                case STROKE_LINE:
                    canvas.drawLine(startX, startY, endX, endY, paint);
                    break;
                case STROKE_OVAL:
                    canvas.drawOval(bounds(), paint);
                    break;
                case STROKE_RECT:
                    canvas.drawRect(bounds(), paint);
                    break;
                default:
                    canvas.drawPath(path, paint);
                    break;
            }
        }

        private RectF bounds() {
            return new RectF(Math.min(startX, endX), Math.min(startY, endY),
                    Math.max(startX, endX), Math.max(startY, endY));
        }
    }
}
