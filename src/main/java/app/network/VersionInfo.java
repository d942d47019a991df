/*
 * Holds one int constant, assigned once in a static initializer.
 */
package app.network;

public final class VersionInfo {

    public static final int version;

    static {
        version = 2131689802;
    }

}
