/*
 * Checks MEDataJson's reading of an errno/errmsg/data reply and MEJson's static parse and query
 * helpers, which in these cases return a default or null instead of throwing when a key is
 * missing, a value has the wrong type or the text is not JSON. The Bundle conversions are checked
 * by parsing their output back.
 */
package cn.qualemex.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import cn.qualemex.common.model.MEResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MEJsonTest {

    @Test
    public void dataJsonReadsReplyAndFallsBackToDefaults() throws Exception {
        // Values are read from data: a number comes back as a string and a numeric string as a
        // double.
        MEDataJson ok = new MEDataJson().init("{\"errno\":1000,\"errmsg\":\"成功\",\"data\":{\"name\":\"u\",\"n\":5,\"price\":\"2.5\"}}");
        assertTrue(ok.isOK());
        assertEquals("成功", ok.getMsg());
        assertEquals("u", ok.getString("name"));
        assertEquals("5", ok.getString("n"));
        assertEquals(2.5, ok.getDouble("price"), 0);
        // A missing key gives "" unless a default is passed, and that default may be null.
        assertEquals("", ok.getString("absent"));
        assertNull(ok.getString("absent", (String) null));
        assertEquals(7.0, ok.getDouble("absent", 7.0), 0);
        // An explicit JSONObject is read instead of data.
        assertEquals("v", ok.getString("k", new JSONObject("{\"k\":\"v\"}")));

        MEDataJson noData = new MEDataJson().init("{\"errno\":-1001,\"errmsg\":\"bad\"}");
        assertFalse(noData.isOK());
        assertEquals(-1001, noData.getCode());
        // With no data object, lookups return the default.
        assertEquals("d", noData.getString("name", "d"));

        // Non-JSON input gives DATA_INVAILD's code but DEFAULT's message; DEFAULT's code is -1.
        MEDataJson broken = new MEDataJson().init("<html>");
        assertEquals(MEResult.DATA_INVAILD.getCode(), broken.getCode());
        assertEquals(MEResult.DEFAULT.getMsg(), broken.getMsg());
        assertEquals(-1, MEResult.DEFAULT.getCode());
    }

    @Test
    public void queriesConvertOrFallBack() throws Exception {
        assertTrue(MEJson.valid("[1]"));
        assertFalse(MEJson.valid("{x"));
        assertFalse(MEJson.valid(null));
        assertNull(MEJson.parse(""));
        assertEquals(2, MEJson.parseAsArray("[1,2]").length());
        // Valid JSON of the other kind gives null.
        assertNull(MEJson.parse("[1,2]"));
        assertNull(MEJson.parseAsArray("{\"a\":1}"));

        JSONObject o = MEJson.parse("{\"i\":\"12\",\"s\":\"x\",\"o\":{\"a\":1},\"arr\":[{\"b\":2}]}");
        // queryAsInt parses the string "12"; for "x" it falls back to the given default, or to 0
        // when none is given, as queryAsDouble does.
        assertEquals(12, MEJson.queryAsInt(o, "i"));
        assertEquals(3, MEJson.queryAsInt(o, "s", 3));
        assertEquals(12L, MEJson.queryAsLong(o, "i"));
        assertEquals(0.0, MEJson.queryAsDouble(o, "s"), 0);
        assertEquals("", MEJson.queryAsString(null, "s"));
        // queryAsObject and queryAsArray return null for a value of the other type, and
        // getAsObject returns null past the end of the array.
        assertEquals(1, MEJson.queryAsObject(o, "o").getInt("a"));
        assertNull(MEJson.queryAsObject(o, "s"));
        JSONArray arr = MEJson.queryAsArray(o, "arr");
        assertEquals(2, MEJson.getAsObject(arr, 0).getInt("b"));
        assertNull(MEJson.getAsObject(arr, 1));
        assertNull(MEJson.queryAsArray(o, "o"));

        Bundle b = new Bundle();
        b.putString("k", "v");
        b.putInt("n", 1);
        JSONObject fromBundle = new JSONObject(MEJson.jsonString(b));
        assertEquals("v", fromBundle.getString("k"));
        assertEquals(1, MEJson.jsonObject(b).getInt("n"));
        // A null Bundle becomes an empty object.
        assertEquals("{}", MEJson.jsonString(null));
    }
}
