/*
 * Reports whether the device counts as a tablet, by masking the screen-size bits of the
 * configuration and accepting large or extra-large sizes.
 */
package com.velrevex.zxp.module.zhinengzhenduan;

import android.content.Context;
import android.content.res.Configuration;

public class MyUtil {

   //屏幕尺寸为large及以上时视为平板
   public static boolean isTabletDevice(Context con) { 
        return (con.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
                >= Configuration.SCREENLAYOUT_SIZE_LARGE; 
    } 
	
	
}
