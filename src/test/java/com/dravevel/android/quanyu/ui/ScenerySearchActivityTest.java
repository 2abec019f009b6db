/*
 * Robolectric tests for the scenery search screen shown as tab 3 of the main tab activity, run
 * against the test server inherited from AppTest. open() starts the main activity, waits for
 * IApplication.clustertag, shows tab 3 and waits until the rank text begins with "第", meaning a
 * spot has loaded. Helpers read views from the tab's activity `s` and join their texts with "|".
 * Started screens are read from `main`, because starts made inside the tab go through the tab
 * host. The tests check spot figures, tag and marker selection, login-gated commenting and liking,
 * sharing, the panorama and video links, large clusters and the no-data retry.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.*;
import android.widget.*;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.*;
import com.dravevel.android.quanyu.common.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScenerySearchActivityTest extends AppTest {
    /**
     * The tab host; next() and started() read the screens that were launched from its shadow.
     */
    private TabMainActivity main;
    /**
     * The activity of tab 3, set by tab3(); every view lookup goes through it, so it must be set
     * before v() is used.
     */
    private Activity s;

    private void click(int id) {
        v(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View v(int id) {
        return s.findViewById(id);
    }

    private int vis(int id) {
        return v(id).getVisibility();
    }

    /**
     * The shadow removes each intent it hands out, so a second call gives the next start, or null
     * when nothing else was started.
     */
    private Intent next() {
        return ((ShadowActivity) Shadow.extract(main)).getNextStartedActivity();
    }

    /**
     * Needs at least one id, because substring(1) on an empty string throws; for example two views
     * showing "a" and "b" build "|a|b" and return "a|b".
     */
    private String texts(int... ids) {
        String t = "";
        for (int id : ids) {
            t += "|" + ((TextView) v(id)).getText();
        }
        return t.substring(1);
    }

    private ViewGroup group(int id) {
        return (ViewGroup) v(id);
    }

    /**
     * Children of the flowlayout are the spot tags, in the same order as the markers in the
     * absolutelayout.
     */
    private View tag(int i) {
        return group(R.id.flowlayout).getChildAt(i);
    }

    /** Tab 3 (Robolectric's ShadowActivity answers getParent() from its own field: set it). */
    private void tab3() throws Exception {
        s = showTab(main, 3);
    }

    /**
     * The cluster tag must be set before the tab is shown, because the tab loads its spots for
     * that tag; without one it shows the no-data frame instead.
     */
    private void open() throws Exception {
        main = startMain();
        waitFor(() -> IApplication.clustertag != null);
        tab3();
        waitFor(() -> texts(R.id.tv_search_hot_num).startsWith("第"));
    }

    /**
     * Waits, then asserts, so a timeout fails with the expected and actual text instead of passing
     * silently.
     */
    private void waitText(int id, String t) throws Exception {
        waitFor(() -> texts(id).equals(t));
        assertEquals(t, texts(id));
    }

    /** Indices of the selected tags, "/", those of the selected map markers. */
    private String sel() {
        String t = "";
        for (int i = 0; i < 6; i++) {
            // Only the first six tags and markers are read, which matches the six spots of the
            // default cluster.
            t += tag(i).isSelected() ? i : "";
        }
        t += "/";
        for (int i = 0; i < 6; i++) {
            // Index 3 of getCompoundDrawables() is the bottom drawable, whose resource id marks a
            // selected marker.
            Drawable d = ((TextView) group(R.id.absolutelayout).getChildAt(i)).getCompoundDrawables()[3];
            t += shadowOf(d).getCreatedFromResId() == R.mipmap.icon_map_scenerysearch_select ? i : "";
        }
        return t;
    }

    /** The next screen started (via the tab host) must be cls; returns its extras "v1|v2..". */
    private String started(Class<?> cls, String... keys) {
        // For example, keys "id" and "type" yield "sp1|video".
        Intent i = started(main, cls);
        String t = "";
        for (String k : keys) {
            t += "|" + i.getStringExtra(k);
        }
        return t.substring(1);
    }

    @Test
    public void showsSpotsFiguresAndCommentsAndSwitchesByTagOrMarker() throws Exception {
        open();
        // Six spots give six tags, and the first spot starts selected, so the result is "0/0".
        assertEquals(6, group(R.id.flowlayout).getChildCount());
        assertEquals("0/0", sel());
        int[] shown = {R.id.textview_name, R.id.tv_current_people, R.id.tv_current_people_max, R.id.tv_comfort,
                R.id.tv_search_weather_num, R.id.tv_detail_resource_comment_count, R.id.tv_search_hot_num, R.id.tv_search_like_num};
        assertEquals("乌蒙大草原|当前人数:1260|最大承载量:20000|舒适度:舒适|12-21℃|2人已留言|第2名|12", texts(shown));
        ListView lv = (ListView) v(R.id.lv_detail_resource_comment);
        assertEquals(2, lv.getAdapter().getCount());
        click(R.id.tv_detail_resource_comment_more); // all listed: nothing opens
        assertNull(next());

        // The spot loads asynchronously, so the rank text is awaited before the other fields are
        // compared.
        tag(1).performClick();
        waitText(R.id.tv_search_hot_num, "第1名");
        assertEquals("妥乐古银杏|当前人数:830|最大承载量:8000|舒适度:舒适|14-23℃|1人已留言|第1名|20", texts(shown));
        // The tag and the marker with the same index are selected together.
        assertEquals("1/1", sel());

        // Tapping a marker selects the matching tag as well, giving "2/2".
        group(R.id.absolutelayout).getChildAt(2).performClick();
        waitText(R.id.tv_search_hot_num, "第3名");
        assertEquals("盘州古城|0人已留言", texts(R.id.textview_name, R.id.tv_detail_resource_comment_count));
        // A spot with no comments empties the list.
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals("2/2", sel());
    }

    @Test
    public void commentingAndLikingNeedLoginThenPostAndCount() throws Exception {
        open();
        // With no WECHAT_OPENID stored, both actions give the login toast and the comment panel
        // stays hidden.
        click(R.id.tv_detail_resource_comment_count);
        assertEquals("请先登录", toast());
        assertEquals(View.INVISIBLE, vis(R.id.framelayout_comment));
        // Resetting the toast record stops the first toast from satisfying the second assertion.
        ShadowToast.reset();
        click(R.id.tv_search_like);
        assertEquals("请先登录", toast());

        // A stored openid and user info count as logged in; the nickname is later shown on the
        // posted comment.
        SpFile.putString(Constant.WECHAT_OPENID, "u1");
        SpFile.putString(Constant.WECHAT_USERINFO, "{\"nickname\":\"阿明\",\"headimgurl\":\"\"}");
        click(R.id.tv_detail_resource_comment_count);
        assertEquals(View.VISIBLE, vis(R.id.framelayout_comment));
        v(R.id.exception_et).requestFocus(); // back while typing closes the panel, not the app
        // A true return means the back press was consumed.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, vis(R.id.framelayout_comment));
        assertFalse(s.isFinishing() || main.isFinishing() || main.isCommentVisible());

        // Starts at 3 because the spot already has 2 comments; each post raises the count by one
        // and closes the panel, and after n = 11 more comments exist than are listed, so "more"
        // now opens the full list.
        for (int n = 3; n <= 11; n++) { // past one page (10) of comments
            click(R.id.tv_detail_resource_comment_count);
            ((TextView) v(R.id.exception_et)).setText("好看" + n);
            click(R.id.tv_search_comment);
            waitText(R.id.tv_detail_resource_comment_count, n + "人已留言");
            assertEquals(View.INVISIBLE, vis(R.id.framelayout_comment));
        }
        // The first row carries the nickname from the stored user info.
        View row = ((ListView) v(R.id.lv_detail_resource_comment)).getAdapter().getView(0, null, null);
        assertEquals("阿明", ((TextView) row.findViewById(R.id.item_res_comment_tv_name)).getText().toString());
        click(R.id.tv_detail_resource_comment_more);
        assertEquals("sp1|video", started(Activity_AllComments.class, "id", "type"));

        // The like count goes from 12 to 13; a second like is refused with a "no repeat" toast,
        // which arrives asynchronously and is therefore awaited.
        click(R.id.tv_search_like);
        waitText(R.id.tv_search_like_num, "13");
        assertEquals("操作成功", toast());
        click(R.id.tv_search_like);
        waitFor(() -> "不能重复操作".equals(toast()));
        assertEquals("不能重复操作", toast());
    }

    @Test
    public void rankingSharePanoramaVideoAndPlayButton() throws Exception {
        open();
        click(R.id.tv_search_hot);
        // popupWindow is a field of ScenerySearchActivity, read directly.
        assertTrue(((ScenerySearchActivity) s).popupWindow.isShowing());
        SpFile.putString(Constant.WECHAT_OPENID, "u1");
        click(R.id.iv_search_share);
        String u = server.url();
        // The image URL is the server URL followed by the spot's relative image path.
        assertEquals("sp1|乌蒙大草原|" + u + "img/sp1.png|video|<p>草原主观景台实况。</p>",
                started(ShareActivity.class, "id", "title", "imageUrl", "type", "content"));
        click(R.id.iv_search_720);
        assertEquals(u + "h5/720/s1.html|乌蒙大草原", started(WebActivity.class, "htmlUrl", "title"));
        click(R.id.imageview_video_open);
        assertEquals(u + "live/sp1.mp4", started(VitamioVideoPlayer.class, "videoPath"));
        // Each tap flips the button's tag, so the first tap leaves "1" and the second leaves "0".
        click(R.id.ib_stopOrOpen);
        Object on = v(R.id.ib_stopOrOpen).getTag();
        click(R.id.ib_stopOrOpen);
        assertEquals("1/0", on + "/" + v(R.id.ib_stopOrOpen).getTag());

        // The spot behind tag 1 has no panorama, so the panorama button only toasts and starts
        // nothing.
        tag(1).performClick();
        click(R.id.iv_search_720);
        assertEquals("暂无全景信息", toast());
        assertNull(next());
    }

    @Test
    public void aClusterOfOverTwentySpotsMarksAllAndTagsTwentyUntilMore() throws Exception {
        main = startMain();
        waitFor(() -> IApplication.clustertag != null);
        // Overrides the tag set at startup before the tab is shown, so the tab loads the larger
        // "pz" cluster.
        IApplication.clustertag = "pz";
        tab3();
        waitFor(() -> group(R.id.flowlayout).getChildCount() > 0);
        // All 21 markers are placed, but only 20 tags are shown and the toggle is visible with the
        // "load more" text.
        assertEquals("21/20/" + View.VISIBLE + "/加载更多", group(R.id.absolutelayout).getChildCount() + "/"
                + group(R.id.flowlayout).getChildCount() + "/" + vis(R.id.text_search_more) + "/" + texts(R.id.text_search_more));
        click(R.id.text_search_more);
        // After the toggle, all 21 tags are shown and the text becomes "收起".
        assertEquals("21/收起", group(R.id.flowlayout).getChildCount() + "/" + texts(R.id.text_search_more));
        // Index 20 is the 21st marker, which exists only in this cluster.
        group(R.id.absolutelayout).getChildAt(20).performClick();
        assertEquals("盘州景点21", texts(R.id.textview_name));
    }

    @Test
    public void withoutClusterTagShowsNoDataAndItsTapRetries() throws Exception {
        main = startMain();
        waitFor(() -> IApplication.clustertag != null);
        IApplication.clustertag = null;
        tab3();
        // Nothing loads to wait for, so a fixed pause is used instead.
        waitMs(200);
        assertEquals(View.VISIBLE, vis(R.id.framelayout_nodata));
        assertEquals(View.GONE, vis(R.id.layout_ll_main));
        // The retry tap reads the tag anew, so setting it first lets the retry load the "qy"
        // spots.
        IApplication.clustertag = "qy";
        click(R.id.framelayout_nodata);
        // Port 1 on the loopback address refuses connections, so requests made after this point
        // fail.
        Constant.ROOTURL = "http://127.0.0.1:1/api"; // the spots come, their comments fail
        waitFor(() -> group(R.id.flowlayout).getChildCount() == 6);
        assertEquals(View.GONE, vis(R.id.framelayout_nodata));
        assertEquals(View.VISIBLE, vis(R.id.layout_ll_main));
        click(R.id.tv_detail_resource_comment_more); // no comments listed: nothing opens
        assertNull(next());
    }
}
