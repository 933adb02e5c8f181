package com.qk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zh.infinitywar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String CONSENT = "适龄提示和隐私政策";
    private static final String NOTICE = "请求权限提示";

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("PrivacyPolicyAndPermissionPref", Context.MODE_PRIVATE);

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screen.idle(0);
        return splash;
    }

    private static void assertJumpedOnce(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchShowsConsentWithAssetText() throws Exception {
        SplashActivity splash = launch();
        String yinsi = new String(splash.getAssets().open("yinsi.txt").readAllBytes(), "UTF-8");
        assertEquals(java.util.List.of(CONSENT, yinsi, "不同意", "同意"), Screen.texts(splash));
        assertEquals(Color.WHITE, ((ColorDrawable) ((ViewGroup) splash.findViewById(android.R.id.content))
                .getChildAt(0).getBackground()).getColor());
        assertEquals("", splash.GetFromAssets("missing.txt"));
    }
}
