package com.brivetro.starpointapp.ws;

import com.brivetro.starpointapp.utils.Constants.SoapResponseStatus;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StarPointSoap {
  private static String NAMESPACE = "http://ws.starpoint.brivetro.com";
  private static String URL = "http://soap-host.example:8080/axis2/services/StarpointService?wsdl";
  private static String SOAP_ACTION = "http://soap-host.example:8080/axis2/services/StarpointService";
  private static SoapObject returnSoapObject = null;

  //-------------------------------------------------------------------------------------
  public static SoapResponseModel getCouponDealInfoByMaxRowCount(String profileSchemaIds, String longitude, String latitude, String distance, String rowCountToSkip, String maxRowCount) {

    String METHOD_NAME = "getNearestEventListForAUserByUserProfileMaxRowCountAndLocation";
    SoapResponseStatus soapResponseStatus = null;
    HttpTransportSE httpTransportSE = null;
    try {
      // Create request
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

      //Create envelope
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // Properties which send to server.
      PropertyInfo unitPI = new PropertyInfo();
      unitPI.setName("profileSchemaIds");
      unitPI.setValue(profileSchemaIds);
      unitPI.setType(String.class);
      request.addProperty(unitPI);

      PropertyInfo startPI = new PropertyInfo();
      startPI.setName("longitude");
      startPI.setValue(longitude);
      startPI.setType(String.class);
      request.addProperty(startPI);

      PropertyInfo endPI = new PropertyInfo();
      endPI.setName("latitude");
      endPI.setValue(latitude);
      endPI.setType(String.class);
      request.addProperty(endPI);

      PropertyInfo day = new PropertyInfo();
      day.setName("distance");
      day.setValue(distance);
      day.setType(String.class);
      request.addProperty(day);

      PropertyInfo dt_rowCountToSkip = new PropertyInfo();
      dt_rowCountToSkip.setName("rowCountToSkip");
      dt_rowCountToSkip.setValue(rowCountToSkip);
      dt_rowCountToSkip.setType(String.class);
      request.addProperty(dt_rowCountToSkip);

      PropertyInfo dt_maxRowCount = new PropertyInfo();
      dt_maxRowCount.setName("maxRowCount");
      dt_maxRowCount.setValue(maxRowCount);
      dt_maxRowCount.setType(String.class);
      request.addProperty(dt_maxRowCount);

      httpTransportSE = new HttpTransportSE(URL);
      httpTransportSE.debug = true;
      httpTransportSE.call(SOAP_ACTION, envelope, setHeaders());
      returnSoapObject = (SoapObject) envelope.bodyIn;
      soapResponseStatus = SoapResponseStatus.SUCCESS;

    } catch (OutOfMemoryError e) {
      soapResponseStatus = SoapResponseStatus.FATAL_ERROR;
    } catch (ConnectTimeoutException e) {
      soapResponseStatus = SoapResponseStatus.CONNECTION_FAIL;
    } catch (Exception e) {
      soapResponseStatus = SoapResponseStatus.FAIL;
    } finally {
      disconnect(httpTransportSE);
    }
    return new SoapResponseModel(returnSoapObject, soapResponseStatus);
  }

  //-------------------------------------------------------------------------------------

  public static SoapResponseModel getARSceneByARSceneId(String arSceneId) {

    String METHOD_NAME = "getARSceneResourcesByARSceneId";
    SoapResponseStatus soapResponseStatus = null;
    HttpTransportSE httpTransportSE = null;
    try {
      // Create request
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

      //Create envelope
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // Properties which send to server.
      PropertyInfo unitPI = new PropertyInfo();
      unitPI.setName("arSceneId");
      unitPI.setValue(arSceneId);
      unitPI.setType(String.class);
      request.addProperty(unitPI);

      httpTransportSE = new HttpTransportSE(URL);
      httpTransportSE.debug = true;
      httpTransportSE.call(SOAP_ACTION, envelope, setHeaders());
      returnSoapObject = (SoapObject) envelope.bodyIn;
      soapResponseStatus = SoapResponseStatus.SUCCESS;

    } catch (ConnectTimeoutException e) {
      soapResponseStatus = SoapResponseStatus.CONNECTION_FAIL;
    } catch (Exception e) {
      soapResponseStatus = SoapResponseStatus.FAIL;
    } finally {
      disconnect(httpTransportSE);
    }
    return new SoapResponseModel(returnSoapObject, soapResponseStatus);
  }

  //-------------------------------------------------------------------------------------

  public static SoapResponseModel getNotification() {

    String METHOD_NAME = "getLastNotification";
    SoapResponseStatus soapResponseStatus = null;
    HttpTransportSE httpTransportSE = null;
    try {
      // Create request
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

      //Create envelope
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      httpTransportSE = new HttpTransportSE(URL);
      httpTransportSE.debug = true;
      httpTransportSE.call(SOAP_ACTION, envelope, setHeaders());
      returnSoapObject = (SoapObject) envelope.bodyIn;
      soapResponseStatus = SoapResponseStatus.SUCCESS;

    } catch (ConnectTimeoutException e) {
      soapResponseStatus = SoapResponseStatus.CONNECTION_FAIL;
    } catch (Exception e) {
      soapResponseStatus = SoapResponseStatus.FAIL;
    } finally {
      disconnect(httpTransportSE);
    }
    return new SoapResponseModel(returnSoapObject, soapResponseStatus);
  }


//-------------------------------------------------------------------------------------


  //Check User MSISDN Number
  public static SoapResponseModel checkUserMSISDN_v2(String imsi, String imei, String ip) {

    String METHOD_NAME = "getUserMobileNumber_V2";
    SoapResponseStatus soapResponseStatus = null;
    HttpTransportSE httpTransportSE = null;
    try {
      // Create request
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

      //Create envelope
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // Properties which send to server.
      PropertyInfo unitPI = new PropertyInfo();
      unitPI.setName("imsi");
      unitPI.setValue(imsi);
      unitPI.setType(String.class);
      request.addProperty(unitPI);

      PropertyInfo startPI = new PropertyInfo();
      startPI.setName("imei");
      startPI.setValue(imei);
      startPI.setType(String.class);
      request.addProperty(startPI);

      PropertyInfo endPI = new PropertyInfo();
      endPI.setName("ip");
      endPI.setValue(ip);
      endPI.setType(String.class);
      request.addProperty(endPI);

      httpTransportSE = new HttpTransportSE(URL);
      httpTransportSE.debug = true;
      httpTransportSE.call(SOAP_ACTION, envelope, setHeaders());
      returnSoapObject = (SoapObject) envelope.bodyIn;
      soapResponseStatus = SoapResponseStatus.SUCCESS;

    } catch (ConnectTimeoutException e) {
      soapResponseStatus = SoapResponseStatus.CONNECTION_FAIL;
    } catch (Exception e) {
      soapResponseStatus = SoapResponseStatus.FAIL;
    } finally {
      disconnect(httpTransportSE);
    }
    return new SoapResponseModel(returnSoapObject, soapResponseStatus);
  }


  //-------------------------------------------------------------------------------------
  public static SoapResponseModel getCouponDealInfoByMaxRowCount(String profileSchemaIds, String longitude, String latitude, String distance, String rowCountToSkip, String maxRowCount, String imsi) {

    String METHOD_NAME = "getNearestEventListForAUserByUserProfileMaxRowCountAndLocation_V2";
    SoapResponseStatus soapResponseStatus = null;
    HttpTransportSE httpTransportSE = null;
    try {
      // Create request
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

      //Create envelope
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // Properties which send to server.
      PropertyInfo unitPI = new PropertyInfo();
      unitPI.setName("profileSchemaIds");
      unitPI.setValue(profileSchemaIds);
      unitPI.setType(String.class);
      request.addProperty(unitPI);

      PropertyInfo startPI = new PropertyInfo();
      startPI.setName("longitude");
      startPI.setValue(longitude);
      startPI.setType(String.class);
      request.addProperty(startPI);

      PropertyInfo endPI = new PropertyInfo();
      endPI.setName("latitude");
      endPI.setValue(latitude);
      endPI.setType(String.class);
      request.addProperty(endPI);

      PropertyInfo day = new PropertyInfo();
      day.setName("distance");
      day.setValue(distance);
      day.setType(String.class);
      request.addProperty(day);

      PropertyInfo dt_rowCountToSkip = new PropertyInfo();
      dt_rowCountToSkip.setName("rowCountToSkip");
      dt_rowCountToSkip.setValue(rowCountToSkip);
      dt_rowCountToSkip.setType(String.class);
      request.addProperty(dt_rowCountToSkip);

      PropertyInfo dt_maxRowCount = new PropertyInfo();
      dt_maxRowCount.setName("maxRowCount");
      dt_maxRowCount.setValue(maxRowCount);
      dt_maxRowCount.setType(String.class);
      request.addProperty(dt_maxRowCount);

      PropertyInfo dt_imsi = new PropertyInfo();
      dt_imsi.setName("imsi");
      dt_imsi.setValue(imsi);
      dt_imsi.setType(String.class);
      request.addProperty(dt_imsi);

      httpTransportSE = new HttpTransportSE(URL);
      httpTransportSE.debug = true;
      httpTransportSE.call(SOAP_ACTION, envelope, setHeaders());
      returnSoapObject = (SoapObject) envelope.bodyIn;
      soapResponseStatus = SoapResponseStatus.SUCCESS;

    } catch (OutOfMemoryError e) {
      soapResponseStatus = SoapResponseStatus.FATAL_ERROR;
    } catch (ConnectTimeoutException e) {
      soapResponseStatus = SoapResponseStatus.CONNECTION_FAIL;
    } catch (Exception e) {
      soapResponseStatus = SoapResponseStatus.FAIL;
    } finally {
      disconnect(httpTransportSE);
    }
    return new SoapResponseModel(returnSoapObject, soapResponseStatus);
  }
  //-------------------------------------------------------------------------------------


  //Log an access to an event
  public static SoapResponseModel LogEventAccess(
          String longitude,
          String latitude,
          String imsi,
          String logStatus,
          String eventId,
          String eventTitle,
          String merchantId,
          String merchantLocationId

  ) {

    String METHOD_NAME = "LogEventAccess";
    SoapResponseStatus soapResponseStatus = null;
    HttpTransportSE httpTransportSE = null;
    try {
      // Create request
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

      //Create envelope
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // Properties which send to server.
      PropertyInfo unitPI = new PropertyInfo();
      unitPI.setName("longitude");
      unitPI.setValue(longitude);
      unitPI.setType(String.class);
      request.addProperty(unitPI);

      PropertyInfo startPI = new PropertyInfo();
      startPI.setName("latitude");
      startPI.setValue(latitude);
      startPI.setType(String.class);
      request.addProperty(startPI);

      PropertyInfo endPI = new PropertyInfo();
      endPI.setName("imsi");
      endPI.setValue(imsi);
      endPI.setType(String.class);
      request.addProperty(endPI);

      PropertyInfo day = new PropertyInfo();
      day.setName("logStatus");
      day.setValue(logStatus);
      day.setType(String.class);
      request.addProperty(day);

      PropertyInfo logPI = new PropertyInfo();
      logPI.setName("eventId");
      logPI.setValue(eventId);
      logPI.setType(String.class);
      request.addProperty(logPI);

      PropertyInfo notification = new PropertyInfo();
      notification.setName("eventTitle");
      notification.setValue(eventTitle);
      notification.setType(String.class);
      request.addProperty(notification);

      PropertyInfo merchantId_ = new PropertyInfo();
      merchantId_.setName("merchantId");
      merchantId_.setValue(merchantId);
      merchantId_.setType(String.class);
      request.addProperty(merchantId_);

      PropertyInfo merchantLocationId_ = new PropertyInfo();
      merchantLocationId_.setName("merchantLocationId");
      merchantLocationId_.setValue(merchantLocationId);
      merchantLocationId_.setType(String.class);
      request.addProperty(merchantLocationId_);

      httpTransportSE = new HttpTransportSE(URL);
      httpTransportSE.debug = true;
      httpTransportSE.call(SOAP_ACTION, envelope, setHeaders());
      returnSoapObject = (SoapObject) envelope.bodyIn;
      soapResponseStatus = SoapResponseStatus.SUCCESS;

    } catch (ConnectTimeoutException e) {
      soapResponseStatus = SoapResponseStatus.CONNECTION_FAIL;
    } catch (Exception e) {
      soapResponseStatus = SoapResponseStatus.FAIL;
    } finally {
      disconnect(httpTransportSE);
    }
    return new SoapResponseModel(returnSoapObject, soapResponseStatus);
  }

}
