package com.tordaria.pwunifiedsdk.mint.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a three-tier stack of hexagon faces that rise in three phases, one after another. Each
 * phase takes about 500 ms. The finished shape is held for about 500 ms, then the loop starts
 * again. Redraws are driven by postInvalidate() at the end of every onDraw, not by an animator.
 */
public final class AnimatedHexagonView extends View {
    // Corners of the background hexagon (fractions of viewWidth/viewHeight)
    public static final float HEX_TOP_X = 0.5f;
    /**
     * 0.93301 and 0.06699 are 0.5 plus and minus 0.43301, which is about sqrt(3)/4. With a square
     * view the outline is a regular pointy-top hexagon of radius 0.5.
     */
    public static final float HEX_UPPER_RIGHT_X = 0.93301f;
    public static final float HEX_LOWER_RIGHT_X = 0.93301f;
    public static final float HEX_BOTTOM_X = 0.5f;
    public static final float HEX_LOWER_LEFT_X = 0.06699f;
    public static final float HEX_UPPER_LEFT_X = 0.06699f;
    public static final float ORIGIN = 0.0f;
    public static final float QUARTER_Y = 0.25f;
    public static final float THREE_QUARTER_Y_ALT = 0.75f;
    public static final float FULL = 1.0f;
    public static final float THREE_QUARTER_Y_LAST = 0.75f;
    public static final float QUARTER_Y_LAST = 0.25f;

    /**
     * Not read by the drawing code. Timing comes from the 500 ms divisor in each phase and the 500
     * ms hold before reset.
     */
    public static final long ANIMATION_DURATION_MS = 2000L;

    public static final int COLOR_TOP         = 0xFFD9EAC1;
    public static final int COLOR_LEFT        = 0xFF6EAE44;
    public static final int COLOR_RIGHT       = 0xFF589D44;
    public static final int COLOR_MID_LEFT    = 0xFF7FB542;
    public static final int COLOR_MID_RIGHT   = 0xFF6EAE44;
    public static final int COLOR_INNER_LEFT  = 0xFF88C14F;
    public static final int COLOR_INNER_RIGHT = 0xFF68B345;

    // Timing
    private long startTimeMs;
    private long currentTimeMs;

    /**
     * Phase gates. Phase 2 runs only after lowerFacesDone, and phase 3 only after both earlier flags
     * are set. The flags are set only in this order and cleared together in resetAnimation().
     */
    private boolean lowerFacesDone;
    private boolean middleFacesDone;
    private boolean innerFacesDone;
    /**
     * Set in the same statement as innerFacesDone and cleared with it. It also stops startTimeMs
     * from advancing, so the reset hold can be measured.
     */
    private boolean animationFinished;

    Paint topPaint;
    Paint leftPaint;
    Paint rightPaint;
    Paint midLeftPaint;
    Paint midRightPaint;
    Paint innerLeftPaint;
    Paint innerRightPaint;

    Path outlinePath;
    Path leftFacePath;
    Path rightFacePath;
    Path midLeftPath;
    Path midRightPath;
    Path innerLeftPath;
    Path innerRightPath;

    /**
     * -1 means "not measured yet". Width and height are read on the first draw and again on any
     * draw where the view's size has changed.
     */
    int viewWidth  = -1;
    int viewHeight = -1;

    // X positions of the faces (fractions of viewWidth)
    public final float LOWER_LEFT_X_START          = 0.17777f;
    public final float LOWER_LEFT_X_INNER          = 0.17777f;
    public final float CENTER_X_ALT                = 0.5f;
    public final float LOWER_RIGHT_X_END           = 0.82223f;
    public final float LOWER_RIGHT_X_END_ALT       = 0.82223f;
    public final float MID_LEFT_X_START            = 0.23485f;
    public final float MID_LEFT_X_START_ALT        = 0.23485f;
    public final float MID_RIGHT_X_START           = 0.5f;
    public final float MID_RIGHT_X_END             = 0.76515f;
    public final float MID_RIGHT_X_END_ALT         = 0.76515f;
    public final float INNER_LEFT_X_START          = 0.28641f;
    public final float INNER_LEFT_X_START_ALT      = 0.28641f;
    public final float CENTER_X_INNER              = 0.5f;
    public final float INNER_RIGHT_X_END           = 0.71359f;
    public final float INNER_RIGHT_X_END_ALT       = 0.71359f;

