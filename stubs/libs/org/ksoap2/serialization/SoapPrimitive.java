/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: a simple value
 * of a response (an element without element children); toString() is its text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String namespace;

    private final String name;

    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
