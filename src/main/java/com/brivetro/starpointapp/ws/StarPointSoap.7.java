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
 * SOAP call methods that build a request, send it through the transport and
 * return the response model.
 */
public class StarPointSoap {
    private static String NAMESPACE = "http://ws.loyalty.example";
    private static String SOAP_ACTION = "http://soap.loyalty.example:8080/axis2/services/StarpointService";
    private static String URL = "http://soap.loyalty.example:8080/axis2/services/StarpointService?wsdl";
    private static SoapObject returnSoapObject = null;


    public static SoapResponseModel getWalletForAUser(String mobileNumber, String imsi, String imei) {
        String METHOD_NAME = "getWalletForAUser";
        Constants.SoapResponseStatus status = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("mobileNumber");
            prop1.setValue(mobileNumber);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("imsi");
            prop2.setValue(imsi);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            PropertyInfo prop3 = new PropertyInfo();
            prop3.setName("imei");
            prop3.setValue(imei);
            prop3.setType(String.class);
            rpc.addProperty(prop3);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel getUserWalletByUserMobileNumber(String userMobileNumber) {
        String METHOD_NAME = "getUserWalletByUserMobileNumber";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("userMobileNumber");
            prop1.setValue(userMobileNumber);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel deleteUserWalletItemByUserMobileNumberAndReferenceNo(String userMobileNumber, String referenceNumber) {
        String METHOD_NAME = "deleteUserWalletItemByUserMobileNumberAndReferenceNo";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("userMobileNumber");
            prop1.setValue(userMobileNumber);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("referenceNumber");
            prop2.setValue(referenceNumber);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel addGiftForCreditCardPurchase(String couponId, String paymentMethodId, String couponSaveId, String mobileNumber, String message, String date, String recipient, String sender) {
        String METHOD_NAME = "addGiftForCreditCardPurchase";
        Constants.SoapResponseStatus status = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("couponId");
            prop1.setValue(couponId);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("paymentMethodId");
            prop2.setValue(paymentMethodId);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            PropertyInfo prop3 = new PropertyInfo();
            prop3.setName("couponSaveId");
            prop3.setValue(couponSaveId);
            prop3.setType(String.class);
            rpc.addProperty(prop3);

            PropertyInfo prop4 = new PropertyInfo();
            prop4.setName("mobileNumber");
            prop4.setValue(mobileNumber);
            prop4.setType(String.class);
            rpc.addProperty(prop4);

            PropertyInfo prop5 = new PropertyInfo();
            prop5.setName("message");
            prop5.setValue(message);
            prop5.setType(String.class);
            rpc.addProperty(prop5);

            PropertyInfo prop6 = new PropertyInfo();
            prop6.setName("date");
            prop6.setValue(date);
            prop6.setType(String.class);
            rpc.addProperty(prop6);

            PropertyInfo prop7 = new PropertyInfo();
            prop7.setName("recipient");
            prop7.setValue(recipient);
            prop7.setType(String.class);
            rpc.addProperty(prop7);

            PropertyInfo prop8 = new PropertyInfo();
            prop8.setName("sender");
            prop8.setValue(sender);
            prop8.setType(String.class);
            rpc.addProperty(prop8);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel getToken(String eventId, String msisdn, String couponSaveId) {
        String METHOD_NAME = "getToken";
        Constants.SoapResponseStatus status = null;
        HttpTransportSE androidHttpTransport = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("eventId");
            prop1.setValue(eventId);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("msisdn");
            prop2.setValue(msisdn);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            PropertyInfo prop3 = new PropertyInfo();
            prop3.setName("couponSaveId");
            prop3.setValue(couponSaveId);
            prop3.setType(String.class);
            rpc.addProperty(prop3);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel resendVoucherByEventIdAndSerialNo(String eventId, String transactionRefNo) {
        String METHOD_NAME = "resendVoucherByEventIdAndSerialNo";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("eventId");
            prop1.setValue(eventId);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("transactionRefNo");
            prop2.setValue(transactionRefNo);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel getStarpointBalanceByMobileNumber(String mobileNumber) {
        String METHOD_NAME = "getStarpointBalanceByMobileNumber";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("msisdn");
            prop1.setValue(mobileNumber);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel getStarPointsForUser(String mobileNumber, String imsi) {
        String METHOD_NAME = "getStarPointsForUser";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("mobileNumber");
            prop1.setValue(mobileNumber);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("imsi");
            prop2.setValue(imsi);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel redeemStarPoints(String subscriberId, String billRupeeValue, String amount) {
        String METHOD_NAME = "redeemStarPoints";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("subscriberId");
            prop1.setValue(subscriberId);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("billRupeeValue");
            prop2.setValue(billRupeeValue);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            PropertyInfo prop3 = new PropertyInfo();
            prop3.setName("amount");
            prop3.setValue(amount);
            prop3.setType(String.class);
            rpc.addProperty(prop3);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel getAllMerchantNames() {
        String METHOD_NAME = "getAllMerchantNames";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }

    public static SoapResponseModel getNearestMerchantLocationByMerchantName(String merchantName, String longitude, String latitude) {
        String METHOD_NAME = "getNearestMerchantLocationByMerchantName";
        Constants.SoapResponseStatus status = null;
        try {
            SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(rpc);

            PropertyInfo prop1 = new PropertyInfo();
            prop1.setName("merchantName");
            prop1.setValue(merchantName);
            prop1.setType(String.class);
            rpc.addProperty(prop1);

            PropertyInfo prop2 = new PropertyInfo();
            prop2.setName("longitude");
            prop2.setValue(longitude);
            prop2.setType(String.class);
            rpc.addProperty(prop2);

            PropertyInfo prop3 = new PropertyInfo();
            prop3.setName("latitude");
            prop3.setValue(latitude);
            prop3.setType(String.class);
            rpc.addProperty(prop3);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            returnSoapObject = (SoapObject) envelope.bodyIn;
            status = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException connectionException) {
            status = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception exception) {
            status = Constants.SoapResponseStatus.FAIL;
        }

        return new SoapResponseModel(returnSoapObject, status);
    }


}
