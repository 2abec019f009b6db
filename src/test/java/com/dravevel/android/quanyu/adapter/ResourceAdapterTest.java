/*
 * Checks the rows built by ResourceAdapter's static adapter factories. Each test parses entity
 * lists from short JSON with Gson, builds one row through getView, then checks which views show,
 * what text they hold, and what a tap starts or toasts. One WebActivity, opened before each test,
 * is the context for every adapter and the activity whose started intents are read back. The
 * helpers share state: row stores the built row in v, and see, text, tap and notice all read the
 * row built most recently, so row must come first.
 */
package com.dravevel.android.quanyu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.base.WebActivity;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.entity.*;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static android.view.View.*;
import static com.dravevel.android.quanyu.R.id.*;
import static com.dravevel.android.quanyu.adapter.ResourceAdapter.*;
import static com.dravevel.android.quanyu.common.Constant.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ResourceAdapterTest extends AppTest {
    /**
     * Host activity, rebuilt before every test by open().
     */
    private WebActivity a;
    /**
     * The row most recently built by row(); every check helper reads it.
     */
    private View v;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its views and window are
        // ready before any adapter inflates rows with it.
        a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("htmlUrl", "x")).setup().get();
    }

    /**
     * Parses a JSON array into the element type's array and wraps it with Arrays.asList, which
     * gives a fixed-size list backed by that array. The tests write the JSON with unquoted names
     * and values, and the parse here accepts that form.
     */
    private <T> List<T> l(Class<T[]> c, String json) {
        return Arrays.asList(new Gson().fromJson(json, c));
    }

    private void row(BaseAdapter ad, int p) {
        // A null convertView makes the adapter inflate a fresh row each time, so one call's state
        // cannot carry into the next. A ListView parent is passed so the row gets list layout
        // parameters.
        v = ad.getView(p, null, new ListView(a));
    }

    private void see(int... idVis) {
        // Arguments come in pairs of view id and expected visibility. For example,
        // see(layout_price, VISIBLE, item_scenery_iv_price, GONE) checks two views, and an odd
        // count fails at idVis[k + 1].
        for (int k = 0; k < idVis.length; k += 2) assertEquals(idVis[k + 1], v.findViewById(idVis[k]).getVisibility());
    }

    private void text(int id, String s) {
        assertEquals(s, ((TextView) v.findViewById(id)).getText().toString());
    }

    /** Taps; the next started screen: "Class key value ..." or "" for none. */
    private Intent tap(int id, String spec) {
        // performClick runs the row's listener synchronously, so any screen it starts is already
        // recorded when started() reads it.
        v.findViewById(id).performClick();
        return started(a, spec);
    }

    private void notice(int id, String toast) {
        tap(id, "");
        // The tap must start nothing, and the notice is read from the latest toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Clearing the toast means a later notice cannot pass on a message left over from this
        // one.
        ShadowToast.reset();
    }

    @Test
    public void sceneryAndHotelRows() {
        // A single Scenery, with a phone number and level name, wrapped in Scenerys. The same row
        // is rendered below under two different type arguments.
        var one = Arrays.asList(new Scenerys(false, true,
                l(Scenery[].class, "[{id:s1,phone:p,resourcelevelName:'其他'}]").get(0), null));
        // Under SHOPPING the price block shows, the price image is gone, and price_sign2 holds the
        // phone number "p". A tap only shows the no-detail notice.
        row(getSceneryAdapter(null, SHOPPING, a, one), 0);
        see(layout_price, VISIBLE, item_scenery_iv_price, GONE);
        text(item_scenery_tv_price_sign2, "p");
        notice(item_scenery_ll, "暂无详情");
        // Under SCENERY the price block and the level are hidden but still take space. The
        // distance falls back to "-km", and a tap opens the scenery detail for id s1.
        row(getSceneryAdapter(null, SCENERY, a, one), 0);
        see(layout_price, INVISIBLE, item_scenery_tv_level, INVISIBLE);
        text(item_scenery_tv_distance, "-km");
        tap(item_scenery_ll, "SceneryDetailActivity type scenery id s1");
        var h = l(Scenery[].class, "[{id:h1,price:9}]").get(0);
        String[] got = {null};
        // The hotel adapter takes a callback and does not start a screen. The one-slot array holds
        // the callback's type+id so the lambda can write it.
        var ha = getHotelAdapter(null, a, Arrays.asList(new Scenerys(false, false, h, null)), (t, id) -> got[0] = t + id);
        row(ha, 0);
        // The JSON sets no existproduct, yet it reads "0" once the row is built, and the price
        // block stays invisible.
        assertEquals("0", h.getExistproduct());
        see(layout_price, INVISIBLE);
        h.setExistproduct("1");
        // Rebuilding the row after setting existproduct to "1" shows the price block.
        row(ha, 0);
        see(layout_price, VISIBLE);
        // The tap starts nothing and calls the callback with "hotel" and "h1", which are joined
        // into "hotelh1".
        tap(item_scenery_ll, "");
        assertEquals("hotelh1", got[0]);
    }

    @Test
    public void shareNearAndCommentRoutes() {
        // A dining ShareCol with a level name and a price of 0 shows the level and hides the
        // price. Its tap opens the detail with type dining.
        row(getShareColAdapter(a, null, l(ShareCol[].class, "[{id:x1,type:dining,resourcelevelName:A,price:0}]")), 0);
        see(item_scenery_tv_level, VISIBLE, layout_price, INVISIBLE);
        tap(item_scenery_ll, "SceneryDetailActivity type dining id x1");
        // The near-resource adapter's type is set after it is built.
        var near = getNearSourceAdapter(a, null, l(NearResource[].class, "[{id:n1}]"));
        near.setType("shopping");
        row(near, 0);
        notice(item_scenery_ll, "暂无详情");
        near.setType("hotel");
        // This tap reuses the row built while the type was "shopping", yet it routes as hotel. The
        // click handler therefore reads the adapter's type at tap time, not when the row was
        // built.
        tap(item_scenery_ll, "SceneryDetailActivity type hotel id n1");
        // Three comments: a guide row hides the rating and opens WebActivityForData with its did.
        // A video row hides the rating too. A food row shows the rating and opens the detail, with
        // did passed as the id.
        var c = getCommentAdapter(a, l(Comment[].class, "[{type:gonglue,did:g1},{type:video},{type:food,did:f1}]"));
        row(c, 0);
        see(item_comment_ratingbar, GONE);
        tap(item_scenery_ll, "WebActivityForData id g1");
        row(c, 1);
        see(item_comment_ratingbar, GONE);
        row(c, 2);
        see(item_comment_ratingbar, VISIBLE);
        tap(item_scenery_ll, "SceneryDetailActivity type food id f1");
    }

    @Test
    public void adFullViewGoodsAndVideoRows() throws Exception {
        // The direct field picks each row's target. web opens its url, scenery takes the id from
        // the url's query, hotel uses the id field, and video starts nothing.
        var ad = getAdvertisingAdapter(a, l(Advertising[].class,
                "[{direct:web,url:w},{direct:scenery,url:'d?id=s1'},{direct:hotel,id:h1},{direct:video}]"), 9);
        row(ad, 0);
        tap(image_adversiting, "WebActivity htmlUrl w");
        row(ad, 1);
        tap(image_adversiting, "SceneryDetailActivity type scenery id s1");
        row(ad, 2);
        tap(image_adversiting, "SceneryDetailActivity type hotel id h1");
        row(ad, 3);
        tap(image_adversiting, "");
        // The cover holds comma-separated paths. The row loads only the first one, prefixed with
        // IMAGEROOTURL.
        row(getFullViewListAdapter(a, l(FullViewEntity[].class, "[{name:F,cover:'img/a.png,b.png',appurl:f}]"), 9), 0);
        var r = v.findViewById(image_adversiting).getTag();
        // The object kept as the image view's tag holds the requested image in a private field
        // named model, which is read by reflection.
        var m = r.getClass().getDeclaredField("model");
        m.setAccessible(true);
        assertEquals(IMAGEROOTURL + "img/a.png", m.get(r));
        // The tap opens WebActivity with appurl as htmlUrl and the name as title.
        tap(image_adversiting, "WebActivity htmlUrl f title F");
        row(getGoodsListAdapter(a, l(GoodsEntity[].class, "[{name:G}]")), 0);
        text(textview_goodslist_title, "G");
        var vd = getVideoAdapter(a, l(VideoPlayEntity[].class, "[{typename:K},{title:W,mp4Url:v}]"));
        row(vd, 0);
        // A row with a typename shows it between # signs. It has no mp4Url, so its play button
        // shows the no-video notice.
        text(tv_Title, "#K#");
        notice(iv_icon_openvideo, "暂无视频");
        row(vd, 1);
        // A row with an mp4Url starts the player with that path and the row's title.
        tap(iv_icon_openvideo, "VitamioVideoPlayer videoPath v title W");
    }

    @Test
    public void ticketAndStrategyRules() {
        // Two tickets: the first has no rooms left (roomNum 0), and the second has 2.
        var tk = l(SceneryTicket[].class, "[{id:t1,prices:99,roomNum:0},{roomNum:2}]");
        SceneryTicket[] got = {null};
        // A HOTEL ticket adapter with arrival 1, departure 2, and a callback that records the
        // chosen ticket.
        var hotel = getTicketAdapter(a, tk, HOTEL, 1, 2, x -> got[0] = x);
        row(hotel, 1);
        // With no WeChat openid stored, booking only shows the login notice.
        notice(item_ticket_tv_schedule, "请先登录");
        row(getStrategyAdapter(a, l(StrategyEntity[].class, "[{id:z1,img:s}]"), 9), 0);
        notice(iv_strategy_logo, "请先登录");
        // Storing an openid counts as logged in. After that the strategy logo opens
        // WebActivityForData with the id and the image URL under IMAGEROOTURL.
        SpFile.putString(WECHAT_OPENID, "o1");
        tap(iv_strategy_logo, "WebActivityForData id z1 imageUrl " + IMAGEROOTURL + "s");
        row(hotel, 0);
        // A ticket with roomNum 0 is labelled 满房, and its tap neither starts a screen nor calls
        // the callback.
        text(item_ticket_tv_schedule, "满房");
        tap(item_ticket_tv_schedule, "");
        assertNull(got[0]);
        v = hotel.getView(1, v, new ListView(a)); // a full room's row shown again for a free one
        // Handing the full row back as convertView checks that getView resets both the label and
        // the click handling for a free room.
        text(item_ticket_tv_schedule, "预订");
        tap(item_ticket_tv_schedule, "");
        // The callback receives the list's own ticket object, not an equal copy.
        assertSame(tk.get(1), got[0]);
        row(getTicketAdapter(a, tk, SCENERY, 1, 2, null), 0);
        // A SCENERY ticket opens ScheduleActivity directly with id, price (99 as 99.0), both dates
        // and chargeType 1. The null callback is never used on this path.
        tap(item_ticket_tv_schedule, "ScheduleActivity id t1 price 99.0 arrivalDate 1 departureDate 2 chargeType 1");
        row(getTicketAdapter(a, tk, MainFood, 1, 2, null), 0);
        // The same ticket under MainFood differs in chargeType, which is 2.
        tap(item_ticket_tv_schedule, "ScheduleActivity chargeType 2");
    }

    @Test
    public void commentImageAndArticleRows() {
        var rc = l(ResourceComment[].class, "[{nick:N}]");
        // The plain resource-comment adapter shows the rating. The search variant shows the
        // nickname and hides the rating.
        row(getResComment(a, rc), 0);
        see(item_res_comment_ratingbar, VISIBLE);
        row(getResCommentSearch(a, rc), 0);
        text(item_res_comment_tv_name, "N");
        see(item_res_comment_ratingbar, GONE);
        // A mutable list, because the image adapter receives it and the tap below hands it on as
        // imgList.
        var imgs = new ArrayList<>(List.of("a"));
        var im = getImagesListComment(a, l(ImagesEntity[].class, "[{imageUrlRight:b,postionRight:1},{postionLeft:2}]"), imgs);
        row(im, 0);
        // The right image passes postionRight as position, along with the whole image list.
        assertEquals(imgs, tap(imageview_right, "PictureActivity position 1").getStringArrayListExtra("imgList"));
        row(im, 1);
        // A row with no right image keeps that view INVISIBLE, so it still takes space. Its left
        // image uses postionLeft.
        see(imageview_right, INVISIBLE);
        tap(imageview_left, "PictureActivity position 2");
        var ar = l(ArticleEntity[].class, "[{id:r1}]");
        // Both article adapters open WebActivityForData with the article id, one from its details
        // view and one from the whole row.
        row(getArticleListAdapter(a, ar), 0);
        tap(tv_details, "WebActivityForData id r1");
        row(getArticleGonglueListAdapter(a, ar), 0);
        tap(layout_articlelistgong, "WebActivityForData id r1");
    }
}
