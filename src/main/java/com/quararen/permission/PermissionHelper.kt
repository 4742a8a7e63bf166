/*
 * Reduces the requested permissions to those not yet granted and answers onGranted at once when
 * none are left. Otherwise it adds a viewless RequestFragment to the activity's or the fragment's
 * manager, hands it the missing map and the callback, and asks from that fragment. The fragment's
 * result handler removes the fragment, then reports either a full grant or the denied permissions
 * with their reasons.
 */
package com.quararen.permission

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat

/**
 * Asks for runtime permissions for an activity or a fragment. Permissions already granted are not asked again;
 * the others are asked through a small fragment without a view, which receives the user's answer.
 */
class PermissionHelper private constructor(private val activity: FragmentActivity?, private val fragment: Fragment?) {

    constructor(activity: FragmentActivity) : this(activity, null)

    constructor(fragment: Fragment) : this(null, fragment)

    /** permissions: each permission with what it is for. */
    fun request(permissions: Map<String, String>, callback: PermissionCallback) {
        // The public constructors set exactly one of activity and fragment, so the !! holds
        // whenever activity is null.
        val context = activity ?: fragment!!.requireContext()
        val missing = permissions.filterKeys {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            callback.onGranted()
            return
        }
        val manager: FragmentManager = activity?.supportFragmentManager ?: fragment!!.childFragmentManager
        val request = RequestFragment()
        request.pending = missing
        request.callback = callback
        // commitNow attaches the fragment synchronously; requestPermissions needs an attached
        // fragment when it is called on the next line.
        manager.beginTransaction().add(request, TAG).commitNow()
        request.requestPermissions(missing.keys.toTypedArray(), REQUEST_CODE)
    }

    fun request(permissions: Iterator<String>, callback: PermissionCallback) {
        // The Iterator and Set forms give each permission an empty reason, so tips carries only
        // commas or nothing.
        request(permissions.asSequence().associateWith { "" }, callback)
    }

    fun request(permissions: Set<String>, onGranted: () -> Unit) {
        request(permissions.associateWith { "" }, object : PermissionCallback {
            override fun onGranted() = onGranted.invoke()

            override fun onDenied(permissions: String, tips: String) {}
        })
    }

    /** Asks once and reports the answer, then leaves. */
    class RequestFragment : Fragment() {
        var pending: Map<String, String> = emptyMap()
        var callback: PermissionCallback? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // The callback is cleared before it is used, so a second delivery reports nothing.
            // Removal allows state loss so it does not throw if the host has already saved its
            // state.
            val callback = callback ?: return
            this.callback = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            // An empty permissions array means the request was cancelled, so every pending
            // permission counts as denied; a missing grant entry also counts as denied. Example:
            // CAMERA and STORAGE with grants GRANTED and DENIED give denied = [STORAGE].
            val denied = if (permissions.isEmpty()) pending.keys.toList()
                else permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            if (denied.isEmpty()) {
                callback.onGranted()
            } else {
                // Tips line up with the permissions by order: each denied name is looked up in
                // pending, and a name not found gives an empty entry.
                callback.onDenied(denied.joinToString(","), denied.joinToString(",") { pending[it] ?: "" })
            }
        }
    }

    companion object {
        private const val TAG = "PermissionHelper"
        private const val REQUEST_CODE = 0x5E
    }
}
