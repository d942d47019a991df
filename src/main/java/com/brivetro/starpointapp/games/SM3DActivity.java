/*
 * Runs a three-reel slot game built from scene data fetched through SMSoapProcessor. onCreate
 * downloads the images and sounds into a per-game folder (desloadPath) and gives each wheel a
 * SlotMachineAdapter that loads those images. The mix button spins the wheels with one of two
 * value sets, chosen by the game object's win/loss status, and loops the play sound. When the
 * third wheel stops, updateStatus compares the wheels' current items and shows the win or loss
 * message, playing the win sound repeatCount times on a match. The restart button releases both
 * players and closes the activity.
 */
package com.brivetro.starpointapp.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.games.sm3dwidget.OnWheelChangedListener;
import com.brivetro.starpointapp.games.sm3dwidget.OnWheelScrollListener;
import com.brivetro.starpointapp.games.sm3dwidget.WheelView;
import com.brivetro.starpointapp.games.sm3dwidget.adapters.AbstractWheelAdapter;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SM3DActivity extends Activity {

	// for win
	int winnings = 0;
	/**
	 * 1 when the game object reports a win, 0 otherwise; it only selects which scroll values the
	 * mix button passes to the wheels.
	 */
	int fate = 0;
	private SMSoapProcessor sp;
	/**
	 * All three wheels share one scrolling listener, so this reflects whichever wheel last started
	 * or finished scrolling.
	 */
	private boolean wheelScrolled = false;
	private MyDealsGameObject gameObj;
	/**
	 * Total number of times the win sound plays; the completion listener in updateStatus counts it
	 * down.
	 */
	private int repeatCount;
	private MediaPlayer mPlayer;
	private MediaPlayer nPlayer;
	/**
	 * Folder for this game's downloaded files, ending in a slash; every image and sound name from
	 * sp is appended to it.
	 */
	private String desloadPath;
	private boolean soundAvailable;

	// Scrolling listener
	OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			wheelScrolled = false;
		}

		public void onScrollingFinished(WheelView wheel) {
			wheelScrolled = true;
		}
	};

	// Wheel changed listener
	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		soundAvailable = false;
		Intent mIntent = getIntent();
		gameObj = (MyDealsGameObject) mIntent.getSerializableExtra("gameobj");
		// Result code 1 is set before any early finish, so the caller receives it even when the
		// scene fails to load.
		setResult(1, mIntent);
		sp = new SMSoapProcessor(
				GameSoap.getARSceneResourcesByARSceneId(gameObj.getArSceneId()));
		sp.processARSceneData();
		// A null scene model means the scene data could not be processed; the activity ends before
		// any layout or wheel setup.
		if (sp.getSceneModel() == null) {
			Toast.makeText(this, R.string.server_connection_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		String sdcardPath = "";
		if(Constants.INTERNAL_MEMORY){
			sdcardPath ="/data/data/com.brivetro.starpointapp/dataset/games/";
			desloadPath = sdcardPath + sp.getGameName() + "/";
		}else{
			sdcardPath = FileUtil.getFullFilePath(".starpoint/dataset/")
					+ "games/";
			desloadPath = sdcardPath + sp.getGameName() + "/";
		}
		sp.downloadImages(desloadPath);
		repeatCount = sp.getRepeatCount();
		// The players are created below only when this reports success, and every later sound call
		// checks soundAvailable first.
		soundAvailable = sp.downloadSoundFiles(desloadPath);
		setContentView(R.layout.sm3d_layout);
		fate = (gameObj.getWinLossStatus() ? 1 : 0);
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.sm2bg);
		ll.setBackgroundDrawable(Drawable.createFromPath(desloadPath
				+ sp.getBgImage()));
		Log.d("SMSimpleGameActivty", "bgimage " + desloadPath + sp.getBgImage());
		// Must be 1 before initWheel, because each SlotMachineAdapter calls randomize, which
		// returns null for any other value.
		winnings = 1;
		Log.d("ImagePath", sp.getImagePath());
		Log.d("BackgroundImage", sp.getBgImage());
		Log.d("image1", sp.getWiningImage());
		Log.d("Image2", sp.getOtherSlotImages()[0]);
		Log.d("Image3", sp.getOtherSlotImages()[1]);
		Log.d("Image4", sp.getOtherSlotImages()[2]);
		initWheel(R.id.slot_1, R.id.slot_2, R.id.slot_3);
		if(soundAvailable){
			// MediaPlayer.create returns null when it cannot build a player, which is why each
			// later use checks for null.
			mPlayer = MediaPlayer.create(this, Uri.parse(desloadPath+sp.getPlaySound()));
			nPlayer = MediaPlayer.create(this, Uri.parse(desloadPath+sp.getWinSound()));
		}
		final Button mix = (Button) findViewById(R.id.btn_mix);
		Button re = (Button) findViewById(R.id.restart);
		re.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        Intent newint1 = new Intent();
		        setResult(1, newint1);
		        if(mPlayer != null){
		        	mPlayer.release();
		        }
				if(nPlayer != null){
		        	nPlayer.release();
		        }
		        finish();
		    }
		});
		mix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabled at once so the wheels cannot be spun twice; the button is hidden when
				// the third wheel stops.
				mix.setEnabled(false);
				// start mix the wheels
				TextView text = (TextView) findViewById(R.id.pwd_status);
				text.setText("Playing...");
				gameObj.playGame();
				if (fate == 1) {
					if(soundAvailable){
						try {
							if(mPlayer != null){
								// Stop then prepare puts a player that has already played back
								// into a startable state; errors are only logged and start is
								// still attempted.
								mPlayer.stop();
								mPlayer.prepare();
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					    if(mPlayer != null){
					    	mPlayer.setLooping(true);
					    	mPlayer.start();
					    }
					}// end of sound		
					// Each wheel gets its own pair of values; the win branch passes larger second
					// values than the loss branch, for slot_1 80000 against 8000.
					mixWheel(R.id.slot_1, -400, 800 * 100);
					mixWheel(R.id.slot_2, -450, 800 * 200);
					mixWheel(R.id.slot_3, -535, 250000);
					
				} else if (fate == 0) {
					if(soundAvailable){
						try {
							if(mPlayer != null){
								mPlayer.stop();
								mPlayer.prepare();
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					    if(mPlayer != null){
					        mPlayer.setLooping(true);
					    	mPlayer.start();
					    }
					}// end of sound
					mixWheel(R.id.slot_1, -300, 800 * 10);
					mixWheel(R.id.slot_2, -500, 800 * 20);
					mixWheel(R.id.slot_3, -460, 25000);
				}
				
			} // end of click
		});// end of on click
		// Only the third wheel's stop ends the round: the play loop is released, the result is
		// shown and the mix button is removed.
		getWheel(R.id.slot_3).addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				if(soundAvailable){
					if(mPlayer != null){
					    mPlayer.release();
					}
				}
				updateStatus();
				mix.setVisibility(View.GONE);
			}
		});

	}


	// Updates status
	private void updateStatus() {
		TextView text = (TextView) findViewById(R.id.pwd_status);

		// The message follows where the wheels actually land, read from their current items, not
		// the value of fate.
		if (test()) {// only if all wheels show the same image
			if(soundAvailable){
				try {
					if(nPlayer != null){
				        nPlayer.stop();
				        nPlayer.prepare();
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(nPlayer != null){
					nPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) {
							// With repeatCount 3: first end restarts and sets 2, second end
							// restarts and sets 1, third end stops and releases, so the sound
							// plays three times; at 0 or below nothing happens on completion.
							if(repeatCount > 1){
								mp.start();
								repeatCount--;
							}else{
								if(repeatCount == 1){
									mp.stop();
									mp.release();
									
								}
							}
						}
					});
				    nPlayer.start();
				}
			}
			text.setText( gameObj.getWinMessage());
		 	text.setBackgroundColor(Color.WHITE);
		 	text.setTextColor(Color.BLACK);		
		} else {
			text.setText( gameObj.getLooseMessage());
		 	text.setTextColor(Color.BLACK);
		 	text.setBackgroundColor(Color.WHITE);
		}
	}

	private void initWheel(int slot1Id, int slot2Id, int slot3Id) {
		WheelView wheel = getWheel(slot1Id);
		// Every wheel gets its own adapter with the same item order, so equal current indexes mean
		// equal images; the wheels start on different items and are disabled.
		wheel.setViewAdapter(new SlotMachineAdapter(this));
		wheel.setCurrentItem(1);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);

		wheel = getWheel(slot2Id);
		wheel.setViewAdapter(new SlotMachineAdapter(this));
		wheel.setCurrentItem(3);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);

		wheel = getWheel(slot3Id);
		wheel.setViewAdapter(new SlotMachineAdapter(this));
		wheel.setCurrentItem(5);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrolledListener);
		wheel.setCyclic(true);
		wheel.setEnabled(false);
	}

	// Returns wheel by Id
	private WheelView getWheel(int id) {
		return (WheelView) findViewById(id);
	}

	// Tests the wheels
	private boolean test() {
		// True only when slot_2 and slot_3 both show the same index as slot_1.
		int value = getWheel(R.id.slot_1).getCurrentItem();
		return testWheelValue(R.id.slot_2, value)
				&& testWheelValue(R.id.slot_3, value);
	}

	// Tests wheel value
	private boolean testWheelValue(int id, int value) {
		return getWheel(id).getCurrentItem() == value;
	}

	// Scrolls the wheel
	private void mixWheel(int id, int f, int counter) {
		WheelView wheel = getWheel(id);
		wheel.scroll(f, counter);
	}

	// Slot machine adapter
	private class SlotMachineAdapter extends AbstractWheelAdapter {
		float scale = getResources().getDisplayMetrics().density;
		int pxWidth = 70;
		int pxHeight = 70;
		
		/**
		 * Converts 70 density-independent pixels to pixels, rounding to nearest; at density 1.5,
		 * 70 * 1.5 + 0.5 = 105.5 becomes 105.
		 */
		final int IMAGE_WIDTH =  (int) (pxWidth * scale + 0.5);
		final int IMAGE_HEIGHT =  (int) (pxHeight * scale + 0.5);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		private final String items[];

		/**
		 * Soft references let the system reclaim the bitmaps under memory pressure; getItem
		 * reloads any that were cleared.
		 */
		private List<SoftReference<Bitmap>> images;

		private Context context;

		public SlotMachineAdapter(Context context) {
			this.context = context;
			Log.e("Density", "Density  "+scale);
			Log.e("Density", "ImageWidth  "+IMAGE_WIDTH);
			Log.e("Density", "ImageHeight "+IMAGE_HEIGHT);
			// The order is fixed as slot0, winning, slot1, slot2, so index 1 holds the winning
			// image on every wheel.
			items = randomize(sp.getWiningImage(), sp.getOtherSlotImages()[0],
					sp.getOtherSlotImages()[1], sp.getOtherSlotImages()[2]);
			images = new ArrayList<SoftReference<Bitmap>>(items.length);

			for (String image : items) {
				Bitmap bitmap = loadImage(image);
				if (bitmap != null)
					images.add(new SoftReference<Bitmap>(bitmap));
				else
					Toast.makeText(SM3DActivity.this, "Cannot load image", Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Decodes the file from desloadPath, scales it to IMAGE_WIDTH by IMAGE_HEIGHT and recycles
		 * the full-size original; returns null if decoding fails.
		 */
		private Bitmap loadImage(String fileName) {
			// do heavy image loading and return the bitmap
			Bitmap bitmap = BitmapFactory.decodeFile(desloadPath + fileName);
			if (bitmap == null)
				return null;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH,
					IMAGE_HEIGHT, true);
			bitmap.recycle();
			return scaled;
		}

		// Images count
		public int getItemsCount() {
			return items.length;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		// Creates an view for item
		public View getItem(int index, View cachedView, ViewGroup parent) {
			ImageView img;
			if (cachedView != null) {
				img = (ImageView) cachedView;
			} else {
				img = new ImageView(context);
			}
			img.setLayoutParams(params);
			SoftReference<Bitmap> bitmapRef = images.get(index);
			// A cleared reference is reloaded from disk and stored back, so later calls reuse the
			// new bitmap.
			Bitmap bitmap = bitmapRef.get();
			if (bitmap == null) {
				bitmap = loadImage(items[index]);
				images.set(index, new SoftReference<Bitmap>(bitmap));
			}
			img.setImageBitmap(bitmap);
			return img;
		}
	}

	/**
	 * Returns the slot images in wheel order, or null unless winnings is 1
	 * 
	 * @param winningImage
	 * @param slot0Image
	 * @param slot1Image
	 * @param slot2Image
	 * @return
	 */
	public String[] randomize(String winningImage, String slot0Image,
			String slot1Image, String slot2Image) {

		String[] items = null;
		if (winnings == 1) {
			items = new String[] { slot0Image, winningImage, slot1Image,
					slot2Image };
		}
		return items;
	}
}
