// Stand-in for the channel SDK's Application base, which can't be had here: it loads the
// channel config from assets into AppConfig.
package com.zhuc;

import android.app.Application;

import com.zhuc.utility.AppConfig;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().load(this);
    }
}
