package com.ixnotec.dragon.toolkit.platform.api;

import java.util.Map;

/**
 * Interface for an abstract transport used to send requests and receive responses.
 * 
 */
public interface Transport {
    /**
     * Content type for json requests
     */
    public static final String jsonContentType = String.format("application/json; charset=%s", "utf-8");
    /**
     * Form content type; unlike the JSON type it declares no charset.
     */
    public static final String formContentType = String.format("application/x-www-form-urlencoded");

    /**
     * Listener called when the payload is received or the request fails
     * 
     */
    public interface ResultListener {
        /**
         * Called when the payload from the server is received
         */
        public void onSuccess(String payload);

        /**
         * Called when the request fails
         */
        public void onFailure(Outcome outcome, int httpCode, String payload);
    }

    /**
     * 
     * Interface that can be implemented to be notified about the completion of request
     * 
     */
    public interface Completion {
        /**
         * Called when the network transaction is finished
         */
        public void complete();
    }

    /**
     * Type that represents possible outcomes for the request
     * 
     */
    public static class Outcome {
        /**
         * The private constructor limits the outcomes to the three constants below, so they can be
         * compared by identity.
         */
        private Outcome() {
        }
        
        /**
         * The payload & http code has been successfully fetched from the server.
         */
        public static final Outcome SUCCESS = new Outcome();
        /**
         * The payload & http code has not been fetched from the server.
         */
        public static final Outcome FAILURE = new Outcome();
        /**
         * The network operation timed out.
         */
        public static final Outcome TIMEOUT = new Outcome();
    }

    /**
     * Sends data to a server
     * 
     * @param timeout
     *            time to wait before timing out
     * @param requestPath
     *            URI of the request
     * @param contentType
     *            Content-type header
     * @param requestData
     *            encoded request data
     * @param resultListener
     *            The listener called when the result of the request is ready
     * @param requestProperties
     *            key-value mapping of HTTP header-values for this request
     */
    public void send(int timeout, String requestPath, String contentType, String requestData, ResultListener resultListener, Map<String, String> requestProperties);
    
    /**
     * Aborts all ongoing network activity that this backend is performing. 
     */
    public void abort();
}
