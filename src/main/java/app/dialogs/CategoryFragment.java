/*
 * Shows one news category as a pull-to-refresh, endlessly scrolling list in a RecyclerView.
 * setupViews wires the views and starts the first request. loadNextPage bumps page and asks
 * ArticleLoader for that page, and onNewsLoaded parses the JSON reply, pairs articles into rows,
 * splices in ad rows, then either replaces or extends items. The refresh listener, the load-more
 * listener and onNewsLoaded keep page, loading and the trailing placeholder row in step. The list
 * theme follows the "Style" key of the "CategoryPrefs" preferences and is reapplied on each change
 * until the view is destroyed.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;
import app.adapter.NewsAdapter;
import app.loader.ArticleLoader;
import app.model.Category;
import app.model.NewsFeed;
import app.reader.ui.LoadMoreScrollListener;
import app.util.AdUtils;
import app.util.JsonUtil;

import com.tinnhanh247.activites.MainActivity;
import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements ArticleLoader.LoaderCallback {
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    /**
     * Rows shown by the list: article pairs, ad rows and the placeholder row of a pending
     * load-more. It is handed to NewsAdapter once, and each change to it is followed by a notify
     * call on the adapter.
     */
    private ArrayList items = new ArrayList();
    /**
     * Last page requested, where 0 means nothing has been asked yet. loadNextPage increments
     * before requesting, so the first request is page 1.
     */
    private int page = 0;
    private int categoryIndex;
    private SharedPreferences prefs;
    private int style = 1;
    private LoadMoreScrollListener scrollListener;
    private boolean loading;
    /**
     * Created on the first load-more. A refresh clears its pending delayed load.
     */
    private Handler handler;

    /**
     * Everything is wired only when arguments, context and activity are all present. Otherwise the
     * view is returned with no listeners and nothing is loaded.
     */
    private void setupViews(View view) {
        if (getArguments() != null) {
            categoryIndex = getArguments().getInt("index");
        }
        if (getArguments() != null && getContext() != null && getActivity() != null) {
            prefs = getActivity().getSharedPreferences("CategoryPrefs", 0);
            prefs.registerOnSharedPreferenceChangeListener(prefsListener);
            swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Reset to 0 so the next request is page 1, which onNewsLoaded treats as a
                    // fresh list that replaces items. A load-more still waiting to start is dropped.
                    page = 0;
                    if (handler != null) handler.removeCallbacksAndMessages(null);
                    loadNextPage();
                }
            });
            recyclerView = (RecyclerView) view.findViewById(R.id.rvNews);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            newsAdapter = new NewsAdapter(getContext(), items, new NewsAdapter.OnNewsClickListener() {
                @Override
                public void onNewsClick(New model) {
                    String categoryName = "";
                    // Linear search of the category list by id. With no match the detail dialog
                    // gets an empty name.
                    for (int i = 0; i < Category.getCategories().size(); i++) {
                        if (Category.getCategories().get(i).getId() == categoryIndex) {
                            categoryName = Category.getCategories().get(i).getName();
                            break;
                        }
                    }
                    DialogFragment articleFragment = ArticleDetailFragment.newInstance(categoryName, model);
                    if (getFragmentManager() != null) {
                        articleFragment.show(getFragmentManager(), null);
                    }
                    ((MainActivity) getActivity()).countAndShowAd();
                }
            }, true);
            // The adapter exists by now, so the stored style is applied before the list is first
            // drawn.
            applyStyle();
            recyclerView.setAdapter(newsAdapter);
            scrollListener = new LoadMoreScrollListener(layoutManager);
            scrollListener.reset();

            scrollListener.setLoadMoreListener(new LoadMoreScrollListener.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // loading is set true only once the placeholder row is added, and back to
                    // false when the next page arrives. A refresh on its way is waited for.
                    if (loading || swipeRefresh.isRefreshing()) {
                        return;
                    }
                    // The insert is posted rather than done here because RecyclerView does not
                    // allow adapter changes from inside a scroll callback. The actual request
                    // follows 1000 ms after the placeholder appears.
                    recyclerView.post(new Runnable() {
                        public void run() {
                            loading = true;
                            items.add(new NewsFeed(false));
                            newsAdapter.notifyItemInserted(items.size()-1);
                            if (handler == null) {
                                handler = new Handler();
                            }
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    loadNextPage();
                                }
                            }, 1000);
                        }
                    });
                }
            });
            recyclerView.addOnScrollListener(scrollListener);
            // Called last, once the adapter and both listeners are in place, so the first reply
            // has a list and adapter to fill.
            loadNextPage();
        }
    }

    public static CategoryFragment newInstance(int catIndex) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("index", catIndex);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadNextPage() {
        page++;
        // Captured per request. For example, a load-more asks for page 3, then a refresh resets
        // page and asks for page 1; the late page 3 reply is dropped because 3 != 1.
        final int requestedPage = page;
        ArticleLoader loader = new ArticleLoader.LoaderBuilder(getContext(), new ArticleLoader.LoaderCallback() {
            @Override
            public void onNewsLoaded(String response, int catIndex) {
                // A page that a later request (a refresh) overtook is dropped.
                if (requestedPage == page) CategoryFragment.this.onNewsLoaded(response, catIndex);
            }
        })
                .category(categoryIndex)
                .build();
        loader.load(AdUtils.buildCategoryUrl(categoryIndex, page));
    }

    /**
     * Kept in a field so onDestroyView can unregister the same object that setupViews registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            prefs = sharedPreferences;
            if (key.equals("Style")) {
                applyStyle();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops later style changes from reaching this fragment once its view is gone.
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onNewsLoaded(String response, int catIndex) {
        // A reply that lands after the fragment is detached is ignored.
        if (!isAdded()) return;

        // Replies tagged with another category index change nothing.
        if (catIndex == categoryIndex) {
            try {
                if (page == 1) {
                    swipeRefresh.setRefreshing(false);
                }
                // Everything is parsed before items changes, so malformed JSON leaves the list as
                // it was, but for the loading row of a next page.
                response = JsonUtil.decode(response);
                JSONArray articles = new JSONArray(response);
                List<New> newsFeeds = new ArrayList();
                for (int i = 0; i < articles.length(); ++i) {
                    JSONObject article = articles.getJSONObject(i);
                    newsFeeds.add(new New(article, true));
                }
                if (page == 1) {
                    items.clear();
                    loading = false;
                    scrollListener.reset();
                } else {
                    // drop the trailing loading row added by the load-more listener
                    if (loading && items.size() > 0 && ((NewsFeed) items.get(items.size() - 1)).getType() == 4) {
                        items.remove(items.size() - 1);
                        newsAdapter.notifyDataSetChanged();
                    }
                    loading = false;
                    scrollListener.reset();
                }

                ArrayList newFeeds = new ArrayList();
                boolean left = true;
                // Articles go two per row, and the left flag alternates from row to row. An odd
                // count leaves a final single-article row. For example, 5 articles make rows
                // (0,1,left), (2,3,not left) and (4,left).
                for (int i = 0; i < newsFeeds.size(); i += 2) {
                    if (i + 1 > newsFeeds.size() - 1) {
                        newFeeds.add(new NewsFeed(newsFeeds.get(i), left));
                    } else {
                        newFeeds.add(new NewsFeed(newsFeeds.get(i), newsFeeds.get(i + 1), left));
                    }
                    left = !left;
                }
                // Ad rows go in from the back so earlier inserts do not shift later positions. For
                // example, 10 rows give 10/5 = 2 inserts, at 10 and then at 5, which leaves ads at
                // index 5 and 11 of 12 rows. Fewer than 5 rows get no ad.
                for (int i = newFeeds.size() / 5; i > 0; i--) {
                    newFeeds.add(i * 5, new NewsFeed(true));
                }
                // Ad positions are counted within this page's rows only, not across the whole
                // list.
                items.addAll(newFeeds);
                newsAdapter.notifyDataSetChanged();
            } catch (JSONException ex) {
                ex.printStackTrace();
                // A malformed page: a loading row goes, and the next scroll asks for the page again.
                if (page > 1) page--;
                if (loading && items.size() > 0 && ((NewsFeed) items.get(items.size() - 1)).getType() == 4) {
                    items.remove(items.size() - 1);
                    newsAdapter.notifyDataSetChanged();
                }
                loading = false;
                scrollListener.reset();
            }
        }
    }

    /**
     * Reads "Style" with the current value as the default, so a missing key keeps the present
     * theme. The adapter is redrawn only once it exists.
     */
    public void applyStyle() {
        style = prefs.getInt("Style", style);
        if (newsAdapter != null) {
            newsAdapter.setTheme(style);
            newsAdapter.notifyDataSetChanged();
        }
    }
}
