/*
 * Picks an icon drawable for a menu entry from its title and school stage, then shows it cropped
 * to a circle in an ImageView. Each of three stage groups has six tabs, and each tab pairs a title
 * array with a drawable array of equal length, so a title found at index j of a tab maps to
 * drawable j of that tab. picMatch searches one group's tabs in order, falls back to pic_others,
 * and passes the decoded bitmap to toRoundBitmap, which crops it to a square and masks it with a
 * round shape. All state is static and is only read here, so no call order has to be kept.
 */
package com.velrevex.zxp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.velrevex.zxp.R;

public class MatchPicUtils {

    // 中学：各标签页的条目名称
    private static String[] zx_tab_0 = new String[]{"同步精讲视频", "同步教辅", "同步题库", "同步测评", "家长管理", "必考点视频"};
    private static String[] zx_tab_1 = new String[]{"高中作文", "成语典故", "初中作文", "文言文常识", "趣味语文", "文学常识", "课外阅读", "阅读理解"};
    private static String[] zx_tab_2 = new String[]{"薄冰语法", "句型宝典", "英语口语", "英语百科", "常用短语"
            , "知识点微课", "英语会话", "英语写作", "不规则动词"};
    private static String[] zx_tab_3 = new String[]{"同近反义词典", "现代汉语词典", "中华成语词典", "实用英汉词典"
            , "英汉双解词典", "有道词典", "古汉语词典", "实用汉英词典", "汉英大辞典", "英汉大词典"};
    private static String[] zx_tab_4 = new String[]{"上下五千年", "政治知识", "历史名人", "地理知识", "物理公式"
            , "动物世界", "生物常识", "化学公式", "中国历史", "世界历史", "元素周期表"};
    /**
     * Titles are compared with String.equals, so each entry must be spelled exactly as callers
     * pass it; a title that differs by even one character gets the default image.
     */
    private static String[] zx_tab_5 = new String[]{"绿色上网", "课程表", "日历", "相机"
            , "安卓系统", "计算器", "相片", "下载助手"};

    /**
     * Each *_res array runs parallel to the title array with the same tab number, so their lengths
     * must match. picMatch reads res[j] at the index j where the title matched, so a longer title
     * array throws ArrayIndexOutOfBoundsException for the extra entries, and a shorter one leaves
     * drawables unreachable.
     */
    private static int[] zx_tab_0_res = new int[]{R.drawable.zhongxue_0_0, R.drawable.zhongxue_0_1
            , R.drawable.zhongxue_0_2, R.drawable.zhongxue_0_3, R.drawable.zhongxue_0_4, R.drawable.zhongxue_0_5};
    private static int[] zx_tab_1_res = new int[]{R.drawable.zhongxue_1_0, R.drawable.zhongxue_1_1
            , R.drawable.zhongxue_1_2, R.drawable.zhongxue_1_3, R.drawable.zhongxue_1_4, R.drawable.zhongxue_1_5
            , R.drawable.zhongxue_1_6, R.drawable.zhongxue_1_7};
    private static int[] zx_tab_2_res = new int[]{R.drawable.zhongxue_2_0, R.drawable.zhongxue_2_1
            , R.drawable.zhongxue_2_2, R.drawable.zhongxue_2_3, R.drawable.zhongxue_2_4, R.drawable.zhongxue_2_5
            , R.drawable.zhongxue_2_6, R.drawable.zhongxue_2_7, R.drawable.zhongxue_2_8};
    private static int[] zx_tab_3_res = new int[]{R.drawable.zhongxue_3_0, R.drawable.zhongxue_3_1,
            R.drawable.zhongxue_3_2, R.drawable.zhongxue_3_3, R.drawable.zhongxue_3_4, R.drawable.zhongxue_3_5,
            R.drawable.zhongxue_3_6, R.drawable.zhongxue_3_7, R.drawable.zhongxue_3_8, R.drawable.zhongxue_3_9};
    private static int[] zx_tab_4_res = new int[]{R.drawable.zhongxue_4_0, R.drawable.zhongxue_4_1,
            R.drawable.zhongxue_4_2, R.drawable.zhongxue_4_3, R.drawable.zhongxue_4_4, R.drawable.zhongxue_4_5,
            R.drawable.zhongxue_4_6, R.drawable.zhongxue_4_7, R.drawable.zhongxue_4_8, R.drawable.zhongxue_4_9,
            R.drawable.zhongxue_4_10};
    private static int[] zx_tab_5_res = new int[]{R.drawable.zhongxue_5_0, R.drawable.zhongxue_5_1,
            R.drawable.zhongxue_5_2, R.drawable.zhongxue_5_3, R.drawable.zhongxue_5_4, R.drawable.zhongxue_5_5,
            R.drawable.zhongxue_5_6, R.drawable.zhongxue_5_7};

