/*
 * Holds one activity and checks three fixed permissions against it each time checkPermission runs.
 * Only the missing ones are requested, all together under REQUEST_CODE, so the activity's result
 * handler can tell this request apart by that code.
 */
package com.lorriza.docchat.c.view.shortvideo.config;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions that recording a short video needs, and asks for the missing ones.
 */
public class PermissionChecker {

    /**
     * The activity's onRequestPermissionsResult receives this value as requestCode, so it must
     * differ from other request codes that activity uses.
     */
    public static final int REQUEST_CODE = 100;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final Activity mActivity;

    public PermissionChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * True when all are granted. Otherwise the missing ones are requested (the answer goes to the
     * activity's onRequestPermissionsResult) and this returns false, so the caller tries again
     * after the user has answered.
     */
    public boolean checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Permissions already granted are left out of the request. For example, with the camera
        // granted, only RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are asked for.
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return false;
    }
}