    // Y positions (fractions of viewHeight): fixed base, live value, start and end of its animation
    public final float LEFT_FACE_BASE_Y            = 0.81393f;
    /**
     * Live values move from their *_START value down to their *_END value. A smaller fraction
     * means higher on screen, so the faces grow upward. The *_BASE_Y constants equal the starts
     * and are not read by the drawing code.
     */
    public float leftFaceY                         = 0.81393f;
    public final float LEFT_FACE_Y_START           = 0.81393f;
    public final float LEFT_FACE_Y_END             = 0.56386f;

    /**
     * This is the shared bottom-centre vertex of both lower faces. Its end value, 0.75, is also
     * the bottom edge of the middle faces.
     */
    public float centerY                           = 1.0f;
    public final float CENTER_Y_START              = 1.0f;
    public final float CENTER_Y_END                = 0.75f;

    public final float RIGHT_FACE_BASE_Y           = 0.81393f;
    public float rightFaceY                        = 0.81393f;
    public final float RIGHT_FACE_Y_START          = 0.81393f;
    public final float RIGHT_FACE_Y_END            = 0.56386f;

    public final float MID_LEFT_BASE_Y             = 0.59687f;
    public float midLeftY                          = 0.59687f;
    public final float MID_LEFT_Y_START            = 0.59687f;
    public final float MID_LEFT_Y_END              = 0.36198f;

    /**
     * Its end value, 0.50924, equals INNER_CENTER_Y_START, so the inner faces start exactly where
     * the middle faces finish.
     */
    public float midCenterY                        = 0.75f;
    public final float MID_CENTER_Y_START          = 0.75f;
    public final float MID_CENTER_Y_END            = 0.50924f;

    public final float MID_RIGHT_BASE_Y            = 0.59687f;
    public float midRightY                         = 0.59687f;
    public final float MID_RIGHT_Y_START           = 0.59687f;
    public final float MID_RIGHT_Y_END             = 0.36198f;

    public final float INNER_LEFT_BASE_Y           = 0.39605f;
    public float innerLeftY                        = 0.39605f;
    public final float INNER_LEFT_Y_START          = 0.39605f;
    public final float INNER_LEFT_Y_END            = 0.2487f;

    public float innerCenterY                      = 0.50924f;
    public final float INNER_CENTER_Y_START        = 0.50924f;
    public final float INNER_CENTER_Y_END          = 0.12476f;

    public final float INNER_RIGHT_BASE_Y          = 0.39605f;
    public float innerRightY                       = 0.39605f;
    public final float INNER_RIGHT_Y_START         = 0.39605f;
    public final float INNER_RIGHT_Y_END           = 0.2487f;

    public AnimatedHexagonView(Context context) {
        super(context);
        initPaints();
    }

