/*
 * A base FragmentActivity that adds FLAG_FULLSCREEN to its window, hiding the status bar for every
 * subclass that calls super.onCreate.
 */
package com.velrevex.zxp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * Base of the launcher's and the modules' activities: fullscreen, support fragments.
 */
public class MainBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before subclasses go on to call setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
