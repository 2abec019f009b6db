/*
 * Drives Activity_food against the test server. Screens are opened through
 * RequestHtmlData.matchIntentapp as the app's routes would open them. The list is the ListView
 * inside a PullDownView, and helpers render rows straight from its adapter to read names,
 * recommend badges and footer text. The first test checks each route's title and first-row tap,
 * both map buttons, and search. The second checks paging up to the total, a search keeping its key
 * across pages, and the empty-result footer.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_foodTest extends AppTest {

    @Test
    public void eachRouteTitlesItsListAndATapOpensADetailOrANoticeThenFoodSearchesAndMaps() throws Exception {
        startMain();
        Activity_food f = null;
        for (String route : new String[]{"ticket 门票 .ui.SceneryDetailActivity scenery/s1", "hotel 酒店 .ui.SceneryDetailActivity hotel/h1",
                "recreation 娱乐 暂无详情", "shopping 购物 暂无详情", "ruraltourism 乡村游 暂无详情", "food 美食 .ui.SceneryDetailActivity dining/d1"}) {
            // The split limit of 3 keeps the expected result whole: route, title, then either
            // "class type/id" or the notice text.
            String[] r = route.split(" ", 3);
            f = open(r[0], r[1]);
            assertEquals(r[2], tap(f));
        }
        // f is the last screen opened, the food route, so the map and search checks below run on
        // food.
        ListView lv = lv(f);
        assertEquals("刘记羊肉粉*|盘州火腿宴|古城小吃街|已加载全部数据;", list(lv));
        // Both the map button and the title bar's right button open the nearby screen.
        for (int id : new int[]{R.id.include_resource_ib_map, R.id.include_title_ib_right}) {
            f.findViewById(id).performClick();
            assertEquals(".ui.TabNearActivity", shadowOf(f).getNextStartedActivity().getComponent().getShortClassName());
        }
        // A lone space is treated as empty and gives the prompt instead of a search.
        search(f, " ");
        assertEquals("请输入美食名称。", ShadowToast.getTextOfLatestToast());
        search(f, "火腿");
        // The search result arrives asynchronously and replaces the list with its single hit.
        waitFor(() -> n(lv) == 1);
        assertEquals("盘州火腿宴|已加载全部数据;", list(lv));
    }

    /** An entry outside the four lists all 27 rows (type ""): enough for paging and the recommend cap. */
    @Test
    public void pagesUpToTheTotalWithTheSearchKeyAndCapsRecommended() throws Exception {
        startMain();
        Activity_food f = Robolectric.buildActivity(Activity_food.class, new Intent().putExtra("type", "all")).setup().get();
        ListView lv = lv(f);
        waitFor(() -> n(lv) > 0);
        // The first page holds 10 rows with the three recommended ones first, followed by the "更多"
        // footer.
        assertEquals("乌蒙大草原*|妥乐古银杏*|盘州宾馆*|盘州古城|娘娘山|古城客栈|草原度假酒店|刘记羊肉粉|盘州火腿宴|古城小吃街|更多;", list(lv));
        // Each "更多" tap adds a page of up to 10 rows: 10, then 20, then 27 when the total is
        // reached.
        for (int rows : new int[]{20, 27}) {
            more(lv);
            waitFor(() -> n(lv) == rows);
        }
        String all = list(lv);
        assertTrue(all, all.endsWith("|坡上草原农庄|古城民宿|银杏民宿|草原民宿|山居民宿|溪畔民宿|竹林民宿|云上民宿|石屋民宿|茶园民宿|花田民宿|星空民宿|已加载全部数据;"));
        // Once every row is loaded, onMore changes nothing. The pause gives any stray request time
        // to land before the list is compared.
        f.onMore();
        waitMs(300);
        assertEquals(all, list(lv));
        search(f, "民宿"); // 11 hits: the next page keeps the key
        // The first page of the 11 hits has 10 rows, and one more page brings in the 11th.
        waitFor(() -> n(lv) == 10);
        more(lv);
        waitFor(() -> list(lv).endsWith("已加载全部数据;"));
        // The 11 hits match the tail of the full list from 古城民宿 on, including its "all loaded"
        // footer.
        assertEquals(all.substring(all.indexOf("古城民宿")), list(lv));
        search(f, "无此");
        waitFor(() -> n(lv) == 0);
        // With no hits, the footer switches to its no-more-data text, and onMore still adds
        // nothing.
        assertEquals("暂无更多数据;", list(lv));
        f.onMore();
        waitMs(300);
        assertEquals("暂无更多数据;", list(lv));
    }

    private Activity_food open(String route, String title) throws Exception {
        // The route plus the server URL yields the intent, and its type extra is the route itself.
        Intent i = RequestHtmlData.matchIntentapp(route + "Ú" + server.url());
        assertEquals(route, i.getStringExtra("type"));
        // asSubclass fails the test if the route resolves to anything other than Activity_food or
        // a subclass of it.
        Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity_food.class);
        Activity_food f = (Activity_food) Robolectric.buildActivity(c, i).setup().get();
        assertEquals(title, ((TextView) f.findViewById(R.id.include_title_tv)).getText().toString());
        // Returns only after the first page has been listed.
        waitFor(() -> n(lv(f)) > 0);
        return f;
    }

    /** Taps the first row: what it starts, else the notice. */
    private static String tap(Activity_food f) {
        // Reset so that a notice left from an earlier route is not read as this row's.
        ShadowToast.reset();
        row(lv(f), 0).findViewById(R.id.item_scenery_ll).performClick();
        Intent d = shadowOf(f).getNextStartedActivity();
        // A started screen gives a result such as ".ui.SceneryDetailActivity hotel/h1". Without
        // one, the latest toast text is returned.
        return d == null ? ShadowToast.getTextOfLatestToast()
                : d.getComponent().getShortClassName() + " " + d.getStringExtra("type") + "/" + d.getStringExtra("id");
    }

    /** Taps the "更多" footer. */
    private static void more(ListView lv) {
        ((ViewGroup) row(lv, n(lv))).getChildAt(0).performClick();
    }

    private static void search(Activity a, String key) {
        EditText et = (EditText) a.findViewById(R.id.include_resource_et_search);
        et.setText(key);
        // Only an Enter key-down is sent, and that alone triggers the search.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static ListView lv(Activity a) {
        return ((PullDownView) a.findViewById(R.id.lv_images)).getListView();
    }

    private static int n(ListView lv) {
        // Data rows only: the footer row (更多 or an end-of-list text) is left out of the count.
        return lv.getCount() - lv.getFooterViewsCount();
    }

    private static View row(ListView lv, int i) {
        // A null convertView and parent give a freshly built row, whatever the list currently
        // shows on screen.
        return lv.getAdapter().getView(i, null, null);
    }

    /** Row names in order ("*" after a row showing the recommend badge), then the shown footers' texts. */
    private static String list(ListView lv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < lv.getCount(); i++) {
            // Footer rows are ViewGroups wrapping one TextView, so v is that inner view. Data rows
            // are searched by id on r.
            View r = row(lv, i), v = r instanceof ViewGroup ? ((ViewGroup) r).getChildAt(0) : r;
            if (i < n(lv)) {
                s.append(((TextView) r.findViewById(R.id.item_scenery_tv_name)).getText())
                        .append(r.findViewById(R.id.item_scenery_iv_recommend).getVisibility() == View.VISIBLE ? "*|" : "|");
            } else if (v.getVisibility() == View.VISIBLE) {
                // Only footers currently shown are added, so a hidden "更多" leaves no text.
                s.append(((TextView) v).getText()).append(';');
            }
        }
        return s.toString();
    }
}
