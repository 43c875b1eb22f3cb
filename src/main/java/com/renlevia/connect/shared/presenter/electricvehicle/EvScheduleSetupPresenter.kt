package com.renlevia.connect.shared.presenter.electricvehicle

/**
 * Top-level, so it is also the log tag in this package's other presenters, such as
 * EvChargeHistoryPresenter.
 */
const val TAG = "EvScheduleSetupPresenter"
