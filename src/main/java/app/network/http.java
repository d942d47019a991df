/*
 * Holds the default headers and one OkHttp client, and is built only through Builder. The client's
 * certificate pinner is CertificatePinner.DEFAULT unless one is set on the builder.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * The app-wide client: the headers every request carries, over one OkHttp client.
 */
public class http {

    final List<HttpHeader> headers;

    final OkHttpClient client;

    private http(List<HttpHeader> headers, OkHttpClient client) {

        this.headers = headers;
        this.client = client;
    }

    public static class Builder {

        private final List<HttpHeader> headers = new ArrayList<>();

        private CertificatePinner certificatePinner = CertificatePinner.DEFAULT;

        public Builder addHeader(HttpHeader header) {

            headers.add(header);
            return this;
        }

        public Builder setCertificatePinner(CertificatePinner certificatePinner) {

            this.certificatePinner = certificatePinner;
            return this;
        }

        public http build() {

            // The builder's header list is passed on, not copied, so headers added to the builder
            // after build still reach the built instance.
            return new http(headers, new OkHttpClient.Builder().certificatePinner(certificatePinner).build());
        }
    }
}
