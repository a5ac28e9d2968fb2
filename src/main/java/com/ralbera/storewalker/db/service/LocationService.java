/*
 * Unbound Android service; onStartCommand drives the whole cycle of one location request.
 */
package com.ralbera.storewalker.db.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralbera.storewalker.ui.manager.MyLocationManager;

/**
 * Started by MainActivity's alarm: each start asks MyLocationManager for one fix, which it stores
 * with its address in UserPreferences; the service stops once the fix has arrived.
 */
public class LocationService extends Service {
    private MyLocationManager mLocationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The manager is built once per service instance, so further starts that arrive while the
        // service is still alive reuse it and its listener.
        if (mLocationManager == null) {
            mLocationManager = new MyLocationManager(this, new MyLocationManager.ServiceLocationListener() {
                @Override
                public void getLocation(double latitude, double longitude, String locationAddr, boolean isGPSLocation) {
                    stopSelf();
                }
            });
        }
        mLocationManager.startLocationService();
        // If the process is killed, the system does not restart the service; the next start
        // request begins a fresh one.
        return START_NOT_STICKY;
    }
}
