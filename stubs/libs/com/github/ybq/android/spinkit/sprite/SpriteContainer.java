/*
 * Small replacement for Android-SpinKit's SpriteContainer (no registry serves SpinKit): the sprites a subclass
 * creates, side by side in its bounds, coloured and animated together.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class SpriteContainer extends Sprite {

    private final Sprite[] sprites;

    protected SpriteContainer() {
        sprites = onCreateChild();
        for (Sprite sprite : sprites) {
            sprite.setCallback(new Drawable.Callback() {
                @Override
                public void invalidateDrawable(Drawable who) {
                    invalidateSelf();
                }

                @Override
                public void scheduleDrawable(Drawable who, Runnable what, long when) {
                }

                @Override
                public void unscheduleDrawable(Drawable who, Runnable what) {
                }
            });
        }
        onChildCreated(sprites);
    }

    public abstract Sprite[] onCreateChild();

    public void onChildCreated(Sprite... sprites) {
    }

    @Override
    public void setColor(int color) {
        for (Sprite sprite : sprites) {
            sprite.setColor(color);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int width = bounds.width() / sprites.length;
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].setBounds(bounds.left + i * width, bounds.top, bounds.left + (i + 1) * width, bounds.bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (Sprite sprite : sprites) {
            sprite.draw(canvas);
        }
    }

    @Override
    public void start() {
        for (Sprite sprite : sprites) {
            sprite.start();
        }
    }

    @Override
    public void stop() {
        for (Sprite sprite : sprites) {
            sprite.stop();
        }
    }

    @Override
    public boolean isRunning() {
        return sprites.length > 0 && sprites[0].isRunning();
    }
}
