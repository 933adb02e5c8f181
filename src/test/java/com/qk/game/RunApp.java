/*
 * Starts SplashActivity as the app's entry point under Robolectric and prints its texts to be
 * looked at by hand, asserting nothing.
 */
package com.qk.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host here: the manifest's Application, then the launcher activity, and
 * runs the main looper until the splash has stopped. Prints what the screen shows; taps nothing.
 * Run it with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2000 ms reaches the onSplashStop that GameSplashActivity posts when it is created.
        Screen.idle(2000);
        for (String text : Screen.texts(splash)) {
            System.out.println(text);
        }
    }
}
