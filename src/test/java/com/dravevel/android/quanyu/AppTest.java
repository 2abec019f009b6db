package com.dravevel.android.quanyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.ui.SplashActivity;
import com.dravevel.android.quanyu.ui.TabMainActivity;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test base: starts the server stand-in and points the app's settings at it. */
public abstract class AppTest {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        // Both roots point at the local server, so requests and image loads in every test reach
        // it.
        Constant.ROOTURL = server.url() + "api";
        Constant.IMAGEROOTURL = server.url();
    }

    @After
    public void stopServer() {
        // A new server is started for each test by startServer.
        server.stop();
    }

    /** The main screen as the launcher reaches it: the splash (skipped by a tap on its ring) opens it. */
    protected static TabMainActivity startMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping the ring skips the splash instead of waiting for its timer.
        tap(splash.findViewById(R.id.roundProgressBar));
        // Main is built from the intent the splash started, and that intent must name
        // TabMainActivity.
        return Robolectric.buildActivity(TabMainActivity.class, started(splash, TabMainActivity.class)).setup().get();
    }

    /**
     * Taps a view as a user does. xUtils drops an @Event click that comes within 300 ms of wall-clock time after the
     * last one (a static field), and a test's taps come that close: forget the last click before each tap.
     */
    protected static void tap(View v) {
        try {
            java.lang.reflect.Field last = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                    .getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Zero makes the next click count as well outside the 300 ms window.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** The screen that from started last: it must be cls (a lost tap fails here). */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, " + cls.getSimpleName() + " expected", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Taps a tab's radio button and returns that tab's activity (tags TAB01..TAB05), as the child of main. */
    protected static Activity showTab(TabMainActivity main, int tab) throws Exception {
        int[] radios = {R.id.rb_tabmain_01, R.id.rb_tabmain_02, R.id.rb_tabmain_03, R.id.rb_tabmain_04, R.id.rb_tabmain_05};
        main.findViewById(radios[tab - 1]).performClick();
        // Gives the tab switch time to create the child activity before it is looked up.
        waitMs(50);
        Activity child = main.getLocalActivityManager().getActivity("TAB0" + tab);
        // Robolectric answers getParent() from its own field, which the tab host leaves unset.
        ((ShadowActivity) Shadow.extract(child)).setParent(main);
        return child;
    }

    /** The screen that from started last, as "SimpleClass key value ...", or "" for none. */
    protected static Intent started(Activity from, String spec) {
        Intent i = shadowOf(from).getNextStartedActivity();
        String[] s = spec.split(" ");
        // Extras are compared as strings. Example: spec "SomeActivity id 5" expects a class ending
        // in .SomeActivity with extra id printing as "5".
        if (spec.isEmpty()) assertNull(i);
        else assertTrue(spec, i.getComponent().getClassName().endsWith("." + s[0]));
        for (int k = 1; k < s.length; k += 2) assertEquals(spec, s[k + 1], String.valueOf(i.getExtras().get(s[k])));
        return i;
    }

    /** Lets requests and the main looper run until the condition holds (at most 10 s). */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // 500 rounds of 20 ms give the 10 s cap. On timeout the loop just returns, so the caller
        // must assert the condition itself.
        for (int i = 0; i < 500 && !done.call(); i++) {
            waitMs(20);
        }
    }

    /** Lets requests and the main looper run for the given time. */
    protected static void waitMs(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // The real sleep lets request threads progress. Idling the looper then runs the
            // main-thread work that became due.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
