/*
 * Tests ShareCollActivity, the list screen started from the entries of tab 5 of the main activity:
 * shares (type 1), collections (type 2) and comments (type 3). open() logs in once with openid
 * "u13", starts the main activity on the first call only, taps the entry and checks the type extra
 * and the title. It then builds the list activity and waits until it shows either rows or its
 * no-data child. The list has a header and a footer, so rows() reads only the positions between
 * them. The tests cover paging with a failed page being asked for again, a like on the search tab
 * filling the collections, and opening a collected spot.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ShareCollActivityTest extends AppTest {
    /**
     * Shared by every open() within a test and created lazily, so later opens reuse the same
     * logged-in host.
     */
    private TabMainActivity main;

    @Test
    public void sharesListTheSharedRowsAndMoreAsksTheNextPage() throws Exception {
        ShareCollActivity s = open(R.id.tv_mine_menu_share, 1, "我的分享");
        ListView lv = lv(s);
        String first = "妥乐古银杏|盘州宾馆|古城民宿|银杏民宿|草原民宿|山居民宿|溪畔民宿|竹林民宿|云上民宿|石屋民宿|";
        assertEquals(first, rows(lv));
        s.onRefresh(); // pulled down: the list shows its header and footer only until page 1 comes again
        // The header and footer are the only 2 entries until the first page returns.
        assertEquals(2, lv.getCount());
        waitFor(() -> rows(lv).equals(first));
        assertEquals(first, rows(lv));
        // The footer is the last position, and its first child is the "more" button.
        TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, null)).getChildAt(0);
        Constant.ROOTURL = "http://127.0.0.1:1/api"; // a page that fails is asked for again
        more.performClick();
        // The button is enabled again once the request ends, whether it failed or succeeded.
        waitFor(() -> more.isEnabled());
        Constant.ROOTURL = server.url() + "api";
        more.performClick();
        waitFor(() -> more.isEnabled());
        assertEquals("加载更多", more.getText().toString());
        // The second page adds one row.
        assertEquals(first + "茶园民宿|", rows(lv));
    }

    @Test
    public void noCollectionsShowNoDataUntilALikeThenTheImageReloads() throws Exception {
        ShareCollActivity s = open(R.id.tv_mine_menu_coll, 2, "我的收藏");
        // Child 1 of the ViewAnimator is the no-data view, since the user has no collections yet.
        assertEquals(1, shown(s));
        waitFor(() -> IApplication.clustertag != null);
        Activity search = showTab(main, 3);
        waitFor(() -> ((TextView) search.findViewById(R.id.textview_name)).length() > 0);
        // Liking the spot on the search tab adds it to this user's collections.
        search.findViewById(R.id.tv_search_like).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // A tap on the no-data image reloads the list, which then shows child 0, the list.
        tap(s.findViewById(R.id.imageview_nodata_sharecol));
        waitFor(() -> shown(s) == 0);
        assertEquals("乌蒙大草原|", rows(lv(s)));
        ShareCollActivity c = open(R.id.tv_mine_menu_coll, 2, "我的收藏");
        // Position 1 is the first data row, just after the header.
        tap(lv(c).getAdapter().getView(1, null, null).findViewById(R.id.item_scenery_ll));
        Intent i = started(c, SceneryDetailActivity.class);
        assertEquals("video|sp1", i.getStringExtra("type") + "|" + i.getStringExtra("id"));
        Activity d = Robolectric.buildActivity(SceneryDetailActivity.class, i).setup().get();
        TextView name = (TextView) d.findViewById(R.id.tv_detail_name);
        waitFor(() -> name.length() > 0);
        assertEquals("乌蒙大草原|草原主观景台实况。", name.getText() + "|"
                + ((TextView) d.findViewById(R.id.tv_detail_summary)).getText().toString().trim());
        // This user has no comments, so that list shows the no-data child.
        assertEquals(1, shown(open(R.id.tv_mine_menu_comment, 3, "我的评论")));
    }

    /** The list of the type that a logged-in user's tap on a mine tab entry starts, titled by its type. */
    private ShareCollActivity open(int entry, int type, String title) throws Exception {
        if (main == null) {
            // The openid is stored before the main activity starts, so the mine tab sees a
            // logged-in user.
            SpFile.putString(Constant.WECHAT_OPENID, "u13");
            main = startMain();
        }
        tap(showTab(main, 5).findViewById(entry));
        Intent i = started(main, ShareCollActivity.class);
        assertEquals(type, i.getIntExtra("type", 0));
        ShareCollActivity s = Robolectric.buildActivity(ShareCollActivity.class, i).setup().get();
        assertEquals(title, ((TextView) s.findViewById(R.id.include_title_tv)).getText().toString());
        // Either outcome ends the wait: the no-data child or at least one list entry.
        waitFor(() -> shown(s) == 1 || lv(s).getCount() > 0);
        return s;
    }

    private static ListView lv(Activity s) {
        return (ListView) s.findViewById(R.id.lv_one_list);
    }

    private static int shown(Activity s) {
        return ((ViewAnimator) s.findViewById(R.id.va_one_list)).getDisplayedChild();
    }

    private static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        // Skips the header at 0 and the footer at count - 1; every name is followed by "|", so an
        // empty list gives "".
        for (int i = 1; i < lv.getCount() - 1; i++) {
            b.append(((TextView) lv.getAdapter().getView(i, null, null).findViewById(R.id.item_scenery_tv_name)).getText()).append('|');
        }
        return b.toString();
    }
}
