/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: the envelope
 * that writes a SoapObject request (<n0:METHOD xmlns:n0="NAMESPACE"> with one child element per property) and reads
 * the response body into a SoapObject tree: elements with element children become SoapObjects, the others
 * SoapPrimitives holding their text (xsi:nil="true" gives null).
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.Writer;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Writes a SoapObject request as one n0-prefixed element whose properties become child elements,
 * with i:type given only for strings, numbers and booleans, and reads the response body
 * recursively into SoapObjects, SoapPrimitives or null. In this stub, i:type attributes in the
 * response are ignored and href/id references are left unresolved, unlike ksoap2, which resolves
 * multi-referenced elements and can map types to other classes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    protected void writeBody(Writer writer) throws IOException {
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            writer.write("<n0:" + body.getName() + " xmlns:n0=\"" + escape(body.getNamespace()) + "\">");
            writeProperties(writer, body);
            writer.write("</n0:" + body.getName() + ">");
        } else if (bodyOut != null) {
            writer.write(escape(bodyOut.toString()));
        }
    }

    private void writeProperties(Writer writer, SoapObject object) throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            PropertyInfo property = object.propertyInfo(i);
            String name = property.getName();
            Object value = property.getValue();
            if (value == null) {
                writer.write("<" + name + " i:nil=\"true\" />");
            } else if (value instanceof SoapObject) {
                writer.write("<" + name + ">");
                writeProperties(writer, (SoapObject) value);
                writer.write("</" + name + ">");
            } else {
                String type = xsdType(property.getType() != null ? property.getType() : value.getClass());
                writer.write("<" + name + (type != null ? " i:type=\"d:" + type + "\"" : "") + ">");
                writer.write(escape(value.toString()));
                writer.write("</" + name + ">");
            }
        }
    }

    private static String xsdType(Object type) {
        if (type == String.class) {
            return "string";
        } else if (type == Integer.class || type == int.class) {
            return "int";
        } else if (type == Long.class || type == long.class) {
            return "long";
        } else if (type == Double.class || type == double.class) {
            return "double";
        } else if (type == Float.class || type == float.class) {
            return "float";
        } else if (type == Boolean.class || type == boolean.class) {
            return "boolean";
        }
        return null;
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    protected void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = readElement(parser);
    }

    /** Reads the element the parser stands on (its START_TAG) up to its END_TAG. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        int depth = parser.getDepth();
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT
                    || event == XmlPullParser.ENTITY_REF) {
                text.append(parser.getText());
            }
        }
        if (object != null) {
            return object;
        }
        return nil ? null : new SoapPrimitive(namespace, name, text.toString());
    }
}
