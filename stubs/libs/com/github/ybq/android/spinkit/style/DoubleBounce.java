/*
 * Small replacement for Android-SpinKit's DoubleBounce (no registry serves SpinKit): two dots pulsing in turn.
 */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.sprite.SpriteContainer;

public class DoubleBounce extends SpriteContainer {

    @Override
    public Sprite[] onCreateChild() {
        return new Sprite[]{new Pulse(), new Pulse()};
    }

    @Override
    public void onChildCreated(Sprite... sprites) {
        sprites[1].setAnimationDelay(600);
    }
}
