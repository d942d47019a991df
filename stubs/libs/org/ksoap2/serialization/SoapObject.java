/*
 * Small replacement for ksoap2-android (which no registry serves), written from the project's calls: a request or a
 * response object, an ordered list of named properties (names may repeat). Values are nested SoapObjects,
 * SoapPrimitives (toString() is the text) or null (xsi:nil).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;

    private final String name;

    private final List<PropertyInfo> properties = new ArrayList<PropertyInfo>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(name);
        propertyInfo.setValue(value);
        return addProperty(propertyInfo);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The first property of that name; a name the object does not have is an error, as in ksoap2. */
    public Object getProperty(String name) {
        int index = indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return getProperty(index);
    }

    /** The property's text; null when its value is null (xsi:nil). */
    public String getPropertyAsString(int index) {
        Object value = getProperty(index);
        return value != null ? value.toString() : null;
    }

    public String getPropertyAsString(String name) {
        Object value = getProperty(name);
        return value != null ? value.toString() : null;
    }

    /** Like {@link #getProperty(String)}, but null instead of an error when the object has no such property. */
    public Object getPropertySafely(String name) {
        int index = indexOf(name);
        return index < 0 ? null : getProperty(index);
    }

    public boolean hasProperty(String name) {
        return indexOf(name) >= 0;
    }

    String getName() {
        return name;
    }

    String getNamespace() {
        return namespace;
    }

    PropertyInfo propertyInfo(int index) {
        return properties.get(index);
    }

    private int indexOf(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (name.equals(properties.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) {
            out.append(property.getName()).append('=').append(property.getValue()).append("; ");
        }
        return out.append('}').toString();
    }
}
