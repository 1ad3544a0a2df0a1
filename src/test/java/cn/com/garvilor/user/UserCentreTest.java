/*
 * Drives the user centre under Robolectric against a local API server. Every test starts the
 * server, registers and signs in one account, builds the main screen and opens the user centre
 * from its menu. Rows of the expandable list come straight from its adapter by group index; the
 * asserts show groups 0 to 6 as account, per-app proxy, DNS, password, feedback, language and
 * version. backToMain hands the finished user centre's result to the main screen, which is how
 * route changes reach it. Tests check toasts, cache keys, SETTING values in MMKV and the main
 * screen's broadcasts.
 */
package cn.com.garvilor.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.line.LineListActivity;
import cn.com.garvilor.login.LoginActivity;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.TempCacheObject;

import com.alibaba.fastjson.JSONObject;
import com.belvetec.ang.FstMainActivity;
import com.belvetec.ang.service.V2RayServiceManager;
import com.belvetec.ang.ui.PerAppProxyActivity;
import com.tencent.mmkv.MMKV;

import io.github.alrerel.igniterfst.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user centre, opened from the main screen's menu, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private static final String EMAIL = "user@example.com";
    private ApiServer server;
    private FstMainActivity main;
    private Intent userIntent;
    /**
     * Kept so the user centre can be paused and resumed around the per-app proxy screen, as a
     * device would do.
     */
    private ActivityController<UserActivity> userController;
    private UserActivity user;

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
        // connect leaves a proxy running, so it is stopped before the next test.
        V2RayServiceManager.INSTANCE.stopV2Ray(ApplicationProvider.getApplicationContext());
        server.stop();
    }

    @After
    public void resetWorkManager() {
        TestSupport.resetWorkManager();
    }

    private void openMain() {
        main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        // Waits for cached user info so the menu opens a user centre filled with account data.
        TestSupport.waitFor(() -> !CacheObject.getInstance().getString("userDataInfo", "").isEmpty());
    }

    private void openUserCentre() {
        shadowOf(main).clickMenuItem(R.id.main_user);
        userIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), userIntent.getComponent().getClassName());
        // Built from the very Intent the main screen started, so backToMain can return the result
        // against that same Intent.
        userController = Robolectric.buildActivity(UserActivity.class, userIntent).setup();
        user = userController.get();
    }

    /** The screen went back by itself: its result reaches the main screen's launcher. */
    private void backToMain() {
        // The user centre must have finished itself first; receiveResult needs the original Intent
        // to reach the main screen's launcher.
        assertTrue(user.isFinishing());
        shadowOf(main).receiveResult(userIntent, shadowOf(user).getResultCode(), shadowOf(user).getResultIntent());
    }

    private View child(int group) {
        ExpandableListView list = user.findViewById(R.id.lvExp1);
        // No view is passed in for reuse, so each call builds a new row that shows the current
        // state.
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    private String header(int group) {
        ExpandableListView list = user.findViewById(R.id.lvExp1);
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        // The group title and its current value are joined by "|", for example "Language|English".
        return ((TextView) row.findViewById(R.id.lblListHeader)).getText() + "|"
                + ((TextView) row.findViewById(R.id.alsaListHeader)).getText();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountDetailsAboutAndLogout() {
        // Makes the account VIP on the server before the main screen fetches user info, so the
        // cached info has an expiration to show.
        server.setVip(EMAIL, 30);
        openMain();
        openUserCentre();
        View account = child(0);
        String expiry = JSONObject.parseObject(CacheObject.getInstance().getString("userDataInfo", "")).getString("expiration");
        assertEquals(EMAIL, text(account, R.id.account_email_value));
        // The expiration must start with "20", like a four-digit year, and the account row shows
        // it unchanged.
        assertTrue(expiry.startsWith("20"));
        assertEquals(expiry, text(account, R.id.account_time_value));
        assertEquals("2.1.5", text(child(6), R.id.account_version_value));

        account.findViewById(R.id.account_out_value).performClick();
        // Logging out is expected to finish the user centre and the main screen, clear userData
        // and uXXX, and start the login screen.
        TestSupport.waitFor(user::isFinishing);
        assertTrue(main.isFinishing());
        // The default "x" tells a key that was cleared to "" apart from a missing key.
        assertEquals("", CacheObject.getInstance().getString("userData", "x"));
        assertEquals("", CacheObject.getInstance().getString("uXXX", "x"));
        assertEquals(LoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    private static void submitPass(View row, String old, String pass, String confirm) {
        ((TextView) row.findViewById(R.id.old_pass)).setText(old);
        ((TextView) row.findViewById(R.id.new_pass)).setText(pass);
        ((TextView) row.findViewById(R.id.new_pass_confirm)).setText(confirm);
        row.findViewById(R.id.pass_update_submit).performClick();
    }

    @Test
    public void changePasswordChecksFieldsThenChangesIt() {
        openMain();
        openUserCentre();
        View row = child(3);
        // Each call gets one field further than the last: blank old password, empty new password,
        // mismatched confirmation, then a wrong old password that only the server rejects. The
        // first three toasts are read without waiting, so those checks run before any request is
        // sent.
        submitPass(row, " ", "new-pass", "new-pass");
        assertEquals(user.getString(R.string.user_data_old_pass_error), ShadowToast.getTextOfLatestToast());
        submitPass(row, "secret1", "", "");
        assertEquals(user.getString(R.string.user_data_new_pass_error), ShadowToast.getTextOfLatestToast());
        submitPass(row, "secret1", "new-pass", "new-pas");
        assertEquals(user.getString(R.string.user_data_pass_update_confirm_error), ShadowToast.getTextOfLatestToast());
        submitPass(row, "wrong-old", "new-pass", "new-pass");
        waitForToast("The old password is wrong");
        submitPass(row, "secret1", "new-pass", "new-pass");
        waitForToast("Submitted");

        // Clearing userData and signing in again with the new password shows the server accepted
        // the change; the cache is read right after signIn returns, with no wait.
        CacheObject.getInstance().putString("userData", "");
        TestSupport.signIn(EMAIL, "new-pass");
        assertFalse(CacheObject.getInstance().getString("userData", "").isEmpty());
    }

    @Test
    public void feedbackChecksBlankThenSends() {
        openMain();
        openUserCentre();
        View row = child(4);
        ((TextView) row.findViewById(R.id.feedback_text)).setText("  ");
        row.findViewById(R.id.feedback_submit).performClick();
        assertEquals(user.getString(R.string.user_data_Feedback_msg_err), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());

        ((TextView) row.findViewById(R.id.feedback_text)).setText("Japan is slow tonight");
        row.findViewById(R.id.feedback_submit).performClick();
        waitForToast("Submitted");
        // The server keeps each submitted text, so exactly this one message must be there.
        assertEquals(List.of("Japan is slow tonight"), server.feedback());
    }

    /** A running connection (no-VPN mode) on the free line, picked from the line list. */
    private void connect() {
        // Proxy only mode, with geo files dated today, so the start needs no VPN and fetches
        // nothing.
        MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).encode("pref_mode", "Proxy only");
        // The geo files count as fresh, so the start fetches nothing.
        CacheObject.getInstance().putString("geoRefreshTime", DateFormatUtils.format(new Date(), "yyyy-MM-dd"));
        // Tapping the current line opens the line list, which is built from the started Intent.
        main.findViewById(R.id.currentLine).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        LineListActivity lines = Robolectric.buildActivity(LineListActivity.class, pick).setup().get();
        ListView list = lines.findViewById(R.id.line_list);
        // The list loads from the server; once it holds three lines the first one is picked.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        // The pick must reach the main screen as the line list's result before the start button is
        // pressed.
        shadowOf(main).receiveResult(pick, shadowOf(lines).getResultCode(), shadowOf(lines).getResultIntent());
        main.findViewById(R.id.startStopButton).performClick();
        // conState "1" in the cache is taken as connected.
        TestSupport.waitFor(() -> "1".equals(CacheObject.getInstance().getString("conState", "")));
    }

    private List<Integer> vpnStates() {
        List<Integer> keys = new ArrayList<>();
        // Collects the key extra of each broadcast with the main screen's action, in send order,
        // so a test can inspect only what was sent after an earlier count.
        for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
            if ("com.belvetec.ang.action.activity".equals(sent.getAction())) {
                keys.add(sent.getIntExtra("key", 0));
            }
        }
        return keys;
    }

    @Test
    public void dnsModesAndServerChangeRestartRunningConnection() {
        MMKV settings = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
        openMain();
        connect();
        openUserCentre();
        // While connected with local DNS, the header shows the local DNS value and the server
        // spinner is hidden.
        assertEquals(user.getString(R.string.user_data_dns) + "|" + user.getString(R.string.user_dns_local), header(2));
        View row = child(2);
        assertEquals(View.GONE, row.findViewById(R.id.spinner).getVisibility());
        ((RadioGroup) row.findViewById(R.id.dnsRadioGroup)).getChildAt(0).performClick();
        assertEquals(1, CacheObject.getInstance().getInt("dnsState", 0));
        assertFalse(settings.getBoolean("pref_local_dns_enabled", true));
        assertTrue(settings.getBoolean("pref_vpn_dns", false));
        assertEquals(1, CacheObject.getInstance().getInt("isChangeRoute", 0));

        int sent = vpnStates().size();
        backToMain();
        // Back on the main screen with a changed route, keys 41 then 31 are expected after the
        // earlier count, and isChangeRoute is reset to 0.
        TestSupport.waitFor(() -> vpnStates().size() >= sent + 2);
        assertEquals(List.of(41, 31), vpnStates().subList(sent, sent + 2));
        assertEquals(0, CacheObject.getInstance().getInt("isChangeRoute", -1));

        openUserCentre();
        Spinner spinner = child(2).findViewById(R.id.spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        assertEquals("8.8.8.8", settings.decodeString("pref_vpn_dns_self_server"));
        assertEquals(1, CacheObject.getInstance().getInt("isChangeRoute", 0));
        assertTrue(user.isFinishing());

        openUserCentre();
        ((RadioGroup) child(2).findViewById(R.id.dnsRadioGroup)).getChildAt(1).performClick();
        assertEquals(2, CacheObject.getInstance().getInt("dnsState", 0));
        assertTrue(settings.getBoolean("pref_local_dns_enabled", false));
        assertEquals("", settings.decodeString("pref_vpn_dns_self_server"));
    }

    @Test
    public void languageSwitchChangesWhatScreensShow() {
        openMain();
        openUserCentre();
        RadioGroup langs = child(5).findViewById(R.id.langRadioGroup);
        // English is the first radio button and starts checked; choosing the second sets manyLang
        // to zh without marking a route change.
        assertTrue(((CompoundButton) langs.getChildAt(0)).isChecked());
        langs.getChildAt(1).performClick();
        assertEquals("zh", CacheObject.getInstance().getString("manyLang", ""));
        assertEquals(0, CacheObject.getInstance().getInt("isChangeRoute", -1));
        backToMain();

        openUserCentre();
        // After returning, a reopened user centre and a newly built main screen both show Chinese
        // text.
        assertEquals("用户中心", ((TextView) user.getSupportActionBar().getCustomView().findViewById(R.id.display_title)).getText());
        assertEquals("语言|简体中文", header(5));
        FstMainActivity relaunched = Robolectric.buildActivity(FstMainActivity.class).setup().get();
        assertEquals("连接", ((Button) relaunched.findViewById(R.id.startStopButton)).getText().toString());

        ((RadioGroup) child(5).findViewById(R.id.langRadioGroup)).getChildAt(0).performClick();
        assertEquals("en", CacheObject.getInstance().getString("manyLang", ""));
        openUserCentre();
        assertEquals("Language|English", header(5));
    }

    @Test
    public void perAppProxyKeepsSwitchAndTickedApps() {
        openMain();
        // Both packages are installed through the package manager's shadow before the proxy screen
        // lists apps.
        install("org.example.alpha", "Alpha");
        install("org.example.browser", "Browser");
        openUserCentre();
        // Per-app proxy starts off, so the header ends with the stop text.
        assertTrue(header(1).endsWith("|" + user.getString(R.string.pre_app_stop)));
        ExpandableListView list = user.findViewById(R.id.lvExp1);
        // Clicking group 1 starts the per-app proxy screen instead of expanding a row.
        list.performItemClick(null, 1, 1);
        Intent proxyIntent = shadowOf(user).getNextStartedActivity();
        assertEquals(PerAppProxyActivity.class.getName(), proxyIntent.getComponent().getClassName());

        // The user centre is paused while the proxy screen is open and resumed after that screen
        // is destroyed, the order a device would follow.
        userController.pause();
        ActivityController<PerAppProxyActivity> proxy = Robolectric.buildActivity(PerAppProxyActivity.class, proxyIntent).setup();
        ((CompoundButton) proxy.get().findViewById(R.id.switch_per_app_proxy)).performClick();
        RecyclerView apps = proxy.get().findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> findRow(apps, "org.example.browser") != null);
        // Rows are found by their package name text; before anything is ticked, alpha is at
        // position 0.
        assertEquals(0, apps.getChildAdapterPosition(findRow(apps, "org.example.alpha")));
        // Ticking browser with the switch on should mark a route change, and later list browser
        // first with its box checked.
        findRow(apps, "org.example.browser").performClick();
        proxy.get().finish();
        proxy.pause().stop().destroy();
        userController.resume();
        backToMain();
        assertEquals(1, CacheObject.getInstance().getInt("isChangeRoute", 0));

        openUserCentre();
        assertTrue(header(1).endsWith("|" + user.getString(R.string.pre_app_start)));
        // Built with no Intent, so it shows only what was saved: the switch and the ticked apps.
        PerAppProxyActivity again = Robolectric.buildActivity(PerAppProxyActivity.class).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.switch_per_app_proxy)).isChecked());
        RecyclerView appsAgain = again.findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> findRow(appsAgain, "org.example.browser") != null);
        assertEquals(0, appsAgain.getChildAdapterPosition(findRow(appsAgain, "org.example.browser")));
        assertTrue(((CheckBox) findRow(appsAgain, "org.example.browser").findViewById(R.id.check_box)).isChecked());
    }

    private void install(String packageName, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(main.getPackageManager()).installPackage(app);
    }

    private static View findRow(RecyclerView apps, String packageName) {
        // Only attached child views are searched, so a row not laid out yet is not found and null
        // is returned.
        for (int i = 0; i < apps.getChildCount(); i++) {
            View row = apps.getChildAt(i);
            if (packageName.equals(text(row, R.id.package_name))) {
                return row;
            }
        }
        return null;
    }
}
