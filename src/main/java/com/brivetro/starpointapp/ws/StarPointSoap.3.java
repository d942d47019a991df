package com.brivetro.starpointapp.ws;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.SoapResponseModel;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class StarPointSoap {

    /**
     * Namespace of the Webservice.
     * can be found in its WSDL.
     */
    private static String NAMESPACE = "http://ws.starpoint.brivetro.com";
    /**
     * SOAP action of the webservice; URL below is the WSDL file location.
     */
    private static String SOAP_ACTION = "http://dapp.starpoint.example:8080/axis2/services/StarpointService";
    private static String  URL = "http://dapp.starpoint.example:8080/axis2/services/StarpointService?wsdl";
    private static SoapObject returnSoapObject=null;
    public static SoapResponseModel getWinningStatusForGame_v2(String eventId){
        String METHOD_NAME="gerUserWinningOdds_V2";
        Constants.SoapResponseStatus soapResponseStatus= null;

        HttpTransportSE androidHttpTransport =null;

        try {
            SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            PropertyInfo propertyInfo= new PropertyInfo();
            propertyInfo.setName("eventId");
            propertyInfo.setValue(eventId);
            propertyInfo.setType(String.class);
            request.addProperty(propertyInfo);

            androidHttpTransport= new HttpTransportSE(URL);
            androidHttpTransport.debug=true;

            androidHttpTransport.call(SOAP_ACTION,envelope,setHeaders());
            returnSoapObject=(SoapObject)envelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ce) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject,soapResponseStatus);
    }

    public static SoapResponseModel getRewardsForEvent(String eventId,String phoneNumber,String imsi,String imei,String arsceneId) {

        String METHOD_NAME="getRewardsForEvent";
        String NAMESPACE = "http://ws.starpoint.brivetro.com";
        String SOAP_ACTION = "http://dapp.starpoint.example:8080/axis2/services/StarpointService";
        Constants.SoapResponseStatus soapResponseStatus=null;
        HttpTransportSE androidHttpTransport =null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("eventId");
            propertyInfo1.setValue(eventId);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

            PropertyInfo propertyInfo2 = new PropertyInfo();
            propertyInfo2.setName("phoneNumber");
            propertyInfo2.setValue(phoneNumber);
            propertyInfo2.setType(String.class);
            request.addProperty(propertyInfo2);

            PropertyInfo propertyInfo3 = new PropertyInfo();
            propertyInfo3.setName("imsi");
            propertyInfo3.setValue(imsi);
            propertyInfo3.setType(String.class);
            request.addProperty(propertyInfo3);

            PropertyInfo propertyInfo4 = new PropertyInfo();
            propertyInfo4.setName("imei");
            propertyInfo4.setValue(imei);
            propertyInfo4.setType(String.class);
            request.addProperty(propertyInfo4);

            PropertyInfo propertyInfo5 = new PropertyInfo();
            propertyInfo5.setName("arsceneId");
            propertyInfo5.setValue(arsceneId);
            propertyInfo5.setType(String.class);
            request.addProperty(propertyInfo5);

            envelope.setOutputSoapObject(request);

            androidHttpTransport= new HttpTransportSE("http://dapp.starpoint.example:8080/axis2/services/StarpointService?wsdl");
            androidHttpTransport.call(SOAP_ACTION,envelope,setHeaders());
            androidHttpTransport.debug=true;
            returnSoapObject=(SoapObject)envelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ce) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject,soapResponseStatus);
    }

    public static SoapResponseModel getRewardsForEvent_v2(String eventId,String phoneNumber,String imsi,String imei,String arsceneId,String couponSaveId){

        String METHOD_NAME="getRewardsForEvent_V2";
        String NAMESPACE = "http://ws.starpoint.brivetro.com";
        String SOAP_ACTION = "http://dapp.starpoint.example:8080/axis2/services/StarpointService";

        Constants.SoapResponseStatus soapResponseStatus= null;

        HttpTransportSE androidHttpTransport =null;

        try {
            SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
            PropertyInfo propertyInfo1= new PropertyInfo();
            propertyInfo1.setName("eventId");
            propertyInfo1.setValue(eventId);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);

            PropertyInfo propertyInfo2= new PropertyInfo();
            propertyInfo2.setName("phoneNumber");
            propertyInfo2.setValue(phoneNumber);
            propertyInfo2.setType(String.class);
            request.addProperty(propertyInfo2);

            PropertyInfo propertyInfo3= new PropertyInfo();
            propertyInfo3.setName("imsi");
            propertyInfo3.setValue(imsi);
            propertyInfo3.setType(String.class);
            request.addProperty(propertyInfo3);

            PropertyInfo propertyInfo4= new PropertyInfo();
            propertyInfo4.setName("imei");
            propertyInfo4.setValue(imei);
            propertyInfo4.setType(String.class);
            request.addProperty(propertyInfo4);

            PropertyInfo propertyInfo5= new PropertyInfo();
            propertyInfo5.setName("arsceneId");
            propertyInfo5.setValue(arsceneId);
            propertyInfo5.setType(String.class);
            request.addProperty(propertyInfo5);

            PropertyInfo propertyInfo6= new PropertyInfo();
            propertyInfo6.setName("couponSaveId");
            propertyInfo6.setValue(couponSaveId);
            propertyInfo6.setType(String.class);
            request.addProperty(propertyInfo6);


            envelope.setOutputSoapObject(request);

            androidHttpTransport= new HttpTransportSE("http://dapp.starpoint.example:8080/axis2/services/StarpointService?wsdl");

            androidHttpTransport.call(SOAP_ACTION,envelope,setHeaders());
            androidHttpTransport.debug=true;
            returnSoapObject=(SoapObject)envelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ce) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject,soapResponseStatus);
    }

    public static SoapResponseModel checkUserWithinProximityArea( String eventId,String longitude,String latitude,String merchantLocationId) {

        String METHOD_NAME="checkUserWithinProximityArea_v2";
        Constants.SoapResponseStatus soapResponseStatus= null;
        HttpTransportSE androidHttpTransport =null;

        try {
            SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            PropertyInfo propertyInfo1= new PropertyInfo();
            propertyInfo1.setName("longitude");
            propertyInfo1.setValue(longitude);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);
            PropertyInfo propertyInfo2= new PropertyInfo();
            propertyInfo2.setName("latitude");
            propertyInfo2.setValue(latitude);
            propertyInfo2.setType(String.class);
            request.addProperty(propertyInfo2);
            PropertyInfo propertyInfo3= new PropertyInfo();
            propertyInfo3.setName("eventId");
            propertyInfo3.setValue(eventId);
            propertyInfo3.setType(String.class);
            request.addProperty(propertyInfo3);
            PropertyInfo propertyInfo4= new PropertyInfo();
            propertyInfo4.setName("merchantLocationId");
            propertyInfo4.setValue(merchantLocationId);
            propertyInfo4.setType(String.class);
            request.addProperty(propertyInfo4);
            androidHttpTransport= new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            androidHttpTransport.call(SOAP_ACTION,envelope,setHeaders());
            returnSoapObject=(SoapObject)envelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ce) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }
        return new SoapResponseModel(returnSoapObject,soapResponseStatus);
    }

    public static SoapResponseModel checkUserMSISDN(String imsi, String imei, String ip){


        String METHOD_NAME="getUserMobileNumber";
        Constants.SoapResponseStatus soapResponseStatus=null;
        HttpTransportSE androidHttpTransport =null;

        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            PropertyInfo propertyInfo1 = new PropertyInfo();
            propertyInfo1.setName("imsi");
            propertyInfo1.setValue(imsi);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);
            PropertyInfo propertyInfo2 = new PropertyInfo();
            propertyInfo2.setName("imei");
            propertyInfo2.setValue(imei);
            propertyInfo2.setType(String.class);
            request.addProperty(propertyInfo2);
            PropertyInfo propertyInfo3 = new PropertyInfo();
            propertyInfo3.setName("ip");
            propertyInfo3.setValue(ip);
            propertyInfo3.setType(String.class);
            request.addProperty(propertyInfo3);

            androidHttpTransport = new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());
            returnSoapObject=(SoapObject)envelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ce) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject,soapResponseStatus);
    }


    public static SoapResponseModel checkUserStarPointBalanceAndBillBalance(String mobileNumber, String imsi){

        String METHOD_NAME="getStarPointBalanceAndBillBalance";
        Constants.SoapResponseStatus soapResponseStatus=null;

        HttpTransportSE androidHttpTransport=null;

        try {
            SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(110);
            envelope.setOutputSoapObject(request);
            PropertyInfo propertyInfo1= new PropertyInfo();
            propertyInfo1.setName("mobileNumber");
            propertyInfo1.setValue(mobileNumber);
            propertyInfo1.setType(String.class);
            request.addProperty(propertyInfo1);
            PropertyInfo propertyInfo2= new PropertyInfo();
            propertyInfo2.setName("timeStamp");
            propertyInfo2.setValue(new Date().getSeconds());
            propertyInfo2.setType(String.class);
            request.addProperty(propertyInfo2);
            PropertyInfo propertyInfo3= new PropertyInfo();
            propertyInfo3.setName("imsi");
            propertyInfo3.setValue(imsi);
            propertyInfo3.setType(String.class);
            request.addProperty(propertyInfo3);
            androidHttpTransport= new HttpTransportSE(URL);
            androidHttpTransport.debug=true;
            androidHttpTransport.call(SOAP_ACTION,envelope,setHeaders());
            returnSoapObject=(SoapObject)envelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;
        } catch (ConnectTimeoutException ce) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(androidHttpTransport);
        }

        return new SoapResponseModel(returnSoapObject,soapResponseStatus);
    }

}
