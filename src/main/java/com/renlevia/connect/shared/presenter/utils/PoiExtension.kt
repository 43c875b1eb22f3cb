/*
 * Extension properties that decide whether a POI address or a search result lies in a supported
 * region, by checking its category or country fields against SXMConstants.VALID_REGIONS.
 */
package com.renlevia.connect.shared.presenter.utils

import com.renlevia.connect.shared.commons.constants.SXMConstants
import com.renlevia.connect.shared.model.entities.response.irp.Results
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress

val POIAddress.verifyValidPoi: Boolean
    get() {
        // True if the category is exactly "country" and that same string is in VALID_REGIONS, or
        // if the geocoded address country is in VALID_REGIONS; a null geoAddress, address or
        // country skips the second test.
        if ((category != null && category == "country" && SXMConstants.VALID_REGIONS.contains(category))
                || (geoAddress?.address?.country != null && SXMConstants.VALID_REGIONS.contains(geoAddress.address.country))
        ) {
            return true
        }
        return false
    }

val Results.verifyValidPoi: Boolean
    get() {
        // A null address or countryCode gives false before the lookup is made.
        if (this.address?.countryCode != null && SXMConstants.VALID_REGIONS.contains(this.address?.countryCode)) {
            return true
        }
        return false
    }
