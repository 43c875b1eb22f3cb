package com.renlevia.connect.shared.model.util;

import java.util.ArrayList;

import retrofit.client.Response;

/**
 * This is a data class which wraps all possible errors from REST services.
 *
 */

public class SXMTelematicsError {
    /**
     * status stays 0 unless a constructor or setter fills it. The service sets 900 for bad
     * requests and unexpected failures, 0 for a missing connection and 222 for certificate
     * failures.
     */
    private int status;
    private String code;
    private String message;
    /**
     * No constructor fills rawResponse. The service attaches it through the setter, so errors
     * built elsewhere carry null here.
     */
    private Response rawResponse;
    private ArrayList<String> faultInfo;
    private int parentalRequestType;
    private String language;
    private String serviceRequestId;
    private String conversationId;
    /**
     * The service fills instances from error bodies through getBodyAs, so field names such as
     * error_description decide which body keys the converter reads. Renaming a field changes the
     * parsing.
     */
    private String error;
    private String error_description;

    /**
     * statusString is independent of the numeric status. Setting one never updates the other.
     */
    private String statusString;

    private String serviceType;

    /**
     * Retrieves the statusString string.
     * @return The statusString string.
     */
    public String getStatusString() {
        return statusString;
    }

    /**
     * Sets the statusString string.
     * @param statusString the new statusString string value.
     */
    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    /**
     * Constructs an error object with only message filled.
     * @param message
     */
    public SXMTelematicsError(String message) {
        // Only message is set here. status stays 0, and code, faultInfo and the ids stay null.
        this.message = message;
    }

    /**
     * Constructs an error object with status only.
     * @param status
     */
    public SXMTelematicsError(int status) {
        this.status = status;
    }

    /**
     * Constructs an error object.
     * @param code
     * @param message
     * @param faultInfo
     * @param serviceRequestId
     * @param conversationId
     */
    public SXMTelematicsError(String code, String message, ArrayList<String> faultInfo,
                                              String serviceRequestId, String conversationId) {
        this.code = code;
        this.message = message;
        // The list is stored as passed, not copied, so later changes by the caller show up here.
        this.faultInfo = faultInfo;
        this.serviceRequestId = serviceRequestId;
        this.conversationId = conversationId;
    }

    /**
     * Retrieves the status code.
     * @return The status code.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Retrieves the system code.
     * @return The system code.
     */
    public String getCode() {
        return code;
    }

    /**
     * Retrieves the status message.
     * @return The status message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * This may return null or an empty list. The service treats both as "no fault info" and then
     * puts its own entry in.
     */
    public ArrayList<String> getFaultInfo() {
        return faultInfo;
    }

    /**
     * Sets the status code.
     * @param status the new status code value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the system code.
     * @param code the new system code value.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Response getRawResponse() {
        return rawResponse;
    }

    public void setFaultInfo(ArrayList<String> faultInfo) {
        this.faultInfo = faultInfo;
    }

    public void setRawResponse(Response rawResponse) {
        this.rawResponse = rawResponse;
    }

    /**
     * Sets the language.
     * @param language the new language string value.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {

        return language;
    }

    public int getParentalRequestType() {
        return parentalRequestType;
    }

    public void setParentalRequestType(int parentalRequestType) {
        this.parentalRequestType = parentalRequestType;
    }

    /**
     * returns serviceRequestId.
     *
     * @return
     */
    public String getServiceRequestId() {
        return serviceRequestId;
    }

    /**
     * Sets the new serviceRequestId value.
     *
     * @param serviceRequestId the new serviceRequestId value.
     */
    public void setServiceRequestId(String serviceRequestId) {
        this.serviceRequestId = serviceRequestId;
    }

    /**
     * returns conversationId.
     *
     * @return
     */
    public String getConversationId() {
        return conversationId;
    }

    /**
     * Sets the new conversationId value.
     *
     * @param conversationId the new conversationId value.
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * Retrieves the serviceType.
     * @return The service type.
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * Sets the serviceType.
     * @param serviceType value.
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Retrieves the error.
     * @return The error.
     */
    public String getError() {
        return error;
    }


    /**
     * Sets the error.
     * @param error value.
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * Retrieves the error description.
     * @return The error description.
     */
    public String getError_description() {
        return error_description;
    }

    /**
     * Sets the error description.
     * @param error_description value.
     */
    public void setError_description(String error_description) {
        this.error_description= error_description;
    }
}