    // 小学：各标签页的条目名称
    private static String[] xx_tab_0 = new String[]{"精准学", "名师课堂", "同步教辅", "同步题库", "智能诊断", "家长管理"};
    private static String[] xx_tab_1 = new String[]{"音标学习", "英语语法", "拼音学习", "数学公式", "速算闯关"
            , "知识点微课", "标点符号", "阶梯应用题", "几何图形"};
    private static String[] xx_tab_2 = new String[]{"奥数学习", "作文指导", "成语典故", "趣味数学"
            , "诗词欣赏", "英语会话", "分类词汇", "英语写作", "课外阅读"};
    private static String[] xx_tab_3 = new String[]{"实用英汉词典", "实用汉英词典", "中华成语词典", "古汉语词典"
            , "小学生全功能", "同近反义词典", "现代汉语词典", "汉英大辞典", "英汉大词典"};
    private static String[] xx_tab_4 = new String[]{"学霸君", "宝贝听听", "小伴龙", "第三方应用", "画板涂鸦", "猿题库", "作业帮", "学堂在线"};
    private static String[] xx_tab_5 = new String[]{"相机", "相片", "安卓系统", "绿色上网", "课程表", "日历", "计算器", "下载助手"};

    /**
     * Primary drawables follow a xiaoxue_<tab>_<index> pattern, so xx_tab_1 entry 4 (速算闯关) shows
     * xiaoxue_1_4.
     */
    private static int[] xx_tab_0_res = new int[]{R.drawable.xiaoxue_0_0, R.drawable.xiaoxue_0_1
            , R.drawable.xiaoxue_0_2, R.drawable.xiaoxue_0_3, R.drawable.xiaoxue_0_4, R.drawable.xiaoxue_0_5};
    private static int[] xx_tab_1_res = new int[]{R.drawable.xiaoxue_1_0, R.drawable.xiaoxue_1_1
            , R.drawable.xiaoxue_1_2, R.drawable.xiaoxue_1_3, R.drawable.xiaoxue_1_4, R.drawable.xiaoxue_1_5
            , R.drawable.xiaoxue_1_6, R.drawable.xiaoxue_1_7, R.drawable.xiaoxue_1_8};
    private static int[] xx_tab_2_res = new int[]{R.drawable.xiaoxue_2_0, R.drawable.xiaoxue_2_1
            , R.drawable.xiaoxue_2_2, R.drawable.xiaoxue_2_3, R.drawable.xiaoxue_2_4, R.drawable.xiaoxue_2_5
            , R.drawable.xiaoxue_2_6, R.drawable.xiaoxue_2_7, R.drawable.xiaoxue_2_8};
    private static int[] xx_tab_3_res = new int[]{R.drawable.xiaoxue_3_0, R.drawable.xiaoxue_3_1,
            R.drawable.xiaoxue_3_2, R.drawable.xiaoxue_3_3, R.drawable.xiaoxue_3_4, R.drawable.xiaoxue_3_5,
            R.drawable.xiaoxue_3_6, R.drawable.xiaoxue_3_7, R.drawable.xiaoxue_3_8};
    private static int[] xx_tab_4_res = new int[]{R.drawable.xiaoxue_4_0, R.drawable.xiaoxue_4_1,
            R.drawable.xiaoxue_4_2, R.drawable.xiaoxue_4_3, R.drawable.xiaoxue_4_4, R.drawable.xiaoxue_4_5,
            R.drawable.xiaoxue_4_6, R.drawable.xiaoxue_4_7};
    private static int[] xx_tab_5_res = new int[]{R.drawable.xiaoxue_5_0, R.drawable.xiaoxue_5_1,
            R.drawable.xiaoxue_5_2, R.drawable.xiaoxue_5_3, R.drawable.xiaoxue_5_4, R.drawable.xiaoxue_5_5,
            R.drawable.xiaoxue_5_6, R.drawable.xiaoxue_5_7};

