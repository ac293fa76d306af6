/*
 * Asks the user at runtime for storage write, phone state, camera and coarse location access
 * through ActivityCompat. Both methods request the same four permissions under request code 1 and
 * differ only in what they check first. The request is asynchronous, so the outcome arrives later
 * in the activity's onRequestPermissionsResult under that code, not as a return value.
 */
package com.velrevex.zxp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermisionUtils {
    //定义一个全局变量，方便识别权限请求
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Every request sends all four entries, whichever of them is actually missing.
     */
    private static final String[] PERMISSIONS_STORAGE={
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION
            };


    public static void verifyStoragePermissions_old(Activity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only the storage permission is checked here. If it is granted, the method returns
        // without asking for the other three, even when they are denied.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    public static void verifyStoragePermissions(Activity activity) {

        // Check if we have all required permissions
        int permissionstorage = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionstate = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int permissioncamera= ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int permissionlocation = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);


        // Any single permission that is not granted triggers the request; when all four are
        // granted, nothing happens.
        if (permissionstorage != PackageManager.PERMISSION_GRANTED || permissionstate != PackageManager.PERMISSION_GRANTED ||
                permissioncamera != PackageManager.PERMISSION_GRANTED || permissionlocation != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

}
