/*
 * Pairs each planned trip error with a lowercase string in value; the string is not always the
 * name lowercased, since ERROR_DELETING_TRIP holds error_deleting_trips.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class PlannedTripErrors(val value: String) {
    ROUTE_FAILURE("route_failure"), ALREADY_SENT("already_sent"),
    NO_PLANNED_TRIPS("no_planned_trips"), ERROR_DELETING_TRIP("error_deleting_trips"),
    REQUEST_FAILED("request_failed"), UNABLE_TO_PROCESS("unable_to_process"),
    SEARCH_ERROR("search_error")
}
