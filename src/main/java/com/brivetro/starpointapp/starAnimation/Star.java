/*
 * Models one falling star sprite. Star.create picks a random start point, a near-vertical heading,
 * a speed, a size and one of three bitmaps. Each draw call first moves the star, then paints its
 * bitmap. A star that leaves the bounds is moved back above the top edge at a new random x, so a
 * fixed set of stars keeps looping.
 */
package com.brivetro.starpointapp.starAnimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.brivetro.starpointapp.R;

import java.util.Random;

public class Star {

    private final RandomUtil random;
    private final Point position;
    private float angle;
    private final float speed;
    private final float size;
    private final Paint paint;
    private Bitmap bitmap;

    Star(RandomUtil random, Point position, float angle, float speed, float size, Paint paint, Bitmap bitmap, Context context) {
        this.random = random;
        this.position = position;
        this.angle = angle;
        this.speed = speed;
        this.size = size;
        this.paint = paint;
        this.bitmap = bitmap;

    }


    /*Random bitmap image apply to star*/
    public static int randomSpriteType() {
        int ran = -1;
        Random rand = new Random();
        // nextInt(100000) % 3 yields 0, 1 or 2; for example 7 gives 1, and randomBitmap turns that
        // into the second drawable.
        int i = rand.nextInt(100000) % 3;
        switch (i) {
            case 0:
                ran = 0;
                break;
            case 1:
                ran = 1;
                break;
            default:
                ran = 2;
                break;
        }
        return ran;
    }

    public static Bitmap randomBitmap(Context context) {


        Bitmap star1=BitmapFactory.decodeResource(context.getResources(), R.drawable.str1);
        Bitmap star2=BitmapFactory.decodeResource(context.getResources(), R.drawable.str2);
        Bitmap star3=BitmapFactory.decodeResource(context.getResources(), R.drawable.str3);
        int spriteType = randomSpriteType();
        Bitmap bm = star1;
        switch (spriteType) {
            case 0:
                bm = star1;
                break;
            case 1:
                bm = star2;
                break;
            case 2:
                bm = star3;
                break;

        }
        return bm;
    }

    public static Star create(int containerWidth, int containerHeight, Paint paint,Context context) {
        RandomUtil random = new RandomUtil();
        int x = random.nextInt(containerWidth);
        int y = random.nextInt(containerHeight);
        Point position = new Point(x, y);
        // nextFloat(25)/25 lies in [0, 1), so the angle lies in [π/2 − 0.05, π/2 + 0.05), close to
        // straight down on screen; a draw of 12.5 gives exactly π/2, so cos is 0 and the star
        // falls vertically.
        float angle = random.nextFloat(25) / 25 * 0.1f + (float) (Math.PI / 2) - 0.05f;
        // Speed is pixels moved per frame. Size is used only as a margin in the bounds check and
        // reset, not to scale the bitmap.
        float speed = random.nextFloatBetween(2, 4);
        float size = random.nextFloatBetween(7, 20);
        return new Star(random, position, angle, speed, size, paint, Star.randomBitmap(context),context);
    }
    /*Reset position*/
    private void reset(int containerWidth) {
        position.x = random.nextInt(containerWidth);
        // For example, size 10.4 gives y = (int)(−11.4) = −11, which passes isOnScreen's y >=
        // −11.4 test, so the star is not reset again on the next frame.
        position.y = (int) (-size - 1);
        angle = random.nextFloat(25) / 25 * 0.1f + (float) (Math.PI / 2) - 0.05f;
    }
    /*Check star in screen*/
    private boolean isOnScreen(int containerWidth, int containerHeight) {
        int x = position.x;
        int y = position.y;
        // x must stay within [−size−1, width−size] and y from −size−1 down to height+size; past
        // any edge the star is reset.
        return x >=-size-1 &&
                x + size <= containerWidth &&
                y >= -size-1 &&
                y - size < containerHeight;
    }

    private void update(int containerWidth, int containerHeight) {
        double x = position.x + speed * Math.cos(angle);
        double y = position.y + speed * Math.sin(angle);
        // Adds a random turn of at most ±0.0025 rad per frame, so the heading wanders slowly.
        angle += random.nextFloatBetween(-25, 25) / 10000f;
        // The cast truncates each coordinate, so fractional movement is dropped every frame.
        position.set((int) x, (int) y);
        if (!isOnScreen(containerWidth, containerHeight)) {
            reset(containerWidth);
        }
    }

    public void draw(Canvas g) {
        // Moving before painting means the current canvas size sets the bounds for this frame.
        update(g.getWidth(), g.getHeight());
        if (this.bitmap != null) {
            g.drawBitmap(bitmap, position.x, position.y, paint);
        }
    }
}
