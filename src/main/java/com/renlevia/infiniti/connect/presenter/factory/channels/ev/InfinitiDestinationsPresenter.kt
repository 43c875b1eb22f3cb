/*
 * Manages the Infiniti destination folder and its favourite and recent channels: it sends points
 * of interest to the car or to favourites, deletes favourites, and checks that the MY DESTINATIONS
 * folder with both channels exists before destinations are fetched. Each send or delete gets a
 * fresh conversation id, recorded in onGoingRequests with its channel type, so later handlers can
 * tell which flow a reply belongs to. validateChannelList reads the fetched channel list and
 * caches folder and channel ids in the InfinitiChannelResponseHolder singleton. It then creates
 * the folder or one missing channel, fetches the list again, or continues to onChannelListSuccess.
 * The create callbacks restart the cycle with a hidden channel-list request, so the folder and
 * channels are created one step at a time.
 */
package com.renlevia.infiniti.connect.presenter.factory.channels.ev

import com.renlevia.connect.shared.commons.util.CollectionUtil
import com.renlevia.connect.shared.commons.util.Utils
import com.renlevia.connect.shared.model.entities.response.EmptyResponse
import com.renlevia.connect.shared.model.entities.response.poi.POIAddress
import com.renlevia.connect.shared.model.util.SXMTelematicsError
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.ActionStatus
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpActionType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.IrpChannelType
import com.renlevia.connect.shared.presenter.viewitem.irp.utils.PlannedTripErrors
import com.renlevia.infiniti.connect.commons.enums.AppType
import com.renlevia.infiniti.connect.commons.util.SetLocaleUtil
import com.renlevia.infiniti.connect.model.entities.request.channels.Channel
import com.renlevia.infiniti.connect.model.entities.request.channels.ChannelPayLoad
import com.renlevia.infiniti.connect.model.entities.request.channels.FolderPayLoad
import com.renlevia.infiniti.connect.model.entities.request.destinations.DeleteDestinationPayload
import com.renlevia.infiniti.connect.model.entities.request.destinations.DestinationPayload
import com.renlevia.infiniti.connect.model.entities.response.channels.ChannelResponse
import com.renlevia.infiniti.connect.model.entities.response.channels.CreateChannelResponse
import com.renlevia.infiniti.connect.model.entities.response.channels.ManageFolderModel
import com.renlevia.infiniti.connect.model.entities.response.channels.RecentlySavedModel
import com.renlevia.infiniti.connect.model.internal.service.channels.CreateChannelServiceImpl
import com.renlevia.infiniti.connect.model.internal.service.channels.CreateFolderServiceImpl
import com.renlevia.infiniti.connect.model.internal.service.destinations.DeleteDestinationsServiceImpl
import com.renlevia.infiniti.connect.model.service.channels.CreateChannelService
import com.renlevia.infiniti.connect.model.service.channels.CreateFolderService
import com.renlevia.infiniti.connect.model.service.destinations.DeleteDestinationsService
import com.renlevia.infiniti.connect.model.util.ChannelResponseHolderFactory
import com.renlevia.infiniti.connect.model.util.InfinitiChannelResponseHolder
import com.renlevia.infiniti.connect.presenter.mvpviews.channels.EvDestinationsContract

