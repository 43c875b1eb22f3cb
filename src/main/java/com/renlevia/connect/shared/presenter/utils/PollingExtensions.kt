/*
 * Delay and timeout values for polling; each getter is recomputed on every read, so it follows the
 * demo-mode flag and the current vehicle at that moment.
 */
package com.renlevia.connect.shared.presenter.utils

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.SXMTelematicsApplication

const val DEMO_MODE_DELAY = 5000L

const val DEFAULT_START_DELAY: Long = 11_000
const val DEFAULT_POLLING_DELAY: Long = 7_000

const val DEFAULT_REQUEST_TIMED_OUT: Long = 121_000

const val DEFAULT_REQUEST_TIMED_OUT_AVK: Long = 211_000

const val MONITORING_SERVICES_REQUEST_TIMED_OUT: Long = 181_000

/**
 * Demo mode gives 5000 for both the start and the polling delay; otherwise start is 11000 and
 * polling is 7000.
 */
val startDelay: Long
    get() = if (SXMTelematicsApplication.isApplicationInDemoMode()) DEMO_MODE_DELAY else DEFAULT_START_DELAY


val pollingDelay: Long
    get() = if (SXMTelematicsApplication.isApplicationInDemoMode()) DEMO_MODE_DELAY else DEFAULT_POLLING_DELAY


/**
 * An AVK vehicle gets 211000 for both timeouts; otherwise general requests use 121000 and
 * monitoring services use 181000.
 */
val requestTimedOut: Long
    get() =  if (SXMAccount.getInstance().currentVehicle.isAVKVehicle) DEFAULT_REQUEST_TIMED_OUT_AVK
    else DEFAULT_REQUEST_TIMED_OUT

val monitoringServicesTimeOut : Long
    get() = if (SXMAccount.getInstance().currentVehicle.isAVKVehicle) DEFAULT_REQUEST_TIMED_OUT_AVK
    else MONITORING_SERVICES_REQUEST_TIMED_OUT
