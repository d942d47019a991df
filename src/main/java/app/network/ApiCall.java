package app.network;

import android.content.Context;
import android.os.Handler;

import app.network.error.ApiException;
import app.network.listeners.ResponseListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends an {@link ApiRequest} on the app-wide client and hands the {@link ApiResponse} to the listener on the main
 * thread. The system property {@code starpoint.server} (e.g. {@code http://127.0.0.1:8765}) sends every request to
 * that origin instead of the host the URL names, with the same path and query.
 */
public class ApiCall {

    /**
     * Parsed once and shared by every call; the body is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static http client;

    private final Context context;

    private final ApiRequest request;

    private final ResponseListener listener;

    public ApiCall(Context context, ApiRequest request, ResponseListener listener) {

        this.context = context;
        this.request = request;
        this.listener = listener;
    }

    /**
     * Must run before any execute(): execute reads both the headers and the OkHttpClient of the
     * client given here.
     */
    public static void init(http client) {

        ApiCall.client = client;
    }

    public static HttpUrl route(HttpUrl url) {

        HttpUrl server = HttpUrl.parse(System.getProperty("starpoint.server", ""));

        if (server == null) {

            return url;
        }

        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public void execute() {

        Request.Builder builder = new Request.Builder().url(route(request.getUrl()));

        for (HttpHeader header : client.headers) {

            builder.header(header.getName(), header.getValue());
        }

        // These are added after the client's headers, and header() replaces one of the same name,
        // so the request's value wins.
        for (HttpHeader header : request.getHeaders()) {

            builder.header(header.getName(), header.getValue());
        }

        RequestBody body = null;

        if (request.getBody() != null) {

            body = RequestBody.create(JSON, request.getBody());
        } else if (request.getMethod() != ApiRequest.HttpMethod.GET) {

            // OkHttp refuses POST, PUT and PATCH without a body, so a non-GET request without one
            // sends an empty JSON body.
            body = RequestBody.create(JSON, "");
        }

        builder.method(request.getMethod().name(), body);

        OkHttpClient transport = client.client;

        // A connect timeout above zero replaces all three timeouts. Read and write are then taken
        // from the request as they are, and 0 there means no timeout. newBuilder keeps the shared
        // pool and dispatcher.
        if (request.getConnectTimeout() > 0) {

            transport = transport.newBuilder()
                    .connectTimeout(request.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(request.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(request.getWriteTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }

        transport.newCall(builder.build()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                ApiResponse response = new ApiResponse();
                // 0 as there is no HTTP status.
                response.setFailure(new ApiException(0, e));
                deliver(response);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {

                ApiResponse response = new ApiResponse();
                response.setResponse(httpResponse);
                try {
                    // The body is read here, on OkHttp's thread, so the listener gets plain text
                    // on the main thread; string() also closes the body. A read failure is
                    // reported as a failure instead.
                    response.setBody(httpResponse.body().string());
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                deliver(response);
            }
        });
    }

    private void deliver(final ApiResponse response) {

        // The listener always runs on the main thread, for failures as well as answers.
        new Handler(context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {

                listener.onResponseReceive(response);
            }
        });
    }
}
