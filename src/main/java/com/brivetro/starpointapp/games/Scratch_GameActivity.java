/*
 * Runs a scratch-card game. The activity fetches the scene resources over SOAP and downloads the
 * back, top and background images into a per-game folder. It then hosts a Panel view that shows
 * the reward text under a scratchable cover. Each touch erases a circle from the cover, and after
 * enough moves across the middle band gameobj.playGame() is called and the whole cover is cleared.
 * Panel reads the activity's desloadPath, rwd, isSplit and gameobj, so onCreate must set them
 * before building it.
 */
package com.brivetro.starpointapp.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;
import com.brivetro.starpointapp.ws.StarPointSoap;

import org.ksoap2.serialization.SoapObject;

public class Scratch_GameActivity extends Activity implements OnClickListener {

	private MyDealsGameObject gameobj;
	private boolean won;

	/**
	 * Becomes true once the reward text has been wrapped, so onDraw wraps it only on its first
	 * call.
	 */
	private boolean isSplit;
	/**
	 * Folder the scene images are downloaded to and read from; it ends with a slash so image names
	 * can be appended.
	 */
	private String desloadPath;
	private String rwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent myIntent = this.getIntent();

		gameobj = (MyDealsGameObject) myIntent.getSerializableExtra("gameobj");
		// Setting result code 1 here means the early finish() calls below still return code 1 to
		// the caller.
		this.setResult(1, myIntent);
		won = gameobj.getWinLossStatus();
		isSplit = false;
		rwd = gameobj.getRewards();
		if (rwd == null) {
			rwd = "No reword";
		}

		SGSoapProcessor sp = new SGSoapProcessor(
				GameSoap.getARSceneResourcesByARSceneId(gameobj.getArSceneId()));
		sp.processARSceneData();
		// A null scene model means the scene data could not be fetched, so the game closes with an
		// error toast before any path or view is set up.
		if (sp.getSceneModel() == null) {
			Toast.makeText(this, R.string.server_connection_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		if (Constants.INTERNAL_MEMORY)
			desloadPath = "/data/data/com.brivetro.starpointapp/dataset/games/"
					+ sp.getGameName() + "/";
		else
			desloadPath = FileUtil.getFullFilePath(".starpoint/dataset/")
					+ "games/" + sp.getGameName() + "/";

		Log.i("Scratch_GameActivity", "Game Name " + sp.getGameName());
		Log.i("Scratch_GameActivity", "BGImage " + sp.getBgImage());
		Log.i("Scratch_GameActivity", "BackImage " + sp.getBackImage());
		Log.i("Scratch_GameActivity", "TopImage " + sp.getTopImage());
		Log.i("Scratch_GameActivity", "ImagePath " + sp.getImgPath());
		Log.i("Scratch_GameActivity", "ImagePath "
				+ GameSoap.getGame3DType(GameSoap
						.getARSceneResourcesByARSceneId(gameobj.getArSceneId())));
		sp.downloadImages(desloadPath);
		// Panel scales these two bitmaps without a null check, so both files are decoded here
		// first and the activity closes if either fails.
		if (BitmapFactory.decodeFile(desloadPath + sp.getBackImage()) == null
				|| BitmapFactory.decodeFile(desloadPath + sp.getTopImage()) == null) {
			Toast.makeText(this, R.string.server_connection_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setContentView(R.layout.sggameplay);
		LinearLayout llGame = (LinearLayout) findViewById(R.id.llPlayground);
		llGame.addView(new Panel(llGame.getContext(), sp, rwd));

		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rlBackground);
		rl.setBackgroundDrawable(Drawable.createFromPath(desloadPath + sp.getBgImage()));

		Button btnExit = (Button) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnExit:
			Intent newint1 = new Intent();
			// Exit replaces the result intent with an empty one and keeps code 1.
			this.setResult(1, newint1);
			finish();
			break;
		}

	}

	class Panel extends View {

		/**
		 * With alpha 0 and DST_IN, destination pixels are scaled by the source alpha, so each
		 * circle drawn with this paint turns that part of the cover transparent.
		 */
		private Paint mPaint;

		/**
		 * Cover layer drawn through pcanvas; it starts as the scaled top image and loses pixels as
		 * the user scratches.
		 */
		Bitmap bitmap;
		Bitmap bitmap_sensor;
		Bitmap bitmap2;
		Bitmap bitmap1;

		Canvas pcanvas;

		Context mContext = getApplicationContext();

		/**
		 * Set once the card has been scratched enough; after that, moves are no longer counted.
		 */
		boolean state = false;

		int counter = 0;

		int x = 0;
		int y = 0;
		int r = 0;

		/**
		 * Copy of the reward text that onDraw rewrites with line breaks.
		 */
		String coupon_words = rwd;

		int Height;
		int width;

		public Panel(Context context, SGSoapProcessor sp, String reword) {

			super(context);

			float scale = getContext().getResources().getDisplayMetrics().density;
			// Converts 175 by 400 dp into pixels with rounding; at density 2 this gives 350 by
			// 800.
			Height = (int) (175 * scale + 0.5f);
			width = (int) (400 * scale + 0.5f);

			bitmap1 = BitmapFactory.decodeFile(desloadPath + sp.getBackImage());
			bitmap1 = Bitmap.createScaledBitmap(bitmap1, width, Height, true);

			mPaint = new Paint();
			mPaint.setAlpha(0);
			mPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.DST_IN));
			mPaint.setAntiAlias(true);

			Bitmap bm = BitmapFactory.decodeFile(desloadPath
					+ sp.getTopImage());
			bm = Bitmap.createScaledBitmap(bm, width, Height, true);
			bitmap = Bitmap.createBitmap(width, Height,
					Bitmap.Config.ARGB_8888);
			pcanvas = new Canvas();
			pcanvas.setBitmap(bitmap);
			pcanvas.drawBitmap(bm, 0, 0, null);

		}

