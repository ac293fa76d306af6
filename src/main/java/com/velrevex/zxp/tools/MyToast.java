/*
 * Shows short toasts through one static Toast, so CancelMyToast cancels the most recent one and
 * does nothing before the first.
 */
package com.velrevex.zxp.tools;

import android.content.Context;
import android.widget.Toast;

public class MyToast {
    private static Toast XToast;

    public static void  ShowMyToast(Context context,String message){
        XToast=Toast.makeText(context,message, Toast.LENGTH_SHORT);
        XToast.show();
    }

    public static void CancelMyToast()
    {
        if(XToast!=null)
        {
            XToast.cancel();
        }
    }
}
