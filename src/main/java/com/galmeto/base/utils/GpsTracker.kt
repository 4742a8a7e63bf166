/*
 * Keeps the device's latest longitude and latitude in two properties that read 0.0 until a first
 * fix arrives. init must run before start, or start returns without doing anything; start also
 * returns silently without coarse location permission or when both providers are off. Otherwise it
 * seeds the values from the last known location and registers this object for updates on the main
 * looper, and each onLocationChanged overwrites both values.
 */
package com.galmeto.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.support.v4.content.ContextCompat

/**
 * The device's last known position, for the nearby lists: init keeps the context, start follows the network
 * (or GPS) position once the location permission is granted.
 */
object GpsTracker : LocationListener {
    private const val MIN_TIME_MILLIS = 60_000L
    private const val MIN_DISTANCE_METERS = 100f
    private var context: Context? = null

    @JvmStatic
    var longitude: Double = 0.0
        private set

    @JvmStatic
    var latitude: Double = 0.0
        private set

    @JvmStatic
    fun init(context: Context) {
        // The application context is kept so that this singleton never holds on to an activity.
        this.context = context.applicationContext
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun start() {
        val ctx = context ?: return
        if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) return
        val manager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
            .firstOrNull { manager.isProviderEnabled(it) } ?: return
        manager.getLastKnownLocation(provider)?.let { onLocationChanged(it) }
        // Calling start again with the same listener replaces the earlier request instead of
        // adding a second one.
        manager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this, Looper.getMainLooper())
    }

    override fun onLocationChanged(location: Location) {
        longitude = location.longitude
        latitude = location.latitude
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}
}
