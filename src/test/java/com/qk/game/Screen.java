/*
 * Walks an activity's decor view depth first to find shown views, matching either by id or, with
 * View.NO_ID, every TextView. Reading and tapping are both built on that walk. Clicks and timers
 * only take effect when idle advances the main looper's clock, so each tap idles before returning.
 */
package com.qk.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reads and taps what an activity's window shows, DialogX's dialogs included. */
class Screen {
    /** The shown views with this id, topmost last. */
    static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    /**
     * A hidden view ends the walk for its whole subtree, so nothing inside a hidden or dismissed
     * dialog matches. Children are visited in index order, which is drawing order, so later
     * matches lie on top.
     */
    private static void collect(View view, int id, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        // With NO_ID every TextView matches, buttons included, since Button extends TextView;
        // otherwise only the id counts.
        if (id == View.NO_ID ? view instanceof TextView : view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Every shown text, in the order the window holds it. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity, View.NO_ID)) {
            // The cast holds because NO_ID collects only TextViews; empty texts are dropped so
            // blank labels stay out of assertions.
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        return texts;
    }

    /** Taps the topmost shown view with this id. */
    static void tap(Activity activity, int id) {
        List<View> found = views(activity, id);
        // If no view with the id is shown, get(-1) throws and the test fails. idle(0) then runs
        // what the click posted, such as showing the next dialog.
        found.get(found.size() - 1).performClick();
        idle(0);
    }

    static void idle(long millis) {
        // Runs every task due within millis; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
