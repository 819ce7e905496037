/*
 * Tests MainActivity on top of RunningApp's server and started activity. It covers the category
 * tabs and their height animation, the personal tab's contact and policy dialogs and its store
 * link, open dialogs after a return from the background, ad rows in the news list, and a rewarded
 * ad load run both on and off the main thread.
 */
package com.tinnhanh247.activites;

import static app.testing.NewsFixture.await;
import static app.testing.NewsFixture.find;
import static app.testing.NewsFixture.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.R;
import app.ads.AdRequest;
import app.ads.rewarded.AdLoadCallback;
import app.ads.rewarded.RewardedLoadTask;
import app.dialogs.ArticleDetailFragment;
import app.dialogs.ContactFragment;
import app.dialogs.PolicyFragment;
import app.dialogs.SavedArticleFragment;
import app.model.Category;
import app.reader.ui.SwipeDismissLayout;
import app.testing.RunningApp;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.ads.LoadAdError;

public class MainActivityTest extends RunningApp {

    /**
     * Reads the height asked of the tab's flTab frame, which is the value the selection animation
     * moves; the assertions read it as dp.
     */
    private static int tabHeight(TabLayout tabs, int index) {
        return tabs.getTabAt(index).getCustomView().findViewById(R.id.flTab).getLayoutParams().height;
    }

    @Test
    public void opensOnTheNewsTabsAndATabShowsItsCategory() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tl);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(texts(tabs.getTabAt(i).getCustomView()).get(0));
        }
        List<String> expected = new ArrayList<>();
        for (Category category : Category.getCategories()) {
            expected.add(category.getName());
        }
        // There is one tab for each category from Category.getCategories, with the same names in
        // the same order.
        assertEquals(13, names.size());
        assertEquals(expected, names);

        // The selected tab springs up from 37 to 40 dp; the one left goes back down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(40, tabHeight(tabs, 0));
        assertEquals(37, tabHeight(tabs, 1));

        tabs.getTabAt(1).select();
        await(() -> texts(screen).contains("Bài 601"));
        // Tab 1 shows category 6, so its articles replace those of category 0.
        assertFalse(texts(screen).contains("Bài 1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(37, tabHeight(tabs, 0));
        assertEquals(40, tabHeight(tabs, 1));

        // When the pager's adapter reports a change, the tabs are made again and the page stays.
        ViewPager2 pager = activity.findViewById(R.id.vp);
        pager.getAdapter().notifyDataSetChanged();
        // Idling lets the remade tabs settle before the current page and the tab text are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(expected.get(0), tabs.getTabAt(0).getText().toString());
    }

    /**
     * Returns the first fragment of this type held directly by the activity's fragment manager,
     * without searching nested managers as NewsFixture.find does. It idles first so that pending
     * transactions have run, and it gives null once the dialog is gone.
     */
    private <T extends DialogFragment> T shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void personalTabOpensContactAndPolicyAndSwitchesBack() throws Exception {
        activity.findViewById(R.id.tvPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvContact).performClick();
        ContactFragment contact = shown(ContactFragment.class);
        assertTrue(texts(contact.getDialog().getWindow().getDecorView()).contains(activity.getString(R.string.contact_1)));
        contact.getDialog().findViewById(R.id.ivBack).performClick();
        // The back arrow dismisses the dialog, so no ContactFragment is left in the manager.
        assertEquals(null, shown(ContactFragment.class));

        activity.findViewById(R.id.tvPolicy).performClick();
        PolicyFragment policy = shown(PolicyFragment.class);
        assertTrue(texts(policy.getDialog().getWindow().getDecorView()).contains(activity.getString(R.string.policy_1)));
        policy.getDialog().findViewById(R.id.ivBack).performClick();
        assertEquals(null, shown(PolicyFragment.class));

        activity.findViewById(R.id.tvCurrentVersion).performClick();
        // The version row opens the app's store page through a market link; Robolectric records
        // the intent instead of starting anything.
        assertEquals("market://details?id=com.example.newsreader", shadowOf(activity).getNextStartedActivity().getDataString());
        // Without an app store to open the link, the tap does nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws for an intent that no activity resolves; the
        // tap returns normally and records no started activity.
        activity.findViewById(R.id.tvCurrentVersion).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tvNews).performClick();
        await(() -> texts(screen).contains("Bài 1"));
    }

    /** Sends the app to the background and back: each open dialog still holds one swipe layout. */
    private void comeBackFromTheBackground(DialogFragment... dialogs) {
        controller.pause().stop().restart().start().resume();
        for (DialogFragment dialog : dialogs) {
            // The decor view's first child must be a SwipeDismissLayout whose own first child is
            // not another one, so the restart did not nest the layout again.
            View content = ((ViewGroup) dialog.getDialog().getWindow().getDecorView()).getChildAt(0);
            assertTrue(content instanceof SwipeDismissLayout);
            assertFalse(((ViewGroup) content).getChildAt(0) instanceof SwipeDismissLayout);
        }
    }

    @Test
    public void openDialogsKeepOneSwipeLayoutWhenTheAppComesBackFromTheBackground() throws Exception {
        ArticleDetailFragment article = openArticle("Bài 1");
        article.getDialog().findViewById(R.id.ivMenu).performClick();
        // The article menu opens a popup window, and its saved-articles entry opens
        // SavedArticleFragment, so two dialogs are open when the app goes to the background.
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvArticleSaved).performClick();
        comeBackFromTheBackground(article, find(activity.getSupportFragmentManager(), SavedArticleFragment.class));

        activity.findViewById(R.id.tvPersonal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tvContact).performClick();
        activity.findViewById(R.id.tvPolicy).performClick();
        // Contact and policy are opened one after the other without closing contact, so both
        // dialogs are checked together.
        comeBackFromTheBackground(shown(ContactFragment.class), shown(PolicyFragment.class));
    }

    @Test
    public void adRowsShowNativeAdsAndEveryThirdABanner() {
        RecyclerView list = activity.findViewById(R.id.rvNews);
        RecyclerView.Adapter adapter = list.getAdapter();
        // View type 3 gives an ad row, and position 5 is bound to that holder directly, without
        // scrolling the list.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 3);
        View row = holder.itemView;
        adapter.onBindViewHolder(holder, 5);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llRootAds).getVisibility());
        assertEquals("Nhà quảng cáo", ((TextView) row.findViewById(R.id.tvAdTitle)).getText().toString());
        // Binding the same holder a third time shows the banner in googleAds and hides the native
        // ad view.
        adapter.onBindViewHolder(holder, 5);
        adapter.onBindViewHolder(holder, 5);
        FrameLayout banner = row.findViewById(R.id.googleAds);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llRootAds).getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void rewardedLoadReportsToItsCallbackAndOffTheMainThreadToTheReporter() throws Exception {
        List<String> reported = new ArrayList<>();
        // The callback overrides only onAdFailedToLoad and records the error code it receives.
        RewardedLoadTask task = new RewardedLoadTask(activity, "unit", new AdRequest(new com.google.android.gms.ads.AdRequest.Builder().build()), new AdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                reported.add("no ad " + error.getCode());
            }
        });
        task.run();
        // Run on the test's main thread, the load fails and reports code 3 to the callback.
        assertEquals(List.of("no ad 3"), reported);

        Thread background = new Thread(task);
        background.start();
        background.join();
        // Run on another thread, the task reports nothing more to the callback and instead logs an
        // IllegalStateException under the Ads tag.
        assertEquals(1, reported.size());
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.throwable instanceof IllegalStateException));
    }
}
