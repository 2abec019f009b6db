/*
 * Tests SplashActivity on the paused main looper of Robolectric, moving its clock with idleFor.
 * After setup a default last latitude is stored, nothing is started after 4 seconds, and after 6
 * the main tab screen starts and the splash finishes. A tap on the progress ring skips straight to
 * the main screen. Tapping "more" once the banner image has loaded opens the banner page for
 * result 100, holds off the timed start, and starts the main screen when the result comes back.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.SpFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {

    @Test
    public void runsToTheMainScreenAndStoresADefaultPosition() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("26.608158", SpFile.getString("lastLat"));
        // Advances the looper clock 4 seconds, running every delayed task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 2 seconds brings the total to 6, when the main screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(TabMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTapOnTheRingSkips() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        tap(splash.findViewById(R.id.roundProgressBar));
        assertEquals(TabMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void moreOpensTheBannerPageThenTheMainScreen() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final ImageView image = (ImageView) splash.findViewById(R.id.iv_splash);
        final Drawable placeholder = image.getDrawable();
        // Waits until the banner image replaces the placeholder, so the banner's data has arrived
        // before "more" is tapped.
        waitFor(() -> image.getDrawable() != placeholder);
        tap(splash.findViewById(R.id.tv_more));
        ShadowActivity.IntentForResult page = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(server.url() + "h5/ginkgo.html", page.intent.getStringExtra("htmlUrl"));
        assertEquals(100, page.requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Only the banner page start is recorded; the null that follows shows that the timer did
        // not start the main screen while the page was open.
        assertEquals(WebActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Delivers result code 0 for request 100, after which the main screen is started.
        shadowOf(splash).receiveResult(page.intent, 0, new Intent());
        assertEquals(TabMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
