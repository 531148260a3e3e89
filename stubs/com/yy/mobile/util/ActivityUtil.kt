// Stand-in for the host's activity helpers (ActivityUtilKt): landscape from the host state or the activity.
package com.yy.mobile.util

import android.app.Activity
import android.content.res.Configuration
import com.yymobile.core.HostState

fun isLandScape(activity: Activity?): Boolean {
    return HostState.landscape ||
            activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
}
