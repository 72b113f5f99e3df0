/*
 * Mutable request description holding remote type, HTTP method, URL prefix, body and fixed
 * parameters, filled by chained builder calls.
 */
package com.norravia.common.remotecall.model;

import lombok.Data;

import org.springframework.http.HttpMethod;

@Data
public class RemoteRequest {
    private String remoteType;
    private HttpMethod httpMethod;
    private String urlPrefix;
    private String requestBody;
    private RemoteFixedParam remoteFixedParam;

    public RemoteRequest() {
    }

    public RemoteRequest(RemoteFixedParam remoteFixedParam) {
        this.remoteFixedParam = remoteFixedParam;
    }

    /**
     * Sets only the URL prefix, method and body and returns this instance for chaining; remoteType
     * and remoteFixedParam stay as they were.
     */
    public RemoteRequest buildRequestParam(String urlPrefix,
                                           HttpMethod httpMethod,
                                           String requestBody){
        this.urlPrefix = urlPrefix;
        this.httpMethod = httpMethod;
        this.requestBody = requestBody;
        return this;
    }

    /**
     * Copies those same three fields from another request, leaving this one's remoteType and
     * remoteFixedParam unchanged; a null argument throws NullPointerException.
     */
    public RemoteRequest buildRequestParam(RemoteRequest remoteRequest){
        this.urlPrefix = remoteRequest.urlPrefix;
        this.httpMethod = remoteRequest.httpMethod;
        this.requestBody = remoteRequest.requestBody;
        return this;
    }
}
