/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: the SOAP 1.1
 * envelope. The request body is written by SoapSerializationEnvelope; a SOAP Fault in the response becomes a SoapFault.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.Writer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {

    public static final int VER11 = 110;

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    protected static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

    protected static final String XSD = "http://www.w3.org/2001/XMLSchema";

    protected static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    /** The first element of the response Body: the operation's response, or a {@link SoapFault}. */
    public Object bodyIn;

    /** The request body, as given to {@link #setOutputSoapObject(Object)}. */
    public Object bodyOut;

    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** Writes the whole envelope (prefixes i, d, c, v as ksoap2 writes them). */
    public void write(Writer writer) throws IOException {
        writer.write("<v:Envelope xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD + "\" xmlns:c=\"" + ENC
                + "\" xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>");
        writeBody(writer);
        writer.write("</v:Body></v:Envelope>");
        writer.flush();
    }

    protected void writeBody(Writer writer) throws IOException {
    }

    /** Reads a response envelope: the first element of the Body goes to {@link #bodyIn}. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && ENV.equals(parser.getNamespace())
                    && "Body".equals(parser.getName())) {
                event = parser.nextTag();
                if (event != XmlPullParser.START_TAG) {
                    return;
                }
                if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
                    bodyIn = SoapFault.read(parser);
                } else {
                    parseBody(parser);
                }
                return;
            }
            event = parser.next();
        }
        throw new XmlPullParserException("no SOAP Body in the response", parser, null);
    }

    /** Reads the body element the parser stands on (its START_TAG) into {@link #bodyIn}. */
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        bodyIn = text.toString();
    }
}
