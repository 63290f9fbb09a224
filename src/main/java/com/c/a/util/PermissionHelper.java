/*
 * Checks runtime permissions for an Activity and asks the system for the missing ones. The camera
 * and coarse-location checks share a varargs helper that tests only the first permission but
 * requests all of the ones given, under code 20. Storage asks, under code 300, only for the read
 * and write permissions not yet granted. The user's answer arrives later through the activity's
 * permission-result callback.
 */
package com.c.a.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public  static boolean checkCameraPermission(Activity activity){

       return  checkAndRequestPermission(activity, Manifest.permission.CAMERA);
    }


    /**
     * Needs at least one permission, as an empty array fails at permissions[0]; returns false
     * whenever a request is fired.
     */
    public static boolean checkAndRequestPermission(Activity activity, String ... permissions){

        boolean retValue = false;

        if (ContextCompat.checkSelfPermission(
                activity, permissions[0] )
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(activity,
                    permissions,
                    20);

            ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permissions[0]);
        }else{
            retValue = true;
        }
        return  retValue;
    }

    public static boolean checkCoarseLocationPermission(Activity activity){
        return  checkAndRequestPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Request runtime storage permission
     */
    public static void requestStoragePermissions(Activity activity) {

        // Below API 23 permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            int permission = activity.checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission2 = activity.checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            List<String> permissions = new ArrayList<String>();
            // With both missing, the request is [WRITE, READ]; with neither missing, no request is
            // made.
            if(permission2 != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(permission != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]),
                        300);
            }
        }
    }


}
