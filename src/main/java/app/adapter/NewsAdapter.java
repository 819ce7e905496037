/*
 * Fills a RecyclerView from a list of NewsFeed entries. getItemViewType reads each entry's type,
 * onCreateViewHolder inflates one of four layouts for it, and onBindViewHolder fills the holder
 * with one or two articles, a spinner or an ad. Ad rows share adapter-level counters across binds,
 * so what an ad row shows depends on how many ad binds came before it, not on its position. The
 * theme and the showDividers flag are read by every holder's applyTheme, and taps on article slots
 * go out through OnNewsClickListener with the tapped New.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.NewsFeed;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.tinnhanh247.activites.MainActivity;
import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.List;

import app.R;

import app.util.AdUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Binds a mixed feed of article rows, a loading row and ad rows. The view type comes from each
 * NewsFeed, but onBindViewHolder picks its branch by holder class, so onCreateViewHolder and
 * onBindViewHolder must stay in step.
 */
public class NewsAdapter extends RecyclerView.Adapter {
    /**
     * Type 2 gets a TwoNewsViewHolder built from the rv_news_v_item layout.
     */
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_NATIVE_AD = 3;
    private static final int TYPE_LOADING = 4;
    /**
     * Used to build AdOptionsView and AdView and to read the ad unit string; loadGoogleAd casts it
     * to Activity, so ad rows need an Activity here.
     */
    private Context context;
    /**
     * When false, every holder hides its decoration line at creation and on each bind, and ad rows
     * hide it again after their own visibility changes.
     */
    private boolean showDividers;
    private OnNewsClickListener listener;
    /**
     * Public and held by reference, so a caller that changes it must notify the adapter itself.
     * Each element must be a NewsFeed, and article rows need getArticles() to hold at least one
     * New.
     */
    public List items;
    /**
     * Holds only the ad pulled for the most recent ad-row bind; each ad bind overwrites it.
     */
    private NativeAd nativeAd;
    /**
     * Value 1 picks the dark text colours; any other value picks the white ones.
     */
    private int theme = 1;
    /**
     * Parsed once in the constructor and shared by the article holders' applyTheme.
     */
    private int darkTitleColor;
    private int lightTitleColor;
    private int darkSourceColor;
    private int lightSourceColor;
    /**
     * Set only when the context is a MainActivity. Every ad-row bind calls nextNativeAd on it
     * without a null check, so ad rows need that context.
     */
    private NativeAdsManager adsManager;
    /**
     * Never reset, so rebinding a recycled ad row after scrolling also advances it. Which ad row
     * gets a Google banner therefore depends on the order of binds, not on positions.
     */
    private int adCounter; // Biến đếm số lần bind item quảng cáo
    /**
     * Grows each time loadGoogleAd is called, whether or not the banner then loads. At 15, binds
     * that would load a banner hide the row instead, but native ads at other counts still show.
     */
    private int adShownCount; // Biến đếm số quảng cáo Google đã hiển thị (tối đa 15)

