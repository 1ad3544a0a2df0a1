/*
 * Draws a fixed, translucent copy of the hexagon with every face at its end position, using the
 * same colours and geometry as the animated view. Each constructor calls initPaints, which creates
 * one paint and one path per shape, so all are ready before the first onDraw. Each onDraw takes
 * the current size, clears the paths, and rebuilds them from the fractional constants multiplied
 * by width or height. It fills the background hexagon, then the inner, middle and lower faces in
 * that order, and ends by asking for another draw.
 */
package com.tordaria.pwunifiedsdk.mint.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public final class DimmedHexagonView extends View {

    /**
     * -1 means "not measured yet". Size is taken on each draw where it has changed.
     */
    int      viewWidth = -1;
    int      viewHeight = -1;

    // X positions of the faces (fractions of viewWidth)
    public static final float LOWER_LEFT_X_START = 0.17777f;
    public static final float LOWER_LEFT_X_INNER = 0.17777f;
    /**
     * Both lower faces share this x as their common edge; with a width of 200 that edge runs along
     * x = 100.
     */
    public static final float CENTER_X_ALT = 0.5f;
    public static final float LOWER_RIGHT_X_END = 0.82223f;
    public static final float LOWER_RIGHT_X_END_ALT = 0.82223f;
    public static final float MID_LEFT_X_START = 0.23485f;
    public static final float MID_LEFT_X_START_ALT = 0.23485f;
    public static final float MID_RIGHT_X_START = 0.5f;
    public static final float MID_RIGHT_X_END = 0.76515f;
    public static final float MID_RIGHT_X_END_ALT = 0.76515f;
    public static final float INNER_LEFT_X_START = 0.28641f;
    public static final float INNER_LEFT_X_START_ALT = 0.28641f;
    public static final float CENTER_X_INNER = 0.5f;
    public static final float INNER_RIGHT_X_END = 0.71359f;
    public static final float INNER_RIGHT_X_END_ALT = 0.71359f;

    // Y positions of the faces (fractions of viewHeight)
    public static final float LEFT_FACE_BASE_Y = 0.81393f;
    /**
     * The *_END values are the face positions in the finished shape, and the *_BASE_Y values are
     * the bottom outer corners of each face, so no face is ever drawn in a moving state here.
     */
    public static final float LEFT_FACE_Y_END = 0.56386f;
    public static final float CENTER_Y_END = 0.75f;
    public static final float RIGHT_FACE_Y_END = 0.56386f;
    public static final float RIGHT_FACE_BASE_Y = 0.81393f;
    public static final float MID_LEFT_BASE_Y = 0.59687f;
    public static final float MID_LEFT_Y_END = 0.36198f;
    public static final float MID_CENTER_Y_END = 0.50924f;
    public static final float MID_RIGHT_Y_END = 0.36198f;
    public static final float MID_RIGHT_BASE_Y = 0.59687f;
    public static final long  ANIMATION_DURATION_MS = 2000L;
    public static final float INNER_LEFT_BASE_Y = 0.39605f;
    public static final float INNER_LEFT_Y_END = 0.2487f;
    /**
     * This is the highest point of the inner faces; with a height of 100 it sits at y = 12.476,
     * near the hexagon's top vertex at y = 0.
     */
    public static final float INNER_CENTER_Y_END = 0.12476f;
    public static final float INNER_RIGHT_Y_END = 0.2487f;
    public static final float INNER_RIGHT_BASE_Y = 0.39605f;

    // Corners of the background hexagon
    public static final float HEX_TOP_X = 0.5f;
    public static final float HEX_UPPER_RIGHT_X = 0.93301f;
    public static final float HEX_LOWER_RIGHT_X = 0.93301f;
    public static final float HEX_BOTTOM_X = 0.5f;
    public static final float HEX_LOWER_LEFT_X = 0.06699f;
    public static final float HEX_UPPER_LEFT_X = 0.06699f;

    /**
     * These are created once in initPaints and reused on every draw. topPaint fills the background
     * hexagon and each other paint fills one face.
     */
    Paint    topPaint;
    Paint    leftPaint;
    Paint    rightPaint;
    Paint    midLeftPaint;
    Paint    midRightPaint;
    Paint    innerLeftPaint;
    Paint    innerRightPaint;
    Path     outlinePath;
    Path     leftFacePath;
    Path     rightFacePath;
    Path     midLeftPath;
    Path     midRightPath;
    Path     innerLeftPath;
    Path     innerRightPath;

    /**
     * These pair with the HEX_*_X constants in vertex order; a height of 100 gives y values 0, 25,
     * 75, 100, 75 and 25 going clockwise from the top.
     */
    public static final float ORIGIN = 0f;
    public static final float QUARTER_Y = 0.25f;
    public static final float THREE_QUARTER_Y_ALT = 0.75f;
    public static final float FULL = 1f;
    public static final float THREE_QUARTER_Y_LAST = 0.75f;
    public static final float QUARTER_Y_LAST = 0.25f;

    // BACKGROUND HEXAGON AND LOWER FACES
    public static final int COLOR_TOP         = 0xFFD9EAC1;
    public static final int COLOR_LEFT        = 0xFF6EAE44;
    public static final int COLOR_RIGHT       = 0xFF589D44;

    // MID-LEVEL FACES
    public static final int COLOR_MID_LEFT    = 0xFF7FB542;
    public static final int COLOR_MID_RIGHT   = 0xFF6EAE44;

    // INNERMOST FACES
    public static final int COLOR_INNER_LEFT  = 0xFF88C14F;
    public static final int COLOR_INNER_RIGHT = 0xFF68B345;


    public DimmedHexagonView(Context context) {
        super(context);
        initPaints();
    }

    public DimmedHexagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DimmedHexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * This runs from every constructor, so no paint or path is null when onDraw first uses them.
     */
    private void initPaints() {
        topPaint = new Paint();
        leftPaint = new Paint();
        rightPaint = new Paint();
        midLeftPaint = new Paint();
        midRightPaint = new Paint();
        innerLeftPaint = new Paint();
        innerRightPaint = new Paint();

        outlinePath = new Path();
        leftFacePath = new Path();
        rightFacePath = new Path();
        midLeftPath = new Path();
        midRightPath = new Path();
        innerLeftPath = new Path();
        innerRightPath = new Path();

        // Same colors as the animated view, drawn translucent
        topPaint.setColor(COLOR_TOP);
        // setAlpha must come after setColor, because setColor also sets alpha, here 0xFF from the
        // constant. Reversing the two calls would make each face opaque.
        topPaint.setAlpha(71);
        leftPaint.setColor(COLOR_LEFT);
        leftPaint.setAlpha(71);
        rightPaint.setColor(COLOR_RIGHT);
        rightPaint.setAlpha(71);
        midLeftPaint.setColor(COLOR_MID_LEFT);
        midLeftPaint.setAlpha(71);
        midRightPaint.setColor(COLOR_MID_RIGHT);
        midRightPaint.setAlpha(71);
        innerLeftPaint.setColor(COLOR_INNER_LEFT);
        innerLeftPaint.setAlpha(71);
        innerRightPaint.setColor(COLOR_INNER_RIGHT);
        innerRightPaint.setAlpha(71);

        // The faces are filled with no stroke, and anti-aliasing smooths their slanted edges.
        topPaint.setStyle(Paint.Style.FILL);
        topPaint.setAntiAlias(true);

        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setAntiAlias(true);

        rightPaint.setStyle(Paint.Style.FILL);
        rightPaint.setAntiAlias(true);

        midLeftPaint.setStyle(Paint.Style.FILL);
        midLeftPaint.setAntiAlias(true);

        midRightPaint.setStyle(Paint.Style.FILL);
        midRightPaint.setAntiAlias(true);

        innerLeftPaint.setStyle(Paint.Style.FILL);
        innerLeftPaint.setAntiAlias(true);

        innerRightPaint.setStyle(Paint.Style.FILL);
        innerRightPaint.setAntiAlias(true);

    }



    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The size is taken again whenever it differs, so a draw before layout or a resize is not
        // kept.
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            // Before layout both sizes are 0, so every point collapses to the origin and nothing
            // shows until a later draw picks up the real size.
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

        // Every draw builds the paths anew.
        outlinePath.reset();
        leftFacePath.reset();
        rightFacePath.reset();
        midLeftPath.reset();
        midRightPath.reset();
        innerLeftPath.reset();
        innerRightPath.reset();


        // ------------------------------------------------------------
        // 1. Draw the background hexagon
        // ------------------------------------------------------------
        outlinePath.moveTo(HEX_TOP_X * viewWidth, ORIGIN * viewHeight);                         // top vertex
        outlinePath.lineTo(HEX_UPPER_RIGHT_X * viewWidth, QUARTER_Y * viewHeight);               // right vertex
        outlinePath.lineTo(HEX_LOWER_RIGHT_X * viewWidth, THREE_QUARTER_Y_ALT * viewHeight);     // lower-right vertex
        outlinePath.lineTo(HEX_BOTTOM_X * viewWidth, FULL * viewHeight);                         // bottom vertex
        outlinePath.lineTo(HEX_LOWER_LEFT_X * viewWidth, THREE_QUARTER_Y_LAST * viewHeight);     // lower-left vertex
        outlinePath.lineTo(HEX_UPPER_LEFT_X * viewWidth, QUARTER_Y_LAST * viewHeight);           // left vertex

        outlinePath.close();
        canvas.drawPath(outlinePath, topPaint);

        // ------------------------------------------------------------
        // 2. Inner faces

        innerLeftPath.moveTo(INNER_LEFT_X_START * viewWidth, INNER_LEFT_BASE_Y * viewHeight);
        innerLeftPath.lineTo(INNER_LEFT_X_START_ALT * viewWidth, INNER_LEFT_Y_END * viewHeight);
        innerLeftPath.lineTo(CENTER_X_INNER * viewWidth, INNER_CENTER_Y_END * viewHeight);
        innerLeftPath.lineTo(CENTER_X_INNER * viewWidth, MID_CENTER_Y_END * viewHeight);
        innerLeftPath.close();
        canvas.drawPath(innerLeftPath, innerLeftPaint);

        // This mirrors the left face about the centre line, since 0.71359 = 1 − 0.28641.
        innerRightPath.moveTo(CENTER_X_INNER * viewWidth, INNER_CENTER_Y_END * viewHeight);
        innerRightPath.lineTo(INNER_RIGHT_X_END * viewWidth, INNER_RIGHT_Y_END * viewHeight);
        innerRightPath.lineTo(INNER_RIGHT_X_END_ALT * viewWidth, INNER_RIGHT_BASE_Y * viewHeight);
        innerRightPath.lineTo(CENTER_X_INNER * viewWidth, MID_CENTER_Y_END * viewHeight);
        innerRightPath.close();
        canvas.drawPath(innerRightPath, innerRightPaint);

        // ------------------------------------------------------------
        // 3. Middle faces
        midLeftPath.moveTo(MID_LEFT_X_START * viewWidth, MID_LEFT_BASE_Y * viewHeight);
        midLeftPath.lineTo(MID_LEFT_X_START_ALT * viewWidth, MID_LEFT_Y_END * viewHeight);
        midLeftPath.lineTo(MID_RIGHT_X_START * viewWidth, MID_CENTER_Y_END * viewHeight);
        midLeftPath.lineTo(MID_RIGHT_X_START * viewWidth, CENTER_Y_END * viewHeight);
        midLeftPath.close();
        canvas.drawPath(midLeftPath, midLeftPaint);

        midRightPath.moveTo(MID_RIGHT_X_START * viewWidth, MID_CENTER_Y_END * viewHeight);
        midRightPath.lineTo(MID_RIGHT_X_END * viewWidth, MID_RIGHT_Y_END * viewHeight);
        midRightPath.lineTo(MID_RIGHT_X_END_ALT * viewWidth, MID_RIGHT_BASE_Y * viewHeight);
        midRightPath.lineTo(MID_RIGHT_X_START * viewWidth, CENTER_Y_END * viewHeight);
        midRightPath.close();
        canvas.drawPath(midRightPath, midRightPaint);

        // ------------------------------------------------------------
        // 4. Lower faces
        leftFacePath.moveTo(LOWER_LEFT_X_START * viewWidth, LEFT_FACE_BASE_Y * viewHeight);
        leftFacePath.lineTo(LOWER_LEFT_X_INNER * viewWidth, LEFT_FACE_Y_END * viewHeight);
        leftFacePath.lineTo(CENTER_X_ALT * viewWidth, CENTER_Y_END * viewHeight);                 // center vertex
        leftFacePath.lineTo(CENTER_X_ALT * viewWidth, FULL * viewHeight);                         // bottom vertex
        leftFacePath.close();
        canvas.drawPath(leftFacePath, leftPaint);


        rightFacePath.moveTo(CENTER_X_ALT * viewWidth, CENTER_Y_END * viewHeight);                // center vertex
        rightFacePath.lineTo(LOWER_RIGHT_X_END * viewWidth, RIGHT_FACE_Y_END * viewHeight);
        rightFacePath.lineTo(LOWER_RIGHT_X_END_ALT * viewWidth, RIGHT_FACE_BASE_Y * viewHeight);
        rightFacePath.lineTo(CENTER_X_ALT * viewWidth, FULL * viewHeight);                        // bottom vertex
        rightFacePath.close();
        canvas.drawPath(rightFacePath, rightPaint);


        // This schedules another draw, so onDraw keeps running while the view is shown. Each pass
        // rebuilds the same shape, and only a change in size alters the result.
        postInvalidate();
    }
}
