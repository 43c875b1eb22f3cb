/*
 * Collects the relative endpoint paths and the query parameter keys and values used for the
 * vehicle information and content entry requests. Vehicle paths carry {accountId} and {vin}
 * placeholders to be filled per request, while the entries path uses the {space_id} placeholder
 * named by PATH_SPACE_ID.
 */
package com.renlevia.infiniti.connect.model.constants;

public class URLConstants {
    /**
     * Matches the {space_id} placeholder inside GET_CONTENTFUL_DATA, so the two strings must
     * change together.
     */
    public static final String PATH_SPACE_ID = "space_id";
    public static final String QUERY_KEY_CHANNEL_CONTENT_TYPE = "channelContentType";
    public static final String QUERY_KEY_FOLDER_ID = "folderId";
    public static final String QUERY_KEY_FOLDER_NAME = "folderName";
    public static final String QUERY_KEY_CHANNEL_ID = "channelId";
    public static final String QUERY_VALUE_CHANNEL_CONTENT_TYPE = "DESTINATIONS";
    public static final String QUERY_VALUE_CHANNEL_CONTENT_TYPE_JOURNEYS = "JOURNEY";
    public static final String URL_SEND_POI_TO_VEHICLE = "/information/accounts/{accountId}/vehicles/{vin}/destinations";
    /**
     * Same path string as URL_SEND_POI_TO_VEHICLE and URL_GET_DESTINATIONS; the three constants
     * differ only in name.
     */
    public static final String URL_DELETE_DESTINATIONS = "/information/accounts/{accountId}/vehicles/{vin}/destinations";
    public static final String URL_DELETE_NISSAN_DESTINATIONS = "/information/accounts/{accountId}/vehicles/{vin}/channel";
    public static final String URL_DELETE_FOLDER = "/information/accounts/{accountId}/vehicles/{vin}/folders";
    public static final String URL_POST_FOLDER = "/information/accounts/{accountId}/vehicles/{vin}/folders";
    public static final String URL_GET_DESTINATIONS = "/information/accounts/{accountId}/vehicles/{vin}/destinations";
    public static final String URL_POST_CHANNELS = "/information/accounts/{accountId}/vehicles/{vin}/channel";
    public static final String URL_GET_CHANNELS = "/information/accounts/{accountId}/vehicles/{vin}/folders-channels";
    public static final String GET_CONTENTFUL_DATA = "/spaces/{space_id}/entries";
    public static final String URL_DELETE_CHANNEL = "/information/accounts/{accountId}/vehicles/{vin}/channel";
    public static final String URL_SEND_JOURNEY_TO_VEHICLE = "/information/accounts/{accountId}/vehicles/{vin}/journey";

    /**
     * Private so the class holds only static constants and cannot be instantiated from outside.
     */
    private URLConstants() {
    }
}
