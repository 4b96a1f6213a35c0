/*
 * Checks the main screen against the backend replacement with a signed-in account. The bottom bar
 * items and the add button select pager pages, and Back moves the task to the background instead
 * of finishing the activity.
 */
package com.jalvadex.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        TestApp.signIn();
    }

    @Test
    public void bottomBarSwitchesPagesAndBackMovesTaskToBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the startup requests and their main-looper callbacks finish before any click.
        TestApp.idle();
        ViewPager pager = main.findViewById(R.id.vp_main);
        main.findViewById(R.id.navigation_account).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.navigation_waybill).performClick();
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.iv_add).performClick();
        // The add button selects index 1, between the waybill page at 0 and the account page at 2.
        assertEquals(1, pager.getCurrentItem());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }
}
