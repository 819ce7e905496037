/*
 * Checks saving, the saved-articles dialog and the reader menu's settings, reading the results
 * back from the article DAO, the CategoryPrefs preferences, toasts, and the colours and text sizes
 * of views. Each test starts with an empty article table and then drives an opened
 * ArticleDetailFragment: its save button, the popup menu with zoom, night, day and saved-articles
 * entries, and the saved list dialog that menu opens. The zoom and style tests show that the
 * settings are stored and used again by screens opened later.
 */
package app;

import static app.testing.NewsFixture.await;
import static app.testing.NewsFixture.find;
import static app.testing.NewsFixture.findText;
import static app.testing.NewsFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.articles.ArticleDao;
import app.dialogs.ArticleDetailFragment;
import app.dialogs.SavedArticleFragment;
import app.testing.RunningApp;

import com.tinnhanh247.database.NewsDatabase;
import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Saving, saved articles and the reader settings. */
public class SavingTest extends RunningApp {

    private ArticleDao dao;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        dao = NewsDatabase.getInstance(activity).articleDao();
        // Starts each test with no saved articles, so savedIds shows only what this test saved.
        dao.deleteAll();
        // Mode 0 is Context.MODE_PRIVATE; the name must match the file where the app keeps
        // TextSize and Style.
        prefs = activity.getSharedPreferences("CategoryPrefs", 0);
    }

    private List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (New article : dao.getAll()) {
            ids.add(article.getId());
        }
        return ids;
    }

    @Test
    public void saveTogglesTheArticleInTheTable() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 2");
        // The first click saves the article and shows the saved toast; the second click removes it
        // and shows the unsaved toast.
        article.getDialog().findViewById(R.id.btSave).performClick();
        assertEquals("Đã lưu tin", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("2"), savedIds());
        article.getDialog().findViewById(R.id.btSave).performClick();
        assertEquals("Bỏ lưu tin", ShadowToast.getTextOfLatestToast());
        assertTrue(savedIds().isEmpty());

        // Clears the toast record so the null check below sees only toasts from this article.
        ShadowToast.reset();
        // An article whose id is not numeric cannot be saved: the click leaves the table empty and
        // shows no toast.
        New notNumeric = new New(new JSONObject().put("id", "abc").put("catId", "0").put("title", "X"), true);
        ArticleDetailFragment other = ArticleDetailFragment.newInstance("Tin nóng", notNumeric);
        other.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        other.getDialog().findViewById(R.id.btSave).performClick();
        assertTrue(savedIds().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private PopupWindow openMenu(ArticleDetailFragment article) {
        article.getDialog().findViewById(R.id.ivMenu).performClick();
        // The menu is a PopupWindow outside the dialog's views, so it is taken from Robolectric's
        // record of the latest popup.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private static float size(ArticleDetailFragment article, String text) {
        return findText(article.getDialog().findViewById(R.id.llContent), text).getTextSize();
    }

    @Test
    public void zoomChangesTheTextWithinBoundsAndIsKeptForTheNextArticle() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 1");
        PopupWindow menu = openMenu(article);
        assertEquals(20f, size(article, "Đoạn thường 1"), 0.01f);
        // Eight zoom-ins from 20 stop at 26, so 26 is the upper limit; the title goes with it at
        // 31, five above the body.
        for (int i = 0; i < 8; i++) {
            menu.getContentView().findViewById(R.id.tvZoomIn).performClick();
        }
        assertEquals(26f, size(article, "Đoạn thường 1"), 0.01f);
        assertEquals(31f, size(article, "Bài 1"), 0.01f);
        // The chosen size is stored under TextSize.
        assertEquals(26, prefs.getInt("TextSize", 0));
        // Twelve zoom-outs from 26 stop at 16, the lower limit.
        for (int i = 0; i < 12; i++) {
            menu.getContentView().findViewById(R.id.tvZoomOut).performClick();
        }
        assertEquals(16f, size(article, "Đoạn thường 1"), 0.01f);
        assertEquals(16, prefs.getInt("TextSize", 0));
        menu.dismiss();
        article.dismiss();

        // An article opened afterwards starts from the stored size: body 16 and title 21.
        ArticleDetailFragment next = openArticle("Bài 3");
        assertEquals(16f, size(next, "Đoạn thường 3"), 0.01f);
        assertEquals(21f, size(next, "Bài 3"), 0.01f);
    }

    /**
     * Expects a plain ColorDrawable background; any other drawable fails the cast.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void nightAndDayRestyleEveryOpenScreenAndAreKept() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 1");
        PopupWindow menu = openMenu(article);
        menu.getContentView().findViewById(R.id.tvNight).performClick();
        // The article's content is rebuilt after the style changes, so the test waits for its
        // title text to return before it checks colours.
        await(() -> texts(article.getDialog().findViewById(R.id.llContent)).contains("Bài 1"));
        // Night stores Style 2, closes the menu and darkens both the article dialog and the
        // activity's own root.
        assertEquals(2, prefs.getInt("Style", 0));
        assertFalse(menu.isShowing());
        assertEquals(0xFF3A3A3A, background(article.getDialog().findViewById(R.id.llRoot)));
        assertEquals(0xFFFFFFFF, ((TextView) article.getDialog().findViewById(R.id.tvTitle)).getCurrentTextColor());
        assertEquals(0xFF3A3A3A, background(activity.findViewById(R.id.llRoot)));

        menu = openMenu(article);
        menu.getContentView().findViewById(R.id.tvNight).performClick();
        // Choosing night while night is already on leaves the menu open.
        assertTrue(menu.isShowing());
        // Day stores Style 1 and gives both screens the light background again.
        menu.getContentView().findViewById(R.id.tvDay).performClick();
        assertEquals(1, prefs.getInt("Style", 0));
        assertEquals(0xFFFAFAFA, background(article.getDialog().findViewById(R.id.llRoot)));
        assertEquals(0xFFFAFAFA, background(activity.findViewById(R.id.llRoot)));
    }

    private SavedArticleFragment openSaved() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 1");
        openMenu(article).getContentView().findViewById(R.id.tvArticleSaved).performClick();
        return find(activity.getSupportFragmentManager(), SavedArticleFragment.class);
    }

    @Test
    public void savedArticlesListInPairsOpenReloadOnCloseAndClear() throws Exception {
        SavedArticleFragment empty = openSaved();
        assertEquals(View.VISIBLE, empty.getDialog().findViewById(R.id.tvEmpty).getVisibility());
        empty.dismiss();

        for (String id : new String[] {"4", "5", "6"}) {
            // Three saved articles appear as two rows, a pair and a single.
            dao.insert(new New(new JSONObject().put("id", id).put("catId", "0").put("title", "Bài " + id)
                    .put("source", "Nguồn " + id).put("thumb", "http:"), true));
        }
        SavedArticleFragment saved = openSaved();
        View dialog = saved.getDialog().getWindow().getDecorView();
        RecyclerView list = dialog.findViewById(R.id.rvNews);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvEmpty).getVisibility());

        ((View) findText(list, "Bài 5").getParent()).performClick();
        // More than one article dialog can be open, so the fragment is picked by the id of the
        // article in its new argument.
        ArticleDetailFragment article = find(activity.getSupportFragmentManager(), ArticleDetailFragment.class,
                fragment -> "5".equals(((New) fragment.getArguments().getParcelable("new")).getId()));
        await(() -> texts(article.getDialog().findViewById(R.id.llContent)).contains("Bài 5"));
        // Unsaving article 5 and then going back closes the article, and the saved list reloads to
        // ids 4 and 6 in one row.
        article.getDialog().findViewById(R.id.btSave).performClick();
        article.getDialog().findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("4", "6"), savedIds());
        assertEquals(1, list.getAdapter().getItemCount());

        // Clear removes every saved article, empties the list and shows the empty label again.
        dialog.findViewById(R.id.tvClear).performClick();
        assertTrue(savedIds().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvEmpty).getVisibility());
    }
}
