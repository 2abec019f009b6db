/*
 * Walks the app as a user would: it launches the splash with a launcher intent and lets it run. It
 * then opens the main screen from the intent the splash started and clicks through the five tabs.
 * After each step it prints the window's visible texts and saves a 480×800 PNG of it; native
 * graphics mode makes those draws produce real pixels. Nothing is asserted, and the server and URL
 * setup come from AppTest.
 */
package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app as the launcher does against the server stand-in, opens each tab,
 * prints what it shows and saves a screenshot of each under target/screens/. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // A short run of the main looper lets the splash lay out before the first shot.
        waitMs(300);
        shot(splash, "0-splash");
        print("splash", splash.getWindow().getDecorView());
        // Gives the splash's delayed start time to run; if nothing has started by then, next is
        // null.
        waitMs(6000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, next).setup().get();
        int[] tabs = {R.id.rb_tabmain_01, R.id.rb_tabmain_02, R.id.rb_tabmain_03, R.id.rb_tabmain_04, R.id.rb_tabmain_05};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Gives each tab's requests and looper work time to settle before printing.
            waitMs(1500);
            print("tab " + (i + 1), main.getWindow().getDecorView());
            shot(main, (i + 1) + "-tab");
        }
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static void print(String name, View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        System.out.println("== " + name + ": " + sb);
    }

    private static void texts(View v, StringBuilder sb) {
        // A hidden view's whole subtree is skipped.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines become spaces, so each screen prints as one line of texts in depth-first
            // order, separated by bars.
            sb.append(((TextView) v).getText().toString().replace('\n', ' ')).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact measure and layout fix the shot at 480×800, whatever size the window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect; a file of the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
