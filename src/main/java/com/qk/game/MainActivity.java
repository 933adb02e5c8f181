/*
 * Hosts the game after the splash screen. It supplies the product code and key from AppConfig,
 * exposes itself through a static field that helpers such as TapSDKHelper use, and reads a channel
 * number from manifest meta-data.
 */
package com.qk.game;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.mmgame.utility.MMGameUtility;
import com.qk.unity.QuickUnityPlayerproxyActivity;
import com.zhuc.Sdk;
import com.zhuc.utility.AppConfig;

public class MainActivity extends QuickUnityPlayerproxyActivity {
    /**
     * Set in onCreate and read by onBackPressed and TapSDKHelper, so it stays null until this
     * activity has been created.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        MMGameUtility.CleanDownloadCacheIfOverlayInstall(this);
    }

    @Override
    public String getProductCode() {
        return AppConfig.getInstance().getConfigValue("product_code");
    }

    @Override
    public String getProductKey() {
        return AppConfig.getInstance().getConfigValue("product_key");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Sdk.getInstance().exit(activity);
    }

    public String GetChannelID() {
        // The value stays "0" if the package lookup fails. Bundle.getInt also returns 0 for a
        // missing key, and a stored 1001 becomes "1001".
        String channelid = "0";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channelid = appInfo.metaData.getInt("CHANNELID") + "";
            Log.d("mmsdk", "CHANNELID=" + channelid);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("mmsdk", "CHANNELID= FAIL");
        }
        return channelid;
    }

}
