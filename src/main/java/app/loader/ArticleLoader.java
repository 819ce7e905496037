/*
 * Fetches a URL body over HTTP and routes it to a LoaderCallback. The fetch runs either on the
 * calling thread, or on a shared background pool with delivery through TaskExecutors.MAIN_THREAD.
 * LoaderBuilder fixes the mode, the loader id and an optional category before build, and each
 * ArticleLoader keeps those values for every load call. The category decides which callback method
 * runs; the loader id is passed through untouched.
 */
package app.loader;

import android.content.Context;

import app.encoding.Utf8Codec;
import app.net.proxy.NoProxySelector;
import app.tasks.TaskExecutors;
import app.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a URL with an HTTP GET and hands the body to its callback: a category load to
 * onNewsLoaded, any other load to onArticleLoaded. A failed load calls nothing back.
 */
public class ArticleLoader {

    public interface LoaderCallback {
        default void onNewsLoaded(String body, int category) {
        }

        default void onArticleLoaded(String body, int loaderId) {
        }
    }

    /**
     * One pool serves every loader: idle threads are reused, and daemon threads do not keep the
     * process alive while a request hangs.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "article-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final LoaderCallback callback;
    private final boolean async;
    private final int loaderId;
    private final int category;

    private ArticleLoader(LoaderBuilder builder) {
        this.callback = builder.callback;
        this.async = builder.async;
        this.loaderId = builder.loaderId;
        this.category = builder.category;
    }

    /** Off the main thread, delivering on it; not async: loads and delivers on this thread. */
    public void load(String url) {
        // Both paths run the same fetch, so only the thread and the delivery differ.
        Callable<String> get = () -> get(url);
        if (!async) {
            try {
                deliver(get.call());
            } catch (Exception e) {
                // A failed synchronous fetch is only printed; deliver is skipped, so the callback
                // hears nothing.
                e.printStackTrace();
            }
            return;
        }
        // Only a success listener is attached, so a failed or canceled async fetch leaves the
        // callback silent; the result is the String that get returned.
        Tasks.callAsync(BACKGROUND, get)
                .addOnSuccessListener(TaskExecutors.MAIN_THREAD, task -> deliver((String) task.getResult()));
    }

    private void deliver(String body) {
        // The builder default of -1 selects onArticleLoaded with the loader id; category(0) makes
        // a load call onNewsLoaded(body, 0) and ignore the id.
        if (category >= 0) {
            callback.onNewsLoaded(body, category);
        } else {
            callback.onArticleLoaded(body, loaderId);
        }
    }

    private static String get(String url) throws Exception {
        URL address = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) address.openConnection(
                NoProxySelector.instance.select(address.toURI()).get(0));
        try {
            // Any status other than 200, even another 2xx, fails the fetch before the body is
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads 8 KB chunks until read reports the end of the stream, then decodes all the
                // collected bytes at once, so a multi-byte character split across two chunks stays
                // whole.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return Utf8Codec.toUtf8String(body.toByteArray());
            }
        } finally {
            // Runs whether the body was read, the status was refused or reading threw.
            connection.disconnect();
        }
    }

    public static class LoaderBuilder {
        private final LoaderCallback callback;
        private boolean async = true;
        private int loaderId;
        private int category = -1;

        /** The context is the caller's; an HTTP load needs none of it. */
        public LoaderBuilder(Context context, LoaderCallback callback) {
            this.callback = callback;
        }

        public LoaderBuilder setAsync(boolean async) {
            this.async = async;
            return this;
        }

        public LoaderBuilder setLoaderId(int loaderId) {
            this.loaderId = loaderId;
            return this;
        }

        /** Makes this a load of the given category's page. */
        public LoaderBuilder category(int category) {
            this.category = category;
            return this;
        }

        public ArticleLoader build() {
            return new ArticleLoader(this);
        }
    }
}
