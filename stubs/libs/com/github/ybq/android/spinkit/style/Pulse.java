/*
 * Small replacement for Android-SpinKit's Pulse (no registry serves SpinKit): one pulsing dot.
 */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Pulse extends Sprite {
}
