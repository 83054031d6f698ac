/*
 * Picks one of two permission lists by API level and serves both checks and requests from that
 * list. So an index passed to CheckPermissions names a different permission depending on the
 * device.
 */
package com.torteren.clone.app.free.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The runtime permissions that sending and receiving use: PERMISSIONS below API 33, PERMISSIONS13
 * from API 33 (TIRAMISU), where media access is split by type. Both lists keep READ_CONTACTS at
 * index 8.
 */
public class Permission {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
    };
    /**
     * READ_MEDIA_AUDIO sits last, at index 9, which keeps indexes 2 to 8 the same as in
     * PERMISSIONS.
     */
    public static final String[] PERMISSIONS13 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_MEDIA_AUDIO,
    };

    private final Activity activity;

    public Permission(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both methods go through here, so a check and a request on the same device always use the
     * same list.
     */
    private static String[] forThisLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PERMISSIONS13 : PERMISSIONS;
    }

    /** Whether the permission at this index of this API level's list is granted. */
    public boolean CheckPermissions(int index) {
        // Indexes 0 and 1 mean storage below API 33 but image and video access from API 33 on;
        // index 9 exists only from API 33 and throws ArrayIndexOutOfBoundsException below it.
        return ContextCompat.checkSelfPermission(activity, forThisLevel()[index]) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for this API level's list; the answer comes to the activity with this request code. */
    public void requestPermissions(int requestCode) {
        ActivityCompat.requestPermissions(activity, forThisLevel(), requestCode);
    }
}
