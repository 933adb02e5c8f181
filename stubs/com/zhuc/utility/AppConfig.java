// Stand-in for the channel SDK's config reader, which can't be had here: it holds the values of
// assets/channel_config.properties.
package com.zhuc.utility;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Properties values = new Properties();

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("channel_config.properties")) {
            values.load(in);
        } catch (Exception e) {
            Log.e("AppConfig", "channel config not read", e);
        }
    }

    /** The loaded value, or null when the key is absent. */
    public String getConfigValue(String key) {
        return values.getProperty(key);
    }
}
