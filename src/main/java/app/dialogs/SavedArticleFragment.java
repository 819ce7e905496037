/*
 * Shows the articles stored in the local database as a full-screen dialog list with two articles
 * per row, which the user can swipe away. setupViews wires the views, loads the articles into
 * datas and builds the adapter. It then applies the color style read from the "Style" key of the
 * "CategoryPrefs" preferences, and a registered preference listener reapplies it whenever that key
 * changes while the dialog is open. Tapping an article opens ArticleDetailFragment, and when that
 * closes the list is reloaded. The back icon, the back key and a swipe all dismiss, while the
 * clear action empties both the database table and the list.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.adapter.NewsAdapter;
import app.model.Category;
import app.model.NewsFeed;
import app.reader.ui.SwipeDismissLayout;
import app.reader.ui.SwipeDismissTouchListener;

import com.tinnhanh247.database.NewsDatabase;
import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.List;

public class SavedArticleFragment extends DialogFragment {
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvEmpty;
    private AppCompatTextView tvClear;
    private AppCompatImageView ivBack;
    private RecyclerView rvNews;
    private View divide;
    private LinearLayout llRoot;

    /**
     * Rows handed to the adapter. loadArticles clears and refills this same list instance, so
     * after notifyDataSetChanged the adapter shows every reload.
     */
    private ArrayList<NewsFeed> datas = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    /**
     * Current style: 1 means light and any other value means dark. createDividerDrawable reads
     * this field rather than an argument.
     */
    private int style = 1;

    private NewsAdapter adapter;
    private NewsDatabase database;

    public SavedArticleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is made, so the dialog takes the full-screen theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.fragment_saved_article, container, false);
        setupViews(view);
        return view;
    }

    private void setupViews(View view){
        // When detached from its host, no views are wired and no listener is registered.
        if (getContext() == null || getActivity() == null)
            return;
        sharedPreferences = getActivity().getSharedPreferences("CategoryPrefs", Context.MODE_PRIVATE);
        // Registered before the views exist. The listener checks llRoot for null, so a change that
        // arrives this early is ignored.
        sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        style = sharedPreferences.getInt("Style", 1);

        llRoot = view.findViewById(R.id.llRoot);
        ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText("Tin đã lưu");
        tvClear = view.findViewById(R.id.tvClear);
        tvClear.setText("Xóa hết");
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the table, the rows and the visible list together, so none of them keeps
                // stale entries.
                database.articleDao().deleteAll();
                datas.clear();
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(View.VISIBLE);
            }
        });
        divide = view.findViewById(R.id.line1);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        rvNews = view.findViewById(R.id.rvNews);

        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        rvNews.setLayoutManager(llManager);

        // loadArticles needs both the database and tvEmpty, so it runs only after both are set. It
        // also runs before the adapter is built, so the adapter starts with filled rows.
        database = NewsDatabase.getInstance(getContext());
        loadArticles();
        adapter = new NewsAdapter(getContext(), datas, new NewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(New n) {
                String category = "";
                // Matches the article's category id, parsed as an integer, against the known
                // categories. With no match the name stays empty, and a non-numeric id throws
                // NumberFormatException.
                for (int i = 0; i < Category.getCategories().size(); i++)
                    if (Category.getCategories().get(i).getId() == Integer.parseInt(n.getCatId())){
                        category = Category.getCategories().get(i).getName();
                        break;
                    }
                ArticleDetailFragment fragment = ArticleDetailFragment.newInstance(category, n);
                fragment.setDismissListener(new ArticleDetailFragment.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Reloads after the detail dialog closes, since the saved set may have
                        // changed while it was open.
                        loadArticles();
                        adapter.notifyDataSetChanged();
                    }
                });
                if (getFragmentManager() != null)
                    fragment.show(getFragmentManager(), null);
            }
        }, false);
        rvNews.setAdapter(adapter);

        // Runs last because it touches the adapter and every view found above.
        applyStyle(style);
    }

    /**
     * Colors the screen for the given style. The divider drawable takes its color from the field style, not
     * this parameter, so callers must update the field first.
     */
    private void applyStyle(int style){
        if (getContext() == null)
            return;
        // The divider of the previous style makes way for this one.
        if (rvNews.getItemDecorationCount() > 0) rvNews.removeItemDecorationAt(0);
        // Style 1 gets the light palette; every other value gets the dark one.
        if (style == 1){
            llRoot.setBackgroundColor(Color.parseColor("#FAFAFA"));

            adapter.setTheme(style);
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(createDividerDrawable());
            rvNews.addItemDecoration(decoration);

            adapter.setTheme(style);

            tvTitle.setTextColor(Color.parseColor("#313131"));
            ivBack.setImageResource(R.drawable.back);
            divide.setBackgroundColor(Color.parseColor("#A0A0A0"));
            tvEmpty.setTextColor(Color.parseColor("#313131"));
            tvClear.setTextColor(Color.parseColor("#9F9F9F"));
        } else {
            llRoot.setBackgroundColor(Color.parseColor("#3A3A3A"));

            adapter.setTheme(style);
            DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(createDividerDrawable());
            rvNews.addItemDecoration(decoration);

            adapter.setTheme(style);

            tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
            ivBack.setImageResource(R.drawable.back_white);
            divide.setBackgroundColor(Color.parseColor("#363636"));
            tvEmpty.setTextColor(Color.parseColor("#FFFFFF"));
            tvClear.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    private void loadArticles(){
        // The empty state is decided from the stored rows on every reload, so it reappears once
        // the last article is gone.
        List<New> articles = database.articleDao().getAll();
        if (articles.size() == 0)
            tvEmpty.setVisibility(View.VISIBLE);
        else
            tvEmpty.setVisibility(View.GONE);
        for (int i = 0; i < articles.size(); ++i)
            articles.get(i).setHomePage(false);
        datas.clear();
        // Articles are shown two per row; an odd last one gets a row of its own
        for (int i = 0; i < articles.size(); i += 2){
            if (i + 1 > articles.size() - 1){
                datas.add(new NewsFeed(articles.get(i), true));
                continue;
            }
            datas.add(new NewsFeed(articles.get(i), articles.get(i + 1), true));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration in setupViews, so style changes no longer reach views that have
        // been torn down.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly. An anonymous
     * listener passed directly could be garbage-collected while still registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            SavedArticleFragment.this.sharedPreferences = sharedPreferences;
            // The field is updated before applyStyle is called, because createDividerDrawable
            // colors the divider from the field, not from the argument.
            if (key.equals("Style") && llRoot != null){
                style = sharedPreferences.getInt("Style", 1);
                applyStyle(style);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();

        if (window == null) {
            return;
        }

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Moves the window's content into a SwipeDismissLayout so a swipe can dismiss the dialog.
        final ViewGroup decorView = (ViewGroup) window.getDecorView();
        final View view = decorView.getChildAt(0);
        // A start after the first (back from the background) finds the content wrapped already.
        if (view instanceof SwipeDismissLayout) return;
        // The content is detached first because a view can have only one parent.
        decorView.removeView(view);

        SwipeDismissLayout swipeLayout = new SwipeDismissLayout(getActivity());
        swipeLayout.addView(view);
        decorView.addView(swipeLayout);

        // Swipes are tracked against the decor view, and a completed swipe dismisses the dialog.
        // canDismiss follows isCancelable, so a non-cancelable dialog cannot be swiped away.
        final SwipeDismissTouchListener touchListener =
                new SwipeDismissTouchListener(
                        decorView,
                        "layout",
                        new SwipeDismissTouchListener.SwipeDismissCallback() {
                            @Override
                            public void onDismiss(View view, boolean dismissRight, Object token) {
                                dismiss();
                            }

                            @Override
                            public boolean canDismiss(Object token) {
                                return isCancelable();
                            }
                        });

        swipeLayout.setSwipeDismissTouchListener(touchListener);
        swipeLayout.setOnTouchListener(touchListener);
        swipeLayout.setClickable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the back key's press is consumed and turned into close. Its release and all
                // other keys return false and fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    close();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }

    /**
     * Builds a 1x1 rectangle colored by the style field. For a vertical list,
     * DividerItemDecoration draws each line at the drawable's intrinsic height, so every divider
     * is one pixel thick.
     */
    public Drawable createDividerDrawable(){
        GradientDrawable divider = new GradientDrawable();
        divider.setShape(GradientDrawable.RECTANGLE);
        if (style == 1)
            divider.setColor(Color.parseColor("#A0A0A0"));
        else
            divider.setColor(Color.parseColor("#363636"));
        divider.setSize(1, 1);
        return divider;
    }

    /**
     * Shared exit for the back icon and the back key.
     */
    public void close(){
        dismiss();
    }
}
