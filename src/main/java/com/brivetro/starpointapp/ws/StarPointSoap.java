package com.brivetro.starpointapp.ws;

import android.util.Log;

import com.brivetro.starpointapp.utils.Constants;
import com.brivetro.starpointapp.utils.Constants.SoapResponseStatus;
import com.brivetro.starpointapp.utils.SoapResponseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 *
 * This class is used to fetch details from web service
 *
 * SOAP call methods that build a request, send it through the transport and
 * return the response model.
 */
@SuppressWarnings("deprecation")
public class StarPointSoap {

    /**
     * Namespace of the Webservice.
     * can be found in its WSDL.
     */
    private static String NAMESPACE = "http://ws.starpoint.brivetro.com";

    // WSDL address
    private static String URL = "http://soap.starpoint.example:8080/axis2/services/StarpointService?wsdl";

    // actual web service address
    private static String SOAP_ACTION = "http://soap.starpoint.example:8080/axis2/services/StarpointService";

    // Body of the most recent successful call; kept across calls
    private static SoapObject returnSoapObject = null;

    /**
     * Releases a transport after one call by calling reset() on it and then disconnect() on the
     * service connection it returns. It is called from finally blocks, so it must not throw the
     * checked IOException that getServiceConnection and disconnect declare. That exception is
     * caught and dropped here, which keeps a failure while closing from replacing the status the
     * caller's try/catch already chose. Unchecked exceptions are not caught here and would leave
     * the calling method.
     */
    private static void disconnect(HttpTransportSE transport) {
        transport.reset();
        // Fetching the connection and closing it share one try because either step can raise
        // IOException.
        try {
            transport.getServiceConnection().disconnect();
        } catch (IOException e) {
        }
    }

    /**
     * Builds a new two-entry header list on each call, so no request can pick up headers left
     * behind by another. Every SOAP call in this class passes the result to HttpTransportSE.call,
     * which makes these two the only extra HTTP headers the service receives from this class.
     */
    private static List<HeaderProperty> setHeaders() {

        List<HeaderProperty> headers = new ArrayList<HeaderProperty>();
        // Accept-Encoding: gzip lets the server send a compressed response body.
        HeaderProperty prp = new HeaderProperty("Accept-Encoding", "gzip");
        // Connection: close asks the server to end the socket after replying, which fits the
        // one-transport-per-call pattern used throughout this class.
        HeaderProperty prp2 = new HeaderProperty("Connection", "close");
        headers.add(prp);
        headers.add(prp2);

        return headers;
    }

