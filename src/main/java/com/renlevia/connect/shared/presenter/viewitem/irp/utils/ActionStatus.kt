/*
 * Names the loading, success and error states of general, favorite and remove actions.
 */
package com.renlevia.connect.shared.presenter.viewitem.irp.utils

enum class ActionStatus {
    LOADING, FINISHED_SUCCESSFULLY, FINISHED_WITH_ERROR,
    FAVORITE_SUCCESSFULLY, FAVORITE_ERROR, REMOVE_SUCCESSFULLY, REMOVE_ERROR,
    FAVORITE_LOADING, REMOVE_LOADING
}
