/*
 * Ordered per-device settings in the private "launche_infos" preferences. An int slot picks the
 * key: 0 is "home", 1 is "fragment", 2 is "login".
 */
package com.velrevex.zxp;

import android.content.Context;
import android.content.SharedPreferences;

public class MainInfos {
    /**
     * Returns the stored value or that key's default; any slot outside 0 to 2 returns the literal
     * "home".
     */
    public   static String GetHome(Context context,int type){
        SharedPreferences sharedPreferences= context.getSharedPreferences("launche_infos", Context.MODE_PRIVATE);
        switch (type){
            case 0:
                return sharedPreferences.getString("home","xiaoxue");
            case 1:
                return sharedPreferences.getString("fragment","格灵Pad");
            case 2:
                return sharedPreferences.getString("login","no");
        }
        return "home";
    }

    public static void SaveHome(Context context, String tag,int type){
        SharedPreferences sharedPreferences= context.getSharedPreferences("launche_infos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        switch (type){
            case 0:
                editor.putString("home",tag);
                break;
            case 1:
                editor.putString("fragment",tag);
                break;
            case 2:
                editor.putString("login",tag);
                break;
        }

        // An unknown slot writes nothing, but commit still runs. commit writes synchronously, so a
        // later GetHome sees the new value.
        editor.commit();
    }
}
