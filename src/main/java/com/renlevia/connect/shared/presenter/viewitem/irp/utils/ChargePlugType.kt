/*
 * Pairs each charge plug kind with a fixed lowercase string, held in type, for use wherever a text
 * key is needed.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class ChargePlugType(val type: String) {
    SAE_J1772("sae_J1772"),
    IEC_62196_TYPE_1_OUTLET("iec_62196_type_1_outlet"),
    IEC_62196_TYPE_1_CONNECTOR_CABLE_ATTACHED("iec_62196_type_1_connector_cable_attached"),
    COMBO_TO_IEC_62196_TYPE_1_BASE("combo_to_iec_62196_type_1_base")
}
