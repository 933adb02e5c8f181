// Stand-in for the studio's shared utility library, which can't be had here: after an install
// over an older version it empties the app's cache folder.
package com.mmgame.utility;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.File;

public class MMGameUtility {
    public static void CleanDownloadCacheIfOverlayInstall(Activity activity) {
        int versionCode;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences pref = activity.getSharedPreferences("MMGameUtility", Activity.MODE_PRIVATE);
        int lastVersionCode = pref.getInt("VersionCode", versionCode);
        if (lastVersionCode != versionCode) {
            deleteFiles(activity.getCacheDir());
        }
        pref.edit().putInt("VersionCode", versionCode).commit();
    }

    private static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteFiles(file);
            file.delete();
        }
    }
}
