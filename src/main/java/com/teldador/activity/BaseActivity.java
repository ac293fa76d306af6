/*
 * Base for the app's activities: onCreate makes the window fullscreen and creates one
 * LoadingDialog, which subclasses show and hide through the null-checked helpers once
 * super.onCreate has run.
 */
package com.teldador.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.teldador.dailog.LoadingDialog;

public class BaseActivity extends Activity {

    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog = new LoadingDialog(this);
    }

    protected void showDialog() {
        if (dialog != null) dialog.show();
    }

    protected void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }

}
