/*
 * Holds the value, name, description, timestamp, enabled flag and code of one response item, each
 * read and written through its own getter and setter.
 */
package app.network;

public class ResponseData {

    private String value;
    private String name;
    private String description;

    /**
     * Until a setter is called, timestamp and code stay 0 and enabled stays false; the three
     * strings stay null.
     */
    private long timestamp;

    private boolean enabled;

    private int code;

    public String getDescription() {
        return description;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Ignores the given value.
     */
    public void setTimestampLegacy(long timestamp) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