    /**
     * Calls getAllSchemaInfo with no arguments: no properties are added, so the request element
     * goes out empty and only its name and namespace select the operation. Its sequence of
     * request, envelope, transport, call, cast and status is the template every later method
     * repeats with its own properties.
     */
    public static SoapResponseModel getAllSchemaInfo() {
        String METHOD_NAME = "getAllSchemaInfo";

        HttpTransportSE httpTransport = null;
        // Declared without a value; the compiler accepts the final return because the try and each
        // catch assign it on every path that reaches it.
        Constants.SoapResponseStatus response;

        try {
            // The element takes its local name from METHOD_NAME and its namespace from NAMESPACE;
            // together they pick the operation on the server.
            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);

            // A SOAP 1.1 envelope. setOutputSoapObject stores the request object itself as the
            // outgoing body, so properties added to it afterwards still appear in the sent
            // message.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);

            // Declared before the try and assigned here so the finally block can hand this same
            // transport to disconnect.
            httpTransport = new HttpTransportSE(URL);
            // With debug on, ksoap2 keeps the raw request and response XML in requestDump and
            // responseDump; reserveCoupon is the only method here that reads them.
            httpTransport.debug = true;
            // Blocks while the request is written and the reply read; when it returns normally,
            // ksoap2 has parsed the response into envelope.bodyIn.
            httpTransport.call(SOAP_ACTION, envelope, setHeaders());

            // Stores the reply in the shared static field. If bodyIn is not a SoapObject the cast
            // throws ClassCastException, which the generic catch reports as FAIL while the field
            // keeps its earlier value; a null bodyIn passes the cast and yields SUCCESS with a
            // null body.
            returnSoapObject = (SoapObject) envelope.bodyIn;
            // Reached only after the call and the cast both complete, so SUCCESS means this call's
            // body, possibly null, is now in returnSoapObject.
            response = Constants.SoapResponseStatus.SUCCESS;

        } catch (ConnectTimeoutException e) {
            // This handler has to precede catch (Exception): ConnectTimeoutException is an
            // Exception subclass, and Java rejects a subclass catch placed after its superclass
            // because it could never run.
            response = Constants.SoapResponseStatus.CONNECTION_FAIL;
        } catch (Exception e) {
            // Everything else lands here, including IOException from the socket, XML parsing
            // errors and the ClassCastException from the cast. The exception object is dropped, so
            // the caller only learns FAIL, never the cause.
            response = Constants.SoapResponseStatus.FAIL;
        } finally {
            // Runs after success and after either handled failure, so the connection is released
            // before the model is built and returned.
            disconnect(httpTransport);
        }
        // Each call wraps the current field value in a new SoapResponseModel; the status is the
        // one part of the model that always describes this call.
        return new SoapResponseModel(returnSoapObject, response);
    }

    /**
     * Calls getDealsAndCouponForAUser with seven string properties. ksoap2 writes properties in
     * the order they are added, so the wire order is longitude, latitude, mnc, mcc, distance,
     * profileSchemaIds, imsi, not the parameter order mnc, mcc, latitude, longitude,
     * profileSchemaIds, radious, imsi. For example, latitude "10.5" and longitude "20.25" go out
     * as a longitude element holding 20.25 followed by a latitude element holding 10.5. No value
     * is checked here; only the service can reject one.
     */
    public static SoapResponseModel getCouponDealInfo(String mnc, String mcc, String latitude, String longitude, String profileSchemaIds, String radious,String imsi) {
        String METHOD_NAME = "getDealsAndCouponForAUser";

        HttpTransportSE httpTransport = null;
        Constants.SoapResponseStatus response;

        try {
            SoapObject soapRequest = new SoapObject(NAMESPACE, METHOD_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapRequest);

            // Each PropertyInfo becomes one child element of the request; setName fixes the
            // element name the service sees and setType(String.class) declares the value as a
            // string, so coordinates and ids must already be text in the format the service
            // expects.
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
            // The radious argument is sent under the element name distance.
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

            // The transport is created only once the request is complete, so no network activity
            // starts until every property is in place.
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

    /**
     * Sends the same seven properties, in the same order, as getCouponDealInfo but names the
     * operation getNearestGameScene. The two requests differ only in that element name, so it
     * alone tells the service which operation to run on the same inputs.
     */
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
            // As in getCouponDealInfo, radious travels as distance; the service never sees an
            // element called radious.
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

            // A failed call leaves returnSoapObject as it was, so a failed call here can return a
            // body stored earlier by getCouponDealInfo or any other method.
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

    /**
     * Builds exactly the request of getNearestGame under the operation name getNearestGameDetail.
     * Each method assembles its request on its own, so a property added to one of these sibling
     * methods is not sent by the others unless it is added there too.
     */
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

    /**
     * Calls getInstantDealsForAUser with the seven-property layout of getCouponDealInfo.
     * Parameters arrive as mnc, mcc, latitude, longitude while the request lists longitude first,
     * so a call site that swaps the latitude and longitude arguments sends each value under the
     * other's name, and nothing here notices.
     */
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

    /**
     * Calls getInstantDealsForAUser_V2: the seven properties of getInstantDealsInfo in the same
     * order, followed by imei and then ip, nine in all. The two versions are separate operations
     * on the service, so choosing between them is the caller's decision; this class never falls
     * back from one to the other.
     */
    public static SoapResponseModel getInstantDealsInfo_v2(String mnc, String mcc,
                                                           String latitude, String longitude,
                                                           String profileSchemaIds, String radious,
                                                           String imsi,String imei , String ip) {

        String METHOD_NAME = "getInstantDealsForAUser_V2";
        // Starts as null, but every path that reaches the return assigns it first, so null never
        // reaches the model.
        Constants.SoapResponseStatus soapResponseStatus = null;

        HttpTransportSE httpTransportSE = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope envelopeSoapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopeSoapSerializationEnvelope.setOutputSoapObject(request);

            //  Call using parameters
            // set longitude
            PropertyInfo lat = new PropertyInfo();
            // The local lat carries longitude and lon carries latitude; only the setName strings
            // reach the service, so the local names have no effect on the request.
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

            // imei and ip follow imsi; these two are what set this request apart from
            // getInstantDealsInfo's.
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

            // The only network step; everything above builds objects in memory and cannot raise
            // the ConnectTimeoutException handled below.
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


    /**
     * Asks getUserSelectedEvent about one offer, sending longitude, latitude, eventId, distance
     * and imsi in that order. Unlike the user-location lookups above it carries no mnc, mcc or
     * profileSchemaIds.
     */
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
            // offerId is sent under the element name eventId, so the caller's offer id is used as
            // the service's event id.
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


    /**
     * Calls getLocationListByEventIds with longitude, latitude, eventIds and distance. All ids
     * travel together in the single string offerIds; this method neither splits nor checks it, so
     * the separator and format are whatever the caller builds.
     */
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
            // offerIds goes out as one eventIds element, not one element per id; contrast the
            // repeated categoryIdArray elements in
            // getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory.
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

    /**
     * Same four properties, in the same order, as getLocationForEvents, sent to
     * getLocationListByEventIdsForMap; the only difference on the wire is the operation name.
     */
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

    /**
     * Sends eventId and then locationId to getEventInfoByEventIdAndLocationId. No position,
     * distance or subscriber fields are included, so the request identifies its target by the two
     * ids alone.
     */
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

    /**
     * Sends a single eventId to the operation named in METHOD_NAME. The name string is sent
     * exactly as written, so it has to match the service's operation name character for character.
     */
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

    /**
     * Same single-eventId request as getWinningStatusForGame, addressed to the operation with the
     * _V2 suffix. The transport is assigned inside the try and released in the finally, as in the
     * earlier methods.
     */
    public static SoapResponseModel getWinningStatusForGame_v2(String eventId){
        String METHOD_NAME="gerUserWinningOdds_V2";
        Constants.SoapResponseStatus soapResponseStatus= null;

        HttpTransportSE androidHttpTransport =null;

        try {
            SoapObject request= new SoapObject(NAMESPACE, METHOD_NAME);
            // 110 is the value of ksoap2's SoapEnvelope.VER11, so this envelope is SOAP 1.1 like
            // the ones built with the named constant.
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

    /**
     * Sends eventId, phoneNumber, imsi, imei and arsceneId to getRewardsForEvent. This method
     * fills the request before attaching it to the envelope, the reverse of most methods here.
     */
    public static SoapResponseModel getRewardsForEvent(String eventId,String phoneNumber,String imsi,String imei,String arsceneId) {

        String METHOD_NAME="getRewardsForEvent";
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

            // Attaching after the properties gives the same message as attaching first: the
            // envelope holds a reference to this same SoapObject and serializes it only when call
            // runs.
            envelope.setOutputSoapObject(request);

            androidHttpTransport= new HttpTransportSE(URL);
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

    /**
     * Adds couponSaveId as a sixth property after the five of getRewardsForEvent and addresses
     * getRewardsForEvent_V2; the first five keep the same names and order.
     */
    public static SoapResponseModel getRewardsForEvent_v2(String eventId,String phoneNumber,String imsi,String imei,String arsceneId,String couponSaveId){

        String METHOD_NAME="getRewardsForEvent_V2";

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

            // couponSaveId is the only property not present in getRewardsForEvent.
            PropertyInfo propertyInfo6= new PropertyInfo();
            propertyInfo6.setName("couponSaveId");
            propertyInfo6.setValue(couponSaveId);
            propertyInfo6.setType(String.class);
            request.addProperty(propertyInfo6);


            envelope.setOutputSoapObject(request);

            androidHttpTransport= new HttpTransportSE(URL);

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

    /**
     * Sends longitude, latitude, eventId and merchantLocationId to
     * checkUserWithinProximityArea_v2. The Java method has no suffix, yet the request always names
     * the lowercase _v2 operation; the wire order also differs from the parameter order, which
     * starts with eventId.
     */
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

    /**
     * Sends imsi, imei and ip to getUserMobileNumber. checkUserMSISDN_v2 builds the same three
     * properties for getUserMobileNumber_V2, so the two differ only in the operation they name.
     */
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


    /**
     * Sends mobileNumber, a timeStamp value and imsi, in that order, to the operation named in
     * METHOD_NAME; mobileNumber and imsi are passed through unchanged.
     */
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

    /**
     * Sends eventId, phoneNumber, imei, imsi and winLossStatus to setGamePlayStatus. This method
     * and the six after it build the envelope and transport in local temporaries and copy them
     * into variables declared before the try.
     */
    public static SoapResponseModel setGamePlayStatus(String EVENT_ID, String PHONE_NUMBER, String IMEI, String IMSI, String WIN_LOSS_STATUS) {
        String METHOD_NAME = "setGamePlayStatus";

        org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
        // Starts at FAIL rather than null; every path that reaches the return reassigns it, so the
        // starting value never reaches the model.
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
            // The outer androidHttpTransport is what the finally block passes to disconnect, so
            // this copy is what lets the connection be released.
            androidHttpTransport = androidHttpTransportTemp;

            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope, setHeaders());

            // envelope is the outer variable, which by now refers to envelopeTemp, so bodyIn is
            // the reply to this request.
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

    /**
     * Builds a request with a single sceneId property under the operation name held in
     * METHOD_NAME, and otherwise follows the layout of setGamePlayStatus: temporaries copied to
     * outer variables, FAIL as the starting status, disconnect in finally.
     */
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

    /**
     * Sends a single eventId to getBuyingMethodsByEventId, using the same temporaries-then-copy
     * layout as setGamePlayStatus.
     */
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

    /**
     * Sends imsi, purchaseMethod, eventId and imei to buyCoupon. Here the parameter order matches
     * the request order, unlike several earlier methods.
     */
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
            // PURCHASED_METHOD travels under the element name purchaseMethod.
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

    /**
     * Despite the Java name, calls getAssetBundleByGameEventId with one eventId property;
     * getARSceneByARSceneId is the method that sends an arSceneId instead.
     */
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

    /**
     * Sends eventId and imei to getUserPlayAbility; getPlayAbilityAndVersionCompatibilityForAGame
     * is a separate operation that also sends arSceneId, appVersion and imsi.
     */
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

    /**
     * Calls getGameOffersForAUser with the seven-property layout of getCouponDealInfo: longitude,
     * latitude, mnc, mcc, distance, profileSchemaIds, imsi. PROF_ID goes out as profileSchemaIds
     * and DISTANCE as distance, so the upper-case parameter names never appear on the wire.
     */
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

  //-------------------------------------------------------------------------------------
  public static SoapResponseModel getCouponDealInfoByMaxRowCount(String profileSchemaIds, String longitude, String latitude, String distance, String rowCountToSkip, String maxRowCount) {

    // Six-argument overload: calls the operation in METHOD_NAME with profileSchemaIds, longitude,
    // latitude, distance, rowCountToSkip and maxRowCount. The seven-argument overload below adds
    // imsi and addresses the _V2 operation; Java picks between them by argument count, so adding
    // an imsi argument at a call site also changes which operation runs.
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
      // The locals unitPI, startPI, endPI and day do not match the values they carry; only the
      // setName strings reach the service.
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

      // Both paging values are plain strings passed through unparsed, so the client does no range
      // check: rowCountToSkip "20" with maxRowCount "10" is sent as exactly those two texts.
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
      // OutOfMemoryError is an Error, not an Exception, so catch (Exception) would miss it; this
      // handler turns it into FATAL_ERROR and returns a model instead of letting the error leave
      // the method. Its position among the handlers is free, since Error and Exception are
      // unrelated types.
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

    // Sends one arSceneId to getARSceneResourcesByARSceneId. getARSceneByEventId sends an eventId
    // to a different operation; this call names the scene directly.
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

    // Calls getLastNotification with no properties, so every call sends the same request; as with
    // getAllSchemaInfo, only the operation name matters.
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

    // Sends imsi, imei and ip to getUserMobileNumber_V2, the same three properties in the same
    // order that checkUserMSISDN sends to the unversioned operation.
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

    // Seven-argument overload: the six properties of the overload above, same names and order,
    // plus imsi last, addressed to the _V2 operation. A later method in this class sends these
    // same seven properties in the same order to a different operation.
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

      // imsi is the only property that sets this overload's request apart from the six-argument
      // one.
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
      // Like the six-argument overload, this one maps OutOfMemoryError to FATAL_ERROR; the finally
      // block still runs afterwards and releases the transport.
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

    // Sends eight strings to LogEventAccess in parameter order: longitude, latitude, imsi,
    // logStatus, eventId, eventTitle, merchantId, merchantLocationId. A successful call still
    // overwrites returnSoapObject with the service's reply, so even a caller that ignores the
    // returned model changes the body that the next failed call of any method will return.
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

      // The local named notification carries eventTitle; the element name comes from setName only.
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

    /**
     * WS => purchaseCoupon
     */
    public static SoapResponseModel purchaseCoupon(String couponId, String paymentMethodId, String merchantLocationId, String imsi, String imei, String couponSaveId, String mobileNumber) {
        // Sends couponId, paymentMethodId, merchantLocationId, imsi, imei, couponSaveId and
        // mobileNumber, in parameter order, to purchaseCoupon. purchaseCouponAsGift sends these
        // same seven first and then four more.
        HttpTransportSE androidHttpTransport = null;
        Constants.SoapResponseStatus responseState;
        String METHOD_NAME = "purchaseCoupon";
        try {
            // Create SoapObject request
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The first PropertyInfo is created before the envelope exists; nothing is added to
            // the request until after setOutputSoapObject, and the envelope would see later
            // additions anyway, so this ordering does not change the message.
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
        // Sends offerId, mobileNumber and paymentModeId, in parameter order, to the operation
        // named in METHOD_NAME; all three are strings, so any numeric id must be formatted by the
        // caller.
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
        // Sends a single offerId to reserveCoupon and, unlike every other method here, writes the
        // raw exchange to android.util.Log at info level.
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
            // requestDump and responseDump are filled only because debug was set to true above.
            // Both logs run before the cast, so the raw XML is logged even when the cast then
            // fails and the call ends as FAIL; a call that throws inside call() logs nothing.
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
        // Sends a single couponSaveId to unreserveCoupon. This class keeps nothing from
        // reserveCoupon's reply except the shared body, so the id has to come from the caller.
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
        // Sends eventId (taken from offerId), arSceneId, appVersion and imsi to
        // getPlayAbilityAndVersionCompatibilityForAGame. debug is left at its default false here,
        // so the transport keeps no requestDump or responseDump for this call.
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
        // Sends purchaseCoupon's seven properties in the same order, then message, date, recipient
        // and sender, eleven in all, to purchaseCouponAsGift. date is a string chosen by the
        // caller; no parsing or formatting happens here.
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

    /**
     * Sends mobileNumber, imsi and imei to getWalletForAUser and releases the transport in the
     * finally block, as the earlier methods do.
     */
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

    /**
     * Sends a single userMobileNumber to getUserWalletByUserMobileNumber; this method and several
     * after it declare the transport inside the try.
     */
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

    /**
     * Sends userMobileNumber and referenceNumber, in that order, to the delete operation named in
     * METHOD_NAME; its reply arrives in the same shared body field as every lookup.
     */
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

    /**
     * Sends couponId, paymentMethodId, couponSaveId, mobileNumber, message, date, recipient and
     * sender to addGiftForCreditCardPurchase. Unlike purchaseCouponAsGift it sends no
     * merchantLocationId, imsi or imei.
     */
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

    /**
     * Sends eventId, msisdn and couponSaveId, in parameter order, to getToken and releases its
     * transport in finally.
     */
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

    /**
     * Sends eventId and transactionRefNo to resendVoucherByEventIdAndSerialNo; the value the
     * operation name calls a serial number is sent as the element transactionRefNo.
     */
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

    /**
     * Sends the mobileNumber argument as a single element named msisdn to the operation in
     * METHOD_NAME.
     */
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

    /**
     * Sends mobileNumber and imsi, in that order, to the operation named in METHOD_NAME.
     */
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

    /**
     * Sends subscriberId, billRupeeValue and amount to the operation named in METHOD_NAME. All
     * three go out as strings without parsing, so amount "150" reaches the service as that exact
     * text and any numeric check is left to the service.
     */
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

    /**
     * Calls getAllMerchantNames with no properties, so the request is identical on every call.
     */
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

    /**
     * Sends merchantName, longitude and latitude to getNearestMerchantLocationByMerchantName;
     * longitude comes before latitude here, as in the other location calls.
     */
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
		// Sends longitude and latitude as strings, then itemLimit and lastItemIndex as integers,
		// to getAllMerchantWithNearestOutletByUserLocation. This method and the category variant
		// after it are the only ones whose properties are not all strings.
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
			// setValue boxes the int into an Integer and setType(Integer.class) declares it an
			// integer, so itemLimit 10 is typed as an integer in the request rather than as the
			// string "10".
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
			// The fully qualified name refers to the same ConnectTimeoutException class as the
			// import, so this handler behaves like the shorter form used elsewhere.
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
		// Sends longitude, latitude, itemLimit and lastItemIndex as
		// getAllMerchantWithNearestOutletByUserLocation does, then one categoryIdArray element per
		// category id, to the operation in methodName.
		String methodName = "getAllMerchantWithTheNearestLocationByUserLongitdeLatitudeAndCategory";
		Constants.SoapResponseStatus soapResponseStatus;

		try {
			SoapObject request = new SoapObject(NAMESPACE, methodName);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// One variable is reused for every property; each assignment creates a new
			// PropertyInfo and the request keeps the ones already added, so reuse never overwrites
			// an earlier property.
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

			// Adds one element named categoryIdArray per id, in array order: {"3", "7"} yields two
			// sibling elements holding 3 and 7, an empty array yields none, and a null array
			// throws NullPointerException here, which the generic catch reports as FAIL.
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
		// Sends mobileNumber and imsi to validateProfileRegistrationRequest. This is the only
		// method that gives its transport an explicit timeout.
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

			// The second argument is the ksoap2 transport timeout in milliseconds, so 60000 allows
			// 60 seconds; every other method uses the constructor without one.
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
		// Sends name, address, nic, mobileNumber, answer and imsi, in parameter order, to
		// profileRegistrationRequestCommit. All six are strings passed through without validation.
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
		// Sends userKey and imsi, in that order, to checkUserCredentialKey; the key is only placed
		// in the request and is not kept in any field of this class.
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
		// Sends the same seven properties in the same order as the seven-argument
		// getCouponDealInfoByMaxRowCount, profileSchemaIds through imsi, to the operation in
		// methodName. Like that method it maps OutOfMemoryError to FATAL_ERROR and releases its
		// transport in finally.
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
			// FATAL_ERROR keeps an out-of-memory condition during this call distinguishable from
			// an ordinary FAIL.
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
		// Sends a single mobileNumber to the operation in methodName, with the same FATAL_ERROR
		// handling and finally-based release as the method above.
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