    // 学前：各标签页的条目名称
    private static String[] xq_tab_0 = new String[]{"精准学", "名师课堂", "同步教辅", "同步题库", "智能诊断", "家长管理"};
    /**
     * The preschool titles repeat the primary titles tab for tab and entry for entry.
     */
    private static String[] xq_tab_1 = new String[]{"音标学习", "英语语法", "拼音学习", "数学公式", "速算闯关"
            , "知识点微课", "标点符号", "阶梯应用题", "几何图形"};
    private static String[] xq_tab_2 = new String[]{"奥数学习", "作文指导", "成语典故", "趣味数学"
            , "诗词欣赏", "英语会话", "分类词汇", "英语写作", "课外阅读"};
    private static String[] xq_tab_3 = new String[]{"实用英汉词典", "实用汉英词典", "中华成语词典", "古汉语词典"
            , "小学生全功能", "同近反义词典", "现代汉语词典", "汉英大辞典", "英汉大词典"};
    private static String[] xq_tab_4 = new String[]{"学霸君", "宝贝听听", "小伴龙", "第三方应用", "画板涂鸦", "猿题库", "作业帮", "学堂在线"};
    private static String[] xq_tab_5 = new String[]{"相机", "相片", "安卓系统", "绿色上网", "课程表", "日历", "计算器", "下载助手"};

    /**
     * Preschool entries reuse the xiaoxue drawables, so a preschool stage resolves every title to
     * the same image as a primary stage. Editing one group alone makes the two differ.
     */
    private static int[] xq_tab_0_res = new int[]{R.drawable.xiaoxue_0_0, R.drawable.xiaoxue_0_1
            , R.drawable.xiaoxue_0_2, R.drawable.xiaoxue_0_3, R.drawable.xiaoxue_0_4, R.drawable.xiaoxue_0_5};
    private static int[] xq_tab_1_res = new int[]{R.drawable.xiaoxue_1_0, R.drawable.xiaoxue_1_1
            , R.drawable.xiaoxue_1_2, R.drawable.xiaoxue_1_3, R.drawable.xiaoxue_1_4, R.drawable.xiaoxue_1_5
            , R.drawable.xiaoxue_1_6, R.drawable.xiaoxue_1_7, R.drawable.xiaoxue_1_8};
    private static int[] xq_tab_2_res = new int[]{R.drawable.xiaoxue_2_0, R.drawable.xiaoxue_2_1
            , R.drawable.xiaoxue_2_2, R.drawable.xiaoxue_2_3, R.drawable.xiaoxue_2_4, R.drawable.xiaoxue_2_5
            , R.drawable.xiaoxue_2_6, R.drawable.xiaoxue_2_7, R.drawable.xiaoxue_2_8};
    private static int[] xq_tab_3_res = new int[]{R.drawable.xiaoxue_3_0, R.drawable.xiaoxue_3_1,
            R.drawable.xiaoxue_3_2, R.drawable.xiaoxue_3_3, R.drawable.xiaoxue_3_4, R.drawable.xiaoxue_3_5,
            R.drawable.xiaoxue_3_6, R.drawable.xiaoxue_3_7, R.drawable.xiaoxue_3_8};
    private static int[] xq_tab_4_res = new int[]{R.drawable.xiaoxue_4_0, R.drawable.xiaoxue_4_1,
            R.drawable.xiaoxue_4_2, R.drawable.xiaoxue_4_3, R.drawable.xiaoxue_4_4, R.drawable.xiaoxue_4_5,
            R.drawable.xiaoxue_4_6, R.drawable.xiaoxue_4_7};
    private static int[] xq_tab_5_res = new int[]{R.drawable.xiaoxue_5_0, R.drawable.xiaoxue_5_1,
            R.drawable.xiaoxue_5_2, R.drawable.xiaoxue_5_3, R.drawable.xiaoxue_5_4, R.drawable.xiaoxue_5_5,
            R.drawable.xiaoxue_5_6, R.drawable.xiaoxue_5_7};

