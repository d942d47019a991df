/*
 * Collects the settings for one HTTP call: a URL parsed by OkHttp, a method, headers, an optional
 * body, and timeout, retry, redirect, TLS, cache and dispatcher values that callers read through
 * getters. Headers live in a list created on first use, which addHeader keeps free of equal
 * entries. setJsonBody stores the JSON text, marks the body type and adds the JSON Content-Type
 * header through addHeader. Within this class, only setTimeouts, addHeader and setJsonBody change
 * state after construction.
 */
package app.network;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class ApiRequest {

    private HttpUrl url;

    private HttpMethod method;

    /**
     * Starts as EMPTY, so a request without a body reports no body type.
     */
    private RequestBodyType bodyType = RequestBodyType.EMPTY;

    private int connectTimeout = 0;

    private int readTimeout = 0;

    private int writeTimeout = 0;

    private int maxRetries = 0;

    private int maxRedirects = -1;

    private boolean followRedirects = true;

    private int retryDelay = 0;

    private int retryCount = 0;

    private int attempts = 0;

    private int backoff = 0;

    private List<HttpHeader> headers;

    private String body;

    private boolean retryOnFailure;

    private SSLSocketFactory sslSocketFactory;

    private HostnameVerifier hostnameVerifier;

    private Dispatcher dispatcher;

    private boolean cacheEnabled = false;

    private OkHttpClient transport;

    public ApiRequest(String url, HttpMethod method) {

        // HttpUrl.parse returns null for text that is not a well-formed http or https URL, so
        // getUrl can return null.
        this.url = HttpUrl.parse(url);
        this.method = method;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public List<HttpHeader> getHeaders() {

        // The list is created on first access, so getHeaders never returns null and callers can
        // change the returned list directly.
        if (headers == null) {

            headers = new ArrayList<>();
        }

        return headers;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public RequestBodyType getBodyType() {
        return bodyType;
    }

    /**
     * One value is written to the connect, read and write timeouts alike; a call with 30 sets all
     * three to 30.
     */
    public void setTimeouts(int timeout) {

        this.connectTimeout = timeout;
        this.readTimeout = timeout;
        this.writeTimeout = timeout;
    }

    public void addHeader(HttpHeader header) {

        addHeader(header, true);
    }

    /**
     * Finds an existing header with indexOf, which uses HttpHeader.equals. If one is found and
     * replace is true, it is overwritten in place; with replace false the old one stays. If none
     * is found, the new header is appended at the end.
     */
    public void addHeader(HttpHeader header, boolean replace) {

        int index = getHeaders().indexOf(header);

        if (index > -1) {

            if (replace) {

                getHeaders().set(index, header);
            }
        } else {

            getHeaders().add(header);
        }
    }

    /**
     * A null argument resets the type to EMPTY but leaves the earlier body text and any
     * Content-Type header in place.
     */
    public void setJsonBody(JSONObject body) {

        if (body != null) {

            this.body = body.toString();
            this.bodyType = RequestBodyType.JSON;
            // Passes through the replacing overload, so an equal header added earlier is
            // overwritten rather than duplicated.
            addHeader(new HttpHeader("Content-Type", "application/json; charset=utf-8"));
        } else {

            this.bodyType = RequestBodyType.EMPTY;
        }
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getBackoff() {
        return backoff;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public HttpUrl getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public OkHttpClient getTransport() {
        return transport;
    }

    public String getBody() {
        return body;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isFollowRedirects() {
        return followRedirects;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public enum HttpMethod {

        GET,
        POST,
        PUT,
        PATCH,
        DELETE
    }

    public enum RequestBodyType {

        EMPTY,
        X_FORM_URL_ENCODED,
        TEXT,
        JSON,
        XML,
        MULTIPART
    }
}
