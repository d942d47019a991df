/*
 * Shows a three-reel game screen. It reads the game object, the image file names and the image
 * directory from the launching intent. It loads those images into three ViewFlippers, each with
 * its own flip interval and slide animations, and draws the background from the same directory. It
 * sets SMFlipStop's static value to 0, starts one SMFlipStop thread per flipper, all sharing the
 * status text and game object, then calls playGame.
 */
package com.brivetro.starpointapp.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.starpointapp.R;

import java.io.File;

public class SMGameViewActivty extends Activity implements View.OnClickListener {
	
	private ViewFlipper flip1, flip2, flip3;
	private MyDealsGameObject	gameobj;
	private String winImg;
	private String bgImg;
	/**
	 * Names of the non-winning images, each joined to imgPath; addImages reads indexes 0 to 2, so
	 * at least three entries are needed.
	 */
	private String[] img;
	private String imgPath; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.smgameplay);
		
		Button b = (Button)findViewById(R.id.btnExit);
		b.setOnClickListener(this);
		
		Intent myIntent = this.getIntent();
		gameobj	= (MyDealsGameObject)myIntent.getSerializableExtra("gameobj");
		winImg = myIntent.getStringExtra("winningimage");
		bgImg  = myIntent.getStringExtra("bgimg");
		imgPath= myIntent.getStringExtra("imgpath");
		img    = myIntent.getStringArrayExtra("otherimgs");
		// The result is set up front, so leaving by the exit button or back still returns code 1
		// with the launching intent.
		setResult(1,myIntent);
		
		flip1 = (ViewFlipper) findViewById(R.id.viewFlipper1);
		flip2 = (ViewFlipper) findViewById(R.id.viewFlipper2);
		flip3 = (ViewFlipper) findViewById(R.id.viewFlipper3);
		
		TextView txtWin = (TextView)findViewById(R.id.txtGameStatus);
		
		txtWin.setText("Playing ...");

		// Animation for each view
		Animation inFromLeftAnimation = AnimationUtils.loadAnimation(this,R.anim.smleft_in);
		Animation outToRightAnimation = AnimationUtils.loadAnimation (this, R.anim.smleft_out);
		Animation inFromLeftAnimation2 = AnimationUtils.loadAnimation(this, R.anim.smleft_in2);
		Animation outToRightAnimation2 = AnimationUtils.loadAnimation (this,R.anim.smleft_out2);
		Animation inFromLeftAnimation3 = AnimationUtils.loadAnimation(this, R.anim.smleft_in3);
		Animation outToRightAnimation3 = AnimationUtils.loadAnimation (this,R.anim.smleft_out3);
		
		// Intervals are in milliseconds, so each reel cycles at a different speed: 100, 300 and
		// 200.
		flip1.setFlipInterval(100);
		flip2.setFlipInterval(300);
		flip3.setFlipInterval(200);
		
		flip1.setInAnimation(inFromLeftAnimation);
		flip1.setOutAnimation(outToRightAnimation);
		flip2.setInAnimation(inFromLeftAnimation2);
		flip2.setOutAnimation(outToRightAnimation2);
		flip3.setInAnimation(inFromLeftAnimation3);
		flip3.setOutAnimation(outToRightAnimation3);
		
		addImages(flip1);
		addImages(flip2);
		addImages(flip3);
		
		LinearLayout l = (LinearLayout)findViewById(R.id.bgGamePlay);
		
		// The path is plain concatenation, so imgPath must end with a separator for the file to be
		// found.
		l.setBackgroundDrawable(Drawable.createFromPath(imgPath+bgImg));
		
		// This is set before any thread is built, so all three threads start from the same value.
		SMFlipStop.setI(0);
		SMFlipStop t = new SMFlipStop(flip1, txtWin,gameobj);
		t.start();
		t = new SMFlipStop(flip2, txtWin,gameobj);
		t.start();
		t = new SMFlipStop(flip3, txtWin,gameobj);
		t.start();
		
		gameobj.playGame();
	}
	
	/**
	 * Each reel gets the same three images, rotated: flip1 gets 0,1,2, flip2 gets 1,2,0 and flip3
	 * gets 2,0,1. The winning image always goes in child 3, so each flipper needs at least four
	 * ImageView children. If imgPath is not a directory, nothing is set and the layout's own
	 * images stay.
	 */
	private void addImages(ViewFlipper v) {
		File f = new File(imgPath);
		if(f.isDirectory()) {
			// The reel is picked by reference identity, so the flipper fields must already be
			// assigned.
			if(v == flip1) {
				((ImageView)v.getChildAt(0)).setImageURI(Uri.fromFile(new File(imgPath+img[0])));
				((ImageView)v.getChildAt(1)).setImageURI(Uri.fromFile(new File(imgPath+img[1])));
				((ImageView)v.getChildAt(2)).setImageURI(Uri.fromFile(new File(imgPath+img[2])));
				((ImageView)v.getChildAt(3)).setImageURI(Uri.fromFile(new File(imgPath+winImg)));
			}else if(v == flip2) {
				((ImageView)v.getChildAt(0)).setImageURI(Uri.fromFile(new File(imgPath+img[1])));
				((ImageView)v.getChildAt(1)).setImageURI(Uri.fromFile(new File(imgPath+img[2])));
				((ImageView)v.getChildAt(2)).setImageURI(Uri.fromFile(new File(imgPath+img[0])));
				((ImageView)v.getChildAt(3)).setImageURI(Uri.fromFile(new File(imgPath+winImg)));
			}else if(v == flip3) {
				((ImageView)v.getChildAt(0)).setImageURI(Uri.fromFile(new File(imgPath+img[2])));
				((ImageView)v.getChildAt(1)).setImageURI(Uri.fromFile(new File(imgPath+img[0])));
				((ImageView)v.getChildAt(2)).setImageURI(Uri.fromFile(new File(imgPath+img[1])));
				((ImageView)v.getChildAt(3)).setImageURI(Uri.fromFile(new File(imgPath+winImg)));
			}
		}
	}

	/**
	 * Click event handler
	 */
	public void onClick(View v) {
		// Only the exit button is handled; clicks from any other id do nothing.
		switch(v.getId()) {
		case R.id.btnExit:
			Log.i("ImageTargets","SMGameViewActivty-R.id.btnExit");
			finish();
			break;
		}
		
	}
}