class InfinitiDestinationsPresenter(
    view: EvDestinationsContract.EvSendToCarView? = null,
    journeyCallBack: EvDestinationsContract.EvSendJourney? = null,
    private val destinationsLimit: Int
) : EvDestinationsPresenter(view, journeyCallBack, AppType.INFINITI, destinationsLimit),
    CreateFolderService.CreateFolderCallback, CreateChannelService.CreateChannelCallback,
    DeleteDestinationsService.DeleteDestinationsCallback {

    /**
     * These are var, so another implementation can be assigned before use; every create and delete
     * request below goes through them, with this presenter as the callback.
     */
    var createFolderService: CreateFolderService = CreateFolderServiceImpl()
    var createChannelService: CreateChannelService = CreateChannelServiceImpl()
    var deleteDestinationsService: DeleteDestinationsService = DeleteDestinationsServiceImpl()

    /**
     * Targets the recents channel of the destination folder, using ids cached in the holder, and
     * registers the request as a send-to-car request.
     */
    override fun sendPoiToVehicle(poiAddress: POIAddress) {
        val infinitiChannelResponseHolder =
            ChannelResponseHolderFactory.buildChannelResponseHolder(AppType.INFINITI)
        val destinationPayload = DestinationPayload()
        destinationPayload.folderId = infinitiChannelResponseHolder.destinationFolderId
        destinationPayload.folderName = "MY DESTINATIONS"
        destinationPayload.channelId = infinitiChannelResponseHolder.recentFolderId
        destinationPayload.channelName = "RECENTS"
        destinationPayload.name = poiAddress.name
        destinationPayload.url = poiAddress.url
        destinationPayload.source = poiAddress.source
        destinationPayload.geoAddress = poiAddress.geoAddress
        // An empty phone number is sent as null, so the field carries either a real number or
        // nothing.
        destinationPayload.phoneNumber =
            if (poiAddress.phoneNumber.isNullOrEmpty())
                null else poiAddress.phoneNumber
        destinationPayload.poiID = poiAddress.id

        val conversationId = Utils.generateConversationId()
        // With a freshly generated id this entry is new; putIfAbsent would keep any existing type
        // rather than overwrite it.
        onGoingRequests.putIfAbsent(conversationId, IrpChannelType.CH_SEND_TO_CAR)
        service.sendPOIToVehicle(destinationPayload, conversationId, this)
    }

    /**
     * Works like sendPoiToVehicle, but aims at the favourites channel and registers the request as
     * CH_FAVORITE.
     */
    override fun sendPoiFavorite(poiAddress: POIAddress) {
        val infinitiChannelResponseHolder =
            ChannelResponseHolderFactory.buildChannelResponseHolder(AppType.INFINITI)
        val destinationPayload = DestinationPayload()
        destinationPayload.folderId = infinitiChannelResponseHolder.destinationFolderId
        destinationPayload.folderName = "MY DESTINATIONS"
        destinationPayload.channelId = infinitiChannelResponseHolder.favoriteFolderId
        destinationPayload.channelName = "FAVORITES"
        destinationPayload.name = poiAddress.name
        destinationPayload.source = poiAddress.source
        destinationPayload.geoAddress = poiAddress.geoAddress
        destinationPayload.phoneNumber =
            if (poiAddress.phoneNumber.isNullOrEmpty())
                null else poiAddress.phoneNumber
        destinationPayload.poiID = poiAddress.id
        val conversationId = Utils.generateConversationId()
        onGoingRequests.putIfAbsent(conversationId, IrpChannelType.CH_FAVORITE)
        service.sendPOIToVehicle(destinationPayload, conversationId, this)
    }

    /**
     * The argument becomes the only element of destinations, while the payload's channelId is the
     * favourites id from the holder.
     */
    override fun deleteFavorite(channelId: String) {
        val infinitiChannelResponseHolder =
            ChannelResponseHolderFactory.buildChannelResponseHolder(AppType.INFINITI)
        val destinationPayload = DeleteDestinationPayload().apply {
            this.folderId = infinitiChannelResponseHolder.destinationFolderId
            this.folderName = "MY DESTINATIONS"
            this.channelId = infinitiChannelResponseHolder.favoriteFolderId
            // This reads this.channelId, which the previous line has just set, so the order of
            // these two assignments matters.
            this.channelName =
                infinitiChannelResponseHolder.getChannelName(this.channelId)
            this.destinations = listOf(channelId)
        }
        val conversationId = Utils.generateConversationId()
        onGoingRequests.putIfAbsent(conversationId, IrpChannelType.CH_FAVORITE)
        this.deleteDestinationsService.deleteDestinations(
            destinationPayload,
            conversationId,
            this
        )
    }

    /**
     * Decides the next step after a channel-list fetch; the exits that create a folder or channel
     * also unregister conversationId, while the refetch exit keeps it registered.
     */
    override fun validateChannelList(conversationId: String) {
        // With no channels fetched and no known folder id, the folder itself is created first and
        // this pass ends.
        if (CollectionUtil.isEmpty(mChannelResponse) && (folderId == null || folderId!!.isEmpty())) {
            sendRequestToCreateFolder()
            removeOngoingRegister(conversationId)
            return
        }

        var flagFavoritesPresence = false
        // isRecentPresent is reset because it also gates the caching of the first recent channel
        // below; flagFavoritesPresence is local and, once set, stays set for the rest of the scan,
        // later folders included.
        isRecentPresent = false
        var folderMyDestinations: ChannelResponse? = null
        for (n in 0 until (mChannelResponse?.size ?: 0)) {
            val channelResponse = mChannelResponse?.get(n)
            val channels: MutableList<Channel>
            var channelEntity: Channel
            // Only folders named MY DESTINATIONS, compared ignoring case, are read; their id is
            // kept in folderId for the create requests.
            if (channelResponse?.folderName.equals("MY DESTINATIONS", true)) {
                folderId = channelResponse?.folderId
                val folderMyDestinationsLocal = ChannelResponse()
                channels = ArrayList()
                folderMyDestinationsLocal.folderId = channelResponse?.folderId
                folderMyDestinationsLocal.folderName = channelResponse?.folderName

                val folderMyDestinationsRecents = ChannelResponse()
                val channelsRecents: MutableList<Channel> = ArrayList()
                folderMyDestinationsRecents.folderId = channelResponse?.folderId
                folderMyDestinationsRecents.folderName = channelResponse?.folderName

                // Example: destinationsLimit 5 gives limit 4, so at most four non-recent channels
                // are kept, and recent-type channels are not counted; a destinationsLimit of 1 or
                // less keeps none.
                val limit = destinationsLimit - 1
                val channelIterator = channelResponse?.channels
                var responseListFaviorties: MutableList<ManageFolderModel> =
                    ArrayList()
                val responseListRecents: MutableList<ManageFolderModel> =
                    ArrayList()
                var hasRecentlySaved = false
                if (channelIterator != null) {
                    for (channel in channelIterator) {
                        // Both RECENTS and Recently Saved count as the recents channel, compared
                        // ignoring case.
                        if (channel.channelName.equals("RECENTS", true) ||
                            channel.channelName.equals(
                                "Recently Saved",
                                true
                            )
                        ) {
                            channelEntity = Channel()
                            // This is overwritten on each recent-type channel, so after the loop
                            // it reflects only the last one seen.
                            hasRecentlySaved =
                                channel.channelName.equals(
                                    "Recently Saved",
                                    true
                                )
                            channelEntity.channelId = channel.channelId
                            channelEntity.channelName = channel.channelName
                            channelEntity.channelContentType = channel.channelContentType
                            // Only the first recent-type channel is cached as the recently saved
                            // model, since isRecentPresent turns true right after it.
                            if (!isRecentPresent) {
                                InfinitiChannelResponseHolder.getInstance()
                                    .setRecentlySavedModel(
                                        RecentlySavedModel(
                                            folderId,
                                            channel.channelId,
                                            channel.channelName
                                        )
                                    )
                            }
                            channelsRecents.add(channelEntity)
                            responseListRecents.add(
                                ManageFolderModel(
                                    folderId,
                                    channel.channelName,
                                    channel.channelId,
                                    channel.count
                                )
                            )
                            isRecentPresent = true
                        } else if (responseListFaviorties.size < limit) {
                            // The favourites channel is renamed to title case in the fetched data
                            // itself, and from here on the flag stays true.
                            if (channel.channelName.equals("FAVORITES", true)) {
                                channel.channelName =
                                    SetLocaleUtil.toTitleCase(channel.channelName)
                                flagFavoritesPresence = true
                            }
                            channelEntity = Channel()
                            channelEntity.channelId = channel.channelId
                            channelEntity.channelName = channel.channelName
                            channelEntity.channelContentType = channel.channelContentType
                            channels.add(channelEntity)
                            // Because the flag is never cleared, the favourites channel and every
                            // non-recent channel after it go to index 0. Example: the channels A,
                            // FAVORITES, B give B, Favorites, A.
                            if (flagFavoritesPresence)
                                responseListFaviorties.add(
                                    0,
                                    ManageFolderModel(
                                        folderId,
                                        channel.channelName,
                                        channel.channelId,
                                        channel.count
                                    )
                                )
                            else
                                responseListFaviorties.add(
                                    ManageFolderModel(
                                        folderId,
                                        channel.channelName,
                                        channel.channelId,
                                        channel.count
                                    )
                                )
                        }
                    }
                }
                // The holder's favourites data is replaced only when this folder yielded at least
                // one non-recent channel; otherwise this code leaves it untouched.
                if (CollectionUtil.isNotEmpty(channels)) {
                    folderMyDestinationsLocal.channels = channels
                    val tempHolder = InfinitiChannelResponseHolder.getInstance()
                    tempHolder.channelResponse = folderMyDestinationsLocal
                    // Without a Recently Saved channel only the first model is kept, so the
                    // example above keeps just B; the list cannot be empty here because it grows
                    // with channels.
                    if (!hasRecentlySaved) {
                        responseListFaviorties = responseListFaviorties.subList(0, 1)
                    }
                    tempHolder.channelResponseList = responseListFaviorties
                }
                if (CollectionUtil.isNotEmpty(channelsRecents)) {
                    folderMyDestinationsRecents.channels = channelsRecents
                    val tempHolder = InfinitiChannelResponseHolder.getInstance()
                    tempHolder.recentResponse = folderMyDestinationsRecents
                    tempHolder.recentResponseList = responseListRecents
                }
                // The scan stops at the first folder in which both channels have been seen, and
                // only then is folderMyDestinations set.
                if (flagFavoritesPresence && isRecentPresent) {
                    folderMyDestinations = channelResponse
                    break
                }
            }
        }
        // Favourites are checked before recents, so a pass creates at most one channel; its create
        // callback requests the list again for the next pass.
        if (!flagFavoritesPresence) {
            sendRequestToCreateChannel("FAVORITES")
            removeOngoingRegister(conversationId)
            return
        }
        if (!isRecentPresent) {
            sendRequestToCreateChannel("RECENTS")
            removeOngoingRegister(conversationId)
            return
        }
        if (flagFavoritesPresence && isRecentPresent) {
            // Both channels exist, but the folder was not captured or holds fewer than two
            // channels, so the list is fetched again instead of loading destinations.
            if (CollectionUtil.isEmpty(mChannelResponse) || folderMyDestinations == null ||
                CollectionUtil.isEmpty(folderMyDestinations.channels) ||
                folderMyDestinations.channels.size < 2
            ) {
                getChannelList() //second request.
                return
            }
            this.onChannelListSuccess(conversationId)
        }
    }

    /**
     * folderId is set only when known; with null the payload keeps its default. The conversation
     * id is fresh and, unlike the send calls, is not put in onGoingRequests.
     */
    private fun sendRequestToCreateChannel(channelName: String) {
        val channelPayLoad = ChannelPayLoad()
        folderId?.let {
            channelPayLoad.folderId = folderId
        }
        channelPayLoad.folderName = "MY DESTINATIONS"
        channelPayLoad.channelContentType = "DESTINATIONS"
        channelPayLoad.channelName = channelName
        this.createChannelService.createChannels(
            channelPayLoad,
            this,
            Utils.generateConversationId()
        )
    }

    /**
     * The folder payload names RECENTS as its channel, while FAVORITES is only ever requested
     * through sendRequestToCreateChannel.
     */
    private fun sendRequestToCreateFolder() {
        val folderPayLoad = FolderPayLoad()
        folderPayLoad.folderName = "MY DESTINATIONS"
        folderPayLoad.channelContentType = "DESTINATIONS"
        folderPayLoad.channelName = "RECENTS"
        this.createFolderService.createFolder(
            folderPayLoad,
            this,
            Utils.generateConversationId()
        )
    }

    /**
     * Takes the channel type registered for conversationId and sends one destinations request per
     * request model, each under a new conversation id registered with that same type; with an
     * empty model list no request is sent.
     */
    override fun onChannelListSuccess(conversationId: String) {
        val irpChannelType = removeOngoingRegister(conversationId)
        wrView.get()?.showLoading(true)
        val tempHolder = ChannelResponseHolderFactory.buildChannelResponseHolder(AppType.INFINITI)
        // Both lists are cleared before the requests go out, so results from earlier rounds are
        // not kept.
        destinationList.clear()
        destinationsMerged.clear()
        // CH_FAVORITE and CH_FAVORITE_HIDE load the favourites models; any other value loads the
        // destination-only models.
        val listRequestModelDestination =
            if (irpChannelType == IrpChannelType.CH_FAVORITE ||
                irpChannelType == IrpChannelType.CH_FAVORITE_HIDE
            ) tempHolder.favoritesRequestModels
            else tempHolder.destinationsOnlyRequestModels

        listRequestModelDestination.forEach {
            val conversationIdAux = Utils.generateConversationId()
            onGoingRequests.putIfAbsent(conversationIdAux, irpChannelType)
            getDestinationsListRequest(it, conversationIdAux)
        }
    }

    override fun onCreateFolderSuccess(
        createChannelResponse: CreateChannelResponse?,
        conversationId: String?
    ) {
        // A hidden pass follows: it creates what is still missing, and once both channels exist it
        // caches their ids (which the map's favourite and send-to-car use) without redrawing the page.
        getChannelList(IrpChannelType.CH_FAVORITE_HIDE)
    }

    /**
     * Failures are ignored, so nothing further is requested and the view is not told.
     */
    override fun onCreateFolderFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        //not needed.
    }

    override fun onCreateChannelSuccess(
        createChannelResponse: CreateChannelResponse?,
        conversationId: String?
    ) {
        // Like folder creation, a created channel triggers another hidden channel-list request so
        // the remaining steps can continue.
        getChannelList(IrpChannelType.CH_FAVORITE_HIDE)
    }

    override fun onCreateChannelFailure(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        //not needed.
    }

    /**
     * Clears isRequestFromRefresh and drops the request registration before the status icon is
     * updated.
     */
    override fun onDestinationsDeletedSuccess(emptyResponse: EmptyResponse?, conversationId: String?) {
        isRequestFromRefresh = false
        onGoingRequests.remove(conversationId)
        view?.apply {
            onDestinationUpdateStatusIcon(
                IrpActionType.REMOVE_LOADING,
                ActionStatus.REMOVE_SUCCESSFULLY
            )
        }
    }

    /**
     * Shows the request-failed error, then unregisters the request and updates the status icon
     * with the remove-loading action.
     */
    override fun onDestinationsDeleteFailed(sxmTelematicsError: SXMTelematicsError?, conversationId: String?) {
        view?.apply {
            printErrorMessage(PlannedTripErrors.REQUEST_FAILED)
        }
        onGoingRequests.remove(conversationId)
        view?.apply {
            onDestinationUpdateStatusIcon(
                IrpActionType.REMOVE_LOADING,
                ActionStatus.REMOVE_SUCCESSFULLY
            )
        }
    }
}
