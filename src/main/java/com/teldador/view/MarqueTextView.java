/*
 * A TextView that always reports itself focused, so its marquee scrolling runs even when the view
 * holds no real focus.
 */
package com.teldador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        /* 这里一定要设置为true 否则没有跑马灯效果 */
        return true;
    }

}
