package com.dravevel.android.quanyu;

import android.os.Looper;

import com.dravevel.android.quanyu.common.Constant;

import localserver.AppServer;

import org.junit.After;
import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/** Test base: starts the server stand-in and points the app's settings at it. */
public abstract class AppTest {
    protected AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start();
        Constant.ROOTURL = server.url() + "api";
        Constant.IMAGEROOTURL = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets requests and the main looper run for the given time. */
    protected static void waitMs(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