		public boolean onTouchEvent(MotionEvent event) {

			x = (int) event.getX();
			y = (int) event.getY();

			// Scratch radius of 30 dp in pixels, for example 60 at density 2.
			r = (int) (30 * getContext().getResources().getDisplayMetrics().density + 0.5f);

			// Every event, including the first down, triggers a redraw that erases a circle at the
			// latest x and y.
			invalidate();

			// Count moves across the middle band; once enough, the card is fully revealed
			if (event.getAction() == MotionEvent.ACTION_MOVE && state == false) {

				if (y >= Height / 3 && y <= Height * 2 / 3) {
					counter = counter + 1;

					// The threshold is Height/2 - Height/3 moves: with Height 175 that is 87 - 58
					// = 29 moves within rows 58 to 116. Because state then stops the counting,
					// playGame runs once.
					if (counter == (Height / 2 - Height / 3)) {
						state = true;
						gameobj.playGame();
					}
				}
			}

			return true;
		}

		@Override
		public void onDraw(Canvas canvas) {

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPaint(paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(width / 25);
			canvas.drawBitmap(bitmap1, 0, 0, new Paint());

			// Wrap the reward text into lines of 42 characters, once
			if (!isSplit) {
				// Breaks go in at 168, 126, 84 and then 42, highest first, so each insert leaves
				// the earlier positions unchanged; a 100-character text becomes lines of 42, 42
				// and 16.
				if (coupon_words.length() > 7 * 6 * 4) {
					coupon_words = coupon_words.substring(0, 7 * 6 * 4) + "\n"
							+ coupon_words.substring(7 * 6 * 4, coupon_words.length());
				}

				if (coupon_words.length() > 7 * 6 * 3) {
					coupon_words = coupon_words.substring(0, 7 * 6 * 3) + "\n"
							+ coupon_words.substring(7 * 6 * 3, coupon_words.length());
				}

				if (coupon_words.length() > 7 * 6 * 2) {
					coupon_words = coupon_words.substring(0, 7 * 6 * 2) + "\n"
							+ coupon_words.substring(7 * 6 * 2, coupon_words.length());
				}

				if (coupon_words.length() > 7 * 6) {
					coupon_words = coupon_words.substring(0, 7 * 6) + "\n"
							+ coupon_words.substring(7 * 6, coupon_words.length());
				}

				isSplit = true;
			}


			int xx = width / 20;
			// A single line is roughly centred: with width 400 and 20 characters, xx = 200 - (5 -
			// 1) * 20 = 120.
			if(!coupon_words.contains("\n"))
				xx = width / 2 -  (coupon_words.length()/4 - 1 ) * (width / 20);
			
			// Multi-line text starts above the middle by about half the line count, in rows of
			// width/20; with Height 175, width 400 and 3 lines, xy = 87 - 0 * 20 = 87.
			int xy = Height / 2 -  (coupon_words.split("\n").length/2 - 1 ) * (width / 20);
			if(!coupon_words.contains("\n"))
				xy = Height / 2;
			
			// Only texts longer than 50 characters are drawn line by line, each row width/20
			// pixels below the last; shorter ones are drawn in one call.
			if (coupon_words.length() > 50) {
					for (String line : coupon_words.split("\n")) {
				        canvas.drawText(line, xx, xy, paint);
				        xy += width / 20;
				        Log.i("Test", line);
				    }
			} else {
				canvas.drawText(coupon_words, xx, xy, paint);
			}

			// The circle is cut into the cover before the cover is drawn over the back image and
			// the text.
			pcanvas.drawCircle(x, y, r, mPaint);
			canvas.drawBitmap(bitmap, 0, 0, null);
			if (state == true) {
				// The cover is cleared after it has been drawn, so the full reveal shows on the
				// next redraw.
				bitmap.eraseColor(0);

			}

			super.onDraw(canvas);
		}

		public void surfaceCreated(SurfaceHolder holder) {

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {

		}

		public void surfaceDestroyed(SurfaceHolder holder) {

		}
	}

	/**
	 * Returns the first response property as a string on success, a fixed message when a
	 * successful response has no body, and null when the call fails or returns nothing. The mobile
	 * number, IMSI and IMEI come from the application object.
	 */
	public String getRewards(String eventId, String arsceneId) {

		SoapResponseModel resp = StarPointSoap.getRewardsForEvent(eventId,
				((StarPointApplication) getApplication()).getMobileNumber(),
				((StarPointApplication) getApplication()).getIMSI(),
				((StarPointApplication) getApplication()).getIMEI(), arsceneId);
		String rwd_details = null;
		if (resp != null && resp.getStatus() == Constants.SoapResponseStatus.SUCCESS) {

			SoapObject awards = resp.getResponse();
			if (awards != null) {
				Log.i("", "=====XXC " + awards.toString());
				rwd_details = awards.getPropertyAsString(0);
			} else {
				rwd_details = "No rewards assigned.";
			}

		}
		return rwd_details;

	}
}
