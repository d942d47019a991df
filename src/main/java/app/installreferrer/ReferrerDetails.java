package app.installreferrer;

import android.os.Bundle;

/**
 * Holds the referrer bundle.
 */
public class ReferrerDetails {
    private final Bundle bundle;

    /**
     * Create a new instance with Bundle
     */
    public ReferrerDetails(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getInstallReferrer() {
        return bundle.getString("install_referrer");
    }
}
