/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: an extra HTTP
 * header for HttpTransportSE.call.
 */
package org.ksoap2;

public class HeaderProperty {

    private final String key;

    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
