/*
 * Fetches an AR scene's resource description over SOAP, makes sure the game's asset bundle and
 * config file exist and are current in a local dataset folder, and then starts the caller's intent
 * with the scene's how-to-play text attached. The scene's 3D type picks the processor that parses
 * the response and does the downloads: SMSoapProcessor for two types and SGSoapProcessor for one.
 * If the memory check fails, an alert is shown and nothing starts. If no type could be read, a
 * toast is shown instead.
 */
package com.brivetro.starpointapp.games;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import org.ksoap2.serialization.SoapObject;

public class GameAssetsDownloader {
  private String desloadPath;

  public GameAssetsDownloader(String desLoadPath) {
    this.desloadPath = desLoadPath;
  }

  public void startImageTargetActivity(Context myAct,
                                       MyDealsGameObject gameobj,
                                       Intent mIntent) {
    SoapResponseModel sr = GameSoap.getARSceneResourcesByARSceneId(
        gameobj.getArSceneId());
    SoapObject ARSceneData;
    String howToPlay = null;
    String game3dType = null;
    // The type and how-to-play text are read only on SUCCESS. On failure both stay null, which
    // sends control to the "not available" toast.
    if (sr.getStatus() == Constants.SoapResponseStatus.SUCCESS) {
      // The scene data is taken from the first property of the response body.
      ARSceneData = (SoapObject) sr.getResponse().getProperty(0);
      if (ARSceneData != null) {
        game3dType = ARSceneData.getPropertyAsString("string3DType");
        howToPlay = ARSceneData.getPropertyAsString("howToPlay");
      }
    }
    boolean available = FileUtil.checkMemoryAvailability();
    if (available) {
      String targetFilePath;
      // Constants.INTERNAL_MEMORY chooses between the app's private data directory and a
      // ".starpoint/dataset/" path resolved by FileUtil.
      if (Constants.INTERNAL_MEMORY)
        targetFilePath = "/data/data/com.brivetro.starpointapp/dataset/";
      else
        targetFilePath =
            FileUtil.getFullFilePath(".starpoint/dataset/");
      // A null type means the call failed or returned no scene data.
      if (game3dType != null) {
        // Types are compared case-insensitively. A non-null type that matches none of the three
        // branches downloads nothing but still starts the activity.
        if (game3dType.equalsIgnoreCase("Game-SMG-2D")) {
          SMSoapProcessor sr2 = new SMSoapProcessor(sr);
          sr2.processARSceneData();
          // Downloads happen when either file is missing or the stored version is lower than the
          // remote one. For example, local "3" and remote "4" gives 3 < 4, so both files are
          // fetched. The version check runs only when both files exist, and both strings must
          // parse as integers.
          if (!sr2.isFileAlreadyDownloaded(sr2.getConfigFileName(),
              targetFilePath)
              ||
              !sr2.isFileAlreadyDownloaded(sr2.getDataFileName(),
                  targetFilePath)
              ||
              (Integer.parseInt(
                  sr2.getCurrentVersion(targetFilePath)) < (Integer
                  .parseInt(sr2.getVersion())))) {
            Log.d("currentVersion", sr2.getCurrentVersion(targetFilePath));
            Log.d("RemoteVersion", sr2.getVersion());
            sr2.downloadAssetBundleFile(targetFilePath);
            sr2.downloadConfigFile(targetFilePath);
            // The remote version is recorded only after both downloads, so the next launch with
            // the same version skips them.
            sr2.setCurrentVersion(targetFilePath, sr2.getVersion());
          }
        } else if (game3dType.equalsIgnoreCase("Game-SCR-2D")) {
          SGSoapProcessor sr2 = new SGSoapProcessor(sr);
          sr2.processARSceneData();
          if (!sr2.isFileAlreadyDownloaded(sr2.getConfigFileName(),
              targetFilePath)
              ||
              !sr2.isFileAlreadyDownloaded(sr2.getDataFileName(),
                  targetFilePath)
              ||
              (Integer.parseInt(
                  sr2.getCurrentVersion(targetFilePath)) < (Integer
                  .parseInt(sr2.getVersion())))) {
            Log.d("currentVersion", sr2.getCurrentVersion(targetFilePath));
            Log.d("RemoteVersion", sr2.getVersion());
            sr2.downloadAssetBundleFile(targetFilePath);
            sr2.downloadConfigFile(targetFilePath);
            sr2.setCurrentVersion(targetFilePath, sr2.getVersion());
          }
        } else if (game3dType.equalsIgnoreCase("Game-SM2-2D")) {
          SMSoapProcessor sr2 = new SMSoapProcessor(sr);
          sr2.processARSceneData();
          if (!sr2.isFileAlreadyDownloaded(sr2.getConfigFileName(),
              targetFilePath)
              ||
              !sr2.isFileAlreadyDownloaded(sr2.getDataFileName(),
                  targetFilePath)
              ||
              (Integer.parseInt(
                  sr2.getCurrentVersion(targetFilePath)) < (Integer
                  .parseInt(sr2.getVersion())))) {
            Log.d("currentVersion", sr2.getCurrentVersion(targetFilePath));
            Log.d("RemoteVersion", sr2.getVersion());
            sr2.downloadAssetBundleFile(targetFilePath);
            sr2.downloadConfigFile(targetFilePath);
            sr2.setCurrentVersion(targetFilePath, sr2.getVersion());
          }
        }

        // howToPlay can be null here when the response had no scene data.
        mIntent.putExtra("howToPlay", howToPlay);
        myAct.startActivity(mIntent);

      } else {
        Toast.makeText(myAct, "AR Game Not Available.", Toast.LENGTH_LONG)
            .show();
      }

    } else
      FileUtil
          .showAlert(myAct.getResources().getString(R.string.memory_unavailable),
              myAct);
  }
}
