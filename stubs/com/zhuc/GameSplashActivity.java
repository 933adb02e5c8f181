// Stand-in for the channel SDK's splash screen, which can't be had here: a plain full-screen view
// in getBackgroundColor(), then onSplashStop() once the splash time has passed.
package com.zhuc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class GameSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(this::onSplashStop, SPLASH_MILLIS);
    }

    public int getBackgroundColor() {
        return Color.BLACK;
    }

    public abstract void onSplashStop();
}
