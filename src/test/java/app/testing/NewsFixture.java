package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.AdUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.json.JSONObject;

/** Test data for the stand-in news server, and waiting for what the app loads. */
public final class NewsFixture {

    private NewsFixture() {
    }

    /**
     * Starts the server on articles made for the test: for each pair (category, count), count
     * articles with ids category * 100 + 1, + 2, ..., titled "Bài <id>", each with a plain, a bold
     * and an italic paragraph and an image; and points the app at it.
     */
    public static NewsServer start(int... categoryCounts) throws Exception {
        JSONArray data = new JSONArray();
        for (int c = 0; c < categoryCounts.length; c += 2) {
            for (int i = 1; i <= categoryCounts[c + 1]; i++) {
                int id = categoryCounts[c] * 100 + i;
                data.put(new JSONObject().put("id", "" + id).put("catId", "" + categoryCounts[c])
                        .put("title", "Bài " + id).put("source", "Nguồn " + id).put("publishedDate", "16/12/2026")
                        .put("thumb", "red.png").put("summary", "Tóm tắt " + id)
                        .put("body", new JSONArray()
                                .put(new JSONObject().put("text", "Đoạn thường " + id))
                                .put(new JSONObject().put("text", "Đoạn đậm " + id).put("bold", true))
                                .put(new JSONObject().put("image", "blue.png"))
                                .put(new JSONObject().put("text", "Đoạn nghiêng " + id).put("italic", true))));
            }
        }
        Path dir = Files.createTempDirectory("news");
        Files.createDirectory(dir.resolve("images"));
        for (String image : new String[] {"red.png", "blue.png", "promo1.png", "promo2.png"}) {
            Files.copy(Paths.get("stubs/newsserver/sample/images", image), dir.resolve("images").resolve(image));
        }
        Files.write(dir.resolve("news.json"), data.toString().getBytes("UTF-8"));
        NewsServer server = NewsServer.start(dir.resolve("news.json"));
        AdUtils.setApiBaseUrl(server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** The texts shown in the view's tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fragment of this type that is added anywhere under the manager, or null. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        return find(manager, type, fragment -> true);
    }

    /** The fragment of this type that is added anywhere under the manager and matches, or null. */
    public static <T extends Fragment> T find(FragmentManager manager, Class<T> type, Predicate<T> matches) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && matches.test(type.cast(fragment))) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type, matches);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