    /**
     * Chooses a table group by substring match on stage, resolves title to a drawable, decodes it,
     * rounds it and sets it on image. A null stage or title throws NullPointerException from
     * contains or equals. Decoding and rounding run on the calling thread, and the ImageView must
     * be updated from the UI thread.
     */
    public static void picMatch(Context context, ImageView image, String title, String stage) {
        // -1 means no tab has matched yet; the search loop stops as soon as it changes.
        int resId = -1;
        // 学前 is tested before 小学, so a stage containing both uses the preschool tables. A stage
        // containing neither falls through to the middle-school tables.
        if (stage.contains("学前")) {
            // 所有标签页都未匹配时，最后一轮使用默认图片
            for (int i = 0; i <= 6; i++) {
                // Rounds 0 to 5 each scan one tab. Round 6 is reached only when all six missed,
                // and it assigns the default image.
                if (i == 0) {
                    for (int j = 0; j < xq_tab_0.length; j++) {
                        // The first equal entry wins, and the inner break stops the scan. If a
                        // title appeared in two tabs, the lower tab number would decide its icon.
                        if (title.equals(xq_tab_0[j])) {
                            resId = xq_tab_0_res[j];
                            break;
                        }
                    }
                } else if (i == 1) {
                    for (int j = 0; j < xq_tab_1.length; j++) {
                        if (title.equals(xq_tab_1[j])) {
                            resId = xq_tab_1_res[j];
                            break;
                        }
                    }
                } else if (i == 2) {
                    for (int j = 0; j < xq_tab_2.length; j++) {
                        if (title.equals(xq_tab_2[j])) {
                            resId = xq_tab_2_res[j];
                            break;
                        }
                    }
                } else if (i == 3) {
                    for (int j = 0; j < xq_tab_3.length; j++) {
                        if (title.equals(xq_tab_3[j])) {
                            resId = xq_tab_3_res[j];
                            break;
                        }
                    }
                } else if (i == 4) {
                    for (int j = 0; j < xq_tab_4.length; j++) {
                        if (title.equals(xq_tab_4[j])) {
                            resId = xq_tab_4_res[j];
                            break;
                        }
                    }
                } else if (i == 5) {
                    for (int j = 0; j < xq_tab_5.length; j++) {
                        if (title.equals(xq_tab_5[j])) {
                            resId = xq_tab_5_res[j];
                            break;
                        }
                    }
                } else {
                    // Setting the fallback here means resId is never -1 once the loop ends.
                    resId = R.drawable.pic_others;
                }

                // Leaving on the first hit stops later rounds from overwriting it. For example, 相机
                // misses preschool tabs 0 to 4, matches xq_tab_5 index 0 in round 5, and stops
                // before the default round.
                if (resId != -1) {
                    break;
                }
            }
        } else if (stage.contains("小学")) {
            // Same search as the preschool branch, over the xx tables.
            for (int i = 0; i <= 6; i++) {
                if (i == 0) {
                    for (int j = 0; j < xx_tab_0.length; j++) {
                        if (title.equals(xx_tab_0[j])) {
                            resId = xx_tab_0_res[j];
                            break;
                        }
                    }
                } else if (i == 1) {
                    for (int j = 0; j < xx_tab_1.length; j++) {
                        if (title.equals(xx_tab_1[j])) {
                            resId = xx_tab_1_res[j];
                            break;
                        }
                    }
                } else if (i == 2) {
                    for (int j = 0; j < xx_tab_2.length; j++) {
                        if (title.equals(xx_tab_2[j])) {
                            resId = xx_tab_2_res[j];
                            break;
                        }
                    }
                } else if (i == 3) {
                    for (int j = 0; j < xx_tab_3.length; j++) {
                        if (title.equals(xx_tab_3[j])) {
                            resId = xx_tab_3_res[j];
                            break;
                        }
                    }
                } else if (i == 4) {
                    for (int j = 0; j < xx_tab_4.length; j++) {
                        if (title.equals(xx_tab_4[j])) {
                            resId = xx_tab_4_res[j];
                            break;
                        }
                    }
                } else if (i == 5) {
                    for (int j = 0; j < xx_tab_5.length; j++) {
                        if (title.equals(xx_tab_5[j])) {
                            resId = xx_tab_5_res[j];
                            break;
                        }
                    }
                } else {
                    resId = R.drawable.pic_others;
                }

                if (resId != -1) {
                    break;
                }
            }
        } else {
            // Same search over the zx tables. For example, 元素周期表 is zx_tab_4 index 10 and yields
            // zhongxue_4_10.
            for (int i = 0; i <= 6; i++) {
                if (i == 0) {
                    for (int j = 0; j < zx_tab_0.length; j++) {
                        if (title.equals(zx_tab_0[j])) {
                            resId = zx_tab_0_res[j];
                            break;
                        }
                    }
                } else if (i == 1) {
                    for (int j = 0; j < zx_tab_1.length; j++) {
                        if (title.equals(zx_tab_1[j])) {
                            resId = zx_tab_1_res[j];
                            break;
                        }
                    }
                } else if (i == 2) {
                    for (int j = 0; j < zx_tab_2.length; j++) {
                        if (title.equals(zx_tab_2[j])) {
                            resId = zx_tab_2_res[j];
                            break;
                        }
                    }
                } else if (i == 3) {
                    for (int j = 0; j < zx_tab_3.length; j++) {
                        if (title.equals(zx_tab_3[j])) {
                            resId = zx_tab_3_res[j];
                            break;
                        }
                    }
                } else if (i == 4) {
                    for (int j = 0; j < zx_tab_4.length; j++) {
                        if (title.equals(zx_tab_4[j])) {
                            resId = zx_tab_4_res[j];
                            break;
                        }
                    }
                } else if (i == 5) {
                    for (int j = 0; j < zx_tab_5.length; j++) {
                        if (title.equals(zx_tab_5[j])) {
                            resId = zx_tab_5_res[j];
                            break;
                        }
                    }
                } else {
                    resId = R.drawable.pic_others;
                }

                if (resId != -1) {
                    break;
                }
            }
        }

        if (resId != -1) {
            // decodeResource may scale the image for the device density, so the size of the final
            // circle follows that scaled size.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // toRoundBitmap returns a new bitmap, and the view keeps that copy rather than the
            // decoded one.
            bitmap = toRoundBitmap(bitmap);
            image.setImageBitmap(bitmap);
        }
    }

