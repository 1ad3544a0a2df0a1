/*
 * Draws a translucent green cube-like shape as an Android Drawable: a hexagonal backdrop with six
 * four-sided faces filled over it. Every vertex is a fixed fraction of the bounds. onBoundsChange
 * stores the width and height, and draw multiplies each fraction by them, rebuilding the reused
 * Paths on every call. The Paints are set up once in the constructor with a face color, alpha 71,
 * fill style and anti-aliasing. Bounds must be set before draw, because width and height stay -1
 * until then.
 */
package com.tordaria.pwunifiedsdk.mint.ui.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draw a cube
 */
public final class CubeDrawable extends Drawable {

    //X coordinates as fractions of the bounds' width
    public static final float leftSideXAlt = 0.17777F;
    public static final float leftSideX = 0.17777F;
    public static final float centerXAlt = 0.5F;
    public static final float centerX = 0.5F;
    /**
     * The X constants come in left/right pairs that sum to 1, so the shape is mirrored about x =
     * 0.5. For example, 0.28641 + 0.71359 = 1 and 0.23485 + 0.76515 = 1. Several names hold the
     * same value, so moving one vertex may need a matching edit to its twin.
     */
    public static final float topLeftFarX = 0.28641F;
    public static final float topLeftNearX = 0.28641F;
    public static final float topRightFarX = 0.71359F;
    public static final float topRightNearX = 0.71359F;
    public static final float bottomLeftFarX = 0.23485F;
    public static final float bottomLeftNearX = 0.23485F;
    public static final float bottomRightFarX = 0.76515F;
    public static final float bottomRightNearX = 0.76515F;
    public static final float rightSideFarX = 0.82223F;
    public static final float rightSideNearX = 0.82223F;
    public static final float outerLeftXAlt = 0.06699F;
    public static final float outerLeftX = 0.06699F;
    public static final float centerXMirror = 0.5F;
    public static final float outerRightX = 0.93301F;
    public static final float outerRightXAlt = 0.93301F;

    //Y coordinates as fractions of the bounds' height
    public static final float originY = 0f;
    /**
     * Y fractions run from 0 at the backdrop's top vertex to 1 at its bottom vertex. Equal-valued
     * pairs such as topLeftLowY and topRightLowY keep the two halves level. quarterY and
     * threeQuarterY place the hexagon's slanted corners.
     */
    public static final float quarterY = 0.25f;
    public static final float topLeftMidY = 0.2487f;
    public static final float topRightHighY = 0.2487f;
    public static final float topCenterY = 0.12476f;
    public static final float topLeftLowY = 0.39605f;
    public static final float topRightLowY = 0.39605f;
    public static final float centerLowY = 0.50924f;
    public static final float centerYAlt = 0.5f;
    public static final float bottomLeftTopY = 0.59687f;
    public static final float bottomRightTopY = 0.59687f;
    public static final float bottomLeftLowY = 0.36198f;
    public static final float bottomRightLowY = 0.36198f;
    public static final float leftMidY = 0.56386f;
    public static final float rightMidY = 0.56386f;
    public static final float quarterYAlt = 0.25f;
    public static final float threeQuarterYAlt = 0.75f;
    public static final float threeQuarterY = 0.75f;
    public static final float lowerCenterY = 0.75f;
    public static final float leftSideTopY = 0.81393f;
    public static final float rightSideTopY = 0.81393f;
    public static final float fullY = 1.0f;

    //Fill colors of the cube's faces
    //Color used to fill the outline of the cube
    public static final int colorOutline = 0XFFD9EAC1;
    //Color used for left side face
    public static final int colorLeftSide = 0XFF6EAE44;
    //Color used for right side face
    public static final int colorRightSide = 0XFF589D44;
    //Color used for bottom left face
    public static final int colorBottomLeft = 0XFF7FB542;
    //Color used for bottom right face
    public static final int colorBottomRight = 0XFF6EAE44;
    //Color used for top left face
    public static final int colorTopLeft = 0XFF88C14F;
    //Color used for top right face
    public static final int colorTopRight = 0XFF68B345;

    public static final float halfScale = 0.5f;

    //Width and height of the current bounds
    int width = -1;
    /**
     * Both start at -1 and hold pixel sizes only after onBoundsChange. A draw before that scales
     * every fraction by -1, so the backdrop's right corner would land at x = -0.93301.
     */
    int height = -1;

    //Fill paints for each face
    Paint outlinePaint;
    /**
     * One Paint per face, each used with the Path of the same name in draw.
     */
    Paint leftSidePaint;
    Paint rightSidePaint;
    Paint bottomLeftPaint;
    Paint bottomRightPaint;
    Paint topLeftPaint;
    Paint topRightPaint;

    //Paths for each face
    Path outlinePath;
    /**
     * The Paths are kept as fields and reset at the start of each draw, so the shapes are rebuilt
     * without allocating new objects per frame.
     */
    Path leftSidePath;
    Path rightSidePath;
    Path bottomLeftPath;
    Path bottomRightPath;
    Path topLeftPath;
    Path topRightPath;

