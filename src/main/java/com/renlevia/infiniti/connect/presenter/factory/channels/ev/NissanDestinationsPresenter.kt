/*
 * Builds the Nissan-side destination requests: it sends a POI to the recents or favorites folder,
 * deletes a favorite, filters the fetched channel list and then requests destination lists folder
 * by folder. Each tracked request gets a fresh conversation id, registered in onGoingRequests with
 * its channel type before the service call, with this presenter passed as the callback.
 * validateChannelList stores the filtered channels in the NissanChannelResponseHolder singleton.
 * When a recents folder was seen, it calls onChannelListSuccess, which takes back the registered
 * type and registers a new id for each folder request it issues.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels.ev

import com.renlevia.connect.shared.commons.util.SXMAccount
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpChannelType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.VehicleType
import com.renlevia.infiniti.connect.commons.enums.AppType
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteChannelPayload
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory
import com.renlevia.infiniti.connect.model.util.NissanChannelResponseHolder
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.EvDestinationsContract

/**
 * Fixes the app type to NISSAN and passes the view, the journey callback and the destinations
 * limit unchanged to the base presenter.
 */
class NissanDestinationsPresenter(
    view: EvDestinationsContract.EvSendToCarView? = null,
    journeyCallBack: EvDestinationsContract.EvSendJourney? = null,
    destinationsLimit: Int

) : EvDestinationsPresenter(
    view,
    journeyCallBack,
    AppType.NISSAN,
    destinationsLimit
) {


    /**
     * The id is registered as CH_SEND_TO_CAR before the call, so the response can be matched to
     * this flow; putIfAbsent keeps any entry already under that id.
     */
    override fun sendPoiToVehicle(poiAddress: POIAddress) {
        val destinationPayload = DestinationPayload()
        destinationPayload.folderId = RECENTS_FOLDER_ID
        destinationPayload.folderName = "RECENTS"
        destinationPayload.channelName = poiAddress.name
        destinationPayload.name = poiAddress.name
        destinationPayload.url = poiAddress.url
        destinationPayload.source = poiAddress.source
        destinationPayload.geoAddress = poiAddress.geoAddress
        // An empty phone number is sent as null rather than as an empty string.
        destinationPayload.phoneNumber =
            if (poiAddress.phoneNumber.isNullOrEmpty()) null else poiAddress.phoneNumber
        val conversationId = Utils.generateConversationId()
        onGoingRequests.putIfAbsent(conversationId, IrpChannelType.CH_SEND_TO_CAR)
        service.sendPOIToVehicle(destinationPayload, conversationId, this)
    }

    /**
     * Differs from sendPoiToVehicle only in the folder id and name and in registering CH_FAVORITE;
     * it uses the same service call.
     */
    override fun sendPoiFavorite(poiAddress: POIAddress) {
        val destinationPayload = DestinationPayload()
        destinationPayload.folderId = FAVORITES_FOLDER_ID
        destinationPayload.folderName = "FAVORITES"
        destinationPayload.channelName = poiAddress.name
        destinationPayload.name = poiAddress.name
        destinationPayload.url = poiAddress.url
        destinationPayload.source = poiAddress.source
        destinationPayload.geoAddress = poiAddress.geoAddress
        destinationPayload.phoneNumber =
            if (poiAddress.phoneNumber.isNullOrEmpty()) null else poiAddress.phoneNumber
        val conversationId = Utils.generateConversationId()
        onGoingRequests.putIfAbsent(conversationId, IrpChannelType.CH_FAVORITE)
        service.sendPOIToVehicle(destinationPayload, conversationId, this)
    }

    override fun deleteFavorite(channelId: String) {
        val deleteChannelPayload = DeleteChannelPayload()
        deleteChannelPayload.channelId = channelId
        deleteChannelPayload.folderName = "MY DESTINATIONS"
        deleteChannelPayload.channelName = "RECENTS"
        deleteChannelPayload.folderId = FAVORITES_FOLDER_ID
        deleteChannelPayload.channelContentType = "DESTINATIONS"

        // Unlike the two send methods, this conversation id is not registered in onGoingRequests.
        deleteChannelService.deleteDestinations(
            deleteChannelPayload,
            Utils.generateConversationId(),
            this
        )
    }

    override fun validateChannelList(conversationId: String) {

        // A null channel list counts as size 0, so the holder receives an empty list.
        val size = if (mChannelResponse != null) mChannelResponse!!.size else 0
        val channelResponseHolder = NissanChannelResponseHolder.getInstance()
        var filterList = mutableListOf<ChannelResponse?>()
        var isRecentlySaved = false

        for (index in 0 until size) {
            val channelResponse = mChannelResponse?.get(index)
            // Folder names are compared ignoring case; if several recents folders appear, the last
            // one is the one stored in the holder and decides isRecentlySaved.
            if ("RECENTS".equals(
                    channelResponse?.folderName,
                    true
                ) || "Recently Saved".equals(channelResponse?.folderName, true)
            ) {
                // isRecentPresent is only ever set to true in this method, so a true value from an
                // earlier call carries over.
                isRecentPresent = true
                isRecentlySaved = "Recently Saved".equals(channelResponse?.folderName, true)
                channelResponseHolder.setRecentlySavedModel(channelResponse)

            } else if ("FAVORITES".equals(
                    channelResponse?.folderName,
                    true
                ) || "Journey Planner".equals(channelResponse?.folderName, true)
            ) {

                // This renames the folder on the response object itself, then prepends it, so a
                // later favorites or journey folder ends up ahead of an earlier one.
                channelResponse?.folderName = SetLocaleUtil.toTitleCase(channelResponse?.folderName)
                filterList.add(0, channelResponse)
            } else {
                // Other folders are appended only while fewer than five entries are held, but
                // prepends are not capped. With six entries, the removal below drops just the last
                // one.
                if (filterList.size < 5) {
                    filterList.add(channelResponse)
                }
            }

        }
        if (filterList.size > 5) {
            filterList.removeAt(filterList.size - 1)
        }
        // EV vehicles keep two entries unless a recently saved folder exists; otherwise only one
        if (filterList.isNotEmpty() && !isRecentlySaved && filterList.size >= 2 &&
            isEvVehicle == VehicleType.EV_VEHICLE
        ) {
            // Example: on an EV with no Recently Saved folder, [Favorites, A, B] becomes
            // [Favorites, A]; otherwise it becomes [Favorites]. subList returns a view backed by
            // the original list.
            filterList = filterList.subList(0, 2)
        } else if (filterList.isNotEmpty() && filterList.size >= 1) {
            filterList = filterList.subList(0, 1)
        }
        channelResponseHolder.setChannelResponseList(filterList)
        // Without a recents folder, the conversation id is dropped and no destination lists are
        // requested.
        if (!isRecentPresent) {
            onGoingRequests.remove(conversationId)
        } else {
            onChannelListSuccess(conversationId)
        }
    }

    override fun onChannelListSuccess(conversationId: String) {
        // The channel type registered for this id decides which folders are requested below.
        val irpChannelType = removeOngoingRegister(conversationId)
        wrView.get()?.showLoading(true)
        // 1 selects the Nissan app type
        val destinationsRequestModels =
            ChannelResponseHolderFactory.buildChannelResponseHolder(AppType.NISSAN).destinationsRequestModels

        // Results from an earlier round are cleared before the new requests are issued.
        destinationList.clear()
        destinationsMerged.clear()
        for (destination in destinationsRequestModels) {
            // Favorite flows request only the favorites folder. All other flows request the
            // recents folder, plus the journeys folder only when the current vehicle isPZ1A.
            if (irpChannelType != IrpChannelType.CH_FAVORITE && irpChannelType != IrpChannelType.CH_FAVORITE_HIDE) {
                when (destination.folderId) {
                    RECENTS_FOLDER_ID -> {
                        val conversationIdAux = Utils.generateConversationId()
                        onGoingRequests.putIfAbsent(conversationIdAux, irpChannelType)
                        getDestinationsListRequest(destination, conversationIdAux)
                    }
                    JOURNEYS_FOLDER_ID -> {
                        if (SXMAccount.getInstance().currentVehicle.isPZ1A) {
                            // This id is kept in a field, unlike the local ids used for the other
                            // folders.
                            journeyCallId = Utils.generateConversationId()
                            onGoingRequests.putIfAbsent(journeyCallId, irpChannelType)
                            getDestinationsListRequest(destination, journeyCallId)
                        }
                    }
                    else -> {
                        // Loading is hidden once for each unmatched folder, which can happen while
                        // the requests issued above are still pending.
                        wrView.get()?.showLoading(false)
                    }
                }

            } else {
                if (destination.folderId == FAVORITES_FOLDER_ID) {
                    val conversationIdAux = Utils.generateConversationId()
                    onGoingRequests.putIfAbsent(conversationIdAux, irpChannelType)
                    getDestinationsListRequest(destination, conversationIdAux)
                } else {
                    wrView.get()?.showLoading(false)
                }
            }
        }
    }
}
