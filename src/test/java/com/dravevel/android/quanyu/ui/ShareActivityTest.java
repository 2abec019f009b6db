/*
 * Tests ShareActivity when it is started with the extras that the search screen sends. open()
 * points IApplication.DOMAIN at the test server, builds the activity and, for an http picture,
 * waits until the image view holds a drawable. share() taps the share button and returns the
 * chooser intent, or null. The tests check the title, the summary with HTML and whitespace
 * stripped, the text and link sent for each content type, and the notice shown when no picture has
 * loaded.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.*;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTest {

    @Test
    public void aShareButtonOpensTheChooserWithTitleSummaryAndLink() throws Exception {
        // Cleared so that its value afterwards proves the share set it.
        IApplication.CurrentShareID = null;
        // The tags, the space and the trailing newline in this content are all stripped from the
        // summary shown.
        ShareActivity s = open(Constant.VIDEO, true, "<p>草原 主观景台<img src=\"a.png\"/>实况。</p>\n");
        assertEquals("乌蒙大草原", text(s, R.id.tv_share_title));
        assertEquals("草原主观景台实况。", text(s, R.id.tv_share_content));
        Intent c = share(s);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent send = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The picture is attached as a content URI, not as a file or http link.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The text is three lines, title, summary and link, and the video link is DOMAIN plus
        // "video.html?bbid=" and the id.
        assertEquals("乌蒙大草原\n草原主观景台实况。\n" + IApplication.DOMAIN + "video.html?bbid=sp1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("sp1", IApplication.CurrentShareID);
        assertEquals(Constant.VIDEO, IApplication.CurrentShareType);
    }

    @Test
    public void theLinkFollowsTheType() throws Exception {
        // Matches the DOMAIN that open() sets.
        String d = server.url() + "h5/";
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        assertEquals(d + "ticket-desc.html?id=sp1", link(Constant.SCENERY));
        // The hotel link carries today as stime and the next day as etime, both as MM-dd; 86400000
        // ms is one day.
        assertEquals(d + "hotel-desc.html?id=sp1&stime=" + f.format(now) + "&etime=" + f.format(now + 86400000L),
                link(Constant.HOTEL));
        assertEquals(d + "food-desc.html?id=sp1", link(Constant.MainFood));
        assertEquals(d + "activity-desc.html?id=sp1", link(Constant.MainGongLue));
    }

    @Test
    public void noPictureYetGivesANoticeAndNullSummaryReadsNone() throws Exception {
        // A relative image path never loads, so the share is refused; the literal content "null"
        // shows the "no summary" text.
        ShareActivity s = open(Constant.VIDEO, false, "null");
        assertEquals("暂无简介", text(s, R.id.tv_share_content));
        assertNull(share(s));
        assertEquals("图片暂未加载出来，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    // as ScenerySearchActivity starts it; an http picture is waited for
    private ShareActivity open(String type, boolean http, String content) throws Exception {
        // Set on every open so the links point at the test server.
        IApplication.DOMAIN = server.url() + "h5/";
        Intent i = new Intent().putExtra("id", "sp1").putExtra("title", "乌蒙大草原").putExtra("type", type)
                .putExtra("imageUrl", (http ? server.url() : "") + "img/sp1.png").putExtra("content", content);
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        ImageView image = s.findViewById(R.id.wiv_share_image);
        // Waits only for http pictures; a relative path never produces a drawable.
        waitFor(() -> !http || image.getDrawable() != null);
        return s;
    }

    private static Intent share(ShareActivity s) {
        s.findViewById(R.id.btn_share_wechat).performClick();
        // Returns null when the button started nothing.
        return shadowOf(s).getNextStartedActivity();
    }

    private String link(String type) throws Exception {
        Intent send = share(open(type, true, "x")).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the last line of the shared text, so only the part after the last newline is
        // returned.
        return text.substring(text.lastIndexOf('\n') + 1);
    }

    private static String text(ShareActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }
}
