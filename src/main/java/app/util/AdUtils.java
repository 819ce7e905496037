package app.util;

import com.tinnhanh247.models.New;

/** The news server's URLs and the app's ad helpers. */
public final class AdUtils {

    /**
     * The news API's base URL, the one setting every URL is built from. The start command and the
     * tests point it at the news server on this machine.
     */
    public static String apiBaseUrl = System.getProperty("news.api.url", "http://localhost:8080/");

    private AdUtils() {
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
