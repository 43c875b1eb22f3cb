/*
 * Door lock states with display strings; LOCK_ERROR and UNLOCK_ERROR share the value "Error", so a
 * lookup by value alone cannot tell them apart.
 */
package com.renlevia.connect.shared.commons.constants

enum class DoorsStatusEnum(val value: String){
    LOCKED("Locked"),
    LOCKED_DISABLE("Locked_disable"),
    UNLOCKED("Unlocked"),
    UNLOCKED_DISABLE("Unlocked_disable"),
    LOCK_SUCCESS("Success Lock"),
    UNLOCK_SUCCESS("Success Unlock"),
    LOCK_ERROR("Error"),
    UNLOCK_ERROR("Error"),
    SKELETON_VIEW("SKELETON"),
}
