/*
 * Records the running application in a static field and starts crash reporting once the base class
 * has been created.
 */
package com.qk.game;

import com.tencent.bugly.crashreport.CrashReport;

public class GameApplication extends com.zhuc.GameApplication {
    public static GameApplication Instance;

    @Override
    public void onCreate() {
        super.onCreate();

        Instance = this;

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

}
