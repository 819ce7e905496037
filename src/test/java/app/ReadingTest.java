/*
 * Drives the app's reading screens under Robolectric and checks what they show against the fixed
 * pages of the fixture server inherited from RunningApp. The helpers find the CategoryFragment in
 * the activity's fragment manager and read its rvNews list as row view types and as a flat list of
 * article titles. Refresh and load-more run by calling the SwipeRefreshLayout's listener and by
 * scrolling the list, then idling the main looper so that posted and delayed work runs. The
 * article tests open an ArticleDetailFragment with openArticle, then inspect its dialog's views,
 * the intents it starts and the fragments it adds.
 */
package app;

import static app.testing.NewsFixture.await;
import static app.testing.NewsFixture.find;
import static app.testing.NewsFixture.findText;
import static app.testing.NewsFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialogs.ArticleDetailFragment;
import app.dialogs.CategoryFragment;
import app.dialogs.ImageViewerFragment;
import app.dialogs.WebViewFragment;
import app.model.NewsFeed;
import app.reader.ui.SwipeDismissLayout;
import app.testing.RunningApp;
import app.util.AdUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;

/** Reading: category lists, the article screen, share, images and house promos. */
public class ReadingTest extends RunningApp {

    /**
     * Looks up the fragment and its rvNews list on every call instead of keeping them, so callers
     * read whatever list is attached at that moment.
     */
    private RecyclerView list() {
        return find(activity.getSupportFragmentManager(), CategoryFragment.class).getView().findViewById(R.id.rvNews);
    }

    /**
     * One view type per adapter position; the tests read type 3 as the ad row that ends a page and
     * type 4 as the loading row added at the end.
     */
    private List<Integer> rowTypes() {
        List<Integer> types = new ArrayList<>();
        RecyclerView.Adapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /**
     * Flattens the articles of each NewsFeed row into one title list, so index i is the i-th
     * article however the rows pair them; a row whose article list is null adds nothing.
     */
    private List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        for (Object row : ((app.adapter.NewsAdapter) list().getAdapter()).items) {
            if (((NewsFeed) row).getArticles() != null) {
                for (Object article : ((NewsFeed) row).getArticles()) {
                    titles.add(((com.tinnhanh247.models.New) article).getTitle());
                }
            }
        }
        return titles;
    }

    @Test
    public void categoryListPairsArticlesAddsAdRowsRefreshesAndLoadsMore() throws Exception {
        // Page 1 holds 10 articles: five rows of two, then an ad row.
        assertEquals(List.of(1, 2, 1, 2, 1, 3), rowTypes());
        // Index 9 of the flat list is the tenth and last article of page 1.
        assertEquals("Bài 1", rowTitles().get(0));
        assertEquals("Bài 10", rowTitles().get(9));

        // The cast relies on the list being nested directly inside the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list().getParent();
        refresh(swipe);
        // await polls until the spinner stops, which means the refreshed page has arrived; the
        // rows must then match a fresh page 1 again.
        await(() -> !swipe.isRefreshing());
        assertEquals(List.of(1, 2, 1, 2, 1, 3), rowTypes());

        // Continues past page 1 and checks that page 2 appends articles 11 and 12.
        loadMore();
    }

    /** Pulls the list to refresh, as the user's gesture does. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing(true) on its own does not call the listener, so the private mListener
        // field is read by reflection and its onRefresh is called as the pull gesture would; this
        // depends on that field name in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Scrolls page 1 to its end: a loading row shows, and a second later the next page is asked for. */
    private void scrollToTheEnd() {
        // Scrolls to the top first so that the 300-pixel scroll after it always starts from the
        // same place.
        list().scrollBy(0, -10000);
        list().scrollBy(0, 300);
        // Runs the scroll handling that has been posted, so the loading row of type 4 is at the
        // end before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(4), rowTypes().get(rowTypes().size() - 1));
        // Moves the looper clock on by one second so the delayed request for the next page is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void loadMore() throws Exception {
        scrollToTheEnd();
        // Page 2 brings two articles: one more row makes seven, and the loading row is gone.
        await(() -> rowTypes().size() == 7 && !rowTypes().contains(4));
        assertEquals(List.of("Bài 11", "Bài 12"), rowTitles().subList(10, 12));
    }

