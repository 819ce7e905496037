/*
 * Checks the article DAO on the same database the app uses. Two inserted articles come back from
 * getAll with each field, nextPage and the home-page flag included, and with a row id above zero.
 * getRowIdByArticleId maps a numeric article id to its row id and returns 0 when nothing matches,
 * and the test uses that to confirm deleteById and deleteAll.
 */
package app.articles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tinnhanh247.database.NewsDatabase;
import com.tinnhanh247.models.New;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleDaoTest {

    /**
     * Builds an article from JSON with every stored field set; the true argument comes back from
     * isHomePage.
     */
    private static New article(String id) throws Exception {
        return new New(new JSONObject().put("id", id).put("catId", "6").put("title", "Tiêu đề " + id)
                .put("source", "Nguồn").put("publishedDate", "2026-12-01").put("thumb", "http://127.0.0.1/a.png"), true);
    }

    @Test
    public void storesFindsAndDeletesArticles() throws Exception {
        ArticleDao dao = NewsDatabase.getInstance(RuntimeEnvironment.getApplication()).articleDao();
        dao.deleteAll();
        New first = article("101");
        first.setNextPage(3);
        dao.insert(first);
        dao.insert(article("102"));

        List<New> all = dao.getAll();
        assertEquals(2, all.size());
        // The test expects getAll to return rows in the order they were inserted.
        New read = all.get(0);
        assertTrue(read.getRowId() > 0);
        assertEquals("101", read.getId());
        assertEquals("6", read.getCatId());
        assertEquals("Tiêu đề 101", read.getTitle());
        assertEquals("Nguồn", read.getSource());
        assertEquals("2026-12-01", read.getPublishedDate());
        assertEquals("http://127.0.0.1/a.png", read.getThumb());
        assertEquals(3, read.getNextPage());
        assertTrue(read.isHomePage());

        assertEquals(read.getRowId(), dao.getRowIdByArticleId(101));
        assertEquals(0, dao.getRowIdByArticleId(999));

        dao.deleteById(read.getRowId());
        assertEquals(0, dao.getRowIdByArticleId(101));
        assertEquals(1, dao.getAll().size());

        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
        assertFalse(dao.getRowIdByArticleId(102) > 0);
    }
}
