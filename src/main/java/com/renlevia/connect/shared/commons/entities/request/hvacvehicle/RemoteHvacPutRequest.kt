/*
 * Wraps HvacRequest entries; the field needs a java.util.ArrayList, not List.
 */
package com.renlevia.connect.shared.commons.entities.request.hvacvehicle

import java.util.ArrayList

data class RemoteHvacPutRequest (
        val hvac: ArrayList<HvacRequest>
)