    /** Lets the loads still on their way arrive. */
    private static void settle() throws Exception {
        // A real sleep, which the looper's paused clock does not count, gives loads that are still
        // running time to finish; idle then runs the callbacks they posted to the main thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingMoreGoesOnAfterARefreshOrAMalformedPageCutsIn() throws Exception {
        // A refresh while the next page waits to be asked for, then while it is on its way: the
        // list starts over at page 1 and the spinner stops.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list().getParent();
        // From the top, 300 pixels reach the end of page 1, so the next-page request is scheduled
        // but not yet sent when the refresh starts.
        list().scrollBy(0, 300);
        shadowOf(Looper.getMainLooper()).idle();
        refresh(swipe);
        // Passing the one-second delay lets the pending next-page request fire during the refresh;
        // the list must still end up as a fresh page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !swipe.isRefreshing());
        // settle lets any late reply arrive, so a stale page added after the refresh would show up
        // in the assertion.
        settle();
        assertEquals(List.of(1, 2, 1, 2, 1, 3), rowTypes());
        // This time scrollToTheEnd has already sent the request, so the refresh overlaps a page
        // that is on its way.
        scrollToTheEnd();
        refresh(swipe);
        await(() -> !swipe.isRefreshing());
        settle();
        assertEquals(List.of(1, 2, 1, 2, 1, 3), rowTypes());

        // A next page that is no category page: its loading row goes, and the next scroll asks again.
        AdUtils.setApiBaseUrl(server.baseUrl() + "related/1?");
        scrollToTheEnd();
        await(() -> !rowTypes().contains(4));
        // Puts the real base URL back so the next scroll can load page 2 normally.
        AdUtils.setApiBaseUrl(server.baseUrl());
        loadMore();
    }

    @Test
    public void categoryListDropsAnotherCategorysBodyAndOneThatIsNotJson() {
        // Calls the load callback directly with three bodies that must all be dropped: Base64 JSON
        // holding an article from category 6, Base64 text that is not JSON, and a plain Error
        // string.
        CategoryFragment category = find(activity.getSupportFragmentManager(), CategoryFragment.class);
        List<String> before = rowTitles();
        String otherCategory = Base64.getEncoder().encodeToString(
                "[{\"id\":\"601\",\"catId\":\"6\",\"title\":\"Khác\",\"thumb\":\"http:\"}]".getBytes(StandardCharsets.UTF_8));
        category.onNewsLoaded(otherCategory, 6);
        category.onNewsLoaded(Base64.getEncoder().encodeToString("<html>".getBytes(StandardCharsets.UTF_8)), 0);
        category.onNewsLoaded("Error", 0);
        // The titles are unchanged, so none of the three bodies added rows.
        assertEquals(before, rowTitles());
    }

    /**
     * The container that holds the article's title, texts, images and ads as its children.
     */
    private static ViewGroup body(ArticleDetailFragment article) {
        return article.getDialog().findViewById(R.id.llContent);
    }

    private static List<String> content(ArticleDetailFragment article) {
        return texts(body(article));
    }

    private static RecyclerView related(ArticleDetailFragment article) {
        return article.getDialog().findViewById(R.id.rvRelated);
    }

