package cn.qualemex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MEUtilsTest {

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MEUtils.md5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", MEUtils.md5("中文", false));
    }

    @Test
    public void signsJoinValuesInKeyOrderThenKey() {
        Bundle b = new Bundle();
        b.putString("b", "2");
        b.putString("c", null);
        b.putString("A", "1");
        // "A" < "b" < "c" whatever the case; null counts as ""
        assertEquals(MEUtils.md5("12K"), MEUtils.genSign(b, "K"));
        assertEquals(MEUtils.genSign(b, "K"), MEUtils.genGetOrderSign(b, "K"));

        List<String> keys = Arrays.asList("b", "B", "a");
        keys.sort(MEUtils.ALPHABETICAL_ORDER);
        assertEquals(Arrays.asList("a", "B", "b"), keys);
    }

    @Test
    public void timestampIsUnixSeconds() {
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(Integer.parseInt(MEUtils.timestamp()) - now) <= 1);
    }
}
