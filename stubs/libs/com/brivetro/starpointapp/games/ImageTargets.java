/*
 * Stand-in for the AR camera screen that starts a game (adapted from Vuforia's ImageTargets sample: a proprietary SDK
 * with native libraries and a licence key, not to be had here). It tracks no camera image: it shows its message, how
 * to play (UserMessageActivity), and on its OK hands the game object and the other extras it was given to the game
 * screen of the scene's 3D type, and closes when that game closes.
 * Once it is up, the games list's Play button (held against a second tap while Play is handled) takes taps again.
 */
package com.brivetro.starpointapp.games;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.brivetro.starpointapp.activity.UserMessageActivity;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.utils.StarPointApplication;

public class ImageTargets extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((StarPointApplication) getApplication()).setGameButtonClicked(false);
        startActivityForResult(new Intent(this, UserMessageActivity.class).putExtras(getIntent()), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            finish();
            return;
        }
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... arSceneId) {
                SoapResponseModel scene = GameSoap.getARSceneResourcesByARSceneId(arSceneId[0]);
                return scene.getStatus() == Constants.SoapResponseStatus.SUCCESS ? GameSoap.getGame3DType(scene) : null;
            }

            @Override
            protected void onPostExecute(String type) {
                Class<? extends Activity> game = "Game-SMG-2D".equalsIgnoreCase(type) ? SMSimpleGameActivity.class
                        : "Game-SCR-2D".equalsIgnoreCase(type) ? Scratch_GameActivity.class
                        : "Game-SM2-2D".equalsIgnoreCase(type) ? SM3DActivity.class : null;
                if (game == null) {
                    Toast.makeText(ImageTargets.this, "AR Game Not Available.", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    startActivityForResult(new Intent(ImageTargets.this, game).putExtras(getIntent()), 1);
                }
            }
        }.execute(getIntent().getStringExtra("arSceneId"));
    }
}
