/*
 * Static helpers for a SOAP 1.1 service. Each call builds a request object, sends it through
 * HttpTransportSE, and wraps the response body and a status in a SoapResponseModel. getGame3DType
 * reads the scene type from a response that was already fetched. If any exception occurs, the
 * result is null and the status marks the failure.
 */
package com.brivetro.starpointapp.games;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GameSoap {

  private static String NAMESPACE = "http://ws.starpoint.brivetro.com";
  private static String URL = "http://soap-service.example:8080/axis2/services/StarpointService";

  public static SoapResponseModel getARSceneResourcesByARSceneId(
      String arsceneId) {
    Constants.SoapResponseStatus status;
    HttpTransportSE ht = null;
    SoapObject result = null;
    try {
      String METHOD_NAME = "getARSceneResourcesByARSceneId";
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
          SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);
      // The parameter name "arsceneId" is what the service expects for the scene key.
      request.addProperty("arsceneId", arsceneId);

      // The transport targets the service URL with "?wsdl" appended. The plain URL is then passed
      // to call() as the SOAPAction.
      ht = new HttpTransportSE(URL + "?wsdl");
      // With debug on, ksoap2 keeps request and response dumps on the transport.
      ht.debug = true;

      ht.call(URL, envelope);
      // A fault response body is not a SoapObject, so this cast throws and the catch reports FAIL.
      result = (SoapObject) envelope.bodyIn;
      status = Constants.SoapResponseStatus.SUCCESS;
    } catch (Exception exception) {
      exception.printStackTrace();
      status = Constants.SoapResponseStatus.FAIL;

    } finally {
      ht.reset();
    }
    SoapResponseModel soapResponseModel = new SoapResponseModel(result, status);
    return soapResponseModel;
  }

  /**
   * Expects a response whose first property is the scene object. Returns the text "null", not a
   * null reference, when the type property is absent.
   */
  public static String getGame3DType(SoapResponseModel res) {
    SoapObject ARSceneData = (SoapObject) res.getResponse().getProperty(0);
    String game3dType = "null";
    if (ARSceneData.getProperty("string3DType") != null) {
      game3dType = ARSceneData.getPropertyAsString("string3DType");
    }
    return game3dType;
  }

  public static SoapResponseModel checkVersionCompatibility(String sceneId,
                                                            String appVersionName) {
    Constants.SoapResponseStatus status = null;
    HttpTransportSE ht = null;
    SoapObject result = null;
    String METHOD_NAME = "checkVersionCompatibility";
    try {
      SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
          SoapEnvelope.VER11);
      envelope.setOutputSoapObject(request);

      // Both parameters are sent as explicitly typed String properties named "sceneId" and
      // "appVersion".
      PropertyInfo propertyInfo = new PropertyInfo();
      propertyInfo.setName("sceneId");
      propertyInfo.setValue(sceneId);
      propertyInfo.setType(String.class);
      request.addProperty(propertyInfo);

      PropertyInfo propertyInfo2 = new PropertyInfo();
      propertyInfo2.setName("appVersion");
      propertyInfo2.setValue(appVersionName);
      propertyInfo2.setType(String.class);
      request.addProperty(propertyInfo2);

      ht = new HttpTransportSE(URL + "?wsdl");
      ht.debug = true;

      ht.call(URL, envelope);
      result = (SoapObject) envelope.bodyIn;
      status = Constants.SoapResponseStatus.SUCCESS;
    } catch (ConnectTimeoutException timeoutException) {
      timeoutException.printStackTrace();
      status = Constants.SoapResponseStatus.CONNECTION_FAIL;

    } catch (Exception exception) {
      exception.printStackTrace();
      status = Constants.SoapResponseStatus.FAIL;

    } finally {
      ht.reset();
    }
    return new SoapResponseModel(result, status);
  }
}
