package app.testing;

import static app.testing.NewsFixture.await;
import static app.testing.NewsFixture.find;
import static app.testing.NewsFixture.findText;
import static app.testing.NewsFixture.texts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.dialogs.ArticleDetailFragment;

import com.tinnhanh247.activites.MainActivity;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests through the running app: the news server on 12 articles of category 0 ("Bài 1" to "Bài
 * 12") and 3 of category 6 ("Bài 601" to "Bài 603"), and MainActivity once its first list shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    protected NewsServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected View screen;

    @Before
    public void startApp() throws Exception {
        server = NewsFixture.start(0, 12, 6, 3);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        screen = activity.getWindow().getDecorView();
        await(() -> texts(screen).contains("Bài 1"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the list row of the article with this title and waits for its body and related list. */
    protected ArticleDetailFragment openArticle(String title) throws Exception {
        ((View) findText(screen, title).getParent()).performClick();
        ArticleDetailFragment article = find(activity.getSupportFragmentManager(), ArticleDetailFragment.class);
        await(() -> texts(article.getDialog().findViewById(R.id.llContent)).contains(title)
                && ((RecyclerView) article.getDialog().findViewById(R.id.rvRelated)).getAdapter().getItemCount() > 0);
        return article;
    }
}
