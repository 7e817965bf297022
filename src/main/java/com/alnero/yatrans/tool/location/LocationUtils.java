/*
 * Keeps one shared record of the device's location. On first use it takes the newest last-known
 * fix among the enabled providers, then registers for network-provider updates that replace it.
 * The single instance is created with the first caller's context. showLocation reads the current
 * value, and removeLocationUpdatesListener stops the updates, after which the value keeps the last
 * fix it received.
 */
package com.alnero.yatrans.tool.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * The device's location: the last one known, kept current by updates while listened for.
 */
public class LocationUtils {
    private static LocationUtils instance;
    private final LocationManager locationManager;
    private Location location;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            // Each update replaces the stored fix outright.
            location = newLocation;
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
    };

    private LocationUtils(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the most recent fix by time: given fixes at 1000 ms and 5000 ms, the one
                // at 5000 ms is kept.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            // Asks for updates at most every 60 s and only after moving 100 m. A missing
            // permission or network provider lands in the catch, which keeps any fix found before
            // the failure.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 100, listener);
        } catch (SecurityException | IllegalArgumentException e) {
            // no location permission or provider: no location
        }
    }

    /**
     * Synchronized so that two first calls cannot create two instances; later calls ignore the
     * context they pass.
     */
    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    /** The latest location, or null when none is known. */
    public Location showLocation() {
        return location;
    }

    public void removeLocationUpdatesListener() {
        locationManager.removeUpdates(listener);
    }
}
