/*
 * Parameter names and fixed values for EV routing and charging-station search requests. Each *_KEY
 * constant names a query parameter, and the constants beside it supply its values, for example
 * TRAVEL_MODE_KEY with TRAVEL_MODE_CAR, VEHICLE_ENGINE_TYPE_KEY with ENGINE_TYPE_ELECTRIC and
 * COUNTRY_SET_KEY with COUNTRY_SET_VALUE. All values are strings except DEFAULT_DETOUR_TIME (Int)
 * and MAX_POWER_IN_KW_VALUE (Double), which need converting to text when put into a query.
 */
package com.renlevia.connect.shared.commons.constants

object EvIrpConstants {
    const val CHARGING_STATIONS_QUERY = "Electric Vehicle Charging Station"
    const val TRAVEL_MODE_KEY = "travelMode"
    const val TRAVEL_MODE_CAR = "car"
    const val CATEGORY_SET_KEY = "categorySet"
    const val CONNECTOR_SET_KEY = "connectorSet"
    const val CHARGING_AVAILABILITY_KEY = "chargingAvailability"
    const val LIMIT_KEY = "limit"
    const val LAT_KEY = "lat"
    const val LON_KEY = "lon"
    const val LANGUAGE_KEY = "language"
    /**
     * Not a key: the fixed value for SPEED_CONSUMPTION_KEY, kept verbatim as one string.
     */
    const val SPEED_CONSUMPTION_CONSTANT = "32,10.87:77,18.01"
    const val SPEED_CONSUMPTION_KEY = "constantSpeedConsumptionInkWhPerHundredkm"
    const val CURRENT_CHARGE_KEY = "currentChargeInkWh"
    const val TRAFFIC_KEY = "traffic"
    const val ENERGY_BUDGET_KEY = "energyBudgetInkWh"
    const val MAX_CHARGE_KEY = "maxChargeInkWh"
    const val MIN_CHARGE_AT_DESTINATION_KEY = "minChargeAtDestinationInkWh"
    const val MAX_DETOUR_TIME_KEY = "maxDetourTime"
    const val MIN_CHARGE_AT_CHARGING_STOP = "minChargeAtChargingStopsInkWh"
    const val MAX_POWER_KW_KEY = "maxPowerKW"
    const val DEPART_AT_KEY = "departAt"
    const val VEHICLE_ENGINE_TYPE_KEY = "vehicleEngineType"
    const val ENGINE_TYPE_ELECTRIC = "electric"
    const val CSS_CONNECTOR_SET_TYPE = "IEC62196Type1CCS"
    const val J1772_CONNECTOR_SET_TYPE = "IEC62196Type1"
    const val DEFAULT_DETOUR_TIME = 120
    const val MAX_POWER_IN_KW_VALUE = 130.0
    const val COUNTRY_SET_KEY = "countrySet"
    /**
     * Comma-separated ISO country codes passed as a single value, not a list.
     */
    const val COUNTRY_SET_VALUE = "US,CA,MX"
    const val GEOMETRY_LIST_TYPE_POLYGON = "POLYGON"
    const val QUERY_ORIGIN = "queryOrigin"
    const val QUERY_ORIGIN_DESTINATION = "queryOriginDestination"
    const val QUERY_SEARCH_KEY = "querySearch"
}
