/*
 * Robolectric tests of the mine tab. Logged out, every menu entry opens LoginActivity, and WeChat
 * sign-in there stores the openid and user info. Logged in, with both values seeded in SpFile,
 * each entry opens its own screen with its own type extra. The alarm entry is hidden when
 * Constant.POLICEURL holds no address. Each test reaches the tab through mine() and reads the
 * intents started from the main activity.
 */
package com.dravevel.android.quanyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravevel.android.quanyu.AppTest;
import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.common.Constant;
import com.dravevel.android.quanyu.common.SpFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabMineActivityTest extends AppTest {
    /**
     * The order must match the want array of the logged-in test, which pairs want[i] with
     * MENUS[i]; the logged-out loop walks the same list.
     */
    private static final int[] MENUS = {R.id.ll_mine_item_hotel, R.id.ll_mine_item_ticket, R.id.ll_mine_item_team,
            R.id.ll_mine_item_gift, R.id.tv_mine_menu_coll, R.id.tv_mine_menu_share, R.id.tv_mine_menu_comment,
            R.id.tv_mine_menu_robot, R.id.fl_mine_inform, R.id.ll_mine_item_notice, R.id.iv_mine_portrait};
    private TabMainActivity main;

    /** The main screen after the home tab's index answer, then the mine tab. */
    private Activity mine() throws Exception {
        // Cleared first, so the wait below passes only once the app has set the value again in
        // this run, not on a value left from an earlier test.
        Constant.POLICEURL = null;
        main = startMain();
        waitFor(() -> Constant.POLICEURL != null);
        return showTab(main, 5);
    }

    /** Taps the view; returns the screen it started as "Class type". */
    private String tap(Activity tab, int id) throws Exception {
        tap(tab.findViewById(id));
        // getNextStartedActivity removes the intent it returns, so each tap is matched to its own
        // intent. The regex strips the package, so "...ui.LoginActivity" with no type extra gives
        // "LoginActivity 0".
        Intent i = shadowOf((Activity) main).getNextStartedActivity();
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getIntExtra("type", 0);
    }

    private static String name(Activity tab) {
        return ((TextView) tab.findViewById(R.id.iv_mine_name)).getText().toString();
    }

    @Test
    public void loggedOutEveryMenuOpensLoginWhoseSignInShowsTheNickname() throws Exception {
        Activity mine = mine();
        assertEquals("点击登录", name(mine));
        for (int id : MENUS) {
            assertEquals("LoginActivity 0", tap(mine, id));
        }
        // The loop above consumed all of its intents, so this extra tap queues one more
        // LoginActivity intent, from which the login screen is built.
        tap(mine.findViewById(R.id.iv_mine_portrait));
        Activity login = Robolectric.buildActivity(LoginActivity.class, started(main, LoginActivity.class)).setup().get();
        tap(login.findViewById(R.id.btn_login_wechat));
        assertTrue(login.isFinishing());
        // WeChat sign-in must leave a non-empty openid and user info JSON that names that same
        // openid.
        String openid = SpFile.getString(Constant.WECHAT_OPENID);
        assertTrue(openid.length() > 0 && SpFile.getString(Constant.WECHAT_USERINFO).contains("\"openid\":\"" + openid + "\""));
        // The nickname check follows a pause and resume of main, the point at which the tab is
        // expected to reread the stored user info.
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        assertEquals("微信用户", name(mine));
    }

    @Test
    public void loggedInEachMenuReachesItsScreen() throws Exception {
        // Stored before mine() builds the screens, so the tab starts in the logged-in state.
        SpFile.putString(Constant.WECHAT_OPENID, "o1");
        SpFile.putString(Constant.WECHAT_USERINFO, "{\"openid\":\"o1\",\"nickname\":\"山风\",\"headimgurl\":\"\"}");
        Activity mine = mine();
        assertEquals("山风", name(mine));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_mine_item_notice).getVisibility());
        // The four item rows open MineOrderActivity with types 1, 2, 3 and 6. The three text menus
        // open ShareCollActivity with 2, 1 and 3.
        String[] want = {"MineOrderActivity 1", "MineOrderActivity 2", "MineOrderActivity 3", "MineOrderActivity 6",
                "ShareCollActivity 2", "ShareCollActivity 1", "ShareCollActivity 3", "RobotActivity 0",
                "InformationActivity 0", "MinePoliceActivity 0", "MineInformActivity 0"};
        for (int i = 0; i < MENUS.length; i++) {
            assertEquals(want[i], tap(mine, MENUS[i]));
        }
    }

    @Test
    public void alarmEntryHiddenWithoutAnEmergencyAddress() throws Exception {
        // Both "" and "#" count as no address. Moving to tab 4 and back to 5 re-shows the mine tab
        // after POLICEURL has been overwritten. The value doubles as the assertion message, so a
        // failure names the case.
        for (String none : new String[]{"", "#"}) {
            Activity mine = mine();
            Constant.POLICEURL = none;
            showTab(main, 4);
            showTab(main, 5);
            assertEquals(none, View.GONE, mine.findViewById(R.id.ll_mine_item_notice).getVisibility());
        }
    }
}
