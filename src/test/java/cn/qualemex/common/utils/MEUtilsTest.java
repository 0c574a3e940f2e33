/*
 * Checks that MEUtils.genSign and genGetOrderSign give the same fixed hash for one Bundle and key,
 * and that ALPHABETICAL_ORDER sorts without regard to case, putting "B" before "b" when the two
 * tie.
 */
package cn.qualemex.common.utils;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MEUtilsTest {

    @Test
    public void signsAreLowercaseMd5OfUtf8ValuesInKeyOrderThenKey() {
        Bundle b = new Bundle();
        b.putString("b", "中");
        b.putString("c", null);
        b.putString("A", "1");
        // "A" < "b" < "c" whatever the case; null counts as "": md5("1中K")
        assertEquals("15a9b8b5298dbbc84f8e697aff06f832", MEUtils.genSign(b, "K"));
        assertEquals(MEUtils.genSign(b, "K"), MEUtils.genGetOrderSign(b, "K"));

        List<String> keys = Arrays.asList("b", "B", "a");
        keys.sort(MEUtils.ALPHABETICAL_ORDER);
        assertEquals(Arrays.asList("a", "B", "b"), keys);
    }
}
