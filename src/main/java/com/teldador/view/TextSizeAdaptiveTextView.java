/*
 * A single-line TextView that shrinks its text to fit. On each height or text change it steps a
 * measuring copy of the paint down from the size set at construction, one pixel at a time, first
 * until the font height fits the inner height, then until the text width fits the inner width, and
 * then applies the result in sp.
 */
package com.teldador.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextSizeAdaptiveTextView extends TextView {

    private TextPaint mTextPaint;
    private float mMaxTextSize;

    public TextSizeAdaptiveTextView(Context context) {
        this(context, null);
    }

    public TextSizeAdaptiveTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizeAdaptiveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setGravity(getGravity());
        setMaxLines(1);//用于跑马灯

        mTextPaint = new TextPaint(getPaint());//复制画笔用于测量
        // The starting size of every fitting pass; the size set later by reDrawText never changes
        // this value.
        mMaxTextSize = getTextSize();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a height change triggers a refit; a change in width alone does not.
        if (h != oldh) {
            reDrawText(getText(), h, w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Before the first layout the height is 0, so reDrawText does nothing until the view has a
        // size.
        reDrawText(text, getHeight(), getWidth());
    }

    private void reDrawText(CharSequence text, int contentHeight, int contentWidth) {
        if (contentHeight > 0) {
            float textSize = mMaxTextSize;
            mTextPaint.setTextSize(textSize);
            //太高的textview需要降低字体高度
            while (mTextPaint.getFontMetricsInt().bottom - mTextPaint.getFontMetricsInt().top
                    > contentHeight - (getPaddingTop() + getPaddingBottom())) {
                // The size never drops below 1 px; when it would reach 0 the loop stops at 1.
                textSize -= 1;
                if (textSize <= 0) {
                    textSize = 1;
                    break;
                }
                mTextPaint.setTextSize(textSize);
            }
            //计算宽度
            int textWidth = getTextWidth(text, mTextPaint);
            // Empty text measures 0, so the width pass is skipped.
            if (textWidth != 0) {
                //太宽的textview需要降低字体大小
                while (textWidth > contentWidth - getPaddingLeft() - getPaddingRight()) {

                    textSize -= 1;
                    if (textSize <= 0) {
                        textSize = 1;
                        break;
                    }
                    mTextPaint.setTextSize(textSize);

                    textWidth = getTextWidth(text, mTextPaint);
                }
            }
            // Example: 36 px at scaledDensity 3 gives 12, and setTextSize reads that as 12 sp,
            // which is 36 px again.
            setTextSize(px2sp(getContext(), textSize));
        }
    }


    private static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    private int getTextWidth(CharSequence text, TextPaint paint) {
        float[] widths = new float[text.toString().length()];
        paint.getTextWidths(text, 0, text.toString().length(), widths);
        int textWidth = 0;
        for (float width : widths) {
            // The compound assignment truncates to int at each step: widths 10.6 and 10.6 give 10,
            // then 20.
            textWidth += width;
        }
        return textWidth;
    }

}
