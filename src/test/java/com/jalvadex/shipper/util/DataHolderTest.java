package com.jalvadex.shipper.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHolderTest {

    @Test
    public void storesAndReadsBackALargeString() {
        Context context = RuntimeEnvironment.getApplication();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5000; i++) {
            sb.append("{\"key").append(i).append("\":\"值").append(i).append("\"},");
        }
        DataHolder.getInstance().putData(context, sb.toString(), "json_file");
        assertEquals(sb.toString(), DataHolder.getInstance().getData(context, "json_file"));
        DataHolder.getInstance().clear(context, "json_file");
        assertEquals("", DataHolder.getInstance().getData(context, "json_file"));
    }
}
