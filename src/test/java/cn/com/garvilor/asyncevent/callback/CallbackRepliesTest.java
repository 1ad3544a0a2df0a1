/*
 * Checks that each of eleven HTTP callbacks treats a 200 JSON reply it cannot use as the failure
 * of its own event. For each callback, failed(null) gives the expected result, and success on a
 * reply whose body is only {"data":{}} must match it in code, message and event type. WorkManager
 * is reset after each test because Robolectric builds the application again for every test in the
 * JVM.
 */
package cn.com.garvilor.asyncevent.callback;

import static org.junit.Assert.assertEquals;

import cn.com.garvilor.TestSupport;
import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A JSON reply that the callbacks cannot read is the failure of their own event, never a success. */
@RunWith(RobolectricTestRunner.class)
public class CallbackRepliesTest {
    @After
    public void resetWorkManager() {
        TestSupport.resetWorkManager();
    }

    /**
     * Builds a complete OkHttp Response in memory, status 200 with a JSON body, so success can be
     * called with no network; Response.Builder needs request, protocol, code and message to be
     * set.
     */
    private static Response reply(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
    }

    @Test
    public void replyWithoutErrIsTheFailureOfItsEvent() {
        HttpCallBack[] callbacks = {new LoginCallback("a@b.cd", "secret1"), new RegisterCallback(),
                new ResetPasswordCallback(), new ChangePassCallback(), new FeedbackCallback(),
                new UserMessageCallback(), new ListHttpCallback(), new ActivityConfigCallback(),
                new GoodListCallback(), new CheckVersionCallback(), new PingCallback()};
        for (HttpCallBack callback : callbacks) {
            // The test passes null to failed for every callback, so each failed here must build
            // its result without reading the response.
            ResultStatusCurrent failed = callback.failed(null);
            ResultStatusCurrent result = callback.success(reply("{\"data\":{}}"));
            // The callback's simple class name is the assertion message, so a failure names which
            // callback broke.
            assertEquals(callback.getClass().getSimpleName(), failed.getCode(), result.getCode());
            assertEquals(failed.getMsg(), result.getMsg());
            assertEquals(failed.getType(), result.getType());
        }
    }
}
