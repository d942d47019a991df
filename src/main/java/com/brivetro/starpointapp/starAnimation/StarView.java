/*
 * A custom view that fills itself with a purple gradient and animates ten falling star bitmaps
 * over it. onSizeChanged builds the stars for the current size. onDraw paints the background and
 * each star, then posts a delayed invalidate, so drawing repeats roughly every 5 ms.
 */
package com.brivetro.starpointapp.starAnimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class StarView extends View {


    private Context context;
    private Star[] stars;

    private Paint paint;

    public StarView(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public void initPaint() {
        paint = new Paint();

        // A vertical gradient from y 0 to the height known at the moment this runs, mirrored
        // beyond that range.
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(),
                Color.parseColor("#6c1b9f"), Color.parseColor("#79288a"),
                Shader.TileMode.MIRROR));
    }

    protected void createStars(int w, int h) {
        // All stars share this one paint.
        Paint paint = createStarsPaint();

        int number = 10;
        stars = new Star[number];
        for (int i = 0; i < number; i++) {
            stars[i] = Star.create(w, h, paint,context);
        }
    }

    private Paint createStarsPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(paint);
        // stars is filled by onSizeChanged, which the framework calls at first layout with an old
        // size of 0.
        for (Star star : stars) {
            star.draw(canvas);
        }
        // Each frame schedules the next one. The runnable only invalidates, which makes onDraw run
        // again and repeat the cycle.
        getHandler().postDelayed(invalidateRunnable, 5);
    }

    /**
     * Calls invalidate() on the View.
     * Posted from onDraw so that the View keeps redrawing itself.
     */
    private Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stars are rebuilt only on a real size change. The same size reported again keeps their
        // positions; a resize gives ten new stars within the new bounds.
        if (w != oldw || h != oldh) {
            createStars(w, h);
        }
    }

}