    /**
     * Checks direct children only, not deeper descendants, so the counts below cover just what is
     * placed straight into the body.
     */
    private static <T extends View> List<T> children(ViewGroup group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                found.add(type.cast(group.getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void articleShowsItsBodyAndRelatedArticlesAndWalksItsHistoryBack() throws Exception {
        // One house promo left, so the random draw always shows it.
        AdUtils.ads.remove(1);
        // One promo is left in AdUtils.ads, so whichever promo the article draws is that one.
        ArticleDetailFragment article = openArticle("Bài 1");
        TextView title = article.getDialog().findViewById(R.id.tvTitle);
        // The dialog's title shows the name the article was opened under, not its headline.
        assertEquals("Tin nóng", title.getText().toString());
        assertEquals(List.of("Bài 1", "Tóm tắt 1", "Đoạn thường 1", "Đoạn đậm 1", "Đoạn nghiêng 1"), content(article));
        // The bold and the italic paragraph each keep their style in the typeface of their own
        // TextView.
        assertEquals(Typeface.BOLD, findText(body(article), "Đoạn đậm 1").getTypeface().getStyle());
        assertEquals(Typeface.ITALIC, findText(body(article), "Đoạn nghiêng 1").getTypeface().getStyle());
        // Exactly one AdView sits directly in the body.
        assertEquals(1, children(body(article), AdView.class).size());
        // The article's image and the house promo.
        assertEquals(2, children(body(article), SimpleDraweeView.class).size());
        // The other 11 articles of the category, in pairs.
        assertEquals(6, related(article).getAdapter().getItemCount());

        ((View) findText(related(article), "Bài 2").getParent()).performClick();
        // Clicking a related row loads that article into the same dialog, so the test waits for
        // its text instead of looking for a new fragment.
        await(() -> content(article).contains("Bài 2"));
        article.getDialog().findViewById(R.id.ivBack).performClick();
        // Back walks the dialog's own history to the earlier article instead of closing the
        // dialog.
        await(() -> content(article).contains("Bài 1"));
        // Back shows the previous article again: share and save act on it.
        article.getDialog().findViewById(R.id.btShare).performClick();
        // Sharing starts a chooser, and the SEND intent is wrapped inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the detail URL built from the article's
        // id.
        assertEquals("Bài 1\n" + AdUtils.getDetailUrl("1"), share.getStringExtra(Intent.EXTRA_TEXT));
        // With no earlier article left in the history, the back key closes the dialog and its
        // fragment is removed.
        article.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(find(activity.getSupportFragmentManager(), ArticleDetailFragment.class));
    }

    @Test
    public void aSwipePastHalfTheWidthClosesTheArticle() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 1");
        View decor = article.getDialog().getWindow().getDecorView();
        // The first child of the dialog's decor view is the SwipeDismissLayout, so touches are
        // sent straight to it.
        SwipeDismissLayout layout = (SwipeDismissLayout) ((ViewGroup) decor).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The drag starts near the left edge, moves a little to begin the drag, then reaches 80%
        // of the width and lifts there, past the half-width that the test name sets as the limit.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, 120, 205, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_MOVE, decor.getWidth() * 0.8f, 205, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, decor.getWidth() * 0.8f, 205, 0));
        // Two seconds give the dismiss animation time to finish before the fragment is checked as
        // gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(find(activity.getSupportFragmentManager(), ArticleDetailFragment.class));
    }

    @Test
    public void shareSendsTheArticlesTitleAndLink() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 3");
        article.getDialog().findViewById(R.id.btShare).performClick();
        // The latest started activity is the chooser; its action and the SEND intent inside it are
        // checked in turn.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Bài 3\n" + AdUtils.getDetailUrl("3"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anArticleImageOpensTheViewerAtThatImage() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 1");
        // The first image child is the article's own picture, which comes before the promo.
        children(body(article), SimpleDraweeView.class).get(0).performClick();
        ImageViewerFragment viewer = find(activity.getSupportFragmentManager(), ImageViewerFragment.class);
        // The viewer receives a list of the article's image URLs, here just one, and the index of
        // the image that was clicked.
        assertEquals(List.of(server.baseUrl() + "images/blue.png"), viewer.getArguments().getStringArrayList("url"));
        assertEquals(0, viewer.getArguments().getInt("index"));
    }

    @Test
    public void aHousePromoOpensItsLinkInTheFacebookAppOrElseInAWebPage() throws Exception {
        AdUtils.ads.remove(1);
        ArticleDetailFragment article = openArticle("Bài 1");
        List<SimpleDraweeView> images = children(body(article), SimpleDraweeView.class);
        // The promo is the last image child, after the article's picture.
        SimpleDraweeView promo = images.get(images.size() - 1);
        promo.performClick();
        // With no package named com.facebook.katana installed, the click opens a WebViewFragment
        // on the promo's link.
        WebViewFragment web = find(activity.getSupportFragmentManager(), WebViewFragment.class);
        assertEquals(AdUtils.ads.get(0).getValue(), web.getArguments().getString("url"));
        // Closes the web page so the second click starts from the article again.
        web.dismiss();

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once Robolectric's package manager reports that package, the same click starts an
        // ACTION_VIEW intent on the link instead.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        promo.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AdUtils.ads.get(0).getValue(), view.getDataString());
    }
}
