/*
 * Drives SplashActivity's first-run flow through what the screen shows. A consent dialog whose
 * body is the yinsi.txt asset comes first, then a permission notice, and both answers are stored
 * in SharedPreferences. The splash ends after the 2000 ms that GameSplashActivity posts.
 * MainActivity must start exactly once, after both the splash end and the notice answer, whichever
 * comes last. Robolectric gives each test fresh preferences, so each test's first launch is a
 * first run.
 */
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
import android.view.KeyEvent;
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

    /**
     * SplashActivity stores its two consent flags in this file; the tests read it to see what was
     * stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("PrivacyPolicyAndPermissionPref", Context.MODE_PRIVATE);

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs whatever start-up posted for now, so the dialogs shown on start are on screen
        // before the test reads it.
        Screen.idle(0);
        return splash;
    }

    private static void assertJumpedOnce(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second start, for instance one from the splash end and another from init, would make
        // this non-null.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchShowsConsentWithAssetText() throws Exception {
        SplashActivity splash = launch();
        String yinsi = new String(splash.getAssets().open("yinsi.txt").readAllBytes(), "UTF-8");
        // The order is title, then the whole asset text, then the refuse and agree buttons.
        assertEquals(java.util.List.of(CONSENT, yinsi, "不同意", "同意"), Screen.texts(splash));
        // GameSplashActivity's view defaults to black, so white here shows that SplashActivity's
        // getBackgroundColor is used.
        assertEquals(Color.WHITE, ((ColorDrawable) ((ViewGroup) splash.findViewById(android.R.id.content))
                .getChildAt(0).getBackground()).getColor());
        // A missing asset gives empty text rather than an exception.
        assertEquals("", splash.GetFromAssets("missing.txt"));

        // A full back press, down then up, leaves the consent dialog in place.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screen.idle(0);
        assertTrue(Screen.texts(splash).contains(CONSENT));
    }

    @Test
    public void agreeThenEitherNoticeButtonReachesInitBeforeTheSplashEndAndLaterLaunchesSkipBoth() {
        for (int button : new int[] {R.id.btn_selectPositive, R.id.btn_selectNegative}) {
            // Preferences persist through the whole test, so clearing them makes each pass a first
            // launch.
            prefs.edit().clear().commit();
            SplashActivity splash = launch();
            // Agreeing stores IsAgreePrivacyPolicy and brings up the permission notice as the
            // first text.
            Screen.tap(splash, R.id.btn_selectPositive);
            assertTrue(prefs.getBoolean("IsAgreePrivacyPolicy", false));
            assertEquals(NOTICE, Screen.texts(splash).get(0));

            // Either notice button stores IsAcceptPermisiion and closes every dialog, yet nothing
            // starts before the splash delay ends.
            Screen.tap(splash, button);
            assertTrue(prefs.getBoolean("IsAcceptPermisiion", false));
            assertTrue(Screen.texts(splash).isEmpty());
            assertNull(shadowOf(splash).getNextStartedActivity());
            Screen.idle(2000);
            assertJumpedOnce(splash);
        }

        // With both flags stored, a new launch shows no dialog and still waits for the splash end.
        SplashActivity again = launch();
        assertTrue(Screen.texts(again).isEmpty());
        Screen.idle(2000);
        assertJumpedOnce(again);
    }

    @Test
    public void disagreeThenExitFinishesAndStoresNothing() {
        SplashActivity splash = launch();
        // A first refusal shows a second prompt instead of exiting; refusing again finishes the
        // activity with no preference written.
        Screen.tap(splash, R.id.btn_selectNegative);
        assertTrue(Screen.texts(splash).contains("请同意用户协议和隐私政策的授权，同意才允许体验游戏"));
        Screen.tap(splash, R.id.btn_selectNegative);
        assertTrue(splash.isFinishing());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void disagreeThenAgreeClosesConsentAndAgrees() {
        SplashActivity splash = launch();
        Screen.tap(splash, R.id.btn_selectNegative);
        // The topmost agree button is the second prompt's; tapping it agrees and closes the
        // consent dialog too.
        Screen.tap(splash, R.id.btn_selectPositive);
        assertTrue(prefs.getBoolean("IsAgreePrivacyPolicy", false));
        assertEquals(NOTICE, Screen.texts(splash).get(0));
        assertFalse(Screen.texts(splash).contains(CONSENT));
    }

    @Test
    public void mainActivityStartsOnceWhenInitComesAfterTheSplashEnd() {
        SplashActivity splashFirst = launch();
        // The splash ends while consent is still open, so nothing starts yet; the two agree taps,
        // on the consent and then the notice, start MainActivity at once and only once.
        Screen.idle(2000);
        assertNull(shadowOf(splashFirst).getNextStartedActivity());
        Screen.tap(splashFirst, R.id.btn_selectPositive);
        Screen.tap(splashFirst, R.id.btn_selectPositive);
        assertJumpedOnce(splashFirst);
    }

    @Test
    public void policyLinksOpenTheirPageWhoseLinksGoToAnOutsideApp() {
        SplashActivity splash = launch();
        Spanned text = (Spanned) ((TextView) splash.findViewById(R.id.view_content)).getText();
        // Each span is matched with titles and pages by its index.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] titles = {"《隐私政策》", "《游戏使用许可及服务协议》"};
        String[] pages = {"http://app.studio.example/iprivacy.html", "http://app.studio.example/iagreement.html"};
        for (int i = 0; i < links.length; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span opens a page whose WebView loads that policy's address.
            links[i].onClick(splash.findViewById(R.id.view_content));
            Screen.idle(0);
            WebView page = (WebView) Screen.views(splash, R.id.webView).get(0);
            assertEquals(pages[i], shadowOf(page).getLastLoadedUrl());

            // Any other address goes to an outside app: the client returns true and starts an
            // ACTION_VIEW intent for it.
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://outside.example/"));
            Intent outside = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals("https://outside.example/", outside.getDataString());
            // With no app to handle it, the link is only logged.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://outside.example/"));
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

            Screen.tap(splash, R.id.btn_close);
            // The page gets 1000 ms of looper time after the close tap before it must be gone.
            Screen.idle(1000);
            assertTrue(Screen.views(splash, R.id.webView).isEmpty());
        }
        // This count is checked after the loop, so text with no links, which would skip the loop,
        // still fails; a third link would fail earlier on titles[2].
        assertEquals(2, links.length);
    }
}
