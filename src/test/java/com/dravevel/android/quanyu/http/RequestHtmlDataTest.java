package com.dravevel.android.quanyu.http;

import android.content.ContextWrapper;
import android.content.Intent;
import android.webkit.WebView;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.*;
import com.dravevel.android.quanyu.common.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestHtmlDataTest extends AppTest {
    /**
     * Asset base URL for the local pages. Route links are built beneath it.
     */
    private static final String P = "file:///android_asset/web/";
    private WebActivity web;
    private WebView view;

    @Before
    public void open() {
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", P + "i")).setup().get();
        view = web.findViewById(R.id.web_webview);
    }

    private String loaded() {
        // The last URL the WebView loaded, including javascript: calls pushed by the bridge.
        return shadowOf(view).getLastLoadedUrl();
    }

    /** "route spec": href2Page(file:/// link) or href2Pageapp(route). */
    private Intent go(boolean app, String row) {
        // Splits into at most two parts, the route and the expected spec, so the spec may itself
        // contain spaces. For example, "robot LoginActivity" gives the route "robot".
        String[] r = row.split(" ", 2);
        if (app) RequestHtmlData.href2Pageapp(r[0]);
        else RequestHtmlData.href2Page(P + r[0].replace("Ú", "%C3%9A"));
        return started(web, r[1]);
    }

    @Test
    public void webActivityHandsLocalLinksToTheBridge() {
        assertEquals(P + "i", loaded());
        var c = shadowOf(view).getWebViewClient();
        // An outside http link is left to the WebView, and the check that follows confirms nothing
        // was started.
        assertFalse(c.shouldOverrideUrlLoading(view, "http://h"));
        started(web, "");
        // A local link with the encoded separator is taken over and routed to the hotel list.
        assertTrue(c.shouldOverrideUrlLoading(view, P + "hotel%C3%9Ax"));
        started(web, "Activity_Hotel type hotel");
    }

    @Test
    public void indexDataOrTheEmptyPayloadOnError() throws Exception {
        // Cleared first, so the assertion below shows that the successful index call sets
        // clustertag.
        IApplication.clustertag = null;
        RequestHtmlData.getIndexData(view);
        // The request finishes asynchronously, so the test polls until a javascript: URL is
        // loaded.
        waitFor(() -> loaded().startsWith("javascript:"));
        assertTrue(loaded().startsWith("javascript:index({\"data\":{"));
        assertEquals("qy", IApplication.clustertag);
        assertEquals("qy0618", SpFile.getString("appseccode"));
        assertFalse(RequestHtmlData.alertDialog.isShowing());
        // Port 1 on loopback refuses the connection. On failure the page still receives index()
        // with an empty total/rows payload.
        Constant.ROOTURL = "http://127.0.0.1:1/api";
        RequestHtmlData.getIndexData(view);
        waitFor(() -> loaded().contains("total"));
        assertEquals("javascript:index({\"total\":0,\"rows\":[]})", loaded());
        // The error dialog is built on the activity that owns the WebView passed in, so a call
        // from a new screen shows it there.
        web.finish(); // a later screen's call shows the dialog on that screen
        WebActivity next = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", P + "j")).setup().get();
        RequestHtmlData.getIndexData(next.findViewById(R.id.web_webview));
        assertSame(next, ((ContextWrapper) RequestHtmlData.alertDialog.getContext()).getBaseContext());
    }

    @Test
    public void routesSpFieldAndPay() {
        // Each row is "routeÚtarget" followed by the expected spec. "specialÚ# " expects nothing
        // started, "robot" with no separator still routes, and without an openid the robot route
        // opens login.
        String[] rows = {"ticketÚx Activity_Ticket type ticket", "hotelÚx Activity_Hotel type hotel",
                "foodÚx Activity_food type food", "gonglueÚx Activity_news type gonglue",
                "specialÚs WebActivity htmlUrl s", "directwebÚw WebActivity htmlUrl w",
                "recreationÚx Activity_food type recreation", "shoppingÚx Activity_food type shopping",
                "ruraltourismÚx Activity_food type ruraltourism", "goodsÚx Actiity_goods type goods",
                "robotÚx LoginActivity", "codeÚc1 TopicActivity2 code c1",
                "directsceneryÚd?id=s1 SceneryDetailActivity type scenery id s1",
                "directfoodÚd?id=f1 SceneryDetailActivity type food id f1",
                "directgoneÚd?id=g1 WebActivityForData type gonglue id g1", "directvideoÚx Activity_Video",
                "guideÚx WebActivity htmlUrl http://tools.wx.tourguide.example/guide/guide.aspx",
                "news_x_yÚx Activity_news type x_y", "main_x_yÚx Activity_mains type x_y",
                "zzÚx WebActivity htmlUrl zz", "specialÚ# ", "robot LoginActivity"};
        // The same table runs through both entry points, the file URL and the raw route.
        for (boolean app : new boolean[]{false, true}) {
            for (String row : rows) go(app, row);
            var h = go(app, "directhotelÚd?id=h1 SceneryDetailActivity type hotel id h1");
            // The hotel detail gets a one-night stay: 86400000 ms is 24 hours between arrival and
            // departure.
            assertEquals(86400000L, h.getLongExtra("departureDate", 0) - h.getLongExtra("arrivalDate", 0));
            SpFile.putString(Constant.WECHAT_OPENID, "o1");
            go(app, "robotÚx RobotActivity");
            // Cleared again, so the next loop's robot rows go back to the login screen.
            SpFile.putString(Constant.WECHAT_OPENID, "");
        }
        go(true, "fullviewlistÚc9 FullViewListActivity code c9");
        var js = new RequestHtmlData();
        SpFile.putString("k", "v");
        assertEquals("v", js.getSpField("k"));
        // An empty key gives an empty string rather than null.
        assertEquals("", js.getSpField(""));
        js.goPayController("u1", 2);
        // goPayController starts the bulk schedule screen with the uid and index it was given.
        started(web, "ScheduleBulkActivity uid u1 index 2");
    }
}
