/*
 * Shows one news article full-screen inside a dialog that can be swiped away. It fetches the
 * article's HTML and its related-article JSON, and turns the HTML into a column of text views,
 * images and ad banners. Two loads are started together, with loader id 1 for the detail and id 2
 * for the related list, and onArticleLoaded tells them apart by id. displayedArticle,
 * currentArticle and articleHistory together act as a back stack between related articles. The
 * reading style and text size are kept in SharedPreferences. bindViews must run before any load,
 * because its final applyStyle call starts the first one.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.gms.ads.AdView;
import com.tinnhanh247.database.NewsDatabase;
import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.NewsAdapter;
import app.R;
import app.loader.ArticleLoader;
import app.model.LabeledValue;
import app.model.NewsFeed;
import app.util.AdUtils;
import app.reader.ui.ReaderSettingsPopup;
import app.reader.ui.SwipeDismissLayout;
import app.reader.ui.SwipeDismissTouchListener;

import com.google.android.gms.ads.AdRequest;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class ArticleDetailFragment extends DialogFragment implements View.OnClickListener, ArticleLoader.LoaderCallback {

    /**
     * Holds the related item the user tapped until its detail result arrives. The loader-1 branch
     * of onArticleLoaded then pushes the old displayedArticle onto the history, promotes this item
     * and clears this field back to null.
     */
    private New currentArticle;
    /**
     * Image URLs of the current article, in the order addImage added them. The image viewer
     * receives this list together with a position, and it is cleared at the start of each loader-1
     * result so positions match the new article.
     */
    private ArrayList imageUrls = new ArrayList<>();
    public ArticleDetailFragment() {}
    private SharedPreferences preferences;
    private LinearLayout rootLayout;
    private AppCompatTextView titleView;
    /**
     * The article whose content is on screen. Share, save, style changes and the back stack all
     * act on this article.
     */
    private  New displayedArticle;
    private NestedScrollView scrollView;
    private LinearLayout contentLayout;
    private View topDivider;
    private View middleDivider;
    private View bottomDivider;
    /**
     * 1 selects the light style; any other value selects the dark branch (the night handler sets
     * 2). Stored under "Style".
     */
    private int style = 1;
    /**
     * Backing list handed to relatedAdapter in bindViews. It is refilled in place, so the adapter
     * keeps seeing the same list object.
     */
    private ArrayList relatedItems = new ArrayList<>();
    private RecyclerView relatedList;
    private NewsAdapter relatedAdapter;
    /**
     * Body text size in sp; headings get this value plus 5. The zoom handlers keep it between 16
     * and 26, and it is stored under "TextSize".
     */
    private int textSize = 20;

    /**
     * Previously displayed articles, with the newest at the end. goBack takes from the end, and an
     * empty list means leaving the dialog.
     */
    private LinkedList articleHistory = new LinkedList<>();

    private DismissListener dismissListener;

    /**
     * Created on the first menu tap and reused on every later one.
     */
    private ReaderSettingsPopup menuPopup;

    private AppCompatImageView backButton;
    private AppCompatImageView menuButton;
    private AppCompatTextView relatedTitleView;
    private AppCompatImageView shareButton;
    private AppCompatImageView saveButton;
    private AppCompatTextView shareTextView;
    private AppCompatTextView saveTextView;

    AdView adMobRectangle;

    private NewsDatabase newsDatabase;

    /**
     * Views of the native ad block, found in bindViews. Its root layout is hidden at the end of
     * onCreateView.
     */
    private View nativeAdView;

    private MediaView adIconView;

    TextView adTitleView;
    TextView adBodyView;
    TextView adSocialView;
    TextView sponsoredView;
    Button adCtaButton;
    LinearLayout adChoicesContainer;
    MediaView adMediaView;
    LinearLayout adRootLayout;
    NativeAdLayout nativeAdContainer;

    /**
     * Appends one text view to contentLayout. The Boolean tag records whether it is a heading, so
     * applyTextSize can later resize it without rebuilding the article. Heading size is textSize +
     * 5, so the default 20 gives 25 sp. Strong plus em gives bold italic, em alone gives italic,
     * strong alone gives bold, and neither keeps the default typeface.
     */
    private void addText(String text, int color, boolean isStrong, boolean isEm, boolean isHeading) {
        // Without a context the fragment is detached, so nothing is added.
        if (getContext() == null)
            return;
        AppCompatTextView topTextView = new AppCompatTextView(getContext());
        topTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isHeading ? textSize +5 : textSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,AdUtils.dpToPx(2), 0, AdUtils.dpToPx(2));
        topTextView.setLayoutParams(params);
        topTextView.setTextColor(color);
        topTextView.setText(text);
        // Only tagged views are resized by applyTextSize; text inside ads carries no tag and keeps
        // its own size.
        topTextView.setTag(isHeading);
        if (isStrong && isEm) {
            topTextView.setTypeface(topTextView.getTypeface(), Typeface.BOLD_ITALIC);
        } else
        if (!isStrong && isEm) {
            topTextView.setTypeface(topTextView.getTypeface(), Typeface.ITALIC);
        } else if (isStrong) {
            topTextView.setTypeface(topTextView.getTypeface(),Typeface.BOLD);
        }
        contentLayout.addView(topTextView);
    }

    /**
     * Walks the view tree recursively and resizes every TextView that carries a Boolean tag. The
     * ViewGroup test comes first, so a group is searched rather than resized. Each recursive call
     * has its own try, so a view whose tag is not a Boolean only skips that view, and the rest of
     * the tree is still processed.
     */
    private void applyTextSize(int size, View view) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    applyTextSize(size, group.getChildAt(i));
                }
            } else
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getTag() != null) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,  (boolean) (Boolean) textView.getTag() ? size +5 : size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored settings and the arguments, finds and wires every view, then calls
     * applyStyle. If the arguments, context or activity are missing, it returns before binding
     * anything.
     */
    private void bindViews(View rootView) {

        if (getArguments() == null || getContext() == null || getActivity() == null)
            return;

        // get saved preferences
        preferences = getActivity().getSharedPreferences("CategoryPrefs", Context.MODE_PRIVATE);
        // Stored values replace the defaults 20 and 1 only when they exist.
        textSize = preferences.getInt("TextSize", textSize);
        style = preferences.getInt("Style", style);

        // get data from arguments
        String categoryTitle = getArguments().getString("title");
        // Same key that newInstance writes.
        displayedArticle = getArguments().getParcelable("new");


        rootLayout = rootView.findViewById(R.id.llRoot);
        titleView = rootView.findViewById(R.id.tvTitle);
        titleView.setText(categoryTitle);
        backButton = rootView.findViewById(R.id.ivBack);
        backButton.setOnClickListener(this);
        menuButton = rootView.findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(this);
        scrollView = rootView.findViewById(R.id.scrollView);
        contentLayout = rootView.findViewById(R.id.llContent);
        topDivider = rootView.findViewById(R.id.line1);
        middleDivider = rootView.findViewById(R.id.line2);
        bottomDivider = rootView.findViewById(R.id.line3);
        relatedTitleView = rootView.findViewById(R.id.tvRelated);
        relatedList = rootView.findViewById(R.id.rvRelated);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        relatedList.setLayoutManager(linearLayoutManager);
        // A tap starts both loads for the item and then records it in currentArticle. The history
        // only changes when onArticleLoaded receives the loader-1 result for that item.
        relatedAdapter = new NewsAdapter(getContext(), relatedItems, new NewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(New item) {
                loadArticle(item.getArticleId());
                currentArticle = item;
            }
        }, false);
        relatedList.setAdapter(relatedAdapter);

        rootView.findViewById(R.id.btShare).setOnClickListener(this);
        rootView.findViewById(R.id.btSave).setOnClickListener(this);
        shareButton = rootView.findViewById(R.id.ivShare);
        saveButton = rootView.findViewById(R.id.ivSave);
        shareTextView = rootView.findViewById(R.id.tvShare);
        saveTextView = rootView.findViewById(R.id.tvSave);

        adIconView = rootView.findViewById(R.id.native_ad_icon);
        nativeAdView = rootView.findViewById(R.id.nativeAds);
        adRootLayout = nativeAdView.findViewById(R.id.llRootAds);
        View adDivider = nativeAdView.findViewById(R.id.decorationLine);
        // The divider line inside the native ad block is hidden on this screen.
        adDivider.setVisibility(View.GONE);
        adTitleView = nativeAdView.findViewById(R.id.tvAdTitle);
        adSocialView = nativeAdView.findViewById(R.id.social_context);
        sponsoredView = nativeAdView.findViewById(R.id.sponsored_label);


        adBodyView = nativeAdView.findViewById(R.id.tvAdBody);
        adCtaButton = nativeAdView.findViewById(R.id.btnCTA);
        adChoicesContainer = nativeAdView.findViewById(R.id.adChoicesContainer);
        adMediaView = nativeAdView.findViewById(R.id.mediaView);
        nativeAdContainer = nativeAdView.findViewById(R.id.native_ad_container);

        // Also starts the first load of displayedArticle, so it must come after every view above
        // is found.
        applyStyle(style);
    }

    /**
     * Packs the category title and the article under the keys "title" and "new", which bindViews
     * reads back.
     */
    public static ArticleDetailFragment newInstance(String title, New item) {
        ArticleDetailFragment articleFragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelable("new", item);
        articleFragment.setArguments(args);
        return articleFragment;
    }

    /**
     * Starts two requests with this fragment as callback: id 1 for the detail page URL and id 2
     * for the related list URL. The loader id is the only thing that tells their results apart in
     * onArticleLoaded.
     */
    private void loadArticle(String articleId) {
        new ArticleLoader.LoaderBuilder(getContext(), this)
                .setAsync(true)
                .setLoaderId(1)
                .build()
                .load(AdUtils.getDetailUrl(articleId));
        new ArticleLoader.LoaderBuilder(getContext(), this)
                .setAsync(true)
                .setLoaderId(2)
                .build()
                .load(AdUtils.getRelatedUrl(articleId));
    }

    /**
     * Recolors the chrome and the related list for the given style. It then reloads
     * displayedArticle, because article text colors are fixed when onArticleLoaded creates the
     * views, and only a rebuild recolors them.
     */
    private void applyStyle(int style ) {

        if (getContext() == null)
            return;
        // The divider of the previous style makes way for this one.
        if (relatedList.getItemDecorationCount() > 0) relatedList.removeItemDecorationAt(0);

        // 1 is the light style; every other value takes the dark branch.
        if (style == 1) {
            rootLayout.setBackgroundColor(android.graphics.Color.parseColor("#FAFAFA"));
            backButton.setImageResource(R.drawable.back);
            titleView.setTextColor(android.graphics.Color.parseColor("#313131"));
            menuButton.setImageResource(R.drawable.menu);
            relatedTitleView.setTextColor(android.graphics.Color.parseColor("#313131"));
            relatedAdapter.setTheme(style);
            shareButton.setImageResource(R.drawable.share);
            saveButton.setImageResource(R.drawable.save);
            shareTextView.setTextColor(android.graphics.Color.parseColor("#313131"));
            saveTextView.setTextColor(android.graphics.Color.parseColor("#313131"));

            // set divider drawable
            DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            // createDividerDrawable reads the field style, not this parameter. The callers set the
            // field before calling, so both hold the same value.
            itemDecor.setDrawable(createDividerDrawable());
            relatedList.addItemDecoration(itemDecor);
            topDivider.setBackgroundColor(Color.parseColor("#A0A0A0"));
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(android.graphics.Color.parseColor("#DDDDDD"));
            // A shape 1 px wide and 5 dp tall.
            shape.setSize(1, AdUtils.dpToPx(5));
            middleDivider.setBackground(shape);
            bottomDivider.setBackgroundColor(android.graphics.Color.parseColor("#A0A0A0"));
            loadArticle(displayedArticle.getArticleId());
        } else {
            rootLayout.setBackgroundColor(android.graphics.Color.parseColor("#3A3A3A"));
            backButton.setImageResource(R.drawable.back_white);
            titleView.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
            menuButton.setImageResource(R.drawable.menu_white);
            relatedTitleView.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
            relatedAdapter.setTheme(style);
            shareButton.setImageResource(R.drawable.share_white);
            saveButton.setImageResource(R.drawable.save_white);
            shareTextView.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
            saveTextView.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));

            // set divider drawable
            DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            itemDecor.setDrawable(createDividerDrawable());
            relatedList.addItemDecoration(itemDecor);
            topDivider.setBackgroundColor(android.graphics.Color.parseColor("#363636"));
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(android.graphics.Color.parseColor("#333333"));
            shape.setSize(1, AdUtils.dpToPx(5));
            middleDivider.setBackground(shape);
            bottomDivider.setBackgroundColor(android.graphics.Color.parseColor("#363636"));
            loadArticle(displayedArticle.getArticleId());
        }
    }

    /**
     * Builds the settings popup once; its listener reads and writes the fragment's fields
     * directly. The day and night handlers do nothing when that style is already active, so the
     * popup then stays open. Settings are written with apply(), which does not wait for the write
     * to finish.
     */
    private void showSettingsMenu() {

        if (menuPopup == null) {
            menuPopup = new ReaderSettingsPopup(getContext(), new ReaderSettingsPopup.ReaderSettingsListener() {
                @Override
                public void onArticleSaved() {
                    if (getFragmentManager() != null) {
                        // Opens the saved-articles dialog on top of this one.
                        new SavedArticleFragment().show(getFragmentManager(), null);
                    }
                    menuPopup.dismiss();
                }

                @Override
                public void onDayMode() {
                    if (style != 1) {
                        style = 1;
                        preferences.edit().putInt("Style", style).apply();
                        applyStyle(style);
                        menuPopup.dismiss();
                    }
                }

                @Override
                public void onNightMode() {
                    if (style != 2) {
                        style = 2;
                        preferences.edit().putInt("Style", style).apply();
                        applyStyle(style);
                        menuPopup.dismiss();
                    }
                }

                @Override
                public void onZoomIn() {
                    // The upper bound is 26: from 25 the size becomes 26, and from 26 it stays.
                    // Only the existing views are resized; nothing is reloaded.
                    if ((textSize +1 <= 26) && preferences != null) {
                        textSize = textSize + 1;
                        preferences.edit().putInt("TextSize", textSize).apply();
                        applyTextSize(textSize, contentLayout);
                    }
                }

                @Override
                public void onZoomOut() {
                    // The lower bound is 16, handled the same way as zoom in.
                    if ((textSize -1 >= 16) && preferences != null) {
                        textSize = textSize - 1;
                        preferences.edit().putInt("TextSize", textSize).apply();
                        applyTextSize(textSize, contentLayout);
                    }
                }
            });
        }

        // Show the popup menu anchored to the menu button
        menuPopup.showAsDropDown(menuButton);
    }

    /**
     * Adds an image ad only when a first random index is even, and then picks the ad with a
     * second, independent random index. With 5 ads and a first draw of 0.5, the index is 2, which
     * is even, so an ad is added. With an empty list, index 0 is even and get throws; the catch in
     * onArticleLoaded then ends rendering.
     */
    private void addRandomAd() {
        List<LabeledValue> listAds = AdUtils.ads;
        int indexRandom = (int) (Math.random() * listAds.size());
        if (indexRandom % 2 == 0) {
            LabeledValue item = listAds.get((int) (Math.random() * listAds.size()));
            // The entry's label is used as the image URL and its value as the link. The link opens
            // through ACTION_VIEW when the checked package is installed, and otherwise in
            // WebViewFragment.
            addImageView(item.getLabel(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragmentManager() != null) {
                        if (isFacebookInstalled()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(item.getValue()));
                            startActivity(intent);
                        } else {
                            WebViewFragment.newInstance(item.getValue()).show(getFragmentManager(), null);
                        }
                    }
                }
            });
        }
    }
    /**
     * Adds the image view, then records its URL. A click finds the position with indexOf, so a URL
     * that appears twice opens at its first position.
     */
    private void addImage(String imageUrl) {
        addImageView(imageUrl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getFragmentManager() != null) {
                    int pos = imageUrls.indexOf(imageUrl);
                    ImageViewerFragment.newInstance(imageUrls, pos).show(getFragmentManager(), null);
                }
            }
        });
        imageUrls.add(imageUrl);
    }

    /**
     * Adds a full-width Fresco image view with a white placeholder. When an intermediate or final
     * image arrives, the aspect ratio is set to width over height, so the height follows the
     * image. For example, an 800×400 image gives 2.0, so the view is half as tall as it is wide.
     */
    private void addImageView(final String imageUrl, View.OnClickListener onClickListener) {
        if (getContext() == null)
            return;
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,AdUtils.dpToPx(3), 0, AdUtils.dpToPx(3));
        view.setLayoutParams(params);
        view.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setPlaceholderImage(android.R.color.white)
                .build());
        view.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onIntermediateImageSet(String id, Object imageInfo) {
                        updateAspectRatio(id, (ImageInfo) imageInfo);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        updateAspectRatio(id, (ImageInfo) imageInfo, animatable);
                    }

                    public void updateAspectRatio(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (imageInfo != null)
                            view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                    }

                    public void updateAspectRatio(String id, ImageInfo imageInfo) {
                        if (imageInfo != null)
                            view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
                    }
                })
                .setUri(imageUrl)
                .setOldController(view.getController())
                .build());
        contentLayout.addView(view);
        view.setOnClickListener(onClickListener);
    }

    /**
     * Creates the drawable used as the line divider of the related list.
     */
    public Drawable createDividerDrawable() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        if (style == 1) {
            shape.setColor(android.graphics.Color.parseColor("#A0A0A0"));
        } else {
            shape.setColor(android.graphics.Color.parseColor("#363636"));
        }
        shape.setSize(1, 1);
        return shape;
    }

    /**
     * Asks PackageManager for the application info of the named package. NameNotFoundException
     * means it is not installed. The call assumes the fragment still has a context.
     */
    public boolean isFacebookInstalled() {
        try {
            getContext()
                    .getPackageManager()
                    .getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is made, so the dialog takes the full-screen theme.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    /**
     * Makes the window background transparent and inflates the layout. bindViews then runs, which
     * also starts the article loads. After that it loads the top banner, builds the rectangle
     * AdView in code with a size from AdUtils.getAdSize, and hides the native ad root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View rootView = inflater.inflate(R.layout.fragment_article, container, false);
        bindViews(rootView);

        // show the banner ad
        AdView topAdView = rootView.findViewById(R.id.adMobView);
        AdRequest adRequest = new AdRequest.Builder().build();
        topAdView.loadAd(adRequest);

        FrameLayout bottomAdView = rootView.findViewById(R.id.adMobRectangleView);
        adMobRectangle = new AdView(getContext());
        adMobRectangle.setAdSize(AdUtils.getAdSize(getActivity()));
        adMobRectangle.setAdUnitId(getString(R.string.rectangle_ad_unit_id));
        bottomAdView.addView(adMobRectangle);
        AdRequest adRequestRectangle = new AdRequest.Builder().build();
        adMobRectangle.loadAd(adRequestRectangle);


        adRootLayout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes the newest article from the history and loads it, or dismisses the dialog when the
     * history is empty. displayedArticle is set directly here, so the history push in
     * onArticleLoaded does not apply to this load.
     */
    public void goBack() {
        New article = (New) articleHistory.pollLast();
        if (article == null) {
            dismiss();
            return;
        }
        displayedArticle = article;
        loadArticle(article.getArticleId());
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Stretches the window to full size. It then moves the decor view's first child into a
     * SwipeDismissLayout, so a horizontal swipe dismisses the dialog. A swipe can dismiss only
     * while isCancelable() is true.
     */
    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is assumed to be non-null here; only the window is checked.
        Window window = getDialog().getWindow();
        if (window == null)
            return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // setup swipe dismiss layout
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View dialogView   = decorView.getChildAt(0);
        // A start after the first (back from the background) finds the content wrapped already.
        if (dialogView instanceof SwipeDismissLayout) return;
        decorView.removeView(dialogView);
        SwipeDismissLayout layout = new SwipeDismissLayout(getActivity());
        layout.addView(dialogView);
        decorView.addView(layout);

        final SwipeDismissTouchListener.SwipeDismissCallback callback = new SwipeDismissTouchListener.SwipeDismissCallback() {
            @Override
            public void onDismiss(View v, boolean fromLeft, Object token) {
                dismiss();
            }

            @Override
            public boolean canDismiss(Object token) {
                return isCancelable();
            }
        };
        // The touch listener works on the whole decor view and carries the token "layout" to the
        // callback.
        final SwipeDismissTouchListener listener = new SwipeDismissTouchListener(decorView, "layout", callback);
        layout.setSwipeDismissTouchListener(listener);
        layout.setOnTouchListener(listener);
        layout.setClickable(true);
    }

    /**
     * Requests no title bar and full-screen window flags. The back key goes to goBack on key-down
     * and is consumed, so the dialog is not simply cancelled; the key-up and all other keys return
     * false.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    return true;
                }
                return false;
            }
        });
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return dialog;
    }

    @Override
    public void onArticleLoaded(String content, int loaderId) {

        // Results are dropped when isAdded() is false.
        if (!isAdded()) {
            return;
        }

        try {
            if (loaderId == 1) {

                // The equals check keeps a tap on the article already shown from pushing it onto
                // the history.
                if (currentArticle != null && !currentArticle.equals(displayedArticle)) {
                    articleHistory.add(displayedArticle);
                    displayedArticle = currentArticle;
                    currentArticle = null;
                }


                // Scrolls back to the top and clears the image URLs before rebuilding, so viewer
                // positions match only the new images.
                scrollView.scrollTo(0,0);
                imageUrls.clear();
                if (getContext() == null)
                    return;

                // Light-style colors, replaced with white for both text kinds when style is 2.
                int textColor = android.graphics.Color.parseColor("#313131");
                int subTextColor = android.graphics.Color.parseColor("#9F9F9F");
                if (style == 2) {
                    textColor = android.graphics.Color.parseColor("#FFFFFF");
                    subTextColor = android.graphics.Color.parseColor("#FFFFFF");
                }


                contentLayout.removeAllViews();
                // Expects an h3 whose class attribute is exactly "title", at least one p, and a
                // div whose class is exactly "content-detail". If any is missing, a
                // NullPointerException reaches the outer catch, and rendering stops with the views
                // added so far.
                Element doc = Jsoup.parse(content);
                Element title = doc.selectFirst("h3[class=title]");

                if (style == 1) {
                    addText(title.text(), android.graphics.Color.parseColor("#9F1717"), true, false, true);
                } else {
                    addText(title.text(), android.graphics.Color.parseColor("#FFFFFF"), true, false, true);
                }
                // The first p anywhere in the page becomes the italic subtitle.
                addText(doc.getElementsByTag("p").first().text(), subTextColor, false, true, false);

                Elements inside = doc.selectFirst("div[class=content-detail]").children();
                // The random ad aims for the middle child. With 7 children, updatePos is 3.
                int updatePos = inside.size() /2;
                // Only the first child without text gets an AdView banner before it, once per
                // article.
                boolean isChanged = true;

                for (int i = 0; i < inside.size(); i++) {
                    Element item = inside.get(i);
                    if (item.hasText()) {
                        Element strong = item.select("p > strong").first();
                        Element em = item.select("p > em").first();
                        // Emphasis is detected only on strong or em tags directly under a p. Em
                        // text takes the lighter sub color.
                        addText(item.text(), em != null ? subTextColor : textColor, strong != null, em != null, false);
                    } else {
                        if (isChanged) {
                            AdView banner = new AdView(getContext());
                            banner.setAdSize(AdUtils.getAdSize(getActivity()));
                            banner.setAdUnitId(getContext().getString(R.string.banner_ad_inside_details_unit_id));
                            AdRequest adRequest = new AdRequest.Builder().build();
                            banner.loadAd(adRequest);
                            contentLayout.addView(banner);

                            isChanged = false;
                        }
                        Node imgElement = item.select("img").first();

                        if (imgElement != null) {
                            addImage(imgElement.attr("src"));
                        }
                        // If the middle child is an image, the ad slot moves one child later,
                        // unless the image is the last child. With 7 children and child 3 an
                        // image, updatePos becomes 4, so the ad follows child 4; if that child is
                        // also an image, the slot moves again.
                        if (i == updatePos) { // move the random ad below this image
                            if (updatePos + 1 < inside.size())
                                updatePos = updatePos +1;
                        }
                    }

                    // With no children the loop never runs, so no ad is added. With a single
                    // child, updatePos is 0 and the ad follows that child.
                    if (i == updatePos)
                        addRandomAd();
                }
            } else
            if (loaderId == 2) {
                // Parses the related list into New objects and pairs them two per NewsFeed, with
                // an odd one left alone at the end. Five articles give three rows: (0,1), (2,3)
                // and (4).
                JSONArray array = new JSONArray(content);
                List<New> articles = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    New article = new New(object, false);
                    articles.add(article);
                }
                ArrayList<NewsFeed> items = new ArrayList<>();
                for (int i = 0; i < articles.size(); i += 2) {
                    int lastIndex = i +1;
                    if (lastIndex > articles.size() - 1)
                        items.add(new NewsFeed(articles.get(i), true));
                    else
                        items.add(new NewsFeed(articles.get(i), articles.get(lastIndex), true));
                }
                // Refills the adapter's own list in place, then notifies the adapter.
                relatedItems.clear();
                relatedItems.addAll(items);
                relatedAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

        final int i = view.getId();
        if (i == R.id.ivBack) {
            goBack();
        } else if (i == R.id.ivMenu) {
            showSettingsMenu();
        } else if (i == R.id.btShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The share text is built by AdUtils from the article on screen.
            shareIntent.putExtra(Intent.EXTRA_TEXT, AdUtils.getShareText(displayedArticle));
            startActivity(Intent.createChooser(shareIntent, "Share Title"));
        } else if (i == R.id.btSave) {

            // Toggles the saved state. The database instance is fetched once and then cached in
            // the field. The article id is parsed as an int, and a non-numeric id ends in the
            // catch without saving. A row id of 0 or less means the article is not saved, so it is
            // inserted; otherwise that row is deleted. A short toast reports each outcome.
            try {
                if (newsDatabase == null) {
                    newsDatabase = NewsDatabase.getInstance(getContext());
                }

                int articleId = Integer.parseInt(displayedArticle.getArticleId());
                int id = newsDatabase.articleDao().getRowIdByArticleId(articleId);
                Log.d("TAG", "id: "+ id);
                if (id <= 0) {
                    newsDatabase.articleDao().insert(displayedArticle);
                    Toast.makeText(getContext(), "Đã lưu tin", Toast.LENGTH_SHORT).show();
                } else {
                    newsDatabase.articleDao().deleteById(id);
                    Toast.makeText(getContext(), "Bỏ lưu tin", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface pDialogInterface) {
        // The listener is told only after the base class has handled the dismissal.
        super.onDismiss(pDialogInterface);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Lets the host learn that the dialog closed, whether by back, swipe or the back button with
     * an empty history.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
