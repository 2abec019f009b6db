/*
 * Robolectric tests of the nearby tab. They cover listing resources nearest first and the question
 * shown when the stored position is far from the site. They also cover the scenery and hotel
 * search radii, the list/map toggle, and the marker panel with its detail, route and dial actions.
 * open() seeds the last position in SpFile, waits for IApplication.lat and shows tab 4. The other
 * helpers read the list adapter, views, toasts, dialogs and markers of that tab, and intents
 * started from the main activity.
 */
package com.dravevel.android.quanyu.ui;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.common.SpFile;
import com.dravevel.android.quanyu.entity.NearResource;
import com.dravevel.android.quanyu.view.PullToRefresh.PullDownView;

import basic.amaputil.zRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.util.List;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabNearActivityTest extends AppTest {
    /**
     * The scenery names nearest first, joined with "|" just as names() builds them.
     */
    private static final String SCENERY = "盘州古城|妥乐古银杏|乌蒙大草原|娘娘山";
    private TabMainActivity main;
    private TabNearActivity near;

    /** Tab 4, the user stored at lat,lng (null: the splash's default). */
    private void open(String lat, String lng) throws Exception {
        if (lat != null) {
            SpFile.putString("lastLat", lat);
            SpFile.putString("lastLng", lng);
        }
        // Cleared, so the wait ends only when the app sets a position during this run.
        IApplication.lat = null;
        main = startMain();
        waitFor(() -> IApplication.lat != null);
        near = (TabNearActivity) showTab(main, 4);
    }

    private String names() {
        // Only NearResource items are named, so other adapter rows are skipped. A missing adapter
        // gives "". replaceFirst drops the leading bar, e.g. "|A|B" becomes "A|B".
        ListAdapter a = ((PullDownView) v(R.id.lv_images)).getListView().getAdapter();
        String t = "";
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof NearResource) {
                t += "|" + ((NearResource) a.getItem(i)).getName();
            }
        }
        return t.replaceFirst("^\\|", "");
    }

    private void waitNames(String want) throws Exception {
        // If waitFor returns without a match, this assert still fails and shows both the wanted
        // and the actual names.
        waitFor(() -> names().equals(want));
        assertEquals(want, names());
    }

    private void click(int id) {
        tap(v(id));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private View v(int id) {
        return near.findViewById(id);
    }

    private String mapList() {
        // Map and list visibility as "map/list", e.g. "0/8" when the map shows and the list is
        // gone.
        return v(R.id.amap_near_list).getVisibility() + "/" + v(R.id.near_list_layout).getVisibility();
    }

    private String panel() {
        String t = "";
        for (int id : new int[]{R.id.tv_near_map_name, R.id.tv_near_map_phone, R.id.tv_near_map_address}) {
            t += "|" + ((TextView) v(id)).getText();
        }
        // Drops the bar in front of the name, e.g. "|n|p|a" becomes "n|p|a".
        return t.substring(1);
    }

    private Intent next() {
        // Takes the next started intent of any kind, such as the dial intent that names no class,
        // or null when nothing was started.
        return ((ShadowActivity) Shadow.extract(main)).getNextStartedActivity();
    }

    private AlertDialog asked() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Concatenating with "" turns a null message into "null", so contains() cannot throw.
            // Only the switch-to-site question is returned.
            if (d instanceof AlertDialog && ("" + shadowOf((AlertDialog) d).getMessage()).contains("是否切换到盘州")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private List<Marker> markers() {
        // This map returns every marker added since its last clear, so the count equals the
        // resources drawn.
        return ((MapView) v(R.id.amap_near_list)).getMap().getMapScreenMarkers();
    }

    @Test
    public void insideTheAreaListsNearestFirstAndTogglesListAndMap() throws Exception {
        open(null, null);
        waitNames(SCENERY); // 娘娘山 ~26 km: within scenery's 30 km
        assertNull(asked());
        // One marker for each listed scenery resource.
        assertEquals(4, markers().size());
        // The title's right button flips between map and list; the first press shows the map.
        click(R.id.include_title_ib_right);
        assertEquals(View.VISIBLE + "/" + View.GONE, mapList());
        click(R.id.include_title_ib_right);
        assertEquals(View.GONE + "/" + View.VISIBLE, mapList());
    }

    @Test
    public void farAwayTheDialogSwitchesToTheSite() throws Exception {
        // The stored position lies far from the site, so the list stays empty and the switch
        // question appears.
        open("39.9", "116.4");
        // A fixed pause is used because the list is expected to stay empty, a state waitFor has no
        // change to wait for.
        waitMs(300);
        assertEquals("", names());
        asked().getButton(BUTTON_POSITIVE).performClick();
        waitNames(SCENERY);
    }

    @Test
    public void keepingTheOwnPositionSearches30kmForSceneryAnd20kmOtherwise() throws Exception {
        open("26.88", "101.90"); // ~37 km from the site; 乌蒙大草原 ~28 km, 草原度假酒店 ~28 km
        // Declining keeps the stored position, so only the two sceneries within 30 km are listed,
        // nearest first.
        asked().getButton(BUTTON_NEGATIVE).performClick();
        waitNames("娘娘山|乌蒙大草原");
        // The hotel search uses 20 km, so no hotel qualifies. The app toasts, empties the list and
        // clears the markers.
        click(R.id.near_filter_hotel);
        waitFor(() -> "暂无数据".equals(toast()));
        assertEquals("暂无数据", toast());
        assertEquals("", names());
        assertEquals(0, markers().size());
    }

    @Test
    public void aMarkerShowsItsPanelWithDetailRouteAndDial() throws Exception {
        open(null, null);
        waitNames(SCENERY);
        click(R.id.include_title_ib_right);
        // Calls the listener directly instead of tapping the map. A true return means the click
        // was handled.
        assertTrue(near.onMarkerClick(markers().get(0)));
        assertEquals(View.VISIBLE, v(R.id.ll_markeview).getVisibility());
        // The panel shows the name, phone and address of the nearest scenery.
        assertEquals("盘州古城|0858-3610003|盘州市亦资街道", panel());
        click(R.id.iv_near_img);
        Intent i = started(main, SceneryDetailActivity.class);
        assertEquals("scenery|s3", i.getStringExtra("type") + "|" + i.getStringExtra("id"));
        click(R.id.iv_near_map_go);
        i = started(main, zRouteActivity.class);
        // The route intent carries the end point as "lat,lng" text, together with the address.
        assertEquals("26.600,101.725|盘州市亦资街道", i.getStringExtra("endPoints") + "|" + i.getStringExtra("endAddr"));
        click(R.id.ll_near_map_phone);
        i = next();
        // The phone row starts an implicit ACTION_DIAL intent with a tel: URI, so it is read with
        // next().
        assertEquals(Intent.ACTION_DIAL + " tel:0858-3610003", i.getAction() + " " + i.getDataString());

        click(R.id.near_filter_hotel);
        waitNames("盘州宾馆|古城客栈|草原度假酒店");
        // If the panel is still showing, its detail button must still open the scenery it
        // displays.
        if (v(R.id.ll_markeview).getVisibility() == View.VISIBLE) { // a panel kept from the scenery filter
            click(R.id.iv_near_img);
            assertEquals("scenery", next().getStringExtra("type"));
        }
        click(R.id.near_filter_shopping);
        waitNames("盘州特产馆|妥乐银杏集市");
        // A shop without a phone shows "-" in the panel. A shop without a detail page only toasts,
        // and no intent is started.
        near.onMarkerClick(markers().get(1));
        assertEquals("妥乐银杏集市|-|妥乐村口", panel());
        click(R.id.iv_near_img);
        assertEquals("暂无详情", toast());
        assertNull(next());
    }
}