    /**
     * The constructor simply initializes the Paint and Path objects used on draw calls.
     */
    public CubeDrawable() {
        // Each Paint is configured once here, and draw only reads them.
        outlinePaint = new Paint();
        leftSidePaint = new Paint();
        rightSidePaint = new Paint();
        bottomLeftPaint = new Paint();
        bottomRightPaint = new Paint();
        topLeftPaint = new Paint();
        topRightPaint = new Paint();
        outlinePath = new Path();
        leftSidePath = new Path();
        rightSidePath = new Path();
        bottomLeftPath = new Path();
        bottomRightPath = new Path();
        topLeftPath = new Path();
        topRightPath = new Path();
        // setAlpha must come after setColor. setColor replaces all four channels, so each color's
        // 0xFF alpha would otherwise win. An alpha of 71 out of 255 gives about 28% opacity.
        outlinePaint.setColor(colorOutline);
        outlinePaint.setAlpha(71);
        leftSidePaint.setColor(colorLeftSide);
        leftSidePaint.setAlpha(71);
        rightSidePaint.setColor(colorRightSide);
        rightSidePaint.setAlpha(71);
        bottomLeftPaint.setColor(colorBottomLeft);
        bottomLeftPaint.setAlpha(71);
        bottomRightPaint.setColor(colorBottomRight);
        bottomRightPaint.setAlpha(71);
        topLeftPaint.setColor(colorTopLeft);
        topLeftPaint.setAlpha(71);
        topRightPaint.setColor(colorTopRight);
        topRightPaint.setAlpha(71);
        // Every Paint fills its path rather than stroking it, and anti-aliasing smooths the
        // slanted edges.
        outlinePaint.setStyle(Paint.Style.FILL);
        outlinePaint.setAntiAlias(true);
        leftSidePaint.setStyle(Paint.Style.FILL);
        leftSidePaint.setAntiAlias(true);
        rightSidePaint.setStyle(Paint.Style.FILL);
        rightSidePaint.setAntiAlias(true);
        bottomLeftPaint.setStyle(Paint.Style.FILL);
        bottomLeftPaint.setAntiAlias(true);
        bottomRightPaint.setStyle(Paint.Style.FILL);
        bottomRightPaint.setAntiAlias(true);
        topLeftPaint.setStyle(Paint.Style.FILL);
        topLeftPaint.setAntiAlias(true);
        topRightPaint.setStyle(Paint.Style.FILL);
        topRightPaint.setAntiAlias(true);
    }

    /**
     * Recreates the Paint and Path fields with their initial settings.
     */
    private void resetPaints() {
        this.outlinePaint = new Paint();
        this.leftSidePaint = new Paint();
        this.rightSidePaint = new Paint();
        this.bottomLeftPaint = new Paint();
        this.bottomRightPaint = new Paint();
        this.topLeftPaint = new Paint();
        this.topRightPaint = new Paint();
        this.outlinePath = new Path();
        this.leftSidePath = new Path();
        this.rightSidePath = new Path();
        this.bottomLeftPath = new Path();
        this.bottomRightPath = new Path();
        this.topLeftPath = new Path();
        this.topRightPath = new Path();
        outlinePaint.setColor(colorOutline);
        outlinePaint.setAlpha(71);
        leftSidePaint.setColor(colorLeftSide);
        leftSidePaint.setAlpha(71);
        rightSidePaint.setColor(colorRightSide);
        rightSidePaint.setAlpha(71);
        bottomLeftPaint.setColor(colorBottomLeft);
        bottomLeftPaint.setAlpha(71);
        bottomRightPaint.setColor(colorBottomRight);
        bottomRightPaint.setAlpha(71);
        topLeftPaint.setColor(colorTopLeft);
        topLeftPaint.setAlpha(71);
        topRightPaint.setColor(colorTopRight);
        topRightPaint.setAlpha(71);
        outlinePaint.setStyle(Paint.Style.FILL);
        outlinePaint.setAntiAlias(true);
        leftSidePaint.setStyle(Paint.Style.FILL);
        leftSidePaint.setAntiAlias(true);
        rightSidePaint.setStyle(Paint.Style.FILL);
        rightSidePaint.setAntiAlias(true);
        bottomLeftPaint.setStyle(Paint.Style.FILL);
        bottomLeftPaint.setAntiAlias(true);
        bottomRightPaint.setStyle(Paint.Style.FILL);
        bottomRightPaint.setAntiAlias(true);
        topLeftPaint.setStyle(Paint.Style.FILL);
        topLeftPaint.setAntiAlias(true);
        topRightPaint.setStyle(Paint.Style.FILL);
        topRightPaint.setAntiAlias(true);
    }

