/*
 * Robolectric tests that drive the register and login screens by typing into fields and clicking
 * buttons, then wait for the toast or finishing state that the server's replies lead to. Each test
 * starts its own ApiServer through TestSupport and stops it afterwards, also resetting WorkManager
 * so no queued work reaches the next test.
 */
package cn.com.garvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import apiserver.ApiServer;
import cn.com.garvilor.login.LoginActivity;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.register.RegisterActivity;

import com.belvetec.ang.FstMainActivity;

import io.github.alrerel.igniterfst.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register, login and reset password through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Reused by every test, since each test starts its own server.
     */
    private static final String EMAIL = "ann@example.com";
    private ApiServer server;

    @Before
    public void startServer() {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
        TestSupport.resetWorkManager();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Replies arrive asynchronously, so this polls until the latest toast matches; earlier toasts
     * are not checked.
     */
    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An account that exists on the server, with nobody signed in on the device. */
    private static LoginActivity loginScreenForRegisteredUser() {
        TestSupport.signIn(EMAIL, "secret1");
        // Cleared after signIn, so the account stays on the server while the screen's stored
        // userData and uXXX are empty.
        CacheObject.getInstance().putString("userData", "");
        CacheObject.getInstance().putString("uXXX", "");
        // setup runs the screen through create, start and resume, as when it opens.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void registerChecksBlankEmailThenCreatesAccountOnce() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.findViewById(R.id.btn_register).performClick();
        // A blank email is refused on the screen before any request, so the toast is checked at
        // once without waiting.
        assertEquals(screen.getString(R.string.rp_login_no_error), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.er_user_name, EMAIL);
        type(screen, R.id.er_psw, "secret1");
        type(screen, R.id.er_psw_r, "secret1");
        screen.findViewById(R.id.btn_register).performClick();
        // Finishing is the only sign of success the test checks here.
        TestSupport.waitFor(screen::isFinishing);

        // The account now exists: the same email again gets the server's refusal and stays open.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.er_user_name, EMAIL);
        type(again, R.id.er_psw, "other22");
        type(again, R.id.er_psw_r, "other22");
        again.findViewById(R.id.btn_register).performClick();
        waitForToast("The email is already registered");
        // Staying open shows the refusal did not count as a registration.
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensMainScreen() {
        LoginActivity login = loginScreenForRegisteredUser();
        type(login, R.id.userNameText, EMAIL);
        type(login, R.id.passwordText, "wrong99");
        login.findViewById(R.id.startStopButton).performClick();
        waitForToast("The email or password is wrong");
        assertFalse(login.isFinishing());

        type(login, R.id.passwordText, "secret1");
        login.findViewById(R.id.startStopButton).performClick();
        TestSupport.waitFor(login::isFinishing);
        // The intent started by the finished login is reused to build the main screen as it would
        // really open.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FstMainActivity.class.getName(), next.getComponent().getClassName());

        FstMainActivity main = Robolectric.buildActivity(FstMainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
        // The button shows the start label, so no connection is running on arrival.
        assertEquals(main.getString(R.string.button_service__start),
                ((Button) main.findViewById(R.id.startStopButton)).getText().toString());
    }

    @Test
    public void resetPasswordMailsTemporaryPasswordThatLogsIn() {
        LoginActivity login = loginScreenForRegisteredUser();
        type(login, R.id.userNameText, "nobody@example.com");
        login.findViewById(R.id.forgetPassword).performClick();
        waitForToast("The email is not registered");

        type(login, R.id.userNameText, EMAIL);
        login.findViewById(R.id.forgetPassword).performClick();
        waitForToast(login.getString(R.string.login_reset_pass_sent));
        // The temporary password the server made for this email; null would mean no reset was
        // recorded.
        String temporary = server.lastReset(EMAIL);
        assertNotNull(temporary);

        type(login, R.id.passwordText, temporary);
        login.findViewById(R.id.startStopButton).performClick();
        // Finishing shows the temporary password is accepted for login.
        TestSupport.waitFor(login::isFinishing);
    }
}
