package com.tordaria.pwunifiedsdk.mint.ui.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.test.core.app.ApplicationProvider;

import cn.com.garvilor.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The hexagon views are built as a layout builds them, and a redraw does not grow their shape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HexagonViewTest {
    @After
    public void resetWorkManager() {
        TestSupport.resetWorkManager();
    }

    @Test
    public void viewsAreCreatedAndTheDimmedOneRedrawsTheSameShape() {
        Context context = ApplicationProvider.getApplicationContext();
        // Native graphics mode makes Path really compute its geometry, so approximate() returns
        // real points.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        AnimatedHexagonView animated = new AnimatedHexagonView(context, null);
        // Layout sets the 100 by 100 size that the drawing uses.
        animated.layout(0, 0, 100, 100);
        animated.draw(canvas);

        DimmedHexagonView dimmed = new DimmedHexagonView(context, null);
        dimmed.layout(0, 0, 100, 100);
        dimmed.draw(canvas);
        // approximate() returns three floats per point. Equal lengths after a second draw mean the
        // redraw added nothing to outlinePath.
        int points = dimmed.outlinePath.approximate(0.5f).length;
        dimmed.draw(canvas);
        assertEquals(points, dimmed.outlinePath.approximate(0.5f).length);
    }
}
