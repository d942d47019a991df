/*
 * Shows a game's start menu. onCreate reads the game object from the launching intent, fetches and
 * parses its scene resources through GameSoap and SMSoapProcessor, downloads the images into a
 * per-game folder, and paints the menu background from that folder. setImgParams stores the image
 * names and folder in static fields, and onClick passes them to SMGameViewActivty as extras when
 * Play is pressed. The caller gets result 2 once the game screen has started and result 1
 * otherwise.
 */
package com.brivetro.starpointapp.games;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.SoapResponseModel;

public class SMSimpleGameActivity extends Activity implements
		View.OnClickListener {

	// Global variables

	private SoapResponseModel sr;
	private SMSoapProcessor sp;
	private String desloadPath;
	private MyDealsGameObject gameobj;
	/**
	 * Holds the three other image names. It is static, so every instance shares it, and onCreate
	 * allocates it again before setImgParams fills it.
	 */
	private static String[] img;
	private static String winImg = "";
	private static String imgPath = "";
	private static String bgImg = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// get data from main
		
		super.onCreate(savedInstanceState);
		img = new String[3];
		Intent myIntent = getIntent();

		gameobj = (MyDealsGameObject) myIntent.getSerializableExtra("gameobj");
		// Result 1 stands if the menu closes any way other than through Play, including the early
		// finish below.
		setResult(1, myIntent);
		
		//ar scene id
		
		sr = GameSoap.getARSceneResourcesByARSceneId(gameobj.getArSceneId());
		sp = new SMSoapProcessor(sr);
		sp.processARSceneData();
		// A null scene model means the resources could not be read, so the activity stops before
		// any path or download work.
		if (sp.getSceneModel() == null) {
			Toast.makeText(this, R.string.server_connection_error, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// Both branches end in games/<gameName>/ with a trailing slash, so file names can be
		// appended directly, as in imgPath + bgImg.
		if (Constants.INTERNAL_MEMORY) {
			desloadPath = "/data/data/com.brivetro.starpointapp/dataset/games/" +
					sp.getGameName() + "/";
		} else {
			desloadPath = FileUtil.getFullFilePath(".starpoint/dataset/") + "games/"
					+ sp.getGameName() + "/";
		}


		if (sp != null) {
			Log.i("SMSimpleGameActivity", "ImagePath" + sp.getImagePath());
			Log.i("SMSimpleGameActivity","BackgroundImage" + sp.getBgImage());
			Log.i("SMSimpleGameActivity","image1" + sp.getWiningImage());
			Log.i("SMSimpleGameActivity","Image2" + sp.getOtherSlotImages()[0]);
			Log.i("SMSimpleGameActivity","Image2" + sp.getOtherSlotImages()[1]);
			Log.i("SMSimpleGameActivity", "Image2" + sp.getOtherSlotImages()[2]);
		} else {
			Log.i("SMSimpleGameActivity","== SMSoapProcessor is null");
		}


		// The download has to finish before the background is loaded from disk below.
		sp.downloadImages(desloadPath);
		setImgParams(sp.getBgImage(), sp.getWiningImage(),sp.getOtherSlotImages()[0],sp.getOtherSlotImages()[1],sp.getOtherSlotImages()[2],desloadPath);
		setContentView(R.layout.smmainmenu);

		// get button views
		Button start = (Button) findViewById(R.id.bPlay);
		Button exit = (Button) findViewById(R.id.bExit);

		// assign OnClickListener to buttons
		start.setOnClickListener(this);
		exit.setOnClickListener(this);

		//Setting the background image
		LinearLayout ll = (LinearLayout) findViewById(R.id.bgMainMenu);
		ll.setBackgroundDrawable(Drawable.createFromPath(imgPath + bgImg ));
		Log.d("SMSimpleGameActivty","bgimage "+ imgPath + bgImg);
		
	}

	/**
	 * img must already be allocated, which onCreate does first; otherwise the array writes throw a
	 * NullPointerException.
	 */
	public static void setImgParams(String bgImg, String wImg, String img1,String img2,String img3, String iPath)
	{
		winImg = wImg;
		img[0] = img1;
		img[1] = img2;
		img[2] = img3;
		imgPath = iPath;
		SMSimpleGameActivity.bgImg = bgImg;
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bPlay: {
			Log.d("ImageTargets", "SMSimpleGameActivity-case R.id.bPlay");
			final ProgressDialog progress = ProgressDialog.show(
					this, this.getResources().getString(R.string.app_name),
					this.getResources().getString(R.string.loading_message));
			final Intent newIntent = new Intent(
					SMSimpleGameActivity.this,
					SMGameViewActivty.class);
		
			newIntent.putExtra("gameobj", gameobj);
			newIntent.putExtra("winningimage", winImg);
			newIntent.putExtra("imgpath", imgPath);
			newIntent.putExtra("bgimg", bgImg);
			// Sends the three other image names as a String[] extra.
			newIntent.putExtra("otherimgs", img);
			startActivity(newIntent);
			Intent newint1 = new Intent();
			// Result 2 tells the caller that the game screen was launched. finish then drops this
			// menu from the back stack.
			setResult(2, newint1);
			progress.dismiss();
			finish();
			break;
		}
		case R.id.bExit: {
			Log.d("ImageTargets", "SMSimpleGameActivity-R.id.bExit");
			Intent newint1 = new Intent();
			setResult(1, newint1);
			finish();
			break;
		}
		default:
			break;
		}

	}

}
