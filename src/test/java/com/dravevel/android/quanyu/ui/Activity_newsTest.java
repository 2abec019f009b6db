/*
 * Opens Activity_news through the app's "news_news" and "gonglue" routes against the test server.
 * The news route fills a ViewPager with one NewFragment per channel, each holding a PullDownView
 * list of articles. The guide route shows a single list on the ViewAnimator's second page, with
 * pull-to-refresh, "更多" paging, search, and a tap into WebActivityForData whose content is checked
 * too. Row text is read by rendering adapter rows directly, always skipping the last row, which is
 * the footer.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.DateUtil;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.dravevel.android.quanyu.ui.fragment.NewFragment;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_newsTest extends AppTest {

    @Test
    public void newsRouteShowsATabPerNewsChannelWithItsArticles() throws Exception {
        // The news_news route resolves to type "news".
        Activity_news a = open("news_news", "news");
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
        // The pager's adapter is set only once the channel list has loaded.
        waitFor(() -> vp.getAdapter() != null);
        assertEquals("旅游资讯", t(a, R.id.include_title_tv));
        // The tab strip's first child holds one view per channel, two here.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_selector)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        String[] titles = {"乌蒙大草原夏季开放时间调整|盘州古城夜游线路开通|", "妥乐银杏文化旅游节|"};
        for (int k = 0; k < 2; k++) {
            ListView lv = page(vp, k);
            // Each page loads its own articles asynchronously.
            waitFor(() -> !rows(lv, R.id.tv_article_name).isEmpty());
            assertEquals(titles[k], rows(lv, R.id.tv_article_name));
        }
        // The details view on the first article of the first channel opens that article by id.
        page(vp, 0).getAdapter().getView(0, null, null).findViewById(R.id.tv_details).performClick();
        assertEquals("a1", started(a, WebActivityForData.class).getStringExtra("id"));
        tabs.getChildAt(1).performClick();
        // Selecting the second tab changes the title to that channel's name.
        assertEquals("节庆活动", t(a, R.id.include_title_tv));
        search(a, "夜游"); // searches the news type in the article list
        ListView lv = ((PullDownView) a.findViewById(R.id.pulldownview)).getListView();
        waitFor(() -> lv.getAdapter() != null);
        // The search switches the animator to its second child, the single list.
        assertEquals(1, ((ViewAnimator) a.findViewById(R.id.view_animator)).getDisplayedChild());
        // An empty string means the list holds nothing before its footer, so no row is listed
        // there.
        assertEquals("", rows(lv, R.id.textview_goodslist_title));
    }

    @Test
    public void gonglueRouteListsSearchesAndOpensAnArticle() throws Exception {
        Activity_news a = open("gonglue", "gonglue");
        ListView lv = ((PullDownView) a.findViewById(R.id.pulldownview)).getListView();
        int title = R.id.textview_goodslist_title;
        waitFor(() -> !rows(lv, title).isEmpty());
        // The guide route shows the single list on the animator's second child from the start.
        assertEquals(1, ((ViewAnimator) a.findViewById(R.id.view_animator)).getDisplayedChild());
        String first = "盘州两日游攻略|盘州美食地图|娘娘山徒步路线|盘州古城一日游|妥乐银杏观赏指南|乌蒙草原露营须知|"
                + "胜境温泉泡汤指南|哒啦仙谷亲子游|娘娘山摄影机位|盘州自驾线路|";
        assertEquals(first, rows(lv, title));
        PullDownView p = (PullDownView) a.findViewById(R.id.pulldownview);
        // The pull header is the PullDownView's first child, and its text shows the refresh state.
        TextView header = (TextView) p.getChildAt(0);
        // The footer row is the last one, and its inner TextView is the "更多" button.
        TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, null)).getChildAt(0);
        Constant.ROOTURL = "http://127.0.0.1:1/api"; // a failed load closes its indicator; the page is asked again
        p.autoRefresh();
        a.onRefresh();
        // After the failed refresh, the header returns to its idle "下拉刷新" label.
        waitFor(() -> header.getText().toString().equals("下拉刷新"));
        more.performClick();
        // A failed "更多" load puts the button label back so it can be tapped again.
        waitFor(() -> more.getText().toString().equals("更多"));
        assertEquals("下拉刷新|更多", header.getText() + "|" + more.getText());
        // With the server restored, the same tap appends the eleventh guide.
        Constant.ROOTURL = server.url() + "api";
        more.performClick();
        waitFor(() -> rows(lv, title).length() > first.length());
        assertEquals(first + "坡上草原骑行攻略|", rows(lv, title));
        search(a, "");
        // An empty key only shows the prompt, and the list is kept.
        assertEquals("请输入攻略名称。", ShadowToast.getTextOfLatestToast());
        search(a, "美食");
        // Waits until the first page, which holds "两日", has been replaced by the results.
        waitFor(() -> !rows(lv, title).contains("两日"));
        assertEquals("盘州美食地图|", rows(lv, title));
        a.onMore();
        waitMs(300);
        // Once the single hit is listed, onMore adds nothing.
        assertEquals("盘州美食地图|", rows(lv, title));
        // Tapping the whole guide row opens its article, here a6.
        lv.getAdapter().getView(0, null, null).findViewById(R.id.layout_articlelistgong).performClick();
        Intent i = started(a, WebActivityForData.class);
        assertEquals("a6", i.getStringExtra("id"));
        WebActivityForData w = Robolectric.buildActivity(WebActivityForData.class, i).setup().get();
        // The article arrives asynchronously, so its title starts empty.
        waitFor(() -> !t(w, R.id.tv_news_title).isEmpty());
        // The name appears in both the title bar and the article title. The time is formatted from
        // epoch millis by DateUtil in the test's zone, and the view count gets a suffix.
        assertEquals("盘州美食地图|盘州美食地图|" + DateUtil.getDateLongToString(1718409600000L, "yyyy-MM-dd HH:mm")
                + "|378人查看|早餐羊肉粉，午餐火腿宴，夜宵古城小吃街。", t(w, R.id.web_tv_ui_title_text, R.id.tv_news_title,
                R.id.tv_news_time, R.id.tv_news_peoplenum, R.id.tv_news_content));
        // Opening the article also stores a text under "gonglueContent" in SpFile.
        assertEquals("羊肉粉、火腿、荞凉粉。", SpFile.getString("gonglueContent"));
        WebView web = (WebView) w.findViewById(R.id.wv_web_activity);
        // The article screen's WebView loads the bundled survey2 page.
        assertEquals("file:///android_asset/web/survey2.html", shadowOf(web).getLastLoadedUrl());
    }

    private Activity_news open(String route, String type) throws Exception {
        // startMain runs before routing, then the route is resolved against the test server.
        startMain();
        Intent i = RequestHtmlData.matchIntentapp(route + "Ú" + server.url());
        assertEquals(".ui.Activity_news", i.getComponent().getShortClassName());
        assertEquals(type, i.getStringExtra("type"));
        return Robolectric.buildActivity(Activity_news.class, i).setup().get();
    }

    private static ListView page(ViewPager vp, int k) {
        NewFragment f = (NewFragment) ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(k);
        // The fragment's root view has the PullDownView as its first child.
        return ((PullDownView) ((ViewGroup) f.getView()).getChildAt(0)).getListView();
    }

    private static void search(Activity a, String key) {
        EditText et = (EditText) a.findViewById(R.id.include_resource_et_search);
        et.setText(key);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static String rows(ListView lv, int title) {
        StringBuilder s = new StringBuilder();
        // The loop stops before the last row, the footer, so a list holding only a footer yields
        // "".
        for (int i = 0; i < lv.getCount() - 1; i++) {
            s.append(((TextView) lv.getAdapter().getView(i, null, null).findViewById(title)).getText()).append('|');
        }
        return s.toString();
    }

    private static String t(Activity a, int... ids) {
        String s = "";
        for (int id : ids) {
            // Texts are joined with "|", with no separator before the first one.
            s += (s.isEmpty() ? "" : "|") + ((TextView) a.findViewById(id)).getText();
        }
        return s;
    }
}
