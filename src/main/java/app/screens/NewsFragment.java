/*
 * Shows one page per category in a ViewPager2 with a linked TabLayout whose tabs are custom views,
 * each with a background in its category color. Tab events drive two rebound springs: selecting a
 * tab grows its frame from the collapsed to the expanded height and tints the divider, while
 * unselecting shrinks the old frame back. Spring listeners write each current value into the
 * height of the frame stored in selectedTabFrame or unselectedTabFrame. The root background
 * follows the Style value in the CategoryPrefs preferences and is reapplied whenever that key
 * changes, until the view is destroyed.
 */
package app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import app.R;

import app.adapter.FragmentsAdapter;
import app.util.AdUtils;
import app.dialogs.CategoryFragment;
import app.model.Category;

public class NewsFragment extends Fragment {
    /**
     * Pixel heights set in onViewCreated from 40dp and 37dp; being static, they are shared by
     * every instance and read by the tab and spring code.
     */
    private static float expandedHeight;
    private static float collapsedHeight;

    private View divider;
    private FrameLayout selectedTabFrame;
    private FrameLayout unselectedTabFrame;
    /**
     * Categories from Category.getCategories(); index i matches tab i and page i, which selectTab
     * and the tab setup loop rely on.
     */
    private List tabItems;
    /**
     * The left spring animates the newly selected frame and the right spring the frame losing
     * selection, so both can move at once.
     */
    private Spring leftIndicatorSpring;
    private Spring rightIndicatorSpring;
    private LinearLayout rootLayout;

    private SharedPreferences prefs;
    /**
     * Last applied style, also the default handed to getInt when the Style key is absent.
     */
    private int style = 1;

    /**
     * Held in a field because SharedPreferences keeps its listeners only weakly; without a strong
     * reference the listener could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            NewsFragment.this.prefs = prefs;

            if (key.equals("Style")) {
                // Changes that arrive before onViewCreated sets rootLayout are ignored; the first
                // applyTheme there reads the stored value anyway.
                if (rootLayout == null) return;
                applyTheme();
            }
        }
    };

    private Drawable createTabBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        float radius = AdUtils.dpToPx(2);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners are rounded by 2dp and the bottom edge stays square.
        drawable.setCornerRadii(new float[]{
                radius, radius, radius, radius,
                0, 0, 0, 0
        });

        drawable.setColor(color);
        return drawable;
    }

    private void selectTab(TabLayout.Tab tab, boolean fixedBottomLine) {
        divider.setBackgroundColor(((Category) tabItems.get(tab.getPosition())).getColor());

        View tabView = tab.getCustomView();
        if (tabView == null) return;

        // Stored so the left spring's listener knows which frame to resize.
        selectedTabFrame = tabView.findViewById(R.id.flTab);

        // A fresh selection skips the animation if the tab already sits at full height. A
        // reselect always replays it.
        if (fixedBottomLine && selectedTabFrame.getLayoutParams().height == (int) expandedHeight) return;

        // Restarting at collapsedHeight with expandedHeight as the target makes the frame grow,
        // and the listener applies each step as its height.
        leftIndicatorSpring.setCurrentValue(collapsedHeight);
        leftIndicatorSpring.setEndValue(expandedHeight);
    }

    private void unselectTab(TabLayout.Tab tab) {
        View tabView = tab.getCustomView();
        if (tabView == null) return;

        unselectedTabFrame = tabView.findViewById(R.id.flTab);

        // The mirror of selectTab: from expanded down to collapsed, resizing the frame that just
        // lost selection.
        rightIndicatorSpring.setCurrentValue(expandedHeight);
        rightIndicatorSpring.setEndValue(collapsedHeight);
    }

    private void applyTheme() {
        style = prefs.getInt("Style", style);

        if (style == 1) {
            rootLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#3A3A3A"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.znew_fragment_tintuc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expandedHeight = AdUtils.dpToPx(40);
        collapsedHeight = AdUtils.dpToPx(37);

        ViewPager2 viewPager = view.findViewById(R.id.vp);
        TabLayout tabLayout = view.findViewById(R.id.tl);
        divider = view.findViewById(R.id.line);

        tabItems = Category.getCategories();

        List items = new ArrayList<>();
        for (int i = 0; i < tabItems.size(); i++) {
            // One CategoryFragment per category, built from its id in list order, so page i
            // matches tab i.
            items.add(CategoryFragment.newInstance(((Category) tabItems.get(i)).getId()));
        }

        viewPager.setAdapter(new FragmentsAdapter(this, items));

        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(((Category) tabItems.get(position)).getName());
            }
        });
        // attach creates one tab per adapter page, so the loop below only finds tabs after this
        // call.
        mediator.attach();

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;

            // The custom tab layout replaces the default view, so the title is set again on its
            // own text view and the frame gets the category-colored background.
            tab.setCustomView(R.layout.tab);
            View tabView = tab.getCustomView();
            if (tabView == null) continue;

            AppCompatTextView tvTab = tabView.findViewById(R.id.tvTabTitle);
            tvTab.setText(((Category) tabItems.get(i)).getName());

            FrameLayout flTab = tabView.findViewById(R.id.flTab);
            flTab.setBackground(createTabBackground(((Category) tabItems.get(i)).getColor()));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                unselectTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                selectTab(tab, false);
            }
        });

        // The springs must exist before the first tab.select below, since selectTab calls
        // setCurrentValue on them.
        BaseSpringSystem builder = SpringSystem.create();
        leftIndicatorSpring = builder.createSpring();
        rightIndicatorSpring = builder.createSpring();

        // Both start at rest at collapsedHeight, so nothing moves until a tab event sets an end
        // value.
        leftIndicatorSpring.setCurrentValue(collapsedHeight).setAtRest();
        rightIndicatorSpring.setCurrentValue(collapsedHeight).setAtRest();

        leftIndicatorSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                if (selectedTabFrame == null) return;

                // The cast requires flTab to sit in a FrameLayout; the spring value is truncated
                // to whole pixels.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selectedTabFrame.getLayoutParams();
                params.height = (int) spring.getCurrentValue();
                selectedTabFrame.setLayoutParams(params);
            }
        });
        rightIndicatorSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                if (unselectedTabFrame == null) return;

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) unselectedTabFrame.getLayoutParams();
                params.height = (int) spring.getCurrentValue();
                unselectedTabFrame.setLayoutParams(params);
            }
        });

        // Goes through the listener added above, so the divider color and height animation apply
        // to the starting tab.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }

        // Must be set before applyTheme, which writes its background.
        rootLayout = view.findViewById(R.id.llRoot);

        prefs = requireContext().getSharedPreferences("CategoryPrefs", Context.MODE_PRIVATE);
        applyTheme();
        // Registered after the first applyTheme; onDestroyView removes it, pairing one
        // registration with each created view.
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }
}
