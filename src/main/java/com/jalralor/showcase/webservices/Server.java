package com.jalralor.showcase.webservices;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Server {

    /**
     * The system property "showcase.server" (e.g. http://127.0.0.1:8765), when set, sends every
     * request to that server instead of the host the URL names.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        // Read per request, so the target server can change between calls.
        String server = System.getProperty("showcase.server");
        // Without the property, requests go unchanged to the host in the URL.
        if (server == null) return chain.proceed(request);
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }).build();

    public static Response get(String url) throws IOException {
        // An unsuccessful status does not throw here, and the caller must close the response.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    /**
     * The body text of a GET of url; an unsuccessful answer throws.
     */
    public String run(String url) throws IOException {
        try (Response response = get(url)) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " from " + url);
            // string() reads the whole body into memory; try-with-resources closes the response.
            return response.body().string();
        }
    }
}
