package com.brivetro.starpointapp.ws;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StarPointSoap {

    private static String NAMESPACE = "http://ws.service.example";

    private static String URL = "http://soap-server.example:8080/axis2/services/StarpointService?wsdl";

    private static String SOAP_ACTION = "http://soap-server.example:8080/axis2/services/StarpointService";

    private static SoapObject returnSoapObject = null;

    private static void disconnect(HttpTransportSE transport) {
        transport.reset();
        try {
            transport.getServiceConnection().disconnect();
        } catch (IOException e) {
        }
    }

    private static List<HeaderProperty> setHeaders() {

        List<HeaderProperty> headers = new ArrayList<HeaderProperty>();
        HeaderProperty prp = new HeaderProperty("Accept-Encoding", "gzip");
        HeaderProperty prp2 = new HeaderProperty("Connection", "close");
        headers.add(prp);
        headers.add(prp2);

        return headers;
    }

    public static SoapResponseModel getAllSchemaInfo() {
        String METHOD_NAME = "getAllSchemaInfo";

        HttpTransportSE httpTransport = null;
        Constants.SoapResponseStatus response;

        try {
            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);

            httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            response = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            response = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            response = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransport);
        }
        return new SoapResponseModel(returnSoapObject, response);
    }

    public static SoapResponseModel getCouponDealInfo(String mnc, String mcc, String latitude, String longitude, String profileSchemaIds, String radious,String imsi) {
        String METHOD_NAME = "getDealsAndCouponForAUser";

        HttpTransportSE httpTransport = null;
        Constants.SoapResponseStatus response;

        try {
            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);

            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("longitude");
            propertyInfo.setValue(longitude);
            propertyInfo.setType(String.class);
            soapRequest.addProperty(propertyInfo);

            PropertyInfo propertyInfo2 = new PropertyInfo();
            propertyInfo2.setName("latitude");
            propertyInfo2.setValue(latitude);
            propertyInfo2.setType(String.class);
            soapRequest.addProperty(propertyInfo2);

            PropertyInfo propertyInfo3 = new PropertyInfo();
            propertyInfo3.setName("mnc");
            propertyInfo3.setValue(mnc);
            propertyInfo3.setType(String.class);
            soapRequest.addProperty(propertyInfo3);

            PropertyInfo propertyInfo4 = new PropertyInfo();
            propertyInfo4.setName("mcc");
            propertyInfo4.setValue(mcc);
            propertyInfo4.setType(String.class);
            soapRequest.addProperty(propertyInfo4);

            PropertyInfo propertyInfo5 = new PropertyInfo();
            propertyInfo5.setName("distance");
            propertyInfo5.setValue(radious);
            propertyInfo5.setType(String.class);
            soapRequest.addProperty(propertyInfo5);

            PropertyInfo propertyInfo6 = new PropertyInfo();
            propertyInfo6.setName("profileSchemaIds");
            propertyInfo6.setValue(profileSchemaIds);
            propertyInfo6.setType(String.class);
            soapRequest.addProperty(propertyInfo6);

            PropertyInfo propertyInfo7 = new PropertyInfo();
            propertyInfo7.setName("imsi");
            propertyInfo7.setValue(imsi);
            propertyInfo7.setType(String.class);
            soapRequest.addProperty(propertyInfo7);

            httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            response = Constants.SoapResponseStatus.SUCCESS;


        } catch (ConnectTimeoutException e) {
            response = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            response = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransport);
        }
        return new SoapResponseModel(returnSoapObject, response);
    }

    public static SoapResponseModel getNearestGame(String mnc, String mcc, String latitude, String longitude, String profileSchemaIds, String radious,String imsi) {
        String METHOD_NAME = "getNearestGameScene";

        HttpTransportSE httpTransport = null;
        Constants.SoapResponseStatus response;

        try {
            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);

            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("longitude");
            propertyInfo.setValue(longitude);
            propertyInfo.setType(String.class);
            soapRequest.addProperty(propertyInfo);

            PropertyInfo propertyInfo2 = new PropertyInfo();
            propertyInfo2.setName("latitude");
            propertyInfo2.setValue(latitude);
            propertyInfo2.setType(String.class);
            soapRequest.addProperty(propertyInfo2);

            PropertyInfo propertyInfo3 = new PropertyInfo();
            propertyInfo3.setName("mnc");
            propertyInfo3.setValue(mnc);
            propertyInfo3.setType(String.class);
            soapRequest.addProperty(propertyInfo3);

            PropertyInfo propertyInfo4 = new PropertyInfo();
            propertyInfo4.setName("mcc");
            propertyInfo4.setValue(mcc);
            propertyInfo4.setType(String.class);
            soapRequest.addProperty(propertyInfo4);

            PropertyInfo propertyInfo5 = new PropertyInfo();
            propertyInfo5.setName("distance");
            propertyInfo5.setValue(radious);
            propertyInfo5.setType(String.class);
            soapRequest.addProperty(propertyInfo5);

            PropertyInfo propertyInfo6 = new PropertyInfo();
            propertyInfo6.setName("profileSchemaIds");
            propertyInfo6.setValue(profileSchemaIds);
            propertyInfo6.setType(String.class);
            soapRequest.addProperty(propertyInfo6);

            PropertyInfo propertyInfo7 = new PropertyInfo();
            propertyInfo7.setName("imsi");
            propertyInfo7.setValue(imsi);
            propertyInfo7.setType(String.class);
            soapRequest.addProperty(propertyInfo7);

            httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            response = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            response = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            response = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransport);
        }
        return new SoapResponseModel(returnSoapObject, response);
    }

    public static SoapResponseModel getNearestGameDetail(String mnc, String mcc, String latitude, String longitude, String profileSchemaIds, String radious, String imsi) {
        String METHOD_NAME = "getNearestGameDetail";

        HttpTransportSE httpTransport = null;
        Constants.SoapResponseStatus response;

        try {
            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);

            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("longitude");
            propertyInfo.setValue(longitude);
            propertyInfo.setType(String.class);
            soapRequest.addProperty(propertyInfo);

            PropertyInfo propertyInfo2 = new PropertyInfo();
            propertyInfo2.setName("latitude");
            propertyInfo2.setValue(latitude);
            propertyInfo2.setType(String.class);
            soapRequest.addProperty(propertyInfo2);

            PropertyInfo propertyInfo3 = new PropertyInfo();
            propertyInfo3.setName("mnc");
            propertyInfo3.setValue(mnc);
            propertyInfo3.setType(String.class);
            soapRequest.addProperty(propertyInfo3);

            PropertyInfo propertyInfo4 = new PropertyInfo();
            propertyInfo4.setName("mcc");
            propertyInfo4.setValue(mcc);
            propertyInfo4.setType(String.class);
            soapRequest.addProperty(propertyInfo4);

            PropertyInfo propertyInfo5 = new PropertyInfo();
            propertyInfo5.setName("distance");
            propertyInfo5.setValue(radious);
            propertyInfo5.setType(String.class);
            soapRequest.addProperty(propertyInfo5);

            PropertyInfo propertyInfo6 = new PropertyInfo();
            propertyInfo6.setName("profileSchemaIds");
            propertyInfo6.setValue(profileSchemaIds);
            propertyInfo6.setType(String.class);
            soapRequest.addProperty(propertyInfo6);

            PropertyInfo propertyInfo7 = new PropertyInfo();
            propertyInfo7.setName("imsi");
            propertyInfo7.setValue(imsi);
            propertyInfo7.setType(String.class);
            soapRequest.addProperty(propertyInfo7);

            httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            response = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            response = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            response = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransport);
        }
        return new SoapResponseModel(returnSoapObject, response);
    }

    public static SoapResponseModel getInstantDealsInfo(String mnc, String mcc, String latitude, String longitude, String profileSchemaIds, String radious, String imsi) {
        String METHOD_NAME = "getInstantDealsForAUser";

        HttpTransportSE httpTransport = null;
        Constants.SoapResponseStatus response;

        try {
            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);

            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("longitude");
            propertyInfo.setValue(longitude);
            propertyInfo.setType(String.class);
            soapRequest.addProperty(propertyInfo);

            PropertyInfo propertyInfo2 = new PropertyInfo();
            propertyInfo2.setName("latitude");
            propertyInfo2.setValue(latitude);
            propertyInfo2.setType(String.class);
            soapRequest.addProperty(propertyInfo2);

            PropertyInfo propertyInfo3 = new PropertyInfo();
            propertyInfo3.setName("mnc");
            propertyInfo3.setValue(mnc);
            propertyInfo3.setType(String.class);
            soapRequest.addProperty(propertyInfo3);

            PropertyInfo propertyInfo4 = new PropertyInfo();
            propertyInfo4.setName("mcc");
            propertyInfo4.setValue(mcc);
            propertyInfo4.setType(String.class);
            soapRequest.addProperty(propertyInfo4);

            PropertyInfo propertyInfo5 = new PropertyInfo();
            propertyInfo5.setName("distance");
            propertyInfo5.setValue(radious);
            propertyInfo5.setType(String.class);
            soapRequest.addProperty(propertyInfo5);

            PropertyInfo propertyInfo6 = new PropertyInfo();
            propertyInfo6.setName("profileSchemaIds");
            propertyInfo6.setValue(profileSchemaIds);
            propertyInfo6.setType(String.class);
            soapRequest.addProperty(propertyInfo6);

            PropertyInfo propertyInfo7 = new PropertyInfo();
            propertyInfo7.setName("imsi");
            propertyInfo7.setValue(imsi);
            propertyInfo7.setType(String.class);
            soapRequest.addProperty(propertyInfo7);


            httpTransport = new HttpTransportSE(URL);
            httpTransport.debug = true;
            httpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            response = Constants.SoapResponseStatus.SUCCESS;


        } catch (ConnectTimeoutException e) {
            response = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            response = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransport);
        }
        return new SoapResponseModel(returnSoapObject, response);
    }

}
