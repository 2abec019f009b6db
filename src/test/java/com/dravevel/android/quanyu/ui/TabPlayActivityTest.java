/*
 * Robolectric test of the play tab. It waits for the server's data to load, then expects three
 * banner pages and five grid columns. A banner tap must open WebActivity with the page's h5 URL,
 * and a grid tap must open scenery detail with that column's id.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabPlayActivityTest extends AppTest {

    @Test
    public void bannerAndColumnsFromTheServerRouteTheirTaps() throws Exception {
        TabMainActivity main = startMain();
        Activity play = showTab(main, 2);
        ViewAnimator va = (ViewAnimator) play.findViewById(R.id.va_play);
        GridView grid = (GridView) play.findViewById(R.id.gv_play);
        // The animator's second child is taken as the loaded content. The adapter check keeps the
        // grid reads below from running before data arrives.
        waitFor(() -> va.getDisplayedChild() == 1 && grid.getAdapter() != null);
        ViewPager pager = (ViewPager) ((ViewGroup) play.findViewById(R.id.kanner_play)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(5, grid.getAdapter().getCount());
        // Ensures the pager's first child is the page in view before it is clicked.
        assertEquals(pager.getScrollX(), pager.getChildAt(0).getLeft());
        assertEquals("妥乐古银杏", ((TextView) grid.getChildAt(1).findViewById(R.id.item_play_tv)).getText().toString());

        pager.getChildAt(0).performClick();
        Intent web = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL is built on the test server's base address, which it returns with a
        // trailing slash.
        assertEquals(server.url() + "h5/camp.html", web.getStringExtra("htmlUrl"));
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(SceneryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second grid cell should map to id s2 with the scenery type constant.
        assertEquals(Constant.SCENERY, detail.getStringExtra("type"));
        assertEquals("s2", detail.getStringExtra("id"));
    }
}
