package com.teldador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class image_background extends RelativeLayout {
    public image_background(Context context) {super(context);}

    public image_background(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public image_background(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public image_background(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //consume every touch event so it does not pass through to the views behind the background
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true also claims the rest of the gesture, so its move and up events land here
        // rather than on views behind.
        return true;
    }
}
