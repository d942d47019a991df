/*
 * A started service that registers itself with LocationManager on its first start command and
 * unregisters in onDestroy. Between the two, each fix from a provider passes through
 * onLocationChanged, which hands it to the application and replaces the stored row through
 * UserLocationManager. The provider status callbacks are empty.
 */
package com.brivetro.starpointapp.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.brivetro.starpointapp.manager.UserLocationManager;

/**
 * Follows the device's location (GPS and network providers) while it runs: each fix becomes the application's
 * position and the one stored location (table user_location) that the splash starts from next time.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * Updates are requested at most once a minute, and only after 100 m of movement.
     */
    private static final long MIN_TIME_MS = 60000;
    private static final float MIN_DISTANCE_M = 100;

    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands must not register the listener a second time.
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // Each provider is tried on its own: a missing permission (SecurityException) or
                // an unknown provider (IllegalArgumentException) skips only that provider.
                try {
                    if (locationManager.isProviderEnabled(provider)) {
                        locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                        // The last known fix is applied straight away, so a position is set before
                        // the first update arrives.
                        Location last = locationManager.getLastKnownLocation(provider);
                        if (last != null) {
                            onLocationChanged(last);
                        }
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    Log.w("LocationService", "No location from " + provider, e);
                }
            }
        }
        // The system recreates the service after killing it, and the new instance registers again
        // because its manager starts out null.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        StarPointApplication application = (StarPointApplication) getApplication();
        application.setLatitude(location.getLatitude());
        application.setLongitude(location.getLongitude());
        // The old rows are deleted first, so the table holds only the newest fix.
        UserLocationManager.deleteAllLocations(this);
        UserLocationManager.addLocation(this, location.getLongitude(), location.getLatitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            // Stops the updates registered in onStartCommand, so no fix reaches a destroyed
            // service.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only when started.
        return null;
    }
}
