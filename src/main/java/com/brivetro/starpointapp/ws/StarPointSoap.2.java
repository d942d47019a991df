package com.brivetro.starpointapp.ws;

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

    private static String URL = "http://dapp.starpoint.example:8080/axis2/services/StarpointService?wsdl";

    private static String SOAP_ACTION = "http://dapp.starpoint.example:8080/axis2/services/StarpointService";

    private static SoapObject returnSoapObject = null;

    public static SoapResponseModel getInstantDealsInfo_v2(String mnc, String mcc,
                                                           String latitude, String longitude,
                                                           String profileSchemaIds, String radious,
                                                           String imsi,String imei , String ip) {

        String METHOD_NAME = "getInstantDealsForAUser_V2";
        Constants.SoapResponseStatus soapResponseStatus = null;

        HttpTransportSE httpTransportSE = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeSoapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeSoapSerializationEnvelope.setOutputSoapObject(request);

            //  Call using parameters
            // set longitude
            PropertyInfo lat = new PropertyInfo();
            lat.setName("longitude");
            lat.setValue(longitude);
            lat.setType(String.class);
            request.addProperty(lat);

            // set latitude
            PropertyInfo lon = new PropertyInfo();
            lon.setName("latitude");
            lon.setValue(latitude);
            lon.setType(String.class);
            request.addProperty(lon);

            // Mnc
            PropertyInfo mncInfo = new PropertyInfo();
            mncInfo.setName("mnc");
            mncInfo.setValue(mnc);
            mncInfo.setType(String.class);
            request.addProperty(mncInfo);

            // --> mcc <--
            PropertyInfo mccInfo = new PropertyInfo();
            mccInfo.setName("mcc");
            mccInfo.setValue(mcc);
            mccInfo.setType(String.class);
            request.addProperty(mccInfo);

            // radious
            PropertyInfo radiousInfo = new PropertyInfo();
            radiousInfo.setName("distance");
            radiousInfo.setValue(radious);
            radiousInfo.setType(String.class);
            request.addProperty(radiousInfo);

            // profileSchemaIds
            PropertyInfo profileSchemaIdsInfo = new PropertyInfo();
            profileSchemaIdsInfo.setName("profileSchemaIds");
            profileSchemaIdsInfo.setValue(profileSchemaIds);
            profileSchemaIdsInfo.setType(String.class);
            request.addProperty(profileSchemaIdsInfo);

            PropertyInfo imsiInfo = new PropertyInfo();
            imsiInfo.setName("imsi");
            imsiInfo.setValue(imsi);
            imsiInfo.setType(String.class);
            request.addProperty(imsiInfo);

            PropertyInfo imeiInfo = new PropertyInfo();
            imeiInfo.setName("imei");
            imeiInfo.setValue(imei);
            imeiInfo.setType(String.class);
            request.addProperty(imeiInfo);

            PropertyInfo ipInfo = new PropertyInfo();
            ipInfo.setName("ip");
            ipInfo.setValue(ip);
            ipInfo.setType(String.class);
            request.addProperty(ipInfo);

            //invoke soap
            httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;

            httpTransportSE.call(SOAP_ACTION, envelopeSoapSerializationEnvelope,setHeaders());

            returnSoapObject = (SoapObject) envelopeSoapSerializationEnvelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransportSE);
        }
        return new SoapResponseModel(returnSoapObject, soapResponseStatus);

    }


    public static SoapResponseModel getSelectedCouponDealInfo(String offerId,
                                                              String longitude, String latitude, String distance, String imsi) {

        String METHOD_NAME = "getUserSelectedEvent";
        Constants.SoapResponseStatus soapResponseStatus = null;

        HttpTransportSE httpTransportSE = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeSoapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeSoapSerializationEnvelope.setOutputSoapObject(request);

            //  Call using parameters
            // set longitude
            PropertyInfo lat = new PropertyInfo();
            lat.setName("longitude");
            lat.setValue(longitude);
            lat.setType(String.class);
            request.addProperty(lat);

            // set latitude
            PropertyInfo lon = new PropertyInfo();
            lon.setName("latitude");
            lon.setValue(latitude);
            lon.setType(String.class);
            request.addProperty(lon);

            // EventId
            PropertyInfo eventIdInfo = new PropertyInfo();
            eventIdInfo.setName("eventId");
            eventIdInfo.setValue(offerId);
            eventIdInfo.setType(String.class);
            request.addProperty(eventIdInfo);

            // distance
            PropertyInfo distanceInfo = new PropertyInfo();
            distanceInfo.setName("distance");
            distanceInfo.setValue(distance);
            distanceInfo.setType(String.class);
            request.addProperty(distanceInfo);

            PropertyInfo imsiInfo = new PropertyInfo();
            imsiInfo.setName("imsi");
            imsiInfo.setValue(imsi);
            imsiInfo.setType(String.class);
            request.addProperty(imsiInfo);

            //invoke soap
            httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;

            httpTransportSE.call(SOAP_ACTION, envelopeSoapSerializationEnvelope,setHeaders());

            returnSoapObject = (SoapObject) envelopeSoapSerializationEnvelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransportSE);
        }
        return new SoapResponseModel(returnSoapObject, soapResponseStatus);

    }


    public static SoapResponseModel getLocationForEvents(String offerIds,
                                                         String longitude, String latitude, String distance) {

        String METHOD_NAME = "getLocationListByEventIds";
        Constants.SoapResponseStatus soapResponseStatus = null;

        HttpTransportSE httpTransportSE = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeSoapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeSoapSerializationEnvelope.setOutputSoapObject(request);

            //  Call using parameters
            // set longitude
            PropertyInfo lat = new PropertyInfo();
            lat.setName("longitude");
            lat.setValue(longitude);
            lat.setType(String.class);
            request.addProperty(lat);

            // set latitude
            PropertyInfo lon = new PropertyInfo();
            lon.setName("latitude");
            lon.setValue(latitude);
            lon.setType(String.class);
            request.addProperty(lon);

            // EventIds
            PropertyInfo eventIdInfo = new PropertyInfo();
            eventIdInfo.setName("eventIds");
            eventIdInfo.setValue(offerIds);
            eventIdInfo.setType(String.class);
            request.addProperty(eventIdInfo);

            // distance
            PropertyInfo distanceInfo = new PropertyInfo();
            distanceInfo.setName("distance");
            distanceInfo.setValue(distance);
            distanceInfo.setType(String.class);
            request.addProperty(distanceInfo);

            //invoke soap
            httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;

            httpTransportSE.call(SOAP_ACTION, envelopeSoapSerializationEnvelope,setHeaders());

            returnSoapObject = (SoapObject) envelopeSoapSerializationEnvelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransportSE);
        }
        return new SoapResponseModel(returnSoapObject, soapResponseStatus);

    }

    public static SoapResponseModel getLocationByEventsForMap(String offerIds, String longitude, String latitude, String distance) {

        String METHOD_NAME = "getLocationListByEventIdsForMap";
        Constants.SoapResponseStatus soapResponseStatus = null;

        HttpTransportSE httpTransportSE = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeSoapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeSoapSerializationEnvelope.setOutputSoapObject(request);

            //  Call using parameters
            // set longitude
            PropertyInfo lat = new PropertyInfo();
            lat.setName("longitude");
            lat.setValue(longitude);
            lat.setType(String.class);
            request.addProperty(lat);

            // set latitude
            PropertyInfo lon = new PropertyInfo();
            lon.setName("latitude");
            lon.setValue(latitude);
            lon.setType(String.class);
            request.addProperty(lon);

            // EventIds
            PropertyInfo eventIdInfo = new PropertyInfo();
            eventIdInfo.setName("eventIds");
            eventIdInfo.setValue(offerIds);
            eventIdInfo.setType(String.class);
            request.addProperty(eventIdInfo);

            // distance
            PropertyInfo distanceInfo = new PropertyInfo();
            distanceInfo.setName("distance");
            distanceInfo.setValue(distance);
            distanceInfo.setType(String.class);
            request.addProperty(distanceInfo);

            //invoke soap
            httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;

            httpTransportSE.call(SOAP_ACTION, envelopeSoapSerializationEnvelope,setHeaders());

            returnSoapObject = (SoapObject) envelopeSoapSerializationEnvelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransportSE);
        }
        return new SoapResponseModel(returnSoapObject, soapResponseStatus);
    }

    public static SoapResponseModel getEventInfoByEventIdAndLocationId(String eventId, String locationId) {

        String METHOD_NAME = "getEventInfoByEventIdAndLocationId";
        Constants.SoapResponseStatus soapResponseStatus = null;

        HttpTransportSE httpTransportSE = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeSoapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeSoapSerializationEnvelope.setOutputSoapObject(request);

            //  Call using parameters
            // Event id
            PropertyInfo eventIdP = new PropertyInfo();
            eventIdP.setName("eventId");
            eventIdP.setValue(eventId);
            eventIdP.setType(String.class);
            request.addProperty(eventIdP);

            //location id
            PropertyInfo
                    locationIdP = new PropertyInfo();
            locationIdP.setName("locationId");
            locationIdP.setValue(locationId);
            locationIdP.setType(String.class);
            request.addProperty(locationIdP);

            //invoke soap
            httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;

            httpTransportSE.call(SOAP_ACTION, envelopeSoapSerializationEnvelope,setHeaders());

            returnSoapObject = (SoapObject) envelopeSoapSerializationEnvelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransportSE);
        }
        return new SoapResponseModel(returnSoapObject, soapResponseStatus);
    }

    public static SoapResponseModel getWinningStatusForGame(String eventId) {

        String METHOD_NAME = "gerUserWinningOdds";
        Constants.SoapResponseStatus soapResponseStatus = null;

        HttpTransportSE httpTransportSE = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeSoapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeSoapSerializationEnvelope.setOutputSoapObject(request);

            //  Call using parameters
            // Event id
            PropertyInfo eventIdP = new PropertyInfo();
            eventIdP.setName("eventId");
            eventIdP.setValue(eventId);
            eventIdP.setType(String.class);
            request.addProperty(eventIdP);

            //invoke soap
            httpTransportSE = new HttpTransportSE(URL);
            httpTransportSE.debug = true;

            httpTransportSE.call(SOAP_ACTION, envelopeSoapSerializationEnvelope,setHeaders());

            returnSoapObject = (SoapObject) envelopeSoapSerializationEnvelope.bodyIn;
            soapResponseStatus = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            soapResponseStatus = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            soapResponseStatus = Constants.SoapResponseStatus.FAIL;
        } finally {
            disconnect(httpTransportSE);
        }
        return new SoapResponseModel(returnSoapObject, soapResponseStatus);
    }
}
