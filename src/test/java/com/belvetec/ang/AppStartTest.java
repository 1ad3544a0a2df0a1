/*
 * Checks the launch path for a user who has not signed in, and checks that a second
 * FstApplication.onCreate still lets a default uncaught-exception handler set earlier receive
 * crashes. WorkManager is reset after every test.
 */
package com.belvetec.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import apiserver.ApiServer;
import cn.com.garvilor.TestSupport;
import cn.com.garvilor.login.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in server on a free loopback port, the app's cache pointed at it, then the
 * app from its launcher as Android starts it. Prints what the screen shows and writes
 * target/screenshots/start.png. README: mvn -B -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @After
    public void resetWorkManager() {
        TestSupport.resetWorkManager();
    }

    @Test
    public void launcherOpensLoginForNewUser() throws Exception {
        // The server is started before the try block, so the finally block stops it even when an
        // assertion or the screenshot fails.
        ApiServer server = TestSupport.startServer();
        try {
            // No signIn is done here, so the main screen finishes itself and starts LoginActivity.
            // That intent is read from the application's shadow.
            Activity main = Robolectric.buildActivity(FstMainActivity.class).setup().get();
            Intent next = shadowOf(ApplicationProvider.<FstApplication>getApplicationContext()).getNextStartedActivity();
            assertTrue(main.isFinishing());
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

            // LoginActivity is built from that same intent, so it receives whatever extras the
            // main screen passed.
            Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            View root = login.getWindow().getDecorView();
            StringBuilder shown = new StringBuilder();
            collectTexts(root, shown);
            System.out.println("Screen " + login.getClass().getSimpleName() + " (server 127.0.0.1:"
                    + server.getPort() + ") shows:" + shown);
            // Views have no size until they are measured and laid out, so the decor view is given
            // exactly 720 by 1280 before it is drawn into a bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory; mkdirs creates
            // target/screenshots if it does not exist yet.
            File out = new File("target/screenshots/start.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
            // Passes as long as at least one visible TextView had text.
            assertTrue(shown.length() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void uncaughtExceptionStillReachesTheDefaultHandler() {
        List<Throwable> seen = new ArrayList<>();
        // The previous handler is saved here and restored in finally, so the recording handler
        // does not leak into later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> seen.add(throwable));
        try {
            // Robolectric already created the application once, so WorkManager is reset before
            // onCreate is called a second time.
            TestSupport.resetWorkManager();
            ApplicationProvider.<FstApplication>getApplicationContext().onCreate();
            RuntimeException crash = new RuntimeException("crash");
            // Calls whichever handler is now the default, possibly one installed by onCreate. The
            // list must hold exactly this crash, once, which shows the earlier handler still
            // receives it.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Walks the view tree depth first and skips whole subtrees that are INVISIBLE or GONE. Every
     * non-empty TextView, including subclasses such as Button, adds its text on a new indented
     * line.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
