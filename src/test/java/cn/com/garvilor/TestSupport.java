package cn.com.garvilor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;
import cn.com.garvilor.asyncevent.callback.LoginCallback;
import cn.com.garvilor.asyncevent.callback.RegisterCallback;
import cn.com.garvilor.http.HttpCallBack;
import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.utils.AstarUtility;

import androidx.work.impl.WorkManagerImpl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Starts the stand-in API server, points the app's cache at it, and waits for async results. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The server on a free loopback port; cache rootUrl/lineIndex point the client at it. */
    public static ApiServer startServer() {
        // Port 0 lets the system choose a free port.
        ApiServer server = ApiServer.start(0);
        // Both entries must be written before any request, because post builds every URL from
        // AstarUtility.getRootUrl().
        CacheObject.getInstance().putString("rootUrl", "ip127.0.0.1:" + server.getPort());
        CacheObject.getInstance().putInt("lineIndex", 2);
        return server;
    }

    /** Registers and logs in through the client's own callbacks, as the screens would. */
    public static void signIn(String email, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        // Register runs before login, which needs the account. For an email already registered,
        // the register is refused and the login still runs.
        post("Api/Auth/register", map, new RegisterCallback());
        post("Api/Auth/login", map, new LoginCallback(email, password));
    }

    private static void post(String path, Map<String, Object> map, HttpCallBack callBack) {
        // post returns the callback's result, so each step has completed by the time signIn
        // returns.
        HttpClient.getInstance(null).post(AstarUtility.getRootUrl() + path
                + "?locale=en&client_type=Android&version=2.1.5&Sid=" + AstarUtility.getUUID(), map, callBack);
    }

    /**
     * A device creates FstApplication once per process; Robolectric creates it for every test in
     * one JVM, and WorkManager refuses a second initialize. Every Robolectric test class calls this
     * in an @After method.
     */
    public static void resetWorkManager() {
        try {
            // Both static instances are cleared; if either is left set, the next initialize is
            // refused.
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // If either field is missing, this fails the test rather than silently leaving
            // WorkManager set.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper delivers posted results and toasts before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Sleeping between polls gives background HTTP threads time to finish.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and polling continues until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // A final check runs after the deadline, so a condition met during the last sleep still
        // passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
