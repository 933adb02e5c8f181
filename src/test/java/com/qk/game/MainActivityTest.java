/*
 * Launches MainActivity under Robolectric and checks what it does outside itself. It covers the
 * Application instance and crash-report id set at start, the product code the SDK is started with,
 * the key and channel the activity reports, the review helpers' answers, and clearing the cache
 * after a version change. Each test builds a fresh activity through launch() and reads results
 * back through static fields, the log and the cache folder.
 */
package com.qk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void appStartSetsInstanceAndCrashReporting() {
        assertSame(app, GameApplication.Instance);
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }

    @Test
    public void gameScreenStartsSdkWithConfigAndBackExits() {
        MainActivity game = launch();
        assertSame(game, MainActivity.activity);
        // The first Sdk log line comes from Sdk.init, which QuickUnityPlayerproxyActivity.onCreate
        // calls with getProductCode(). The second line and the finish both come from Sdk.exit.
        assertEquals("SDK started for product 24816357", ShadowLog.getLogsForTag("Sdk").get(0).msg);
        assertEquals("a3f1c9e07b5d4286", game.getProductKey());
        assertEquals("1001", game.GetChannelID());

        game.onBackPressed();
        assertTrue(game.isFinishing());
        assertEquals("SDK exited for product 24816357", ShadowLog.getLogsForTag("Sdk").get(1).msg);
    }

    @Test
    public void reviewHelpersFollowTheChannel() {
        // Launching first means the helpers run with MainActivity.activity already set, as the
        // test above asserts.
        launch();
        assertTrue(TapSDKHelper.OpenReviewInTapTap("1"));
        assertFalse(TapSDKHelper.OpenReviewInTapGlobal("1"));
    }

    @Test
    public void onlyAnInstallOverAnOlderVersionEmptiesTheCache() throws Exception {
        File cached = new File(app.getCacheDir(), "download.bin");
        assertTrue(cached.createNewFile());
        // No version code is stored yet, so MMGameUtility's stored value defaults to the current
        // one and the file survives; this launch records the current code.
        launch();
        assertTrue(cached.exists());

        // A versionCode of 2 differs from the recorded one, so the next launch deletes everything
        // under the cache folder.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        launch();
        assertFalse(cached.exists());
    }
}
