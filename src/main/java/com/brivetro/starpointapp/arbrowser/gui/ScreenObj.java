/*
 * Drawable object that paints itself onto a PaintScreen and reports its width and height.
 */
package com.brivetro.starpointapp.arbrowser.gui;

public interface ScreenObj {

	void paint(PaintScreen paintScreen);

	float getHeight();

	float getWidth();

}
