/*
 * Inflates every file in the layout resource folder under the app theme. It finds each R.layout id
 * by reflecting on the file name and reports a failing layout by its name.
 */
package com.jalvadex.shipper;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.Shipper);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The path is relative to the working directory; if the folder is not found there, list
        // returns null and the loop throws.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            String name = file.replace(".xml", "");
            try {
                // A file name with no R.layout field throws NoSuchFieldException, which is not
                // caught here and fails the test directly.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), false);
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + name, e);
            }
        }
        // Proves the folder really held the layouts, since an empty listing would let the loop
        // pass without checking anything.
        assertTrue(files.length > 124);
    }
}
