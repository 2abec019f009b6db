/*
 * Robolectric tests of the main tabbed screen. One test checks that it holds five tabs whose
 * activities, indexes and tags follow the radio-button order. The other checks that the back key
 * finishes it only on a second press.
 */
package com.dravevel.android.quanyu.ui;

import android.view.KeyEvent;

import com.dravevel.android.quanyu.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabMainActivityTest extends AppTest {

    @Test
    public void fiveTabsInOrderSwitchedByTheRadioButtons() throws Exception {
        TabMainActivity main = startMain();
        assertEquals(5, TabMainActivity.tabHost.getTabWidget().getTabCount());
        Class<?>[] screens = {TabIndexNativeActivity.class, TabPlayActivity.class, ScenerySearchActivity.class,
                TabNearActivity.class, TabMineActivity.class};
        // Counts down from 5 to 1, checking the 1-based showTab index against TabHost's 0-based
        // current tab. For i = 3 it expects ScenerySearchActivity at index 2 with tag "TAB03".
        for (int i = screens.length; i >= 1; i--) {
            assertEquals(screens[i - 1], showTab(main, i).getClass());
            assertEquals(i - 1, TabMainActivity.tabHost.getCurrentTab());
            assertEquals("TAB0" + i, TabMainActivity.tabHost.getCurrentTabTag());
        }
    }

    @Test
    public void backOncePromptsTwiceExits() {
        TabMainActivity main = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back key-down is consumed and only shows the prompt toast. The key-up sent in
        // between must not finish the screen either; only the second key-down does.
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
