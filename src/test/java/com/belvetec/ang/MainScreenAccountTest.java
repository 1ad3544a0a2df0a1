/*
 * Checks what the signed-in main screen shows from the account: the action-bar title for free and
 * VIP users, the promotion banner and dialog, the notice dialog, and the move to login when the
 * server rejects the session token. Each test first clears three TempCacheObject flags, starts a
 * local ApiServer and signs in; two @After methods stop the server and reset WorkManager.
 * promotions keeps only the showing dialogs that contain R.id.activityCharge, while notices keeps
 * every MessageDialog ever shown. settle pauses before a count so that late results have time to
 * appear.
 */
package com.belvetec.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.charge.ChargeActivity;
import cn.com.garvilor.login.LoginActivity;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.TempCacheObject;
import cn.com.garvilor.utils.MessageDialog;

import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's account parts: action bar, promotion, notices, session timeout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenAccountTest {
    private static final String EMAIL = "main@example.com";
    private ApiServer server;

    @Before
    public void setUp() {
        TempCacheObject.isRunning = false;
        TempCacheObject.lineClickBack = false;
        TempCacheObject.isRefreshUserPage = false;
        server = TestSupport.startServer();
        TestSupport.signIn(EMAIL, "secret1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @After
    public void resetWorkManager() {
        TestSupport.resetWorkManager();
    }

    @Test
    public void freeUserSeesNormalTitlePromotionAndFirstNoticeOnce() throws Exception {
        ActivityController<FstMainActivity> controller = Robolectric.buildActivity(FstMainActivity.class).setup();
        FstMainActivity main = controller.get();
        // Setup is finished only when the title, one promotion dialog and one notice have all
        // appeared.
        TestSupport.waitFor(() -> " Free user".equals(String.valueOf(main.getSupportActionBar().getTitle()))
                && promotions().size() == 1 && notices().size() == 1);
        // texts adds a newline after each TextView, so a view reading "Welcome" yields
        // "Welcome\n".
        assertTrue(texts(notices().get(0).getWindow().getDecorView()).contains("Welcome\n"));
        // After the notice is shown, messIdCache holds ",1,", with the value wrapped in commas.
        assertEquals(",1,", CacheObject.getInstance().getString("messIdCache", ""));

        // For a free user the banner is visible. Tapping it, and tapping the charge button in the
        // promotion dialog, each start ChargeActivity.
        View banner = main.findViewById(R.id.activity_config_img);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertStarted(main, ChargeActivity.class);
        promotions().get(0).findViewById(R.id.activityCharge).performClick();
        assertStarted(main, ChargeActivity.class);

        // Back on the main screen: the notice already seen opens no second dialog.
        CacheObject.getInstance().putString("userMess", "");
        // userMess was cleared just before, so the wait can tell when the resume has fetched
        // notices again.
        controller.pause().resume();
        // A second showing promotion proves the resume reran the promotion step. notices stays at
        // one because messIdCache already holds that notice.
        TestSupport.waitFor(() -> promotions().size() == 2
                && !CacheObject.getInstance().getString("userMess", "").isEmpty());
        settle();
        assertEquals(1, notices().size());
    }

    @Test
    public void vipUserSeesExpiryInTitleAndNoPromotionDialog() throws Exception {
        // setVip makes the account VIP on the server before the screen loads.
        server.setVip(EMAIL, 30);
        ActivityController<FstMainActivity> controller = Robolectric.buildActivity(FstMainActivity.class).setup();
        FstMainActivity main = controller.get();
        // The wait only needs the title prefix; the full title is then compared with the
        // expiration stored in userDataInfo.
        TestSupport.waitFor(() -> String.valueOf(main.getSupportActionBar().getTitle()).startsWith(" VIP until: 20"));
        String expiry = JSONObject.parseObject(CacheObject.getInstance().getString("userDataInfo", "")).getString("expiration");
        assertEquals(" VIP until: " + expiry, main.getSupportActionBar().getTitle().toString());

        // Once the VIP status is known, the promotion result shows the banner but no dialog.
        int shown = promotions().size();
        // Clearing activityConfig lets the wait detect when the promotion result has come back.
        CacheObject.getInstance().putString("activityConfig", "");
        controller.pause().resume();
        TestSupport.waitFor(() -> !CacheObject.getInstance().getString("activityConfig", "").isEmpty());
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_config_img).getVisibility());
        assertEquals(shown, promotions().size());
    }

    @Test
    public void promotionHiddenWhenServerConfigSaysNo() throws Exception {
        // Copies every default data file into a temporary directory and overwrites config.json
        // with app_config_award "false". The server is then restarted on a free port from that
        // directory, and rootUrl and the sign-in are redone against it.
        Path dir = Files.createTempDirectory("apidata");
        for (Path file : Files.list(Paths.get(ApiServer.DEFAULT_DATA_DIR)).collect(Collectors.toList())) {
            Files.copy(file, dir.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(dir.resolve("config.json"), "{\"app_config_award\": \"false\"}".getBytes());
        server.stop();
        server = ApiServer.start(0, dir);
        CacheObject.getInstance().putString("rootUrl", "ip127.0.0.1:" + server.getPort());
        TestSupport.signIn(EMAIL, "secret1");
        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        // Waiting until the stored activityConfig contains "false" and a notice is shown means the
        // promotion result has been handled before the banner is checked.
        TestSupport.waitFor(() -> CacheObject.getInstance().getString("activityConfig", "").contains("false")
                && notices().size() == 1);
        assertEquals(View.GONE, main.findViewById(R.id.activity_config_img).getVisibility());
        assertTrue(promotions().isEmpty());
    }

    @Test
    public void sessionTimeOutSendsUserToLogin() {
        // Replacing the token with "expired" makes the server reject the session. The main screen
        // then finishes, sets isSessionOut to "1" and starts LoginActivity.
        JSONObject userData = JSONObject.parseObject(CacheObject.getInstance().getString("userData", ""));
        userData.put("token", "expired");
        CacheObject.getInstance().putString("userData", userData.toJSONString());
        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        TestSupport.waitFor(main::isFinishing);
        assertEquals("1", CacheObject.getInstance().getString("isSessionOut", ""));
        Intent login = assertStarted(main, LoginActivity.class);
        // A login screen built from that intent shows an alert whose message is
        // rp_login_session_out.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(ApplicationProvider.getApplicationContext().getString(R.string.rp_login_session_out),
                message.getText().toString());
    }

    /**
     * Consumes the next started activity from the main screen's shadow and checks its class. The
     * intent is returned so a test can build the next screen from it.
     */
    private static Intent assertStarted(FstMainActivity main, Class<?> screen) {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lets a result already fetched reach the screen. */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
    }

    /**
     * Depth first, with no visibility check, unlike collectTexts in AppStartTest: hidden text is
     * included too.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /**
     * Dialogs that have been dismissed are left out, so the count covers only promotion dialogs
     * still on screen.
     */
    private static List<Dialog> promotions() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.activityCharge) != null).collect(Collectors.toList());
    }

    /**
     * Dismissed MessageDialogs still count, so a notice that is seen once stays at one.
     */
    private static List<Dialog> notices() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof MessageDialog).collect(Collectors.toList());
    }
}
