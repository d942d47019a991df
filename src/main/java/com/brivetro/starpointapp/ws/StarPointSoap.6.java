package com.brivetro.starpointapp.ws;

import android.util.Log;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StarPointSoap {
    private static String NAMESPACE = "http://ws.starpoint.example";

    private static String URL = "http://soap-server.example:8080/axis2/services/StarpointService?wsdl";

    private static String SOAP_ACTION = "http://soap-server.example:8080/axis2/services/StarpointService";
    // Body of the most recent successful call; kept across calls
    private static SoapObject returnSoapObject = null;

    /**
     * WS => purchaseCoupon
     */
    public static SoapResponseModel purchaseCoupon(String couponId, String paymentMethodId, String merchantLocationId, String imsi, String imei, String couponSaveId, String mobileNumber) {
        HttpTransportSE androidHttpTransport = null;
        Constants.SoapResponseStatus responseState;
        String METHOD_NAME = "purchaseCoupon";
        try {
            // Create SoapObject request
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo couponIdPI = new PropertyInfo();
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            /*** couponId */
            couponIdPI.setName("couponId");
            couponIdPI.setValue(couponId);
            couponIdPI.setType(String.class);
            request.addProperty(couponIdPI);

            /*** paymentMethodId */
            PropertyInfo paymentMethodIdPI = new PropertyInfo();
            paymentMethodIdPI.setName("paymentMethodId");
            paymentMethodIdPI.setValue(paymentMethodId);
            paymentMethodIdPI.setType(String.class);
            request.addProperty(paymentMethodIdPI);

            /*** merchantLocationId */
            PropertyInfo merchantLocationIdPI = new PropertyInfo();
            merchantLocationIdPI.setName("merchantLocationId");
            merchantLocationIdPI.setValue(merchantLocationId);
            merchantLocationIdPI.setType(String.class);
            request.addProperty(merchantLocationIdPI);

            /*** imsi */
            PropertyInfo imsiPI = new PropertyInfo();
            imsiPI.setName("imsi");
            imsiPI.setValue(imsi);
            imsiPI.setType(String.class);
            request.addProperty(imsiPI);

            /*** imei */
            PropertyInfo imeiPI = new PropertyInfo();
            imeiPI.setName("imei");
            imeiPI.setValue(imei);
            imeiPI.setType(String.class);
            request.addProperty(imeiPI);

            /*** couponSaveId */
            PropertyInfo couponSaveIdPI = new PropertyInfo();
            couponSaveIdPI.setName("couponSaveId");
            couponSaveIdPI.setValue(couponSaveId);
            couponSaveIdPI.setType(String.class);
            request.addProperty(couponSaveIdPI);

            /*** mobileNumber */
            PropertyInfo mobileNumberPI = new PropertyInfo();
            mobileNumberPI.setName("mobileNumber");
            mobileNumberPI.setValue(mobileNumber);
            mobileNumberPI.setType(String.class);
            request.addProperty(mobileNumberPI);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());
            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseState = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException e) {
            responseState = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            responseState = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject, responseState);
    }

    /**
     * WS => checkStarPointsValidity
     */
    public static SoapResponseModel checkStarPointsValidity(String offerId, String mobileNumber, String paymentModeId) {
        HttpTransportSE androidHttpTransport = null;
        Constants.SoapResponseStatus responseState;
        String METHOD_NAME = "checkStarPointsValidity";
        try {
            // Create SoapObject request
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo offerIdPI = new PropertyInfo();
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            /*** offerId */
            offerIdPI.setName("offerId");
            offerIdPI.setValue(offerId);
            offerIdPI.setType(String.class);
            request.addProperty(offerIdPI);

            /*** mobileNumber */
            PropertyInfo mobileNumberPI = new PropertyInfo();
            mobileNumberPI.setName("mobileNumber");
            mobileNumberPI.setValue(mobileNumber);
            mobileNumberPI.setType(String.class);
            request.addProperty(mobileNumberPI);

            /*** paymentModeId */
            PropertyInfo paymentModeIdPI = new PropertyInfo();
            paymentModeIdPI.setName("paymentModeId");
            paymentModeIdPI.setValue(paymentModeId);
            paymentModeIdPI.setType(String.class);
            request.addProperty(paymentModeIdPI);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());
            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseState = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException e) {
            responseState = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            responseState = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject, responseState);
    }

    /**
     * WS => reserveCoupon
     */
    public static SoapResponseModel reserveCoupon(String offerId) {
        HttpTransportSE androidHttpTransport = null;
        Constants.SoapResponseStatus responseState;
        String METHOD_NAME = "reserveCoupon";
        try {
            // Create SoapObject request
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo offerIdPI = new PropertyInfo();
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            /*** offerId */
            offerIdPI.setName("offerId");
            offerIdPI.setValue(offerId);
            offerIdPI.setType(String.class);
            request.addProperty(offerIdPI);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());
            Log.i("", "===requestDump(RESERVE) " + androidHttpTransport.requestDump);
            Log.i("", "===Reserve Coupon responseDump(RESERVE) " + androidHttpTransport.responseDump);
            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseState = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException e) {
            responseState = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            responseState = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject, responseState);
    }

    /**
     * WS => unreserveCoupon
     */
    public static SoapResponseModel unreserveCoupon(String couponSaveId) {
        HttpTransportSE androidHttpTransport = null;
        Constants.SoapResponseStatus responseState;
        String METHOD_NAME = "unreserveCoupon";
        try {
            // Create SoapObject request
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo couponSaveIdPI = new PropertyInfo();
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            /*** couponSaveId */
            couponSaveIdPI.setName("couponSaveId");
            couponSaveIdPI.setValue(couponSaveId);
            couponSaveIdPI.setType(String.class);
            request.addProperty(couponSaveIdPI);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());
            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseState = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException e) {
            responseState = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            responseState = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject, responseState);
    }

    /**
     * WS => getPlayAbilityAndVersionCompatibilityForAGame
     *
     * @param offerId (sent as eventId)
     * @param arSceneId (scene Id of the game)
     */
    public static SoapResponseModel getPlayAbilityAndVersionCompatibilityForAGame(String offerId, String arSceneId, String appVersion, String IMSI) {
        HttpTransportSE androidHttpTransport = null;
        Constants.SoapResponseStatus responseState;
        String METHOD_NAME = "getPlayAbilityAndVersionCompatibilityForAGame";
        try {
            // Create SoapObject request
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo eventIdPI = new PropertyInfo();
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);

            /*** eventId */
            eventIdPI.setName("eventId");
            eventIdPI.setValue(offerId);
            eventIdPI.setType(String.class);
            request.addProperty(eventIdPI);

            /*** arSceneId */
            PropertyInfo arSceneIdPI = new PropertyInfo();
            arSceneIdPI.setName("arSceneId");
            arSceneIdPI.setValue(arSceneId);
            arSceneIdPI.setType(String.class);
            request.addProperty(arSceneIdPI);

            /*** appVersion */
            PropertyInfo appVersionPI = new PropertyInfo();
            appVersionPI.setName("appVersion");
            appVersionPI.setValue(appVersion);
            appVersionPI.setType(String.class);
            request.addProperty(appVersionPI);

            /*** IMSI */
            PropertyInfo IMSIPI = new PropertyInfo();
            IMSIPI.setName("imsi");
            IMSIPI.setValue(IMSI);
            IMSIPI.setType(String.class);
            request.addProperty(IMSIPI);

            androidHttpTransport = new HttpTransportSE(URL);

            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());
            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseState = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException e) {
            responseState = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            responseState = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject, responseState);
    }

    /**
     * WS => purchaseCouponAsGift
     */
    public static SoapResponseModel purchaseCouponAsGift(String couponId, String paymentMethodId, String merchantLocationId, String imsi, String imei, String couponSaveId,
                                                         String mobileNumber, String message, String date, String recipient, String sender) {
        HttpTransportSE androidHttpTransport = null;
        Constants.SoapResponseStatus responseState;
        String METHOD_NAME = "purchaseCouponAsGift";
        try {
            // Create SoapObject request
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            PropertyInfo couponIdPI = new PropertyInfo();
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            /*** couponId */
            couponIdPI.setName("couponId");
            couponIdPI.setValue(couponId);
            couponIdPI.setType(String.class);
            request.addProperty(couponIdPI);

            /*** paymentMethodId */
            PropertyInfo paymentMethodIdPI = new PropertyInfo();
            paymentMethodIdPI.setName("paymentMethodId");
            paymentMethodIdPI.setValue(paymentMethodId);
            paymentMethodIdPI.setType(String.class);
            request.addProperty(paymentMethodIdPI);

            /*** merchantLocationId */
            PropertyInfo merchantLocationIdPI = new PropertyInfo();
            merchantLocationIdPI.setName("merchantLocationId");
            merchantLocationIdPI.setValue(merchantLocationId);
            merchantLocationIdPI.setType(String.class);
            request.addProperty(merchantLocationIdPI);

            /*** imsi */
            PropertyInfo imsiPI = new PropertyInfo();
            imsiPI.setName("imsi");
            imsiPI.setValue(imsi);
            imsiPI.setType(String.class);
            request.addProperty(imsiPI);

            /*** imei */
            PropertyInfo imeiPI = new PropertyInfo();
            imeiPI.setName("imei");
            imeiPI.setValue(imei);
            imeiPI.setType(String.class);
            request.addProperty(imeiPI);

            /*** couponSaveId */
            PropertyInfo couponSaveIdPI = new PropertyInfo();
            couponSaveIdPI.setName("couponSaveId");
            couponSaveIdPI.setValue(couponSaveId);
            couponSaveIdPI.setType(String.class);
            request.addProperty(couponSaveIdPI);

            /*** mobileNumber */
            PropertyInfo mobileNumberPI = new PropertyInfo();
            mobileNumberPI.setName("mobileNumber");
            mobileNumberPI.setValue(mobileNumber);
            mobileNumberPI.setType(String.class);
            request.addProperty(mobileNumberPI);

            /*** message */
            PropertyInfo messagePI = new PropertyInfo();
            messagePI.setName("message");
            messagePI.setValue(message);
            messagePI.setType(String.class);
            request.addProperty(messagePI);

            /*** date */
            PropertyInfo datePI = new PropertyInfo();
            datePI.setName("date");
            datePI.setValue(date);
            datePI.setType(String.class);
            request.addProperty(datePI);

            /*** recipient */
            PropertyInfo recipientPI = new PropertyInfo();
            recipientPI.setName("recipient");
            recipientPI.setValue(recipient);
            recipientPI.setType(String.class);
            request.addProperty(recipientPI);

            /*** sender */
            PropertyInfo senderPI = new PropertyInfo();
            senderPI.setName("sender");
            senderPI.setValue(sender);
            senderPI.setType(String.class);
            request.addProperty(senderPI);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;

            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());
            returnSoapObject = (SoapObject) envelope.bodyIn;
            responseState = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException e) {
            responseState = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            responseState = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject, responseState);
    }
}
