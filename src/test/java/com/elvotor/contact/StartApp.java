/*
 * Runs as a smoke script rather than a check: it asserts nothing and prints what the splash and
 * main screens produce. The splash is idled two seconds, past its delayed start, then the opened
 * screen's title, view tree and menu titles go to standard output.
 */
package com.elvotor.contact;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start command (README): launches SplashActivity, follows it into MainActivity and prints that screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashActivity finished: " + splash.isFinishing() + ", opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Drains the main looper so anything posted during setup runs before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + main.getTitle());
        print(main.getWindow().getDecorView().findViewById(android.R.id.content), "");
        PopupMenu popup = new PopupMenu(main, main.locationText);
        main.onCreateOptionsMenu(popup.getMenu());
        for (int i = 0; i < popup.getMenu().size(); i++) {
            System.out.println("menu: " + popup.getMenu().getItem(i).getTitle());
        }
    }

    /**
     * Depth-first, two spaces of indent per level; text views print their text, other views only a
     * content description, views with neither print nothing, but their children are still visited.
     */
    private static void print(View view, String indent) {
        String name = view.getClass().getSimpleName();
        if (view instanceof TextView) {
            System.out.println(indent + name + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + name + " [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
