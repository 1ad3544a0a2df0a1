/*
 * Drives the charge screen end to end under Robolectric against a local API server. Before each
 * test the shared TempCacheObject flags are cleared, the server starts, and a buyer is registered
 * and signed in. openCharge walks from the main screen to the user centre to the charge row,
 * taking each started Intent and building the next activity from it by hand. pay hands the payment
 * activity's result code back to the charge screen. One test checks prices, the description, and
 * the toasts for a cancelled and a paid answer; the other points the root URL at a closed port and
 * checks the failure path.
 */
package cn.com.garvilor.charge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.TempCacheObject;
import cn.com.garvilor.user.UserActivity;

import com.belvetec.ang.FstMainActivity;
import com.tordaria.pwunifiedsdk.core.PaymentSelectionActivity;

import io.github.alrerel.igniterfst.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The charge screen, reached from the user centre's charge row, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    private ApiServer server;

    @Before
    public void setUp() {
        // These static flags outlive a test in one JVM, so they are cleared before the server
        // starts and the buyer signs in.
        TempCacheObject.isRunning = false;
        TempCacheObject.isRefreshUserPage = false;
        server = TestSupport.startServer();
        TestSupport.signIn("buyer@example.com", "secret1");
    }

    @After
    public void tearDown() {
        // Puts the payment activity back to answering not paid, the state the first pay call in
        // pricesFromServerAndPaymentAnswerShown needs for its cancel toast.
        PaymentSelectionActivity.setAnswerPaidForTest(false);
        server.stop();
    }

    @After
    public void resetWorkManager() {
        TestSupport.resetWorkManager();
    }

    /** Main screen -> user centre -> charge row. */
    private ChargeActivity openCharge() {
        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        // User info arrives asynchronously; the menu is clicked only once userDataInfo is cached,
        // so the user centre opens with account data.
        TestSupport.waitFor(() -> !CacheObject.getInstance().getString("userDataInfo", "").isEmpty());
        shadowOf(main).clickMenuItem(R.id.main_user);
        // Robolectric does not launch started activities, so the Intent is taken from the main
        // screen's shadow and the activity is built from it.
        UserActivity user = Robolectric.buildActivity(UserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        user.findViewById(R.id.chrageMessContent).performClick();
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChargeActivity.class, next).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a price button and lets the payment stand-in answer. */
    private static void pay(ChargeActivity charge, int button) {
        charge.findViewById(button).performClick();
        // This returns null unless the charge screen started an activity for a result, and the
        // next line would then fail.
        ShadowActivity.IntentForResult started = shadowOf(charge).getNextStartedActivityForResult();
        assertEquals(PaymentSelectionActivity.class.getName(), started.intent.getComponent().getClassName());
        PaymentSelectionActivity payment = Robolectric.buildActivity(PaymentSelectionActivity.class, started.intent).setup().get();
        // No data Intent is passed back, so only the result code decides which toast the charge
        // screen shows.
        shadowOf(charge).receiveResult(started.intent, shadowOf(payment).getResultCode(), null);
    }

    @Test
    public void pricesFromServerAndPaymentAnswerShown() {
        ChargeActivity charge = openCharge();
        // Prices come from the server, so the test waits on the first button; the other labels are
        // then read without waiting and must be set by the same time.
        TestSupport.waitFor(() -> "$9.99/Month".equals(text(charge, R.id.btn_charge_1)));
        assertEquals("$24.99/Quarter", text(charge, R.id.btn_charge_2));
        assertEquals("$79.99/Year", text(charge, R.id.btn_charge_3));
        assertEquals("VIP lines, all kernels, no limits.", text(charge, R.id.charge_act_mess));

        pay(charge, R.id.btn_charge_1);
        assertEquals(charge.getString(R.string.charge_cancel), ShadowToast.getTextOfLatestToast());

        // From here the payment activity answers paid, so the yearly button is expected to show
        // the success toast.
        PaymentSelectionActivity.setAnswerPaidForTest(true);
        pay(charge, R.id.btn_charge_3);
        assertEquals(charge.getString(R.string.charge_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedGoodsCallShowsItsMessage() {
        // Loopback port 1 is expected to refuse the connection, which sends the goods request down
        // its failure path.
        CacheObject.getInstance().putString("rootUrl", "ip127.0.0.1:1");
        // Built with no Intent, straight to the charge screen without the main screen or user
        // centre.
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        TestSupport.waitFor(() -> "request is fail".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed call nothing is cached under goods, and the first button keeps its
        // loading text.
        assertEquals("", CacheObject.getInstance().getString("goods", ""));
        assertEquals(charge.getString(R.string.charge_loading), text(charge, R.id.btn_charge_1));
    }
}
