/*
 * Checks ResultStatusCurrent.fail for one event in two languages: the code is neither 0 nor 11,
 * the type is the given event, and the message is neither the generic request failure nor a
 * session timeout.
 */
package cn.com.garvilor.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultStatusCurrentTest {

    @Test
    public void failIsNeitherSuccessNorALogoutAndFollowsTheLanguage() {
        ResultStatusCurrent zh = ResultStatusCurrent.fail(AstarConstants.SECOND_EVENT, "zh");
        ResultStatusCurrent en = ResultStatusCurrent.fail(AstarConstants.SECOND_EVENT, "en");
        for (ResultStatusCurrent r : new ResultStatusCurrent[]{zh, en}) {
            assertNotEquals(0, r.getCode());
            assertNotEquals(11, r.getCode());
            assertEquals(AstarConstants.SECOND_EVENT, r.getType().intValue());
            assertNotEquals("request is fail", r.getMsg());
            assertTrue(!r.getMsg().contains("The session is time out") && !r.getMsg().contains("会话超时"));
        }
        assertTrue(zh.getMsg().matches(".*[\\u4e00-\\u9fa5].*"));
        assertTrue(en.getMsg().matches("[\\x20-\\x7e]+"));
    }
}
