/*
 * Parses a SOAP scene model for a slot-machine game and fetches its media and asset-bundle files
 * into local folders. The constructor keeps the first property of a successful response.
 * processARSceneData must run next, because it fills the image folder, background, sounds, repeat
 * count and four slot images from the embedded XML that the getters and image or sound downloads
 * rely on. Each download builds a URL from a fixed server prefix plus those values, skips files
 * already in the target folder, and saves under the URL's last segment. A version.txt file in the
 * bundle folder records which asset-bundle version is stored locally.
 */
package com.brivetro.starpointapp.games;

import android.util.Log;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.FileUtil;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SMSoapProcessor {

	/**
	 * First property of the SOAP response; stays null when the status is not success or the
	 * response is empty, and then processARSceneData does nothing.
	 */
	private SoapObject sceneModel;
	private SoapObject result;
	private String winSound;
	private int repeatCount;
	private String playSound;
	private String bgImg;
	private String imagePath;
	private String gameName;
	/**
	 * Four rows of {file name, flag}; the flag "1" marks the winning image, read by getWiningImage
	 * and getOtherSlotImages.
	 */
	private String[][] slotImages;
	/**
	 * Next free row in slotImages while parsing, reset to zero on each parse.
	 */
	private int imagecounter;
	private String xml;
	
	
	public SMSoapProcessor(SoapResponseModel sresponse)
	{
		//Check whether the response status is success or not
		if(sresponse.getStatus()==Constants.SoapResponseStatus.SUCCESS)
		{
			//Getting the response
			result = sresponse.getResponse();
			// A successful status can still carry no response object, so sceneModel is left null
			// in that case.
			if(result!=null)
				sceneModel = (SoapObject)result.getProperty(0);
			else
				Log.e("SMSoapProceesor::Constructor", "sceneModel is empty");
		}
	}
	
	public void processARSceneData()
	{
		if(sceneModel!=null)
		{
			// The scene description arrives as an XML string inside a SOAP property, so it is
			// parsed separately with a pull parser.
			xml = sceneModel.getPropertyAsString("arsceneData");
			try
			{
				XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = xppf.newPullParser();
				// Re-created on every call so a second parse starts from empty rows; the XML is
				// expected to hold at most four Image tags.
				slotImages = new String[4][2];
				imagecounter = 0;
				xpp.setInput(new StringReader(xml));
				int eventType = xpp.getEventType();
				
				while(eventType!=XmlPullParser.END_DOCUMENT)
				{
					switch(eventType)
					{
					case XmlPullParser.START_TAG:
						String tagName = xpp.getName();
						if(tagName.equalsIgnoreCase("ARSceneType"))
						{
							// nextText returns the element text and leaves the parser on its end
							// tag, so the next() at the bottom of the loop moves past it.
							gameName = xpp.nextText();
							Log.i("", "Game name = " + gameName);
							// A different game name is only logged; parsing continues.
							if(!gameName.equalsIgnoreCase("slot machine"))
								Log.e("SMSoapProcessor::ProcessARSceneData", "remote assigned game is not slot game");
						}
						else if(tagName.equalsIgnoreCase("BackgroundImage"))
						{
							// Attributes are read by position, not by name: the first attribute of
							// BackgroundImage is the folder every media URL is built from.
							imagePath = xpp.getAttributeValue(0);
							// Adding the slash lets file names be appended directly, e.g. "slots"
							// becomes "slots/" and the URL part reads "slots/bg.png".
							if(!imagePath.endsWith("/"))
								imagePath += "/";
							bgImg = xpp.nextText();
						}
						else if(tagName.equalsIgnoreCase("Image"))
						{
							// The first attribute is the winning flag, stored in column 1; the
							// text is the file name in column 0, and the counter advances only
							// after both are stored.
							slotImages[imagecounter][1] = xpp.getAttributeValue(0);
							slotImages[imagecounter++][0] = xpp.nextText();
						}
						else if(tagName.equalsIgnoreCase("PlaySound"))
						{
							playSound = xpp.nextText();
							if(playSound==null)
								Log.e("SMSoapProcessor::ProcessARSceneData", "Playsound is not assigned");
						}
						else if(tagName.equalsIgnoreCase("WinSound"))
						{
							// The second attribute is the repeat count and must parse as an
							// integer; a NumberFormatException is not among the exceptions caught
							// below.
							repeatCount = Integer.parseInt(xpp.getAttributeValue(1));
							winSound = xpp.nextText();
							if(winSound==null)
								Log.e("SMSoapProcessor::ProcessARSceneData", "Winsound is not assigned");
						}
						break;
					}
					// Advancing after every event, handled or not, is what drives the loop to
					// END_DOCUMENT.
					eventType = xpp.next();
				}
			} catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}catch (IOException e) {
			}
		}
	}
	
	
	
	public SoapObject getSceneModel()
	{
		return sceneModel;
	}
	
	public String getWinSound()
	{
		return winSound;
	}
	
	public int getRepeatCount()
	{
		return repeatCount;
	}
	
	public String getPlaySound()
	{
		return playSound;
	}
	
	public void downloadAssetBundleFile(String desPath){
		String URL;
		File des = new File(desPath);
		// The folder tree is created before the download writes into it.
		if(!des.isDirectory()){
			
			des.mkdirs();
		}
		URL = "http://content-server.example:8080/mydeals2/"
				+ sceneModel.getPropertyAsString("assetBundleFile");
		// The file lands in desPath under the last URL segment; a null path means the download
		// reported failure.
		String path = downloadLocationfullImages(URL, desPath);
		Log.e("","======"+URL+"==="+desPath);
		if(path!=null)
			Log.d("SMSoapProcessor::DownLoadDatFile","Dat File downloaded "+path);
		else
			Log.d("SMSoapProcessor::DownLoadDatFile","DatFile not downloaded "+path);
	}
	
	public boolean downloadSoundFiles(String imgPath)
	{
		String pth1 = null, pth2 = null;
		String URL;
		// Each sound is checked and fetched on its own, so a failure on one does not stop the
		// other.
		if(isImageAlreadyDownloaded(getWinSound(), imgPath))
		{
			Log.d("SMSoapProcessor::downloadSoundFiles","winsound already downloaded");
			// Any non-null value marks success; only the null checks at the end read these.
			pth1 = "not null";
		}
		else
		{
			Log.d("SMSoapProcessor::downloadSoundFiles","winsound not there");
			URL = "http://content-server.example:8080/mydeals2/"
					+ getImagePath() + getWinSound();
			pth1 = downloadLocationfullImages(URL, imgPath);
			if(pth1!=null)
				Log.d("SMSoapProcessor::downloadSoundFiles","winsound downloaded "+pth1);
			else
				Log.d("SMSoapProcessor::downloadSoundFiles","winsound not downloaded "+pth1);
		}
		
		
		if(isImageAlreadyDownloaded(getPlaySound(), imgPath))
		{
			Log.d("SMSoapProcessor::DownLoadSoundFiles","playsound already downloaded");
			pth2 = "not null";
		}
		else
		{
			Log.d("SMSoapProcessor::DownLoadSoundFiles","playsound not there");
			URL = "http://content-server.example:8080/mydeals2/"
					+ getImagePath() + getPlaySound();
			pth2 = downloadLocationfullImages(URL, imgPath);
			if(pth2!=null)
				Log.d("SMSoapProcessor::DownLoadSoundFiles","playsound downloaded "+pth2);
			else
				Log.d("SMSoapProcessor::DownLoadSoundFiles","playsound not downloaded "+pth2);
		}
		// True only when both sounds were already present or downloaded.
		if(pth1!=null&&pth2!=null)
			return true;
		else
			return false;
	}
	
	public String getConfigFileName(){
		
		// Keeps the part after the last slash, e.g. "bundles/cfg.xml" gives "cfg.xml", the same
		// name downloadLocationfullImages saves the file under.
		String temp[] = sceneModel.getPropertyAsString("assetBundleConfig").split("/");
		return temp[temp.length-1];
	}
	public String getDataFileName(){
		
		String temp[] = sceneModel.getPropertyAsString("assetBundleFile").split("/");
		return temp[temp.length-1];
	}
	
	public String getGameName()
	{
		return gameName;
	}
	
	public void downloadConfigFile(String desPath){
		String URL;
		File des = new File(desPath);
		// Unlike downloadAssetBundleFile, desPath is not created here before the download.
		URL = "http://content-server.example:8080/mydeals2/"
				+ sceneModel.getPropertyAsString("assetBundleConfig");
		String path = downloadLocationfullImages(URL, desPath);
		if(path!=null)
			Log.d("SMSoapProcessor::DownLoadCofigFile","xml File downloaded "+path);
		else
			Log.d("SMSoapProcessor::DownLoadConfigFile","xml not downloaded "+path);
	}
	
	public String getVersion(){
		// Remote bundle version from the SOAP model; setCurrentVersion writes this value to
		// version.txt.
		String pth = sceneModel.getPropertyAsString("assetBundleVersion");
		if(pth!=null)
			Log.d("SMSoapProcessor::getVersion","Version:  "+pth);
		else
			Log.d("SMSoapProcessor::getVersion","Version "+pth);
		return pth;
	}
	
	public String getImagePath() {
		return imagePath;
	}
	public String getBgImage() {
		return bgImg;
	}
	
	/**
	 * Returns the first line of version.txt in desPath, or "-1" when the file is absent or
	 * unreadable; desPath must end with a separator because the file name is appended directly.
	 */
	public String getCurrentVersion(String desPath)
	{
		
		File des = new File(desPath);
		if(!des.isDirectory()){
			
			des.mkdirs();
		}
		try {
			File f = new File(desPath + "version.txt");

			if(f.isFile()){
				FileReader fr = new FileReader(f);
				BufferedReader br = new BufferedReader(fr);
				String s = br.readLine();
				Log.d("SMSoapProcessor::getCurrentVersion","Current version "+s);
				return s;
			}

		} catch (FileNotFoundException e) {
			Log.d("SMSoapProcessor::GetCurrentVersion","FileNotFoundExp");
		} catch (IOException e) {
			Log.d("SMSoapProcessor::GetCurrentVersion","Excp");
		} 
		Log.d("SMSoapProcessor::getCurrentVersion","no version file");
		// "-1" serves as the marker for no stored version.
		return "-1";
		
	}
	
	public void setCurrentVersion(String desPath, String newVersion){
		File f = new File(desPath + "version.txt");
		
		try{
			FileOutputStream fo = new FileOutputStream(f);
			// The stored text is the version from the SOAP model, written as raw bytes with no
			// line ending, so getCurrentVersion reads it back as one line.
			fo.write(getVersion().getBytes());
			Log.d("SMSoapProcessor::setCurrentVersion","version changed");
			fo.flush();
			fo.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Scans the four rows for the flag "1" and returns the first match; falls back to row 0 when
	 * no row is flagged.
	 */
	public String getWiningImage() {
		for(int i=0;i<4;i++)
		{
			if(slotImages[i][1].equals("1"))
				return slotImages[i][0];
		}
		return slotImages[0][0];
	}
	/**
	 * Collects the file names not flagged "1", in row order; e.g. flags 0,1,0,0 give rows 0, 2 and
	 * 3. Exactly one flagged row is needed to fill the three slots.
	 */
	public String[] getOtherSlotImages() {
		String[] img = new String[3];
		int j=0;
		for(int i=0;i<4;i++)
		{
			if(slotImages[i][1].equals("1"))
				continue;
			else
				img[j++] = slotImages[i][0];
		}
		return img;
	}
	
	/**
	 * Saves the file named by the URL's last segment into desPath and returns that local path, or
	 * null for a blank URL or a failed download; e.g. ".../slots/bg.png" with "/data/img/" returns
	 * "/data/img/bg.png".
	 */
	public String downloadLocationfullImages(String imgURL ,String desPath)
	{
		if (imgURL.trim().length() == 0)
			return null;
		else 
		{
			String pth = null;
			String[] patharray = imgURL.split("/");
			pth = desPath + patharray[patharray.length-1];
			Log.e("", "==="+imgURL+"=="+desPath+"=="+pth);
		    if(FileUtil.downloadFileFromURL(imgURL, pth))
		    	Log.e("", "==Downloaded");
		    else
		    {
		    	pth = null;
		    	Log.e("", "==Not Downloaded");
		    }
		    
		    return pth;
		}	
		
	}
	
	
	/**
	 * Same check as isImageAlreadyDownloaded, under a name for sound and bundle files.
	 */
	public boolean isFileAlreadyDownloaded(String filename,String location)
	{
		return isImageAlreadyDownloaded(filename,location);
	}
	
	/**
	 * Looks for an exact name match among the folder's entries and confirms it is a regular file;
	 * a missing folder is created and reported as not downloaded.
	 */
	public boolean isImageAlreadyDownloaded(String filename,String imgPath)
	{
	
			boolean result = false;
			File f = new File(imgPath);
			if(f.isDirectory())
			{
				String[] filelist = f.list();
				Log.d("SMSoapProcessor::IsImageDownloaded","folder -" + imgPath + " exists "+filelist.length);
				for(String path:filelist)
				{
					
					Log.e("", "===file name > "+path);
					// Plain concatenation, so imgPath must end with a separator for f1 to point
					// inside the folder.
					File f1 = new File(imgPath + path);
					if(path.equals(filename))
					{
						if(f1.isFile()&&f1.exists()) {
							result = true;
							Log.e("SMSoapProcessor::IsImageDownloaded",imgPath+filename+" exists");
							break;
						}
					}
				}
			}
			else
			{
				Log.d("SMSoapProcessor::IsImageDownloaded",imgPath+" not exists... creating");
				// Creating the folder here lets the download that follows write into it.
				f.mkdirs();
			}
			return result;
		
		
	}
	
	
	
	/**
	 * Fetches the background, the winning image and the three other slot images, skipping each one
	 * already in imgPath; failures are only logged and nothing is returned.
	 */
	public void downloadImages(String imgPath)
	{
		String pth;
		String URL;
		if(isImageAlreadyDownloaded(getBgImage(),imgPath))
		{
			Log.d("SMSoapProcessor::DownLoadImages","bgImage already downloaded");
		}
		else
		{
			Log.d("SMSoapProcessor::DownLoadImages","bgImage not there");
			URL = "http://content-server.example:8080/mydeals2/"
					+ getImagePath() + getBgImage();
			pth = downloadLocationfullImages(URL, imgPath);
			if(pth!=null)
				Log.d("SMSoapProcessor::DownLoadImages","bgImage downloaded "+pth);
			else
				Log.d("SMSoapProcessor::DownLoadImages","bgImage not downloaded "+pth);
		}
		if(isImageAlreadyDownloaded(getWiningImage(), imgPath))
		{
			Log.d("SMSoapProcessor::DownLoadImages","wining image already downloaded");
		}
		else
		{
			Log.d("SMSoapProcessor::DownLoadImages","wining image not there");
			URL = "http://content-server.example:8080/mydeals2/"
					+ getImagePath() + getWiningImage();
			pth = downloadLocationfullImages(URL, imgPath);
			if(pth!=null)
				Log.d("SMSoapProcessor::DownLoadImages","wining image downloaded "+pth);
			else
				Log.d("SMSoapProcessor::DownLoadImages","wining image not downloaded "+pth);
		}
		// getOtherSlotImages rebuilds its array on each call; indexes 0 to 2 pick the non-winning
		// images in row order.
		if(isImageAlreadyDownloaded(getOtherSlotImages()[0], imgPath))
		{
			Log.d("SMSoapProcessor::DownLoadImages","image1 already downloaded");
		}
		else 
		{
			Log.d("SMSoapProcessor::DownLoadImages","image1 not there");
			URL = "http://content-server.example:8080/mydeals2/"
					+ getImagePath() + getOtherSlotImages()[0];
			pth = downloadLocationfullImages(URL, imgPath);
			if(pth!=null)
				Log.d("SMSoapProcessor::DownLoadImages","image1 downloaded "+pth);
			else
				Log.d("SMSoapProcessor::DownLoadImages","image1 not downloaded "+pth);
		}
		if(isImageAlreadyDownloaded(getOtherSlotImages()[1], imgPath))
		{
			Log.d("SMSoapProcessor::DownLoadImages","image2 already downloaded");
		}
		else
		{
			Log.d("SMSoapProcessor::DownLoadImages","image2 not there");
			URL = "http://content-server.example:8080/mydeals2/"
					+ getImagePath() + getOtherSlotImages()[1];
			pth = downloadLocationfullImages(URL, imgPath);
			if(pth!=null)
				Log.d("SMSoapProcessor::DownLoadImages","image2 downloaded "+pth);
			else
				Log.d("SMSoapProcessor::DownLoadImages","image2 not downloaded "+pth);
		}
		if(isImageAlreadyDownloaded(getOtherSlotImages()[2], imgPath))
		{
			Log.d("SMSoapProcessor::DownLoadImages","image3 already downloaded");
		}
		else
		{
			Log.d("SMSoapProcessor::DownLoadImages","image3 not there");
			URL = "http://content-server.example:8080/mydeals2/"
					+ getImagePath() + getOtherSlotImages()[2];
			pth = downloadLocationfullImages(URL, imgPath);
			if(pth!=null)
				Log.d("SMSoapProcessor::DownLoadImages","image3 downloaded "+pth);
			else
				Log.d("SMSoapProcessor::DownLoadImages","image3 not downloaded "+pth);
		}
		
	}
}
