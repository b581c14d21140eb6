package com.telberen.client;

/**
 * One cloud call: the uri names the method ("user.account.Login") or a path ("client/auth/get"),
 * the body is the JSON sent with it. build() fills both from the request's fields; the client calls
 * it again right before sending, so fields set after an earlier build() still go out.
 */
public abstract class TelberenRequest {
    protected String uri;
    protected String body;
    protected String method = "POST";
    protected String contentType = "application/json; charset=utf-8";
    protected String apiId = "";
    protected int keepAlive;

    public abstract boolean build();

    public abstract TelberenResponse createResponse();

    public String getUri() {
        if (uri == null) {
            build();
        }
        return uri;
    }

    public String getBody() {
        if (uri == null) {
            build();
        }
        return body;
    }

    public String getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * The id passed as the third argument of buildSaasApi; it travels as the trace header.
     */
    public String getApiId() {
        return apiId;
    }

    /**
     * 1 keeps the connection open for the next call; anything else closes it after the reply.
     */
    public int getKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }
}
