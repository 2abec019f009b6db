/*
 * Follows the booking, comment and share flows from a detail screen opened through the app's
 * "direct<kind>" route, all against the test server. Booking goes from a detail row to
 * ScheduleActivity (contact form and count), then Activity_Charge (payment choice and PayTask),
 * then MineOrderActivity. Each next screen is built by hand from the intent the previous one
 * started. Login is simulated by writing a WeChat openid and user info to SpFile.
 * PayTask.setResultStatus fixes the payment outcome seen by the charge screen.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.http.RequestData;
import com.dravevel.android.quanyu.http.RequestHtmlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneryDetailActivityTest extends AppTest {

    @Test
    public void hotelRouteShowsRoomsAndAPaidBookingListsTheOrder() throws Exception {
        // Logged in before opening, so the booking tap passes the login check.
        login();
        SceneryDetailActivity d = open(Constant.HOTEL, "h1");
        assertEquals("盘州宾馆", t(d, R.id.tv_detail_name));
        assertEquals("盘州市红果街道胜境大道", t(d, R.id.tv_detail_address));
        assertEquals("0858-3620001", t(d, R.id.tv_detail_phone));
        // The summary is compared after trimming surrounding whitespace.
        assertEquals("市中心商务酒店，近古城与客运站。", t(d, R.id.tv_detail_summary).trim());
        // Row 0 is a room with space left and row 1 is a full one, as read from the laid-out list.
        View free = row(d, 0), full = row(d, 1);
        assertEquals("标准双床房", t(free, R.id.item_ticket_tv_name));
        // The price shows with a ¥ sign and two decimals.
        assertEquals("¥268.00", t(free, R.id.item_ticket_tv_price));
        assertEquals("预订", t(free, R.id.item_ticket_tv_schedule));
        assertEquals("满房", t(full, R.id.item_ticket_tv_schedule));
        tap(full, R.id.item_ticket_tv_schedule);
        // Tapping the full room starts nothing.
        assertNull(shadowOf(d).getNextStartedActivity());
        tap(free, R.id.item_ticket_tv_schedule);
        // schedule() also checks that the booking screen names the room that was tapped.
        Activity_Charge c = charge(schedule(d, "标准双床房"));
        PayTask.setResultStatus("9000");
        try {
            tap(c, R.id.order_upload);
            // Payment runs asynchronously, so the test waits until the charge screen finishes.
            waitFor(c::isFinishing);
        } finally {
            // Restored in finally, so other tests are not left with the paid status even if this
            // one fails.
            PayTask.setResultStatus("6001");
        }
        assertTrue(c.isFinishing() && shadowOf(c).getResultCode() == Activity.RESULT_OK);
        // The new order appears in the type 1 order list.
        assertEquals("标准双床房", t(orders(1), R.id.item_order_tv_name));
    }

    @Test
    public void ticketNeedsLoginAndContactsAndStaysUnpaid() throws Exception {
        // Opened without login, so the first booking tap is refused.
        SceneryDetailActivity d = open(Constant.SCENERY, "s1");
        View book = row(d, 0);
        tap(book, R.id.item_ticket_tv_schedule);
        toast("请先登录");
        assertNull(shadowOf(d).getNextStartedActivity());
        login();
        tap(book, R.id.item_ticket_tv_schedule);
        ScheduleActivity a = schedule(d, "乌蒙大草原成人票");
        // Submitting with no contact shows a toast and starts nothing.
        tap(a, R.id.btn_schedule_submit);
        toast("请填写联系人和手机号");
        assertNull(shadowOf(a).getNextStartedActivity());
        // charge() fills in the contact and books two tickets.
        Activity_Charge c = charge(a);
        // Two tickets at 60 each give a total of ¥120.00.
        assertEquals("¥120.00", t(a, R.id.tv_schedule_allprice));
        Intent ci = c.getIntent();
        // The unit price arrives as "60.0" and the total as "120.00", so the two extras are
        // formatted differently.
        assertEquals("60.0/120.00", ci.getStringExtra("price") + "/" + ci.getStringExtra("allPrice"));
        assertFalse(ci.getStringExtra("root").isEmpty());
        View ali = v(c, R.id.charge_alipay_select), wx = v(c, R.id.charge_weixin_select);
        // Alipay is selected first, and tapping WeChat moves the selection.
        assertTrue(ali.isSelected() && !wx.isSelected());
        tap(c, R.id.charge_weixin);
        assertTrue(wx.isSelected() && !ali.isSelected());
        tap(c, R.id.order_upload);
        // With the status left unpaid, the toast reports an incomplete payment and the screen
        // stays open.
        toast("支付未完成");
        assertFalse(c.isFinishing());
        // The unpaid order appears in the type 2 list with its count of 2.
        assertEquals("数量：2", t(orders(2), R.id.item_order_tv_count));
    }

    @Test
    public void aCommentFromTheCommentScreenIsPosted() throws Exception {
        login();
        SceneryDetailActivity d = open(Constant.SCENERY, "s1");
        tap(d, R.id.btn_detail_comment);
        var f = shadowOf(d).getNextStartedActivityForResult();
        // The comment screen is started for a result under Activity_Comment.REQUSTCODE.
        assertEquals(Activity_Comment.REQUSTCODE, f.requestCode);
        Activity_Comment e = Robolectric.buildActivity(Activity_Comment.class, f.intent).setup().get();
        ((ViewGroup) v(e, R.id.rating_detail_resource_comment)).getChildAt(2).performClick();
        ((EditText) v(e, R.id.exception_et)).setText("草原很美");
        // The third star is tapped before this, so the posted comment carries star "3".
        tap(e, R.id.pop_updatecomment);
        // Handing the comment screen's result back to the detail screen is what makes the detail
        // post the comment.
        shadowOf(d).receiveResult(f.intent, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        toast("评论成功");
        String[] list = new String[1];
        // Reads the server's comment list for s1 to confirm the post. The callback only records a
        // successful response.
        RequestData.getCommentList("", "s1", Constant.SCENERY, 1, new Callback.CacheCallback<String>() {
            public boolean onCache(String r) { return false; }
            public void onSuccess(String r) { list[0] = r; }
            public void onError(Throwable ex, boolean b) { }
            public void onCancelled(CancelledException c) { }
            public void onFinished() { }
        });
        waitFor(() -> list[0] != null);
        // The stored comment carries the text, three stars and a title made from "[评论]" plus the
        // place name.
        assertTrue(list[0], list[0].contains("\"info\":\"草原很美\",\"star\":\"3\",\"title\":\"[评论]乌蒙大草原\""));
    }

    @Test
    public void theShareButtonSharesTheShownItemUnderItsLink() throws Exception {
        SceneryDetailActivity d = open(Constant.HOTEL, "h1");
        assertEquals("hotel|h1|盘州宾馆|" + server.url() + "img/h1.png", share(d, "hotel-desc.html?id=h1&stime="));
        // a dining item, as a food list's row opens it: its link is food's
        SceneryDetailActivity f = Robolectric.buildActivity(SceneryDetailActivity.class,
                new Intent().putExtra("type", Constant.DINING).putExtra("id", "d1")).setup().get();
        // A dining item opened straight from a list row. The share button becomes visible once the
        // detail has loaded.
        waitFor(() -> v(f, R.id.include_title_ib_right).getVisibility() == View.VISIBLE);
        // Dining items share the food page link, with no stime parameter.
        assertEquals("food|d1|刘记羊肉粉|" + server.url() + "img/d1.png", share(f, "food-desc.html?id=d1"));
    }

    // the title bar's right button: the share screen it opens must share the link; returns "type|id|title|imageUrl"
    private String share(SceneryDetailActivity d, String link) throws Exception {
        // The shared link is built from IApplication.DOMAIN, so the test waits until it points at
        // the server's h5/ path.
        waitFor(() -> IApplication.DOMAIN.equals(server.url() + "h5/"));
        tap(d, R.id.include_title_ib_right);
        Intent i = started(d, ShareActivity.class);
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, i).setup().get();
        // The share screen loads the item's image before sharing.
        waitFor(() -> ((ImageView) v(s, R.id.wiv_share_image)).getDrawable() != null);
        tap(s, R.id.btn_share_wechat);
        // The WeChat button starts an intent that wraps the actual send intent under EXTRA_INTENT.
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(IApplication.DOMAIN + link));
        return i.getStringExtra("type") + "|" + i.getStringExtra("id") + "|" + i.getStringExtra("title") + "|" + i.getStringExtra("imageUrl");
    }

    private static void login() {
        // An openid plus WeChat user info is what the screens treat as a logged-in user.
        SpFile.putString(Constant.WECHAT_OPENID, "u1");
        SpFile.putString(Constant.WECHAT_USERINFO, "{\"nickname\":\"阿远\",\"headimgurl\":\"\"}");
    }

    // the detail by the app's route from the main screen, with its rows
    private SceneryDetailActivity open(String kind, String id) throws Exception {
        Activity main = startMain();
        // The route's target URL carries the id in its query string. The detail intent must get
        // that id with the kind as its type.
        RequestHtmlData.href2Pageapp("direct" + kind + "Ú" + server.url() + "h5/d.html?id=" + id);
        Intent i = started(main, SceneryDetailActivity.class);
        assertEquals(kind + "/" + id, i.getStringExtra("type") + "/" + i.getStringExtra("id"));
        SceneryDetailActivity d = Robolectric.buildActivity(SceneryDetailActivity.class, i).setup().get();
        // row(d, 0) stays null until the ticket list has loaded and laid out its first row.
        waitFor(() -> row(d, 0) != null);
        return d;
    }

    private static View row(Activity a, int n) {
        // getChildAt returns only rows the ListView has laid out, and null for any other index.
        return ((ListView) v(a, R.id.lv_detail_ticket)).getChildAt(n);
    }

    // the booking screen that a room or ticket row's tap opens
    private static ScheduleActivity schedule(Activity d, String name) {
        // started() fails unless the next screen is a ScheduleActivity, and the intent must name
        // the tapped item.
        Intent i = started(d, ScheduleActivity.class);
        assertEquals(name, i.getStringExtra("name"));
        return Robolectric.buildActivity(ScheduleActivity.class, i).setup().get();
    }

    // books two for 张三 and opens the payment screen
    private static Activity_Charge charge(ScheduleActivity a) throws Exception {
        // One plus tap raises the count to two, the quantity later seen in the order list.
        tap(a, R.id.btn_schedule_plus);
        ((EditText) v(a, R.id.et_schedule_people)).setText("张三");
        ((EditText) v(a, R.id.et_schedule_phone)).setText("13800000000");
        tap(a, R.id.btn_schedule_submit);
        // Submission reaches the server first, so the test waits until a screen has been started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Activity_Charge.class, started(a, Activity_Charge.class)).setup().get();
    }

    private static Activity orders(int type) throws Exception {
        Activity o = Robolectric.buildActivity(MineOrderActivity.class, new Intent().putExtra("type", type)).setup().get();
        // The order list loads asynchronously, and its first row's name view appears only once it
        // has loaded.
        waitFor(() -> v(o, R.id.item_order_tv_name) != null);
        return o;
    }

    private static void toast(String s) throws Exception {
        // The toast may follow a request, so the test polls for the expected text before asserting
        // it.
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(s, ShadowToast.getTextOfLatestToast());
    }

    private static View v(Object o, int id) {
        // Accepts either an Activity or a row View, so the helpers work on screens and list rows
        // alike.
        return o instanceof Activity ? ((Activity) o).findViewById(id) : ((View) o).findViewById(id);
    }

    private static void tap(Object o, int id) {
        tap(v(o, id));
    }

    private static String t(Object o, int id) {
        return ((TextView) v(o, id)).getText().toString();
    }
}
