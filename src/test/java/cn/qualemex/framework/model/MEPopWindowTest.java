/*
 * Parses a popup config whose data holds two Pop entries and one CardWindow and checks that the
 * window map keeps the two Pop entries, without CardWindow, keyed by window name and then widget
 * name, with each widget's content read from its own entry.
 */
package cn.qualemex.framework.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MEPopWindowTest {

    @Test
    public void onlyPopWindowsAreStoredEachWithItsOwnWidgets() throws Exception {
        MEPopWindow window = MEPopWindow.parse(new JSONObject("{\"status\":\"1\",\"data\":{"
                + "\"Pop1\":{\"Button_Ok_Click\":{\"appdo\":\"popWindow\",\"content\":\"Pop2\"}},"
                + "\"CardWindow\":{\"CardGoUrl\":{\"content\":\"http://gateway.sdk.example/\"}},"
                + "\"Pop2\":{\"Window_Content\":{\"contenttype\":\"text\",\"content\":\"hi\"}}}}"));
        // With status "1", isShow is true.
        assertTrue(window.isShow());
        HashMap<String, HashMap<String, MEPopWidget>> windows = window.getmPopWindowMap();
        // CardWindow is not among the keys.
        assertEquals(new HashSet<>(Set.of("Pop1", "Pop2")), windows.keySet());
        assertEquals("Pop2", windows.get("Pop1").get("Button_Ok_Click").getContent());
        assertEquals("hi", windows.get("Pop2").get("Window_Content").getContent());
    }
}
