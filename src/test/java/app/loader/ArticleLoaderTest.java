/*
 * Runs the ArticleLoader against a fixture news server that, by the assertions, serves twelve
 * articles in category 6, and records what it calls back. The shared callback appends each body to
 * bodies and a key to keys: the category for news loads and the negated loader id for article
 * loads, so a single list tells the two paths apart. load clears both lists, starts the loader and
 * waits for the first body. Category bodies go through JsonUtil.decode before parsing, while
 * detail and related bodies are read as they arrive.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.testing.NewsFixture;
import app.util.AdUtils;
import app.util.JsonUtil;

import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleLoaderTest {

    private NewsServer server;
    private final List<String> bodies = new ArrayList<>();
    private final List<Integer> keys = new ArrayList<>();
    private final ArticleLoader.LoaderCallback callback = new ArticleLoader.LoaderCallback() {
        @Override
        public void onNewsLoaded(String body, int category) {
            bodies.add(body);
            keys.add(category);
        }

        @Override
        public void onArticleLoaded(String body, int loaderId) {
            bodies.add(body);
            // Negated, so loader ids 1 and 2 show up as -1 and -2 and cannot be taken for a
            // category.
            keys.add(-loaderId);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = NewsFixture.start(6, 12, 0, 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String load(ArticleLoader.LoaderBuilder builder, String url) throws Exception {
        bodies.clear();
        keys.clear();
        builder.build().load(url);
        // The loader calls back asynchronously, so this polls until a body is recorded.
        NewsFixture.await(() -> !bodies.isEmpty());
        return bodies.get(0);
    }

    @Test
    public void categoryPagesDecodeIntoTheCategorysArticles() throws Exception {
        ArticleLoader.LoaderBuilder builder = new ArticleLoader.LoaderBuilder(RuntimeEnvironment.getApplication(), callback).category(6);
        JSONArray page1 = new JSONArray(JsonUtil.decode(load(builder, AdUtils.buildCategoryUrl(6, 1))));
        assertEquals(Integer.valueOf(6), keys.get(0));
        // Page 1 is full, with PAGE_SIZE articles.
        assertEquals(NewsServer.PAGE_SIZE, page1.length());
        New first = new New(page1.getJSONObject(0), true);
        assertEquals("601", first.getArticleId());
        assertEquals("Bài 601", first.getTitle());
        assertEquals("6", first.getCatId());
        // Thumbnail URLs point at the fixture server's own images.
        assertEquals(server.baseUrl() + "images/red.png", first.getThumb());

        JSONArray page2 = new JSONArray(JsonUtil.decode(load(builder, AdUtils.buildCategoryUrl(6, 2))));
        // Page 2 holds the last two of the twelve, starting at article 611.
        assertEquals(2, page2.length());
        assertEquals("Bài 611", new New(page2.getJSONObject(0), true).getTitle());
    }

    @Test
    public void articleLoadsGiveTheDetailPageAndTheRelatedList() throws Exception {
        String html = load(new ArticleLoader.LoaderBuilder(RuntimeEnvironment.getApplication(), callback).setLoaderId(1),
                AdUtils.getDetailUrl("601"));
        assertEquals(Integer.valueOf(-1), keys.get(0));
        assertTrue(html.contains("<h3 class=\"title\">Bài 601</h3>"));

        String related = load(new ArticleLoader.LoaderBuilder(RuntimeEnvironment.getApplication(), callback).setLoaderId(2),
                AdUtils.getRelatedUrl("601"));
        assertEquals(Integer.valueOf(-2), keys.get(0));
        // The related list is the other 11 articles of the category.
        assertEquals(11, new JSONArray(related).length());
    }

    @Test
    public void aMissingPageCallsNothingBack() throws Exception {
        // Neither the asynchronous nor the synchronous loader calls back for ids the server lacks;
        // the sleep and idle give any late callback the chance to arrive first.
        new ArticleLoader.LoaderBuilder(RuntimeEnvironment.getApplication(), callback).setLoaderId(1).build()
                .load(AdUtils.getDetailUrl("999"));
        new ArticleLoader.LoaderBuilder(RuntimeEnvironment.getApplication(), callback).setAsync(false).setLoaderId(1).build()
                .load(AdUtils.getDetailUrl("998"));
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(bodies.isEmpty());
    }
}
