package com.brivetro.starpointapp.ws;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class StarPointSoap {
	// Namespace
	private static String NAMESPACE = "http://ws.service.example";
	
	// actual web service address
	private static String SOAP_ACTION = "http://api.service.example:8080/axis2/services/StarpointService";

	// WSDL address
	private static String URL = "http://api.service.example:8080/axis2/services/StarpointService?wsdl";

	private static SoapObject returnSoapObject = null;
	
	/**
	 * getAllMerchantWithNearestOutletByUserLocation
	 * 
	 * @param longitude
	 * @param latitude
	 * @param itemLimit
	 * @param lastItemIndex
	 * @return
	 */
	public static SoapResponseModel getAllMerchantWithNearestOutletByUserLocation(String longitude, String latitude, int itemLimit, int lastItemIndex) {
		String methodName = "getAllMerchantWithNearestOutletByUserLocation";
		Constants.SoapResponseStatus soapResponseStatus;

		try {
			SoapObject getAllMerchantWithNearestOutletRequest = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(getAllMerchantWithNearestOutletRequest);

			PropertyInfo propertyLongitude = new PropertyInfo();
			propertyLongitude.setName("longitude");
			propertyLongitude.setValue(longitude);
			propertyLongitude.setType(String.class);
			getAllMerchantWithNearestOutletRequest.addProperty(propertyLongitude);

			PropertyInfo propertyLatitude = new PropertyInfo();
			propertyLatitude.setName("latitude");
			propertyLatitude.setValue(latitude);
			propertyLatitude.setType(String.class);
			getAllMerchantWithNearestOutletRequest.addProperty(propertyLatitude);
			
			PropertyInfo propertyItemLimit = new PropertyInfo();
			propertyItemLimit.setName("itemLimit");
			propertyItemLimit.setValue(itemLimit);
			propertyItemLimit.setType(Integer.class);
			getAllMerchantWithNearestOutletRequest.addProperty(propertyItemLimit);
			
			PropertyInfo propertyLastItemIndex = new PropertyInfo();
			propertyLastItemIndex.setName("lastItemIndex");
			propertyLastItemIndex.setValue(lastItemIndex);
			propertyLastItemIndex.setType(Integer.class);
			getAllMerchantWithNearestOutletRequest.addProperty(propertyLastItemIndex);
			
			HttpTransportSE soapTransport = new HttpTransportSE(URL);

			// allow debugging to see raw XML
			soapTransport.debug = true;

			// call web service
			soapTransport.call(SOAP_ACTION, envelope, setHeaders());

			returnSoapObject = (SoapObject) envelope.bodyIn;

			soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;

		} catch (Exception e) {
			soapResponseStatus = Constants.SoapResponseStatus.FAIL;
			
		}

		return new SoapResponseModel(returnSoapObject, soapResponseStatus);
	}

	/**
	 * getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory
	 * 
	 * @param longitude
	 * @param latitude
	 * @param itemLimit
	 * @param lastItemIndex
	 * @param categoryIdArray
	 * @return
	 */
	public static SoapResponseModel getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory(String longitude, String latitude, int itemLimit, int lastItemIndex, String[] categoryIdArray) 
	{
		String methodName = "getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory";
		Constants.SoapResponseStatus soapResponseStatus;

		try {
			SoapObject request = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			PropertyInfo property;
			
			property = new PropertyInfo();
			property.setName("longitude");
			property.setValue(longitude);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("latitude");
			property.setValue(latitude);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("itemLimit");
			property.setValue(itemLimit);
			property.setType(Integer.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("lastItemIndex");
			property.setValue(lastItemIndex);
			property.setType(Integer.class);
			request.addProperty(property);

			for (String categoryId : categoryIdArray) {
				property = new PropertyInfo();
				property.setName("categoryIdArray");
				property.setValue(categoryId);
				property.setType(String.class);
				request.addProperty(property);
			}

			HttpTransportSE soapTransport = new HttpTransportSE(URL);

			// allow debugging to see raw XML
			soapTransport.debug = true;

			// call web service
			soapTransport.call(SOAP_ACTION, envelope, setHeaders());

			returnSoapObject = (SoapObject) envelope.bodyIn;

			soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;

		} catch (Exception e) {
			soapResponseStatus = Constants.SoapResponseStatus.FAIL;

		}

		return new SoapResponseModel(returnSoapObject, soapResponseStatus);
	}

	/**
	 * validateProfileRegistrationRequest
	 * 
	 * @param mobileNumber
	 * @param imsi
	 * @return
	 */
	public static SoapResponseModel validateProfileRegistrationRequest(String mobileNumber, String imsi)
	{
		String methodName = "validateProfileRegistrationRequest";
		Constants.SoapResponseStatus soapResponseStatus;

		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			PropertyInfo property;

			property = new PropertyInfo();
			property.setName("mobileNumber");
			property.setValue(mobileNumber);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("imsi");
			property.setValue(imsi);
			property.setType(String.class);
			request.addProperty(property);

			HttpTransportSE soapTransport = new HttpTransportSE(URL, 60000);

			// allow debugging to see raw XML
			soapTransport.debug = true;

			// call web service
			soapTransport.call(SOAP_ACTION, envelope, setHeaders());

			returnSoapObject = (SoapObject) envelope.bodyIn;

			soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;

		} catch (Exception e) {
			soapResponseStatus = Constants.SoapResponseStatus.FAIL;

		}

		return new SoapResponseModel(returnSoapObject, soapResponseStatus);
	}

	/**
	 * profileRegistrationRequestCommit
	 * 
	 * @param name
	 * @param address
	 * @param nic
	 * @param mobileNumber
	 * @param answer
	 * @param imsi
	 * @return
	 */
	public static SoapResponseModel profileRegistrationRequestCommit(String name, String address, String nic, String mobileNumber, String answer, String imsi)
	{
		String methodName = "profileRegistrationRequestCommit";
		Constants.SoapResponseStatus soapResponseStatus;

		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

			envelope.setOutputSoapObject(request);

			PropertyInfo property;

			property = new PropertyInfo();
			property.setName("name");
			property.setValue(name);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("address");
			property.setValue(address);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("nic");
			property.setValue(nic);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("mobileNumber");
			property.setValue(mobileNumber);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("answer");
			property.setValue(answer);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("imsi");
			property.setValue(imsi);
			property.setType(String.class);
			request.addProperty(property);

			HttpTransportSE soapTransport = new HttpTransportSE(URL);

			// allow debugging to see raw XML
			soapTransport.debug = true;

			// call web service
			soapTransport.call(SOAP_ACTION, envelope, setHeaders());

			returnSoapObject = (SoapObject) envelope.bodyIn;

			soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;

		} catch (Exception e) {
			soapResponseStatus = Constants.SoapResponseStatus.FAIL;

		}

		return new SoapResponseModel(returnSoapObject, soapResponseStatus);
	}

	/**
	 * checkUserCredentialKey
	 * 
	 * @param userKey
	 * @param imsi
	 * @return
	 */
	public static SoapResponseModel checkUserCredentialKey(String userKey, String imsi)
	{
		String methodName = "checkUserCredentialKey";
		Constants.SoapResponseStatus soapResponseStatus;

		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			PropertyInfo property;

			property = new PropertyInfo();
			property.setName("userKey");
			property.setValue(userKey);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("imsi");
			property.setValue(imsi);
			property.setType(String.class);
			request.addProperty(property);

			HttpTransportSE soapTransport = new HttpTransportSE(URL);

			// allow debugging to see raw XML
			soapTransport.debug = true;

			// call web service
			soapTransport.call(SOAP_ACTION, envelope, setHeaders());

			returnSoapObject = (SoapObject) envelope.bodyIn;

			soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;

		} catch (Exception e) {
			soapResponseStatus = Constants.SoapResponseStatus.FAIL;

		}

		return new SoapResponseModel(returnSoapObject, soapResponseStatus);
	}

	/**
	 * getClubVisionOffersForUserLocationAndProfile
	 * 
	 * @param profileSchemaIds
	 * @param longitude
	 * @param latitude
	 * @param distance
	 * @param rowCountToSkip
	 * @param maxRowCount
	 * @return
	 */
	public static SoapResponseModel getClubVisionOffersForUserLocationAndProfile(	String profileSchemaIds,
																					String longitude,
																					String latitude,
																					String distance,
																					String rowCountToSkip,
																					String maxRowCount,
																					String imsi)
	{
		String methodName = "getClubVisionOffersForUserLocationAndProfile";
		Constants.SoapResponseStatus soapResponseStatus;
		
		HttpTransportSE androidHttpTransport = null;
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			PropertyInfo property;

			property = new PropertyInfo();
			property.setName("profileSchemaIds");
			property.setValue(profileSchemaIds);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("longitude");
			property.setValue(longitude);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("latitude");
			property.setValue(latitude);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("distance");
			property.setValue(distance);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("rowCountToSkip");
			property.setValue(rowCountToSkip);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("maxRowCount");
			property.setValue(maxRowCount);
			property.setType(String.class);
			request.addProperty(property);

			property = new PropertyInfo();
			property.setName("imsi");
			property.setValue(imsi);
			property.setType(String.class);
			request.addProperty(property);

			androidHttpTransport = new HttpTransportSE(URL);
			
			// allow debugging to see raw XML
			androidHttpTransport.debug = true;

			// call web service
			androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

			returnSoapObject = (SoapObject) envelope.bodyIn;

			soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

		} catch (OutOfMemoryError e) {
			soapResponseStatus = Constants.SoapResponseStatus.FATAL_ERROR;
			
		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;

		} catch (Exception e) {
			soapResponseStatus = Constants.SoapResponseStatus.FAIL;

		} finally {
			disconnect(androidHttpTransport);
		}

		return new SoapResponseModel(returnSoapObject, soapResponseStatus);
	}

	/**
	 * checkClubVisionUser
	 * 
	 * @param mobileNumber
	 * @return
	 */
	public static SoapResponseModel checkClubVisionUser(String mobileNumber) 
	{
		String methodName = "checkClubVisionUser";
		Constants.SoapResponseStatus soapResponseStatus;
		
		HttpTransportSE androidHttpTransport = null;
		try 
		{
			SoapObject request = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			PropertyInfo property;

			property = new PropertyInfo();
			property.setName("mobileNumber");
			property.setValue(mobileNumber);
			property.setType(String.class);
			request.addProperty(property);

			androidHttpTransport = new HttpTransportSE(URL);
			
			// allow debugging to see raw XML
			androidHttpTransport.debug = true;

			// call web service
			androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

			returnSoapObject = (SoapObject) envelope.bodyIn;

			soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

		} catch (OutOfMemoryError e) {
			soapResponseStatus = Constants.SoapResponseStatus.FATAL_ERROR;
			
		} catch (org.apache.http.conn.ConnectTimeoutException e) {
			soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;

		} catch (Exception e) {
			soapResponseStatus = Constants.SoapResponseStatus.FAIL;

		} finally {
			disconnect(androidHttpTransport);
		}

		return new SoapResponseModel(returnSoapObject, soapResponseStatus);
	}
	
}
