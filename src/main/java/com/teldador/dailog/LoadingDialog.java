package com.teldador.dailog;

import android.content.Context;

/**
 * The same waiting dialog as lib_wyt_check's.
 */
public class LoadingDialog extends com.velrevex.lib_wyt_check.view.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