    /**
     * Builds the face Paths for the current bounds and fills them on the given Canvas.
     *
     * @param canvas the Canvas to which the cube should be drawn
     */
    @Override
    public void draw(Canvas canvas) {
        // The backdrop hexagon is drawn first and each face after it, so the faces paint over it.
        // With every Paint at alpha 71, the backdrop still shows through and tints them. With 200
        // by 200 bounds the path runs (100,0), (186.6,50), (186.6,150), (100,200), (13.4,150),
        // (13.4,50).
        outlinePath.reset();
        outlinePath.moveTo(width * centerX, height * originY);
        outlinePath.lineTo(width * outerRightX, height * quarterY);
        outlinePath.lineTo(width * outerRightXAlt, height * threeQuarterYAlt);
        outlinePath.lineTo(width * centerX, height * fullY);
        outlinePath.lineTo(width * outerLeftX, height * threeQuarterY);
        outlinePath.lineTo(width * outerLeftXAlt, height * quarterYAlt);
        // close adds the sixth edge, from the upper-left corner back to the top vertex.
        outlinePath.close();
        canvas.drawPath(outlinePath, outlinePaint);
        // The two top faces share the edge from (0.5, 0.12476) to (0.5, 0.50924), so they meet on
        // the vertical centre line. For 200 by 200 bounds that edge runs from (100, 25) to (100,
        // 101.8).
        topLeftPath.reset();
        topLeftPath.moveTo(width * topLeftFarX, height * topLeftLowY);
        // topLeftFarX and topLeftNearX are equal, so this face's outer edge is vertical, rising
        // from y 0.39605 to 0.2487.
        topLeftPath.lineTo(width * topLeftNearX, height * topLeftMidY);
        topLeftPath.lineTo(width * centerXAlt, height * topCenterY);
        topLeftPath.lineTo(width * centerXMirror, height * centerLowY);
        topLeftPath.close();
        canvas.drawPath(topLeftPath, topLeftPaint);
        topRightPath.reset();
        topRightPath.moveTo(width * centerXAlt, height * topCenterY);
        topRightPath.lineTo(width * topRightNearX, height * topRightHighY);
        topRightPath.lineTo(width * topRightFarX, height * topRightLowY);
        topRightPath.lineTo(width * centerXMirror, height * centerLowY);
        topRightPath.close();
        canvas.drawPath(topRightPath, topRightPaint);
        // The bottom pair shares the centre edge from y 0.50924 to 0.75. It sits directly under
        // the top pair and starts where their shared edge ends.
        bottomLeftPath.reset();
        bottomLeftPath.moveTo(width * bottomLeftFarX, height * bottomLeftTopY);
        bottomLeftPath.lineTo(width * bottomLeftNearX, height * bottomLeftLowY);
        bottomLeftPath.lineTo(width * centerXMirror, height * centerLowY);
        bottomLeftPath.lineTo(width * centerXMirror, height * lowerCenterY);
        bottomLeftPath.close();
        canvas.drawPath(bottomLeftPath, bottomLeftPaint);
        // Mirrors the bottom-left face. Each point uses the right-hand partner of a bottom-left X
        // fraction at the same Y fraction.
        bottomRightPath.reset();
        bottomRightPath.moveTo(width * centerXMirror, height * centerLowY);
        bottomRightPath.lineTo(width * bottomRightNearX, height * bottomRightLowY);
        bottomRightPath.lineTo(width * bottomRightFarX, height * bottomRightTopY);
        bottomRightPath.lineTo(width * centerXAlt, height * lowerCenterY);
        bottomRightPath.close();
        canvas.drawPath(bottomRightPath, bottomRightPaint);
        // The left face's outer edge is vertical at x 0.17777 (35.6 for width 200). It runs from y
        // 0.81393 up to 0.56386, and its inner edge runs down the centre line to the backdrop's
        // bottom vertex.
        leftSidePath.reset();
        leftSidePath.moveTo(width * leftSideX, height * leftSideTopY);
        leftSidePath.lineTo(width * leftSideXAlt, height * leftMidY);
        leftSidePath.lineTo(width * centerXMirror, height * lowerCenterY);
        leftSidePath.lineTo(width * centerXMirror, height * fullY);
        leftSidePath.close();
        canvas.drawPath(leftSidePath, leftSidePaint);
        // The side pair shares the centre edge from y 0.75 to 1.0. The right face's outer edge is
        // vertical at x 0.82223, which is 164.4 for width 200.
        rightSidePath.reset();
        rightSidePath.moveTo(width * centerXMirror, height * lowerCenterY);
        rightSidePath.lineTo(width * rightSideFarX, height * rightMidY);
        rightSidePath.lineTo(width * rightSideNearX, height * rightSideTopY);
        rightSidePath.lineTo(width * centerXAlt, height * fullY);
        rightSidePath.close();
        canvas.drawPath(rightSidePath, rightSidePaint);
    }

    /**
     * Reports an unknown pixel format.
     *
     * @see Drawable#getOpacity()
     */
    @Override
    public int getOpacity() {
        // The reported format is fixed and does not reflect the translucent face paints.
        return PixelFormat.UNKNOWN;
    }

    /**
     * We use this override to store the width and height of the bounds.
     *
     * @see Drawable#onBoundsChange(Rect)
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // width and height are right minus left and bottom minus top. For example, Rect(10, 20,
        // 110, 220) gives 100 by 200, and draw scales every fraction by those two numbers.
        width = bounds.width();
        height = bounds.height();
    }

    /**
     * Ignored.
     *
     * @see Drawable#setAlpha(int)
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Ignored.
     *
     * @see Drawable#setColorFilter(ColorFilter)
     */
    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
