/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: a SOAP 1.1 Fault
 * received in place of a response. It lands in SoapEnvelope.bodyIn, so the callers' cast to SoapObject fails there.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapFault extends IOException {

    public String faultcode;

    public String faultstring;

    SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }

    /** Reads the Fault element the parser stands on (its START_TAG), up to its END_TAG. */
    static SoapFault read(XmlPullParser parser) throws IOException, XmlPullParserException {
        String code = null;
        String string = null;
        int depth = parser.getDepth();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                String name = parser.getName();
                if ("faultcode".equals(name)) {
                    code = parser.nextText();
                } else if ("faultstring".equals(name)) {
                    string = parser.nextText();
                }
            }
        }
        return new SoapFault(code, string);
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
    }
}
