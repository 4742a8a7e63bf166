package com.quararen.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

/**
 * Asks for runtime permissions for an activity or a fragment, which hands its onRequestPermissionsResult here.
 * Permissions already granted are not asked again.
 */
class PermissionHelper private constructor(private val activity: Activity?, private val fragment: Fragment?) {

    constructor(activity: Activity) : this(activity, null)

    constructor(fragment: Fragment) : this(null, fragment)

    private var pending: Map<String, String> = emptyMap()
    private var callback: PermissionCallback? = null

    /** permissions: each permission with what it is for. */
    fun request(permissions: Map<String, String>, callback: PermissionCallback) {
        val context = activity ?: fragment!!.requireContext()
        val missing = permissions.filterKeys {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        pending = missing
        this.callback = callback
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, missing.keys.toTypedArray(), REQUEST_CODE)
        } else {
            fragment!!.requestPermissions(missing.keys.toTypedArray(), REQUEST_CODE)
        }
    }

    fun request(permissions: Iterator<String>, callback: PermissionCallback) {
        request(permissions.asSequence().associateWith { "" }, callback)
    }

    fun request(permissions: Set<String>, onGranted: () -> Unit) {
        request(permissions.associateWith { "" }, object : PermissionCallback {
            override fun onGranted() = onGranted()

            override fun onDenied(permissions: String, tips: String) {}
        })
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val callback = callback ?: return
        if (requestCode != REQUEST_CODE) return
        this.callback = null
        val denied = permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) {
            callback.onGranted()
        } else {
            callback.onDenied(denied.joinToString(","), denied.joinToString(",") { pending[it] ?: "" })
        }
    }

    companion object {
        const val REQUEST_CODE = 0x5E
    }
}
