/*
 * Shows a "how to play" message passed in the launching intent, falling back to a string resource
 * when none is usable, and closes when the OK button is pressed. A nested background task can also
 * look up an AR scene by id over SOAP and build an image URL from its modelImageFile property. The
 * task then saves that file to local storage through downloadImage and shows the decoded bitmap in
 * targetImage.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import com.brivetro.starpointapp.ws.StarPointSoap;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.serialization.SoapObject;

public class UserMessageActivity extends Activity {
	View usermessageView = null;

	private String imagePath="";
	/**
	 * Read from the intent extras in onCreate; the background task passes it as the lookup key to
	 * the SOAP scene query.
	 */
	private String arSceneId = null;
	private String howToPlay=null;
	ImageView targetImage = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("UserMessageActivity", "onCreate");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usermessage);
		
		 Intent myIntent = getIntent();
		 Bundle extras = myIntent.getExtras(); 
		 // getExtras returns null when the intent carries no extras; both fields then stay null
		 // and the fallback below takes over.
		 if(extras != null) { 
			 arSceneId = extras.getString("arSceneId");
			 howToPlay = extras.getString("howToPlay");
		 }
		 
		 // "anyType{}" is how an empty SOAP value comes through
		 if(howToPlay == null || howToPlay.trim().length() == 0 || howToPlay.contains("anyType{}")){
			 // Null, blank (for example "   " trims to length 0) or empty SOAP text all get the
			 // same resource message.
			 howToPlay = getResources().getString(R.string.gifts_not_available);
		 }
		
		 Log.i("UserMessageActivity", "imagePath="+imagePath);
		
			TextView howToPlayMsg = (TextView)findViewById(R.id.userMessageText);
			howToPlayMsg.setText(howToPlay);
		
			Button usermsgbtn = (Button)findViewById(R.id.usermsgbtn);
			usermsgbtn.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	Log.i("UserMessageActivity", "APPSTATUS_SHOW_MESSAGE - on OK");
			    	// Closes this activity and returns to whichever screen started it.
			    	finish();
			    }
			});
		
	}
	
	private String downloadImage(String imageURL){
		String filePath = null;
		
		// A blank URL skips the download and returns null. Otherwise the file name is the last "/"
		// segment, so ".../img/a.png" is saved as "a.png" under ".starpoint/full/".
		if(imageURL.trim().length() != 0) {
			try{    
	        	String fns[] = imageURL.split("/");
	    	    	
	        	InputStream is = FileUtil.OpenHttpConnection(imageURL);
	    	    // A null stream leaves filePath null, so callers treat it like a failed download.
	    	    if(is != null){
	    	    //copy file
	        	    FileUtil.downloadFile(is,  FileUtil.getFullFilePath(".starpoint/full/"),
	        				 fns[fns.length-1]);
	        	    filePath = FileUtil.getFullFilePath(".starpoint/full/")
	        				+fns[fns.length-1];	    
	    	    }
	        }catch (IOException e2) { 
				Log.i("",e2.getMessage());
				e2.printStackTrace();
	        }
		}
    
		return filePath;

    }
	
	/**
	 * doInBackground runs the network work off the UI thread; onPostExecute then receives its
	 * returned path on the UI thread.
	 */
	private class DownloadImage extends AsyncTask<String, String, String> { 
	   
	    @Override
	    protected String doInBackground(String... urls) {
	        SoapResponseModel soapResponse = StarPointSoap.getARSceneByARSceneId(arSceneId);
	        SoapObject soapResponseObj = null;
	        String modelImageFileURL = null;
	        String file_path = null;
	        
	        // Any non-success status returns null, so onPostExecute leaves the image unchanged.
	        if(soapResponse.getStatus() == Constants.SoapResponseStatus.SUCCESS){
	        	// The scene record is the first property of the SOAP response.
	        	soapResponseObj = (SoapObject)soapResponse.getResponse().getProperty(0);
	        	Log.i("","==SOAP "+soapResponseObj.toString());
	        	
	        	modelImageFileURL = "http://deals.example:8080/mydeals2/"+soapResponseObj.getPropertyAsString("modelImageFile");
	        	Log.i("","modelImageFile URL = "+modelImageFileURL);
	            
	        	file_path = downloadImage(modelImageFileURL);
	        	
	        	Log.i("","modelImageFile PATH = "+file_path);
	        }
	        
	        return file_path;
	    }

	    @Override
	    protected void onPostExecute(String path) {
	    	if(path != null){
		    	// A file that cannot be decoded gives a null bitmap.
		    	Bitmap bmp = BitmapFactory.decodeFile(path);
		    	targetImage.setImageBitmap(bmp);
	    	}
	    }
	}
}
