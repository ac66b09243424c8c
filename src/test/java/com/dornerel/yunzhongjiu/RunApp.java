/*
 * Runs the app from its launcher activity twice in one test and prints every screen it reaches.
 * follow advances the main looper and Host, prints the activity, then builds whatever activity it
 * started, using that start's intent, until a screen starts nothing; on the guide it swipes first.
 * print walks the visible views through collect and, for a tab host, also lists each tab and then
 * prints the current tab's screen.
 */
package com.dornerel.yunzhongjiu;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.content.Contents;
import com.dornerel.yunzhongjiu.main.GuideActivity;
import com.dornerel.yunzhongjiu.main.WellcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;


import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host (Robolectric) against the backend stand-in, from the launcher activity, on a
 * first run and on a later run, following each activity it starts and printing each screen's class and texts.
 * Run with: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Host.start();
        System.out.println("=== first run ===");
        follow(Robolectric.buildActivity(WellcomeActivity.class).setup().get());
        System.out.println("=== later run ===");
        // Preferences written during the first pass stay, so this splash takes the later-run
        // route.
        follow(Robolectric.buildActivity(WellcomeActivity.class).setup().get());
    }

    static void follow(Activity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (activity != null) {
            // Runs looper tasks due in the next 1.5 s of simulated time, such as the splash's
            // delayed start; the real 500 ms sleep lets network threads answer before Host.idle
            // runs their callbacks.
            ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(500);
            Host.idle();
            print(activity);
            // Pops the oldest recorded start, so each pass of the loop consumes exactly one.
            Intent next = shadowOf(app).getNextStartedActivity();
            // The guide goes on when the user swipes past its last page
            for (int i = 0; next == null && activity instanceof GuideActivity && i < 5; i++) {
                // Five swipes at most, so a guide that never moves on cannot hang the run.
                System.out.println("(swipe left)");
                swipe(activity);
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    print(activity);
                }
            }
            // The class named by the intent is loaded, checked to be an Activity and built through
            // setup with that same intent, so its extras reach it.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** A leftward swipe across the screen, as a finger makes it. */
    public static void swipe(Activity activity) {
        // From x=300 the finger moves to 260, 220, ..., 20, seven moves 20 ms apart, then lifts 20
        // ms later: 280 px leftward in 160 ms.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        for (int x = 260; x >= 20; x -= 40) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 200, 0));
        Host.idle();
    }

    static void print(Activity activity) {
        System.out.println("--- " + activity.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
        if (activity instanceof TabActivity) {
            ShadowTabHost tabs = Shadow.extract(((TabActivity) activity).getTabHost());
            for (int i = 0; i < Contents.TabTextArr.length; i++) {
                ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(Contents.TabTextArr[i]));
                StringBuilder tab = new StringBuilder();
                collect(spec.getIndicatorAsView(), tab);
                System.out.println("tab " + i + ": " + spec.getContentAsIntent().getComponent().getShortClassName() + tab);
            }
            System.out.println("current tab:");
            // The current tab's activity is printed the same way, nested under this one.
            print(Host.tab((TabActivity) activity, ((TabActivity) activity).getTabHost().getCurrentTab()));
        }
    }

    static void collect(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so children of an INVISIBLE or GONE group are
        // skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