    /**
     * Crops bitmap to a square and returns a new bitmap whose pixels outside an inscribed round
     * shape are transparent. Portrait or square input keeps the top width×width area. Landscape
     * input keeps a horizontally centred height×height area. The input bitmap is only read, never
     * modified or recycled.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Square input also takes this branch and keeps the whole image.
        if (width <= height) {
            // Integer division: a width of 201 gives a radius of 100, not 100.5.
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            // height is overwritten so the output bitmap is width×width. For example, a 200×300
            // input keeps source rows 0 to 200 and drops the bottom 100.
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // (width - height) / 2 is an int division before widening, so an odd excess is rounded
            // down. A 300×200 input gives clip 50 and source columns 50 to 250. A 301×200 input
            // gives columns 50 to 251, so 201 pixels are drawn into a 200-pixel square with slight
            // horizontal scaling.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            // width now equals height, so the output is square in this branch too.
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        // ARGB_8888 carries the alpha channel that keeps the area outside the round mask
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        final Rect src = new Rect((int) (left), (int) (top), (int) (right), (int) (bottom));
        final Rect dst = new Rect((int) (dst_left), (int) (dst_top), (int) (dst_right), (int) (dst_bottom));
        // The mask is built from the destination square, so the round shape lines up with where
        // the bitmap is drawn.
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);// 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        // Only this colour's alpha matters: SRC_IN keeps source pixels in proportion to
        // destination alpha, so any opaque colour gives the same result.
        final int color = 0xff424242;
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
        // 设置两张图片相交时的模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Each bitmap pixel survives only where the round rect was painted. Anti-aliased edge
        // pixels have partial alpha, which gives a smooth outline. src selects the crop computed
        // above, and dst maps it onto the output square.
        canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的Circle
        return output;
    }

}