    public AnimatedHexagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public AnimatedHexagonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Colours here are the COLOR_* constants. All faces are filled and
     * anti-aliased. startTimeMs is seeded here so the first frame's delta is measured from
     * construction.
     */
    private void initPaints() {
        topPaint = new Paint();
        leftPaint = new Paint();
        rightPaint = new Paint();
        midLeftPaint = new Paint();
        midRightPaint = new Paint();
        innerLeftPaint = new Paint();
        innerRightPaint = new Paint();

        outlinePath   = new Path();
        leftFacePath  = new Path();
        rightFacePath = new Path();
        midLeftPath   = new Path();
        midRightPath  = new Path();
        innerLeftPath = new Path();
        innerRightPath= new Path();

        topPaint.setColor(COLOR_TOP);
        leftPaint.setColor(COLOR_LEFT);
        rightPaint.setColor(COLOR_RIGHT);
        midLeftPaint.setColor(COLOR_MID_LEFT);
        midRightPaint.setColor(COLOR_MID_RIGHT);
        innerLeftPaint.setColor(COLOR_INNER_LEFT);
        innerRightPaint.setColor(COLOR_INNER_RIGHT);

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

        // The first onDraw's delta includes any time between construction and the first draw. A
        // long gap can move a face straight to its clamp in one frame.
        startTimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Reset all flags, clear the paths and move each animated coordinate
     * back to its start value so that a new loop begins.
     */
    private void resetAnimation() {
        // record new start time
        startTimeMs = SystemClock.elapsedRealtime();

        // reset flags
        lowerFacesDone = false;
        middleFacesDone = false;
        innerFacesDone = false;
        animationFinished = false;

        // clear old paths
        outlinePath.reset();
        leftFacePath.reset();
        rightFacePath.reset();
        midLeftPath.reset();
        midRightPath.reset();
        innerLeftPath.reset();
        innerRightPath.reset();

        // reset each face’s animated coordinate back to its “start” value
        leftFaceY = LEFT_FACE_Y_START;      // = 0.81393f
        centerY = CENTER_Y_START;           // = 1.0f
        rightFaceY = RIGHT_FACE_Y_START;    // = 0.81393f

        midLeftY = MID_LEFT_Y_START;        // = 0.59687f
        midCenterY = MID_CENTER_Y_START;    // = 0.75f
        midRightY = MID_RIGHT_Y_START;      // = 0.59687f

        innerLeftY = INNER_LEFT_Y_START;    // = 0.39605f
        innerCenterY = INNER_CENTER_Y_START;  // = 0.50924f
        innerRightY = INNER_RIGHT_Y_START;   // = 0.39605f
    }

    /**
     * Resets every animated “Y” coordinate back to its starting value.
     */
    private void resetProgress() {
        leftFaceY       = LEFT_FACE_Y_START;      // 0.81393f
        centerY         = CENTER_Y_START;         // 1.0f
        rightFaceY      = RIGHT_FACE_Y_START;     // 0.81393f

        midLeftY        = MID_LEFT_Y_START;       // 0.59687f
        midCenterY      = MID_CENTER_Y_START;     // 0.75f
        midRightY       = MID_RIGHT_Y_START;      // 0.59687f

        innerLeftY      = INNER_LEFT_Y_START;     // 0.39605f
        innerCenterY    = INNER_CENTER_Y_START;   // 0.50924f
        innerRightY     = INNER_RIGHT_Y_START;    // 0.39605f
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Determine view dimensions if not already set, or changed since
        if (viewWidth != getWidth() || viewHeight != getHeight()) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

        // ------------------------------------------------------------
        // 1. Draw the background hexagon
        // ------------------------------------------------------------
        outlinePath.moveTo(HEX_TOP_X * viewWidth, ORIGIN * viewHeight);   // top vertex
        outlinePath.lineTo(HEX_UPPER_RIGHT_X * viewWidth, QUARTER_Y * viewHeight); // right vertex
        outlinePath.lineTo(HEX_LOWER_RIGHT_X * viewWidth, THREE_QUARTER_Y_ALT * viewHeight); // lower-right vertex
        outlinePath.lineTo(HEX_BOTTOM_X * viewWidth, FULL * viewHeight);   // bottom vertex
        outlinePath.lineTo(HEX_LOWER_LEFT_X * viewWidth, THREE_QUARTER_Y_LAST * viewHeight); // lower-left vertex
        outlinePath.lineTo(HEX_UPPER_LEFT_X * viewWidth, QUARTER_Y_LAST * viewHeight); // left vertex
        outlinePath.close();
        canvas.drawPath(outlinePath, topPaint);

        // ------------------------------------------------------------
        // 2. Current time; each phase moves its coordinates over about 500 ms
        // ------------------------------------------------------------
        currentTimeMs = SystemClock.elapsedRealtime();


        // ------------------------------------------------------------
        // 3. Phase 1: Animate the lower faces upward if not yet finished
        // ------------------------------------------------------------
        if (!lowerFacesDone) {
            // Left face: from start Y to end Y

            if (leftFaceY > LEFT_FACE_Y_END) {
                // Each frame moves the face by (frame gap) × (total travel) / 500. For example, a
                // 16 ms gap gives 16 × (0.81393 − 0.56386) / 500 ≈ 0.0080 of the height. The full
                // travel therefore takes about 500 ms, whatever the frame rate.
                leftFaceY -= (currentTimeMs - startTimeMs) * (LEFT_FACE_Y_START - LEFT_FACE_Y_END) / 500.0f;
                // The clamp snaps the value exactly onto the end constant. Without it, the exact
                // == test below would seldom succeed and the phase would never finish.
                if (leftFaceY < LEFT_FACE_Y_END) {
                    leftFaceY = LEFT_FACE_Y_END;
                }
            }


            // Center vertex: from start Y to end Y

            if (centerY > CENTER_Y_END) {
                centerY -= (currentTimeMs - startTimeMs) * (CENTER_Y_START - CENTER_Y_END) / 500.0f;
                if (centerY < CENTER_Y_END) {
                    centerY = CENTER_Y_END;
                }
            }

            // Right face: from start Y to end Y

            if (rightFaceY > RIGHT_FACE_Y_END) {
                rightFaceY -= (currentTimeMs - startTimeMs) * (RIGHT_FACE_Y_START - RIGHT_FACE_Y_END) / 500.0f;
                if (rightFaceY < RIGHT_FACE_Y_END) {
                    rightFaceY = RIGHT_FACE_Y_END;
                }

            }

            // Check if all three have reached their end values:
            if (leftFaceY == LEFT_FACE_Y_END
                    && centerY == CENTER_Y_END
                    && rightFaceY == RIGHT_FACE_Y_END) {
                lowerFacesDone = true;
            }
        }

        // ------------------------------------------------------------
        // Phase 2: Animate middle faces (mid-left & mid-right) once lowerFacesDone
        // ------------------------------------------------------------
        if (lowerFacesDone && !middleFacesDone) {
            // MidLeft: from start Y to end Y
            if (midLeftY > MID_LEFT_Y_END) {
                midLeftY -= (currentTimeMs - startTimeMs) * (MID_LEFT_Y_START - MID_LEFT_Y_END) / 500.0f;
                if (midLeftY < MID_LEFT_Y_END) {
                    midLeftY = MID_LEFT_Y_END;
                }
            }

            // MidCenter vertex: from start Y to end Y
            if (midCenterY > MID_CENTER_Y_END) {
                midCenterY -= (currentTimeMs - startTimeMs) * (MID_CENTER_Y_START - MID_CENTER_Y_END) / 500.0f;
                if (midCenterY < MID_CENTER_Y_END) {
                    midCenterY = MID_CENTER_Y_END;
                }
            }

            // MidRight: from start Y to end Y

            if (midRightY > MID_RIGHT_Y_END) {
                midRightY -= (currentTimeMs - startTimeMs) * (MID_RIGHT_Y_START - MID_RIGHT_Y_END) / 500.0f;
                if (midRightY < MID_RIGHT_Y_END) {
                    midRightY = MID_RIGHT_Y_END;
                }
            }

            // After all three middle coordinates reach their end values, flag middleFacesDone
            if (midLeftY == MID_LEFT_Y_END
                    && midCenterY == MID_CENTER_Y_END
                    && midRightY == MID_RIGHT_Y_END) {
                middleFacesDone = true;
            }
        }


        // ------------------------------------------------------------
        // Phase 3: Animate inner faces once lowerFacesDone && middleFacesDone
        // ------------------------------------------------------------
        if (lowerFacesDone && middleFacesDone && !innerFacesDone) {
            // InnerLeft: from start Y to end Y

            if (innerLeftY > INNER_LEFT_Y_END) {
                innerLeftY -= (currentTimeMs - startTimeMs) * (INNER_LEFT_Y_START - INNER_LEFT_Y_END) / 500.0f;
                if (innerLeftY < INNER_LEFT_Y_END) {
                    innerLeftY = INNER_LEFT_Y_END;
                }
            }

            // InnerCenter vertex: from start Y to end Y

            if (innerCenterY > INNER_CENTER_Y_END) {
                innerCenterY -= (currentTimeMs - startTimeMs) * (INNER_CENTER_Y_START - INNER_CENTER_Y_END) / 500.0f;
                if (innerCenterY < INNER_CENTER_Y_END) {
                    innerCenterY = INNER_CENTER_Y_END;
                }
            }

            // InnerRight: from start Y to end Y

            if (innerRightY > INNER_RIGHT_Y_END) {
                innerRightY -= (currentTimeMs - startTimeMs) * (INNER_RIGHT_Y_START - INNER_RIGHT_Y_END) / 500.0f;
                if (innerRightY < INNER_RIGHT_Y_END) {
                    innerRightY = INNER_RIGHT_Y_END;
                }

            }

            // Once all three innermost coordinates reach their end values, mark innerFacesDone
            if (innerLeftY == INNER_LEFT_Y_END
                    && innerCenterY == INNER_CENTER_Y_END
                    && innerRightY == INNER_RIGHT_Y_END) {
                innerFacesDone    = true;
                animationFinished = true;
            }
        }



        // ------------------------------------------------------------
        // 4. Draw whichever faces have been “activated” so far
        // ------------------------------------------------------------
        if (!innerFacesDone || animationFinished) {
            // 4a. Lower-left face
            leftFacePath.moveTo(LOWER_LEFT_X_START * viewWidth, LEFT_FACE_Y_START * viewHeight);
            leftFacePath.lineTo(LOWER_LEFT_X_INNER * viewWidth, leftFaceY * viewHeight);
            leftFacePath.lineTo(CENTER_X_ALT * viewWidth, centerY * viewHeight);
            leftFacePath.lineTo(CENTER_X_ALT * viewWidth, FULL * viewHeight);
            leftFacePath.close();
            canvas.drawPath(leftFacePath, leftPaint);


            // 4b. Lower-right face
            rightFacePath.moveTo(CENTER_X_ALT * viewWidth,          centerY * viewHeight);
            rightFacePath.lineTo(LOWER_RIGHT_X_END * viewWidth,     rightFaceY * viewHeight);
            rightFacePath.lineTo(LOWER_RIGHT_X_END_ALT * viewWidth, RIGHT_FACE_Y_START * viewHeight);
            rightFacePath.lineTo(CENTER_X_ALT * viewWidth,          FULL * viewHeight);
            rightFacePath.close();
            canvas.drawPath(rightFacePath, rightPaint);


            // 4c. Middle faces (midLeft & midRight), only after phase 1 finishes
            if (lowerFacesDone) {
                midLeftPath.moveTo(MID_LEFT_X_START * viewWidth,     MID_LEFT_Y_START * viewHeight);
                midLeftPath.lineTo(MID_LEFT_X_START_ALT * viewWidth, midLeftY * viewHeight);
                midLeftPath.lineTo(MID_RIGHT_X_START * viewWidth,    midCenterY * viewHeight);
                midLeftPath.lineTo(MID_RIGHT_X_START * viewWidth,    centerY * viewHeight);
                midLeftPath.close();
                canvas.drawPath(midLeftPath, midLeftPaint);

                midRightPath.moveTo(MID_RIGHT_X_START * viewWidth,   midCenterY * viewHeight);
                midRightPath.lineTo(MID_RIGHT_X_END * viewWidth,     midRightY * viewHeight);
                midRightPath.lineTo(MID_RIGHT_X_END_ALT * viewWidth, MID_RIGHT_Y_START * viewHeight);
                midRightPath.lineTo(MID_RIGHT_X_START * viewWidth,   centerY * viewHeight);
                midRightPath.close();
                canvas.drawPath(midRightPath, midRightPaint);

            }
            // ------------------------------------------------------------
            // 4d. Inner faces (innerLeft & innerRight), only after phase 2 finishes
            // ------------------------------------------------------------
            if (lowerFacesDone && middleFacesDone) {
                innerLeftPath.moveTo(INNER_LEFT_X_START * viewWidth,     INNER_LEFT_Y_START * viewHeight);
                innerLeftPath.lineTo(INNER_LEFT_X_START_ALT * viewWidth, innerLeftY * viewHeight);
                innerLeftPath.lineTo(CENTER_X_INNER * viewWidth,         innerCenterY * viewHeight);
                innerLeftPath.lineTo(CENTER_X_INNER * viewWidth,         midCenterY * viewHeight);
                innerLeftPath.close();
                canvas.drawPath(innerLeftPath, innerLeftPaint);

                innerRightPath.moveTo(CENTER_X_INNER * viewWidth,        innerCenterY * viewHeight);
                innerRightPath.lineTo(INNER_RIGHT_X_END * viewWidth,     innerRightY * viewHeight);
                innerRightPath.lineTo(INNER_RIGHT_X_END_ALT * viewWidth, INNER_RIGHT_Y_START * viewHeight);
                innerRightPath.lineTo(CENTER_X_INNER * viewWidth,        midCenterY * viewHeight);
                innerRightPath.close();
                canvas.drawPath(innerRightPath, innerRightPaint);
            }

            // While animating, measure the next step from this frame
            if (!animationFinished) {
                startTimeMs = currentTimeMs;
            }
        }

        // Keep the finished shape for 500 ms, then start over
        if (animationFinished && (currentTimeMs - startTimeMs >= 500)) {
            resetAnimation();
        }

        // Force immediate redraw for the next frame
        postInvalidate();
    }
}
