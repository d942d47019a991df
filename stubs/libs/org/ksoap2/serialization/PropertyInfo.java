/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: one named,
 * typed value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    private String name;

    private Object value;

    private Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }

    String getName() {
        return name;
    }

    Object getValue() {
        return value;
    }

    Object getType() {
        return type;
    }
}
