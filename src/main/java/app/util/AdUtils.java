package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.model.LabeledValue;

import com.google.android.gms.ads.AdSize;
import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.List;

/** The news server's URLs and the app's ad helpers. */
public final class AdUtils {

    /** Banner height, in dp. */
    private static final int BANNER_HEIGHT = 50;

    /**
     * The news API's base URL, the one setting every URL is built from. The start command and the
     * tests point it at the news server on this machine.
     */
    private static String apiBaseUrl;

    /** The house promos: label = the promo image on the news server, value = the link it opens. */
    public static final List<LabeledValue> ads = new ArrayList<>();

    static {
        setApiBaseUrl(System.getProperty("news.api.url", "http://localhost:8080/"));
    }

    private AdUtils() {
    }

    public static void setApiBaseUrl(String baseUrl) {
        apiBaseUrl = baseUrl;
        ads.clear();
        ads.add(new LabeledValue(baseUrl + "images/promo1.png", baseUrl));
        ads.add(new LabeledValue(baseUrl + "images/promo2.png", baseUrl));
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A banner as wide as the screen. */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AdSize((int) (metrics.widthPixels / metrics.density), BANNER_HEIGHT);
    }

    public static String buildCategoryUrl(int category, int page) {
        return apiBaseUrl + "category/" + category + "/" + page;
    }

    public static String getDetailUrl(String articleId) {
        return apiBaseUrl + "article/" + articleId;
    }

    public static String getRelatedUrl(String articleId) {
        return apiBaseUrl + "related/" + articleId;
    }

    /** The text a share sends: the title, then the article's link. */
    public static String getShareText(New article) {
        return article.getTitle() + "\n" + getDetailUrl(article.getArticleId());
    }
}
