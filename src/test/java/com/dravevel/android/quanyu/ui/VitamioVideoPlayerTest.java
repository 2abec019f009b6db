package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VitamioVideoPlayerTest extends AppTest {

    @Test
    public void playsThePathWithHttpAndBackCloses() {
        VitamioVideoPlayer p = play("127.0.0.1/live/v1.mp4");
        assertEquals("http://127.0.0.1/live/v1.mp4", path(p));
        assertFalse(p.isFinishing());
        p.findViewById(R.id.back_btn).performClick();
        assertTrue(p.isFinishing());
        VitamioVideoPlayer q = play("https://127.0.0.1/live/v2.mp4");
        assertEquals("https://127.0.0.1/live/v2.mp4", path(q));
        q.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(q.isFinishing());
    }

    @Test
    public void anEmptyPathClosesWithANotice() {
        VitamioVideoPlayer p = play("");
        // Cancelling the player's timer before the checks keeps any task it has scheduled from
        // running during the assertions.
        p.timer.cancel();
        assertEquals("播放地址无效，暂无法观看", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }

    private static VitamioVideoPlayer play(String path) {
        // setup() drives create, start and resume, so the path extra is read and applied before
        // the test inspects the VideoView.
        return Robolectric.buildActivity(VitamioVideoPlayer.class, new Intent().putExtra("videoPath", path)).setup().get();
    }

    private static String path(VitamioVideoPlayer p) {
        // Reads the path that Robolectric's VideoView shadow recorded from setVideoPath.
        return shadowOf((VideoView) p.findViewById(R.id.surface_view)).getVideoPath();
    }
}
