/*
 * Stand-in for io.github.deweyreed.scrollhmspicker.ScrollHmsPicker (a support-library era widget
 * that no Maven registry serves): an hours and a minutes picker side by side.
 */
package io.github.deweyreed.scrollhmspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Unlike the library, which also shows a seconds picker, this stub has only hours and minutes.
 */
public class ScrollHmsPicker extends LinearLayout {
    private final NumberPicker hours;
    private final NumberPicker minutes;

    public ScrollHmsPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hours = picker(context, 23);
        minutes = picker(context, 59);
    }

    private NumberPicker picker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Whether a picker wraps from its last value to its first. */
    public void setAutoStep(boolean autoStep) {
        hours.setWrapSelectorWheel(autoStep);
        minutes.setWrapSelectorWheel(autoStep);
    }

    /**
     * Sets the view's background, whereas the library colours the unselected numbers.
     */
    public void setColorNormal(int colorRes) {
        setBackgroundResource(colorRes);
    }

    public void setColorSelected(int colorRes) {
        int color = getResources().getColor(colorRes);
        hours.setTextColor(color);
        minutes.setTextColor(color);
    }

    public int getHours() {
        return hours.getValue();
    }

    public int getMinutes() {
        return minutes.getValue();
    }
}
