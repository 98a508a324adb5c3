package com.zalvorix.qixiu.uitls;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttpClient and the form POST that every screen uses.
 */
public class OkHttpUtils {

    /**
     * Built on the first getClient call and shared by every request after that.
     */
    private static OkHttpClient client;

    public interface MyCallBack {
        void onFailure(IOException e);

        void onResponse(String response);
    }

    /**
     * When the system property qixiu.server is set, every request goes to that base instead,
     * keeping its path and query. It is read per request, so a later setting still counts.
     */
    public static synchronized OkHttpClient getClient() {
        // synchronized, so two threads racing here cannot build two clients.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String server = System.getProperty("qixiu.server");
                        if (server == null || server.isEmpty()) {
                            return chain.proceed(request);
                        }
                        // HttpUrl.get throws on a value that is not a full http or https URL.
                        HttpUrl base = HttpUrl.get(server);
                        HttpUrl url = request.url().newBuilder()
                                .scheme(base.scheme())
                                .host(base.host())
                                .port(base.port())
                                .build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    })
                    .build();
        }
        return client;
    }

    /**
     * Posts params as a form; the callback runs on OkHttp's thread.
     */
    public static void sendRequest(String url, Map<String, ?> params, final MyCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // String.valueOf sends a null value as the text "null".
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures also arrive on OkHttp's thread, not the main thread.
                callBack.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The response is closed even if reading the body throws. In that case
                    // callBack gets neither call.
                    body = response.body().string();
                } finally {
                    response.close();
                }
                // Runs after the response is closed, on OkHttp's thread; callers must move to the
                // main thread before touching views.
                callBack.onResponse(body);
            }
        });
    }
}
