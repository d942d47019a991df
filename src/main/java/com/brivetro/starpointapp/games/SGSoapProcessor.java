/*
 * Turns a successful SOAP response into a scratch-game AR scene and fetches its files. The
 * constructor keeps the response's first property as the scene model. processARSceneData parses
 * the model's embedded "arsceneData" XML into a game name, an image folder and three image names,
 * which the image getters return as null until it has run. The download methods build URLs on a
 * fixed asset host and save files through FileUtil into the given folders, skipping images already
 * on disk. A version.txt file in the bundle folder records which asset bundle version is stored
 * locally.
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
import java.io.InputStream;
import java.io.StringReader;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SGSoapProcessor {

	private SoapObject result;
	private SoapObject sceneModel;
	private String gameName;
	private String imgPath;
	private String bgImg;
	private String backImg;
	private String topImg;
	
	/**
	 * sceneModel stays null unless the status is SUCCESS and a result is present;
	 * processARSceneData then does nothing, while the file-name, version and bundle download
	 * methods need a non-null model.
	 */
	public SGSoapProcessor(SoapResponseModel response){
		if(response.getStatus()==Constants.SoapResponseStatus.SUCCESS){
			result= response.getResponse();
			if(result!=null){
				sceneModel = (SoapObject)result.getProperty(0);
			}
		}
	}
	
	public SoapObject getSceneModel(){
		return sceneModel;
	}

	private String xml;
	public void processARSceneData(){
		
		if(sceneModel!=null){
			
			Log.d("SMSoapProcessor::processARSceneData", sceneModel.toString());
			// The scene description is itself an XML document carried as a string property, so it
			// is parsed separately from the SOAP envelope.
			xml = sceneModel.getPropertyAsString("arsceneData");
		try {
			 	
				 XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				 XmlPullParser parser = factory.newPullParser(); 	
				 
				 parser.setInput(new StringReader(xml));
				 int eventType= parser.getEventType();
				 
				 // Only start tags are acted on; nextText moves the parser to the matching end
				 // tag, and next() then steps past it.
				 while (eventType!=XmlPullParser.END_DOCUMENT) { 
					 
					 switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						
						if(tagName.equalsIgnoreCase("ARSceneType")){
							gameName = parser.nextText();
							if(!gameName.equalsIgnoreCase("scratch"))
								Log.e("SMSoapProcessor::ProcessARSceneData", "remote assigned game is not scratch game");
						}
						else if(tagName.equalsIgnoreCase("BackgroundImage")){
							// The first attribute of BackgroundImage is taken as the image folder
							// and given a trailing slash, so "img/scratch" becomes "img/scratch/"
							// and getImgPath()+bgImg forms a valid relative path.
							imgPath = parser.getAttributeValue(0);
							if(!imgPath.endsWith("/"))
								imgPath = imgPath+"/";
							bgImg = parser.nextText();
						}
						else if(tagName.equalsIgnoreCase("BackImage")){
							backImg = parser.nextText();
						}
						else if(tagName.equalsIgnoreCase("TopImage")){
							topImg = parser.nextText();
						}
						break;
					}
					
					 eventType = parser.next();
					 
				 }
				
		} catch (XmlPullParserException e) {
				// On a parse error the fields read before the failure keep their values and the
				// rest stay null.
				e.printStackTrace();
		} catch (IOException e) {
				
		}
			
		}

	}
	
	public void downloadAssetBundleFile(String desPath){
		
		File des = new File(desPath);
		if(!des.isDirectory()){
			des.mkdirs();	
		}	
		
		String xmlFileName = sceneModel.getPropertyAsString("assetBundleConfig");
		// The config name must contain ".xml" in lower case; "bundles/Scene1.xml" becomes
		// "bundles/Scene1.dat", which is saved in desPath as "Scene1.dat".
		int length = xmlFileName.lastIndexOf(".xml");
		xmlFileName = xmlFileName.substring(0, length)+".dat";
		String temp = "http://assets.example:8080/mydeals2/"+xmlFileName;
		String path = downloadLocationfullImages(temp, desPath);
		
		if(path!=null){
			Log.d("SMSoapProcessor::DownLoadDatFile", "Dat File downloaded "+path);
		}else{
			Log.d("SMSoapProcessor::DownLoadDatFile", "DatFile not downloaded "+path);
		}
		
		
		
		
		
	}
	
	
	public String getImgPath(){
		return imgPath;
	}
	
	/**
	 * Keeps only the last path segment, so "bundles/Scene1.xml" returns "Scene1.xml".
	 */
	public String getConfigFileName(){
		String xmlFileName = sceneModel.getPropertyAsString("assetBundleConfig");
		String[] temp = xmlFileName.split("/");
		xmlFileName = temp[temp.length-1];
		return xmlFileName;
	}

    public String getDataFileName(){
        String XmlFileName = sceneModel.getPropertyAsString("assetBundleConfig");
        // Lower-casing first lets ".XML" match too, and the returned name is all lower case:
        // "bundles/Scene1.XML" gives "scene1.dat".
        String xmlFileName = XmlFileName.toLowerCase(Locale.US);
        int length = xmlFileName.lastIndexOf(".xml");
        xmlFileName = xmlFileName.substring(0, length)+".dat";

        String[] temp = xmlFileName.split("/");
        xmlFileName = temp[temp.length-1];
        return xmlFileName;

    }

	
	public String getGameName(){
		return gameName;
	}

	public void downloadConfigFile(String desPath){
		
		File des = new File(desPath);
		if(!des.isDirectory()){
			des.mkdirs();	
		}
		
		String xmlFileName = sceneModel.getPropertyAsString("assetBundleConfig");
		String temp = "http://assets.example:8080/mydeals2/"+xmlFileName;
	
		String path = downloadLocationfullImages(temp, desPath);
		
		if(path!=null){
			Log.d("SMSoapProcessor::DownLoadCofigFile", "xml File downloaded "+path);
		}else{
			Log.d("SMSoapProcessor::DownLoadConfigFile", "xml not downloaded "+path);
		}
			

		
	}
	
	public String getVersion(){
		String version = sceneModel.getPropertyAsString("assetBundleVersion");
		if(version!=null){
			Log.d("SMSoapProcessor::getVersion", "Version:  "+version);
		}else{
			Log.d("SMSoapProcessor::getVersion", "Version "+version);
		}
		
		return version;

	}
	
	public String getBgImage(){
	
		return bgImg;
	}
	
	public String getBackImage(){
		return backImg;
	}

	public String getTopImage(){
	
		return topImg;
	}
	
	/**
	 * desPath must end with a separator because "version.txt" is appended directly. The method
	 * returns the file's first line, or "-1" when the file is absent or cannot be read.
	 */
	public String getCurrentVersion(String desPath){
 
		File des = new File(desPath);
		if(!des.isDirectory()){
			des.mkdirs();
			
		}
		try {
			
			File version = new File(desPath+"version.txt");
		if(version.isFile()){
			FileReader fr = new FileReader(version);
			BufferedReader br = new BufferedReader(fr);
			String s = br.readLine();
			Log.d("SMSoapProcessor::getCurrentVersion", "Current version "+s);
			return s;
			
		}
		
		} catch (FileNotFoundException e) {
			Log.d("SMSoapProcessor::GetCurrentVersion", "FileNotFoundExp");
			
		} catch (IOException e) {
			Log.d("SMSoapProcessor::GetCurrentVersion", "Excp");
		}
		
		Log.d("SMSoapProcessor::getCurrentVersion", "no version file");
		return "-1";
		
	}
	
	/**
	 * Writes the model's assetBundleVersion and replaces any earlier content, so a later
	 * getCurrentVersion call reads this value back.
	 */
	public void setCurrentVersion(String desPath , String v ){
		 
		
		File version = new File(desPath+"version.txt");
		
		try {
			FileOutputStream fo = new FileOutputStream(version);
			fo.write(getVersion().getBytes());
			 Log.d("SMSoapProcessor::setCurrentVersion", "version changed");
			fo.flush();
			fo.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	
	public String downloadLocationfullImages(String imageUrl, String desPath){
		 
		String path=null;
		
		if(imageUrl.trim().length() != 0 ){
			
			try {
				
				// split the URL on "/"; the last part is the file name
				String []temp1 = imageUrl.split("/");

				InputStream in;
				
				in = FileUtil.OpenHttpConnection(imageUrl);
				
				if(in!=null){
					FileUtil.downloadFile(in, desPath, temp1[temp1.length-1]);
					path = desPath+temp1[temp1.length-1];
						
				}
				
				
			} catch (IOException e) {
				Log.d("", e.getMessage());e.printStackTrace();
			}
		}
		
		return path;
	}

	/**
	 * Returns true only when a file with exactly this name exists in the folder and is longer than
	 * zero bytes, so an empty file is treated as missing. A missing folder is created, and
	 * imagePath must end with a separator.
	 */
	public boolean isImageAlreadyDownloaded(String filename,String imagePath) {

		boolean isDownloaded=false;
		File imageDir= new File(imagePath);
		

		if(imageDir.isDirectory()){
			
			String[] images=imageDir.list();
			Log.d("SMSoapProcessor::IsImageDownloaded", "folder -"+ imagePath+" exists");
			
			for (String image: images) {
				if (image.equals(filename)) {
					if(new File(imagePath+ image).length()>0){
						Log.d("SMSoapProcessor::IsImageDownloaded", imagePath+filename + " exists");
						isDownloaded=true;
						
						break;
					}
							
				}
			}
		}
		else{
			
			 Log.d("SMSoapProcessor::IsImageDownloaded", imagePath+" not exists... creating");
			imageDir.mkdirs();
		}

		return isDownloaded;

	}

	public boolean isFileAlreadyDownloaded(String filename,String imagePath) {
		return isImageAlreadyDownloaded(filename, imagePath);
	}


	/**
	 * Call this after processARSceneData, which supplies the folder and image names. Each of the
	 * three images is checked and fetched independently, so one failed download does not stop the
	 * others.
	 */
	public void downloadImages(String imgPath){
		
		if(isImageAlreadyDownloaded(getBgImage(), imgPath)){
			Log.d("SGSoapProcessor::DownLoadImages", "bgImage already downloaded");
		}else{	
			
			Log.d("SGSoapProcessor::DownLoadImages", "bgImage not there");
			String temp = "http://assets.example:8080/mydeals2/"+getImgPath()+bgImg;
			String path = downloadLocationfullImages(temp, imgPath);
			
			if(path!=null){
				Log.d("SGSoapProcessor::DownLoadImages", "bgImage downloaded "+path);
			}else{
				Log.d("SGSoapProcessor::DownLoadImages", "bgImage not downloaded "+path);
			}
			
		}
		if(isImageAlreadyDownloaded(getBackImage(), imgPath)){
			Log.d("SGSoapProcessor::DownLoadImages", "backImage already downloaded");
			}else{
			
				Log.d("SGSoapProcessor::DownLoadImages", "backImage not there");
				String temp = "http://assets.example:8080/mydeals2/"+getImgPath()+backImg;
				String path = downloadLocationfullImages(temp, imgPath);
				if(path!=null){
					Log.d("SGSoapProcessor::DownLoadImages", "backImage downloaded "+path);
					}else{
					Log.d("SGSoapProcessor::DownLoadImages", "backImage not downloaded "+path);
					}
				
			}
		
		
		if(isImageAlreadyDownloaded(getTopImage(), imgPath)){
			Log.d("SGSoapProcessor::DownLoadImages", "topImage already downloaded");
			}else{
			
				Log.d("SGSoapProcessor::DownLoadImages", "topImage not there");
				String temp = "http://assets.example:8080/mydeals2/"+getImgPath()+topImg;
				String path = downloadLocationfullImages(temp, imgPath);
			
				if(path!=null){
					Log.d("SGSoapProcessor::DownLoadImages", "topImage downloaded "+path);
					}else{
					Log.d("SGSoapProcessor::DownLoadImages", "topImage not downloaded "+path);
					}
				
			}
			
	
		
	}
	
}
