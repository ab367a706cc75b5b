package com.zenvedex.mobileapp.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Reading and writing the pickup events in the device calendar.
 */
val calendarPermissions: Array<String> = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

/**
 * True for an empty array, as all() of nothing holds; every permission must be granted, so one
 * denied calendar permission fails both.
 */
fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * True when the system wants the reason for any of the permissions explained first.
 */
fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean =
    permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

/**
 * The results of a permission request; an empty result (a cancelled request) grants nothing.
 */
fun isAllGranted(grantResults: IntArray): Boolean =
    grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
