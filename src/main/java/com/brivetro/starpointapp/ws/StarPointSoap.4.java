package com.brivetro.starpointapp.ws;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 *
 * This class is used to fetch details from web service
 */

public class StarPointSoap {
    private static String NAMESPACE = "http://ws.starpoint.brivetro.com";
    private static String URL = "http://soap.starpoint.example:8080/axis2/services/StarpointService?wsdl";
    private static String SOAP_ACTION = "http://soap.starpoint.example:8080/axis2/services/StarpointService";
    private static org.ksoap2.serialization.SoapObject returnSoapObject = null;

    public static SoapResponseModel setGamePlayStatus(String EVENT_ID, String PHONE_NUMBER, String IMEI, String IMSI, String WIN_LOSS_STATUS) {
        String METHOD_NAME = "setGamePlayStatus";

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        Constants.SoapResponseStatus responseStatus = Constants.SoapResponseStatus.FAIL;
        org.ksoap2.transport.HttpTransportSE androidHttpTransport = null;


        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelopeTemp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeTemp.setOutputSoapObject(request);
            envelope = envelopeTemp;

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("eventId");
            pi1.setValue(EVENT_ID);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("phoneNumber");
            pi2.setValue(PHONE_NUMBER);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("imei");
            pi3.setValue(IMEI);
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("imsi");
            pi4.setValue(IMSI);
            pi4.setType(String.class);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("winLossStatus");
            pi5.setValue(WIN_LOSS_STATUS);
            pi5.setType(String.class);
            request.addProperty(pi5);


            HttpTransportSE androidHttpTransportTemp = new HttpTransportSE(URL);
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ex) {
            responseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            responseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, responseStatus);
    }

    public static SoapResponseModel getDataSetBySceneId(String SCENE_ID) {
        String METHOD_NAME = "setGamePlayStatus";
        Constants.SoapResponseStatus responseStatus = Constants.SoapResponseStatus.FAIL;
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        org.ksoap2.transport.HttpTransportSE androidHttpTransport = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeTemp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeTemp.setOutputSoapObject(request);
            envelope = envelopeTemp;

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("sceneId");
            pi1.setValue(SCENE_ID);
            pi1.setType(String.class);
            request.addProperty(pi1);

            HttpTransportSE androidHttpTransportTemp = new HttpTransportSE(URL);
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ex) {
            responseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            responseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, responseStatus);
    }

    public static SoapResponseModel getBuyingMethodsByEventId(String EVENT_ID) {
        String METHOD_NAME = "getBuyingMethodsByEventId";
        Constants.SoapResponseStatus responseStatus = Constants.SoapResponseStatus.FAIL;
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        org.ksoap2.transport.HttpTransportSE androidHttpTransport = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeTemp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeTemp.setOutputSoapObject(request);
            envelope = envelopeTemp;

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("eventId");
            pi1.setValue(EVENT_ID);
            pi1.setType(String.class);
            request.addProperty(pi1);


            HttpTransportSE androidHttpTransportTemp = new HttpTransportSE(URL);
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ex) {
            responseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            responseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, responseStatus);
    }

    public static SoapResponseModel buyCoupon(String IMSI, String PURCHASED_METHOD, String EVENT_ID, String IMEI) {
        String METHOD_NAME = "buyCoupon";
        Constants.SoapResponseStatus responseStatus = Constants.SoapResponseStatus.FAIL;
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        org.ksoap2.transport.HttpTransportSE androidHttpTransport = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeTemp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeTemp.setOutputSoapObject(request);
            envelope = envelopeTemp;

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("imsi");
            pi1.setValue(IMSI);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("purchaseMethod");
            pi2.setValue(PURCHASED_METHOD);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("eventId");
            pi3.setValue(EVENT_ID);
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("imei");
            pi4.setValue(IMEI);
            pi4.setType(String.class);
            request.addProperty(pi4);


            HttpTransportSE androidHttpTransportTemp = new HttpTransportSE(URL);
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ex) {
            responseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            responseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, responseStatus);
    }

    public static SoapResponseModel getARSceneByEventId(String EVENT_ID) {
        String METHOD_NAME = "getAssetBundleByGameEventId";
        Constants.SoapResponseStatus responseStatus = Constants.SoapResponseStatus.FAIL;
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        org.ksoap2.transport.HttpTransportSE androidHttpTransport = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeTemp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeTemp.setOutputSoapObject(request);
            envelope = envelopeTemp;

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("eventId");
            pi1.setValue(EVENT_ID);
            pi1.setType(String.class);
            request.addProperty(pi1);

            HttpTransportSE androidHttpTransportTemp = new HttpTransportSE(URL);
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ex) {
            responseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            responseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, responseStatus);
    }

    public static SoapResponseModel getUserPlayAbility(String EVENT_ID, String IMEI) {
        String METHOD_NAME = "getUserPlayAbility";
        Constants.SoapResponseStatus responseStatus = Constants.SoapResponseStatus.FAIL;
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        org.ksoap2.transport.HttpTransportSE androidHttpTransport = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeTemp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeTemp.setOutputSoapObject(request);
            envelope = envelopeTemp;

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("eventId");
            pi1.setValue(EVENT_ID);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("imei");
            pi2.setValue(IMEI);
            pi2.setType(String.class);
            request.addProperty(pi2);

            HttpTransportSE androidHttpTransportTemp = new HttpTransportSE(URL);
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ex) {
            responseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            responseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, responseStatus);
    }

    public static SoapResponseModel getGameOfferInfo(String MNC, String MCC, String LATITUDE, String LONGITUDE,
                                                     String PROF_ID, String DISTANCE, String IMSI) {
        String METHOD_NAME = "getGameOffersForAUser";
        Constants.SoapResponseStatus responseStatus = Constants.SoapResponseStatus.FAIL;
        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        org.ksoap2.transport.HttpTransportSE androidHttpTransport = null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeTemp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeTemp.setOutputSoapObject(request);
            envelope = envelopeTemp;

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("longitude");
            pi1.setValue(LONGITUDE);
            pi1.setType(String.class);
            request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("latitude");
            pi2.setValue(LATITUDE);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("mnc");
            pi3.setValue(MNC);
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("mcc");
            pi4.setValue(MCC);
            pi4.setType(String.class);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("distance");
            pi5.setValue(DISTANCE);
            pi5.setType(String.class);
            request.addProperty(pi5);

            PropertyInfo pi6 = new PropertyInfo();
            pi6.setName("profileSchemaIds");
            pi6.setValue(PROF_ID);
            pi6.setType(String.class);
            request.addProperty(pi6);

            PropertyInfo pi7 = new PropertyInfo();
            pi7.setName("imsi");
            pi7.setValue(IMSI);
            pi7.setType(String.class);
            request.addProperty(pi7);

            HttpTransportSE androidHttpTransportTemp = new HttpTransportSE(URL);
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ex) {
            responseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            responseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, responseStatus);
    }
}
