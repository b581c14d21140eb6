package com.telberen.client;

/**
 * A request made of a ready uri and body; its Response keeps the whole reply body for the caller
 * to read.
 */
public class SaasApiRequestEx extends SaasApiRequest {
    private final String requestUri;
    private final String requestBody;

    public SaasApiRequestEx(String uri, String body) {
        this.requestUri = uri;
        this.requestBody = body;
    }

    @Override
    public boolean build() {
        return buildSaasApi(requestUri, requestBody, "");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
    }
}