    /**
     * Loads no ads itself; ad content is pulled from the activity's NativeAdsManager at bind time.
     */
    public NewsAdapter(Context context, List items, OnNewsClickListener listener, boolean showDividers) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.showDividers = showDividers;
        darkTitleColor = Color.parseColor("#313131");
        lightTitleColor = Color.parseColor("#FFFFFF");
        darkSourceColor = Color.parseColor("#9F9F9F");
        lightSourceColor = Color.parseColor("#FFFFFF");
        if (context instanceof MainActivity) {
            adsManager = ((MainActivity) context).getNativeAds();
        }
        // set giá trị mặc định cho biến đếm số item
        adCounter = 0;
        // set giá trị mặc định cho biến đếm số quảng cáo nhìn thấy
        adShownCount = 0;
    }

    /**
     * Only stores the value. Visible rows keep their old colours until they are bound again, since
     * holders apply the theme in onBindViewHolder.
     */
    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder maps 2, 3 and 4 to their holders, every other value to a horizontal article
        // row.
        return ((NewsFeed) items.get(position)).getType();
    }

    /**
     * The branch is chosen by holder class, not by the item's type. The article branches read
     * index 0 of getArticles() without a check, so an article entry must hold at least one New.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The loading row binds nothing from its item; the spinner is only set to
            // indeterminate.
            progressViewHolder.progressBar.setIndeterminate(true);
        } else if (holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder nativeAdHolder = (NativeAdViewHolder) holder;
            nativeAdHolder.applyTheme(theme);
            // A fresh ad is pulled on every bind, rebinds of the same position included, so a row
            // can show a different ad each time it scrolls back into view.
            nativeAd = adsManager.nextNativeAd();

            // Counted before the null check, so binds without a native ad also advance the
            // every-third cycle.
            adCounter += 1;

            if (nativeAd != null) {
                // Khi nhận về Native ads
                if (adCounter % 3 == 0) {
                    // Hiển thị ads Google khi đến vị trí 3
                    if (adShownCount >= 15) { // điều kiện này sẽ tắt quảng cáo sau 15 lần hiển thị
                        // không show ad nữa
                        nativeAdHolder.rootAds.setVisibility(View.GONE);
                        nativeAdHolder.googleAdContainer.setVisibility(View.GONE);
                        nativeAdHolder.decorationLine.setVisibility(View.GONE);
                    } else {
                        // Only the last visibility set before layout counts. rootAds ends GONE,
                        // and the decoration line is set VISIBLE again after the banner load
                        // starts.
                        nativeAdHolder.rootAds.setVisibility(View.INVISIBLE);
                        nativeAdHolder.decorationLine.setVisibility(View.INVISIBLE);
                        nativeAdHolder.rootAds.setVisibility(View.GONE);
                        nativeAdHolder.decorationLine.setVisibility(View.GONE);
                        // Replaces any banner already in this holder's container, so a recycled
                        // holder does not stack banners.
                        nativeAdHolder.loadGoogleAd();
                        // show ads google
                        adShownCount += 1;
                        // Shown at once, before the banner has loaded; onAdLoaded sets it visible
                        // again when the ad arrives.
                        nativeAdHolder.googleAdContainer.setVisibility(View.VISIBLE);
                        nativeAdHolder.decorationLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Vị trí khác hiển thị Native ad
                    nativeAdHolder.googleAdContainer.setVisibility(View.GONE);
                    nativeAdHolder.decorationLine.setVisibility(View.GONE);

                    nativeAdHolder.rootAds.setVisibility(View.VISIBLE);
                    nativeAdHolder.decorationLine.setVisibility(View.VISIBLE);

                    // Add the AdOptionsView
                    if (context != null) {
                        // The options view is rebuilt on every bind; clearing the container first
                        // keeps only one in it.
                        AdOptionsView adChoicesView = new AdOptionsView(context, nativeAd,
                                nativeAdHolder.adContainer);
                        nativeAdHolder.adChoicesContainer.removeAllViews();
                        nativeAdHolder.adChoicesContainer.addView(adChoicesView, 0);
                    }

                    // Set the Text.
                    nativeAdHolder.titleView.setText(nativeAd.getAdvertiserName());
                    nativeAdHolder.bodyView.setText(nativeAd.getAdBodyText());
                    nativeAdHolder.socialView.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    nativeAdHolder.ctaButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdHolder.ctaButton.setText(nativeAd.getAdCallToAction());
                    nativeAdHolder.sponsoredView.setText(nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdHolder.ctaButton);

                    // Register the views for interaction
                    nativeAd.registerViewForInteraction(
                            nativeAdHolder.itemView,
                            nativeAdHolder.mediaView,
                            nativeAdHolder.iconView,
                            clickableViews);

                    // Repeats the visibility set above; the showDividers check after the branches
                    // can still hide the line.
                    nativeAdHolder.rootAds.setVisibility(View.VISIBLE);
                    nativeAdHolder.decorationLine.setVisibility(View.VISIBLE);

                }
            } else {
                // Khi không nhận được Native Ad
                if (adShownCount >= 15) { // điều kiện này sẽ tắt quảng cáo sau 15 lần hiển thị
                    // không show ad nữa
                    nativeAdHolder.rootAds.setVisibility(View.GONE);
                    nativeAdHolder.googleAdContainer.setVisibility(View.GONE);
                    nativeAdHolder.decorationLine.setVisibility(View.GONE);
                } else {
                    nativeAdHolder.rootAds.setVisibility(View.INVISIBLE);
                    nativeAdHolder.decorationLine.setVisibility(View.INVISIBLE);
                    nativeAdHolder.rootAds.setVisibility(View.GONE);
                    nativeAdHolder.decorationLine.setVisibility(View.GONE);
                    nativeAdHolder.loadGoogleAd();
                    adShownCount += 1;
                    // show ads google
                    nativeAdHolder.googleAdContainer.setVisibility(View.VISIBLE);
                    nativeAdHolder.decorationLine.setVisibility(View.VISIBLE);
                }
            }
            // The divider shows only where the adapter shows dividers.
            if (!showDividers) nativeAdHolder.decorationLine.setVisibility(View.GONE);
        } else if (holder instanceof TwoNewsViewHolder) {
            // Needs at least one article; when there is no second one, the second slot is hidden.
            List news = ((NewsFeed) items.get(position)).getArticles();
            TwoNewsViewHolder twoNewsHolder = (TwoNewsViewHolder) holder;
            twoNewsHolder.applyTheme(theme);
            String check_image = ((New) news.get(0)).getThumb();
            // A thumb of exactly "http:" gets the bundled noimage drawable, and any other value is
            // passed to the Drawee view as a URI. getThumb() must not return null here, since
            // equals is called on it.
            if (check_image.equals("http:")) {
                twoNewsHolder.thumb1.setImageResource(R.drawable.noimage);
            } else {
                Log.d("CHECK IMAGE", "" + check_image);
                twoNewsHolder.thumb1.setImageURI(((New) news.get(0)).getThumb());
            }
            twoNewsHolder.title1.setText(((New) news.get(0)).getTitle());
            twoNewsHolder.source1.setText(((New) news.get(0)).getSource());

            if (news.size() > 1) {
                // Set back to VISIBLE because a recycled holder may have hidden it for a
                // one-article entry.
                twoNewsHolder.container.setVisibility(View.VISIBLE);
                String check_image2 = ((New) news.get(1)).getThumb();
                if (check_image2.equals("http:")) {
                    twoNewsHolder.thumb2.setImageResource(R.drawable.noimage);
                } else {
                    twoNewsHolder.thumb2.setImageURI(((New) news.get(1)).getThumb());
                }
                twoNewsHolder.title2.setText(((New) news.get(1)).getTitle());
                twoNewsHolder.source2.setText(((New) news.get(1)).getSource());
            } else
                twoNewsHolder.container.setVisibility(View.GONE);
        } else if (holder instanceof HorizontalNewsViewHolder) {
            // Same rules as the two-article row: index 0 must exist, and index 1 is optional.
            List news = ((NewsFeed) items.get(position)).getArticles();
            HorizontalNewsViewHolder horizontalNewsHolder = (HorizontalNewsViewHolder) holder;
            horizontalNewsHolder.applyTheme(theme);

            String check_image = ((New) news.get(0)).getThumb();
            if (check_image.equals("http:")) {
                horizontalNewsHolder.thumb1.setImageResource(R.drawable.noimage);
            } else {
                horizontalNewsHolder.thumb1.setImageURI(((New) news.get(0)).getThumb());
            }
            horizontalNewsHolder.title1.setText(((New) news.get(0)).getTitle());
            horizontalNewsHolder.source1.setText(((New) news.get(0)).getSource());

            if (news.size() > 1) {
                // The divider and the second slot are toggled together, so a recycled holder never
                // keeps a divider beside a missing article.
                horizontalNewsHolder.dividerLine.setVisibility(View.VISIBLE);
                horizontalNewsHolder.secondItem.setVisibility(View.VISIBLE);
                String check_image2 = ((New) news.get(1)).getThumb();
                if (check_image2.equals("http:")) {
                    horizontalNewsHolder.thumb2.setImageResource(R.drawable.noimage);
                } else {
                    horizontalNewsHolder.thumb2.setImageURI(((New) news.get(1)).getThumb());
                }
                horizontalNewsHolder.title2.setText(((New) news.get(1)).getTitle());
                horizontalNewsHolder.source2.setText(((New) news.get(1)).getSource());
            } else {

                horizontalNewsHolder.dividerLine.setVisibility(View.GONE);
                horizontalNewsHolder.secondItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views are inflated with attachToRoot false, because RecyclerView attaches them itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (type == TYPE_LOADING)
            return new ProgressViewHolder(inflater.inflate(R.layout.rv_news_l_item, parent, false));
        if (type == TYPE_NATIVE_AD)
            return new NativeAdViewHolder(inflater.inflate(R.layout.rv_news_a_item, parent, false));
        if (type == TYPE_VIDEO)
            return new TwoNewsViewHolder(inflater.inflate(R.layout.rv_news_v_item, parent, false));
        return new HorizontalNewsViewHolder(inflater.inflate(R.layout.rv_news_h_item, parent, false));
    }

    /**
     * Receives the New behind the tapped slot: index 0 of getArticles() for the first slot, index
     * 1 for the second.
     */
    public interface OnNewsClickListener {
        void onNewsClick(New anew);
    }

    /**
     * Row with two article slots (new1 and new2), a divider between them and a decoration line;
     * text sizes are fixed in sp at creation.
     */
    class HorizontalNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView thumb1;
        AppCompatTextView title1;
        AppCompatTextView source1;
        View dividerLine;
        View secondItem;
        SimpleDraweeView thumb2;
        AppCompatTextView title2;
        AppCompatTextView source2;
        View decorationLine;

        HorizontalNewsViewHolder(View itemView) {
            super(itemView);

            dividerLine = itemView.findViewById(R.id.line);
            secondItem = itemView.findViewById(R.id.new2);
            thumb1 = (SimpleDraweeView) itemView.findViewById(R.id.ivThumb1);
            title1 = (AppCompatTextView) itemView.findViewById(R.id.tvTitle1);
            // Sizes set here in sp replace whatever the layout declares, for both title and source
            // views in both slots.
            title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            source1 = (AppCompatTextView) itemView.findViewById(R.id.tvSource1);
            source1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            thumb2 = (SimpleDraweeView) itemView.findViewById(R.id.ivThumb2);
            title2 = (AppCompatTextView) itemView.findViewById(R.id.tvTitle2);
            title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            source2 = (AppCompatTextView) itemView.findViewById(R.id.tvSource2);
            source2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            // Both slots share this holder as their listener; onClick tells them apart by view id.
            itemView.findViewById(R.id.new1).setOnClickListener(this);
            itemView.findViewById(R.id.new2).setOnClickListener(this);

            decorationLine = itemView.findViewById(R.id.decorationLine);

            // The holder starts with the adapter's theme at creation, and onBindViewHolder applies the theme
            // again on every bind.
            applyTheme(theme);
        }

        /**
         * Only ever hides the decoration line and never shows it, so when dividers are on its
         * visibility is left to the layout.
         */
        public void applyTheme(int theme) {
            if (!showDividers) {
                decorationLine.setVisibility(View.GONE);
            }

            // Theme 1 gives dark titles and grey sources with lighter lines; any other value gives
            // white text with darker lines.
            if (theme == 1) {
                title1.setTextColor(darkTitleColor);
                title2.setTextColor(darkTitleColor);
                source1.setTextColor(darkSourceColor);
                source2.setTextColor(darkSourceColor);
                dividerLine.setBackgroundColor(Color.parseColor("#A0A0A0"));
                decorationLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
            } else {
                title1.setTextColor(lightTitleColor);
                title2.setTextColor(lightTitleColor);
                source1.setTextColor(lightSourceColor);
                source2.setTextColor(lightSourceColor);
                dividerLine.setBackgroundColor(Color.parseColor("#363636"));
                decorationLine.setBackgroundColor(Color.parseColor("#333333"));
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when there is no listener or when getAdapterPosition() is NO_POSITION, before
            // items is indexed.
            if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // The new2 slot is hidden for one-article entries, so the get(1) branch is reached
            // only when a second article is shown.
            int id = v.getId();
            if (id == R.id.new1) {
                listener.onNewsClick((New) ((NewsFeed) items.get(getAdapterPosition())).getArticles().get(0));
            } else if (id == R.id.new2) {
                listener.onNewsClick((New) ((NewsFeed) items.get(getAdapterPosition())).getArticles().get(1));
            }
        }
    }

    /**
     * Two-slot article row without a divider between the slots; the second slot doubles as the
     * container that is hidden for one-article entries.
     */
    class TwoNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View container;
        SimpleDraweeView thumb1;
        AppCompatTextView title1;
        AppCompatTextView source1;
        SimpleDraweeView thumb2;
        AppCompatTextView title2;
        AppCompatTextView source2;
        View decorationLine;

        TwoNewsViewHolder(View itemView) {
            super(itemView);

            // The same new2 view is both the hidden container and the second click target.
            container = itemView.findViewById(R.id.new2);
            thumb1 = (SimpleDraweeView) itemView.findViewById(R.id.ivThumb1);
            title1 = (AppCompatTextView) itemView.findViewById(R.id.tvTitle1);
            title1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            source1 = (AppCompatTextView) itemView.findViewById(R.id.tvSource1);
            source1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            thumb2 = (SimpleDraweeView) itemView.findViewById(R.id.ivThumb2);
            title2 = (AppCompatTextView) itemView.findViewById(R.id.tvTitle2);
            title2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            source2 = (AppCompatTextView) itemView.findViewById(R.id.tvSource2);
            source2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            itemView.findViewById(R.id.new1).setOnClickListener(this);
            itemView.findViewById(R.id.new2).setOnClickListener(this);

            decorationLine = itemView.findViewById(R.id.decorationLine);

            // Starts with the adapter's theme at creation; each bind applies the current theme
            // again.
            applyTheme(theme);
        }

        public void applyTheme(int theme) {
            if (!showDividers) {
                decorationLine.setVisibility(View.GONE);
            }

            if (theme == 1) {
                title1.setTextColor(darkTitleColor);
                title2.setTextColor(darkTitleColor);
                source1.setTextColor(darkSourceColor);
                source2.setTextColor(darkSourceColor);
                decorationLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
            } else {
                title1.setTextColor(lightTitleColor);
                title2.setTextColor(lightTitleColor);
                source1.setTextColor(lightSourceColor);
                source2.setTextColor(lightSourceColor);
                decorationLine.setBackgroundColor(Color.parseColor("#333333"));
            }
        }

        @Override
        public void onClick(View v) {
            if (listener == null || getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            int id = v.getId();
            if (id == R.id.new1) {
                listener.onNewsClick((New) ((NewsFeed) items.get(getAdapterPosition())).getArticles().get(0));
            } else if (id == R.id.new2) {
                listener.onNewsClick((New) ((NewsFeed) items.get(getAdapterPosition())).getArticles().get(1));
            }
        }
    }

    /**
     * Holds only the spinner for the loading row.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadingMore);
        }
    }

    /**
     * Carries both a native ad layout (rootAds) and a Google banner container; onBindViewHolder
     * decides on each bind which one is visible.
     */
    class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows ViewHolder.itemView and is set in the constructor to the same view, which
         * onBindViewHolder passes to registerViewForInteraction.
         */
        View itemView;
        MediaView iconView;
        NativeAdLayout adContainer;
        // ad elements
        TextView titleView;
        TextView bodyView;
        Button ctaButton;
        TextView socialView;
        TextView sponsoredView;
        View decorationLine;
        MediaView mediaView;
        FrameLayout googleAdContainer;
        LinearLayout adChoicesContainer;
        LinearLayout rootAds;

        NativeAdViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            iconView = (MediaView) itemView.findViewById(R.id.native_ad_icon);

            adContainer = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);

            rootAds = (LinearLayout) itemView.findViewById(R.id.llRootAds);
            titleView = (TextView) itemView.findViewById(R.id.tvAdTitle);
            bodyView = (TextView) itemView.findViewById(R.id.tvAdBody);
            ctaButton = (Button) itemView.findViewById(R.id.btnCTA);
            socialView = (TextView) itemView.findViewById(R.id.social_context);
            sponsoredView = (TextView) itemView.findViewById(R.id.sponsored_label);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.adChoicesContainer);
            mediaView = (MediaView) itemView.findViewById(R.id.mediaView);

            decorationLine = itemView.findViewById(R.id.decorationLine);
            googleAdContainer = itemView.findViewById(R.id.googleAds);
        }

        /**
         * Destroys and removes any earlier banner, then adds one new AdView, so each holder's
         * container holds at most one banner. The adaptive size comes from AdUtils with the
         * context cast to Activity, and the unit id comes from string resources.
         */
        private void loadGoogleAd() {
            // Each child is cast to BaseAdView; only this method adds views to the container.
            for (int i = 0; i < googleAdContainer.getChildCount(); i++) ((BaseAdView) googleAdContainer.getChildAt(i)).destroy();
            googleAdContainer.removeAllViews();
            final BaseAdView bannerAdView = new AdView(context);
            // The cast needs the adapter to have been built with an Activity context.
            bannerAdView.setAdSize(AdUtils.getAdSize((Activity) context));
            bannerAdView.setAdUnitId(context.getString(R.string.rectangle_ad_unit_id));
            googleAdContainer.addView(bannerAdView);

            // onAdLoaded shows the container and, with dividers, the line again. onAdFailedToLoad does
            // nothing beyond calling super.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    googleAdContainer.setVisibility(View.VISIBLE);
                    if (showDividers) decorationLine.setVisibility(View.VISIBLE);

                }
            });

            // The listener is attached before loadAd starts the request, so the load result
            // reaches it; the request carries default settings only.
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);

        }

        /**
         * Only the decoration line is themed here; the ad's text views keep their layout colours.
         */
        public void applyTheme(int theme) {
            // Hide dividers if showDividers is false
            if (!showDividers) {
                decorationLine.setVisibility(View.GONE);
            }

            // Apply theme colors
            if (theme == 1) {
                // Light theme
                decorationLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
            } else {
                // Dark theme
                decorationLine.setBackgroundColor(Color.parseColor("#333333"));
            }
        }
    }
}
