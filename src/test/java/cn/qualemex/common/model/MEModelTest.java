/*
 * Checks that MEMoney converts between fen and yuan and does arithmetic as expected, and that
 * MEResult.jsonFormat builds JSON with errno and errmsg.
 */
package cn.qualemex.common.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/**
 * Robolectric supplies working org.json classes, which the stubbed Android library on a plain JVM
 * does not.
 */
@RunWith(RobolectricTestRunner.class)
public class MEModelTest {

    @Test
    public void moneyConvertsBetweenFenAndYuan() {
        MEMoney price = MEMoney.createFromRMBFen(new BigDecimal(1999));
        assertEquals("19.99", price.valueOfRMBYuanAsFloatString());
        assertEquals(0, new BigDecimal("19.99").compareTo(price.valueOfRMBYuan()));
        assertEquals(600, MEMoney.createFromRMBYuan(new BigDecimal(6)).valueOfRMBFen().intValue());
        // Neither multiply nor substract changes price, since 1999 is still the base for the next
        // line. Multiply takes a plain factor (1999 × 3 = 5997) and substract takes fen (1999 −
        // 999 = 1000).
        assertEquals(5997, price.multiply(new BigDecimal(3)).valueOfRMBFen().intValue());
        assertEquals(1000, price.substract(new BigDecimal(999)).valueOfRMBFen().intValue());
        // BigDecimal equals also compares scale, so 1000 / 300 must come back as exactly 3.3 with
        // one decimal place. Dividing by a number instead returns MEMoney again.
        assertEquals(new BigDecimal("3.3"), MEMoney.createFromRMBFen(new BigDecimal(1000))
                .divide(MEMoney.createFromRMBFen(new BigDecimal(300))));
        assertEquals(500, MEMoney.createFromRMBFen(new BigDecimal(1000)).divide(new BigDecimal(2))
                .valueOfRMBFen().intValue());
        // 1000 fen split three ways is rounded.
        assertEquals("3.33", MEMoney.createFromRMBFen(new BigDecimal(1000)).divide(new BigDecimal(3))
                .valueOfRMBYuanAsFloatString());
    }

    @Test
    public void jsonFormatGivesErrnoAndErrmsg() throws Exception {
        JSONObject json = new JSONObject(MEResult.jsonFormat(MEResult.PARAM_ERROR));
        assertEquals(-2, json.getInt("errno"));
        assertEquals("Params is illegal", json.getString("errmsg"));
        // With an explicit code and message, jsonFormat puts the message unchanged into errmsg.
        assertEquals("网络操作超时，请检查网络连接", new JSONObject(MEResult.jsonFormat(-7, MEResult.NET_TIMEOUT.getMsg())).getString("errmsg"));
    }
}
