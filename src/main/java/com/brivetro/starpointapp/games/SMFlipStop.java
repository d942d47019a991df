/*
 * Stops a ViewFlipper on a child chosen by the game outcome and then shows the result text. Each
 * instance runs a polling loop that, once five seconds have passed, stops flipping when the
 * displayed child is 3 on a win or r on a loss. It also exits when the flipper is detached. Static
 * i counts running instances: the constructor increments it and each exit path decrements it. The
 * thread that leaves i at 0 posts the win or loss message to the shared static tv.
 */
package com.brivetro.starpointapp.games;

import android.util.Log;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Calendar;

public class SMFlipStop extends Thread {

	private ViewFlipper	flipper;
	private boolean		won;
	private boolean		running;
	private static volatile int	i	= 0;
	/**
	 * Set once per process from the first run's start time modulo 3, then kept for later
	 * instances; a start time of 10 gives 1.
	 */
	private static long	r	= -1;

	public static void setI(int i) {
		SMFlipStop.i = i;
	}

	private static TextView				tv;
	private MyDealsGameObject	gameobj;

	public SMFlipStop(ViewFlipper flipper,TextView tv2, MyDealsGameObject obj)	{
		this.flipper = flipper;
		i++;
		Log.i("SMFlipStop","**********i1="+i);
		if(tv2 != null) {
			// A null TextView keeps the one from an earlier instance.
			tv = tv2;
		}
		won = obj.getWinLossStatus();
		gameobj = obj;
		running = true;
		Log.i("SMFlipStop","won==="+won);
		if (!flipper.isFlipping()) {
			flipper.startFlipping();
		}
	}

	@Override
	public void run() {
		Calendar c = Calendar.getInstance();
		long s1 = c.getTimeInMillis();
		Log.i("SMFlipStop::s1", "s1 =======" + s1);
		if (r == -1) {
			r = s1 % 3;
		}
		Log.i("SMFlipStop::r", "Random value " + r);
		while (running) {
			c = Calendar.getInstance();
			if (c.getTimeInMillis() - s1 > 5000) {
				if (flipper.getWindowToken() == null) {
					Log.i("SMFlipStop","===detached");
					running = false;
					synchronized (SMFlipStop.class) { i--; }
				} else if (won && flipper.getDisplayedChild() == 3) {
					Log.i("SMFlipStop","===1");
					// stopFlipping is posted to the flipper's UI thread, since this loop runs on a
					// background thread.
					flipper.post(new Runnable() {
						public void run() {
							flipper.stopFlipping();							
						}
					});
					running = false;
					synchronized (SMFlipStop.class) { i--; }
				} else if (!won && flipper.getDisplayedChild() == r) {
					Log.i("SMFlipStop","===2");
					flipper.post(new Runnable() {
						public void run()	{
							flipper.stopFlipping();
						}
					});
					running = false;
					synchronized (SMFlipStop.class) { i--; }
				}
			}
		}
		Log.i("SMFlipStop","**********i2="+i);
		if(tv != null && i == 0) {
			Log.i("SMFlipStop","**********GAME END******isWon="+won);
			tv.post(new Runnable()	{
				public void run() {
					Log.d("ImageTargets","**********GAME END******isWon="+won);
					String winMsg = "";
					if(won){
						winMsg = gameobj.getWinMessage();
						Log.i("ImageTargets","winMsg="+winMsg);
					}else{
						winMsg=  gameobj.getLooseMessage();
						Log.i("ImageTargets","looserMsg="+winMsg);
					}
					 tv.setText(winMsg);
				}
			});
		}
	}
}
