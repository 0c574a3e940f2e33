/*
 * Feeds PayTask-style strings to Result.parseResult. 9000 yields the shared SUCCESS instance and
 * 6001 yields CHARGE_CANCEL. 8000 yields code -2000 with the memo "处理中" as its message.
 */
package cn.qualemex.sdk.market.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.qualemex.common.model.MEResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PayTask's answer: only status 9000 is paid, 6001 is a cancel, the rest a failure with the memo. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Test
    public void statusDecidesTheResult() {
        assertSame(MEResult.SUCCESS, new Result("resultStatus={9000};memo={};result={ok}").parseResult());
        assertSame(MEResult.CHARGE_CANCEL, new Result("resultStatus={6001};memo={用户取消};result={}").parseResult());
        MEResult failed = new Result("resultStatus={8000};memo={处理中};result={}").parseResult();
        assertEquals(-2000, failed.getCode());
        assertEquals("处理中", failed.getMsg());
        // A null string does not throw; it fails with the same code as an unknown status.
        assertEquals(-2000, new Result(null).parseResult().getCode());
    }
}
