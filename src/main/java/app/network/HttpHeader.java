package app.network;

import java.util.Locale;

public class HttpHeader {

    private final String name;

    private final String value;

    public HttpHeader(String name, String value) {

        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * Headers are equal by name, so that a request holds one value per name.
     */
    @Override
    public boolean equals(Object other) {

        return other instanceof HttpHeader && name.equalsIgnoreCase(((HttpHeader) other).name);
    }

    @Override
    public int hashCode() {

        return name.toLowerCase(Locale.US).hashCode();
    }
}
