/*
 * Shows a personal screen with contact, policy and version entries separated by three divider
 * views. Contact and policy taps open dialog fragments, while the version tap opens a store page
 * through an ACTION_VIEW intent. The colors of the root, the dividers and the three texts follow
 * the Style value in the CategoryPrefs preferences, set once when the view is created and again
 * whenever that key changes.
 */
package app.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.R;

import app.dialogs.ContactFragment;
import app.dialogs.PolicyFragment;

public class PersonalFragment extends Fragment {
    private TextView contactView, policyView, versionView;
    private View line1, line2, line3;
    private LinearLayout rootLayout;

    private SharedPreferences prefs;
    private int style = 1;

    /**
     * Held in a field because SharedPreferences keeps listeners only weakly; it also swaps in the
     * preferences instance that reported the change.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            PersonalFragment.this.prefs = prefs;

            if (key.equals("Style")) {
                // Changes arriving before the views are bound are skipped, since applyTheme
                // touches every one of them.
                if (rootLayout == null) return;
                applyTheme();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.znew_fragment_canhan, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contactView = view.findViewById(R.id.tvContact);
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager can return null while the fragment is detached, so the dialog
                // is shown only when a manager exists.
                if (getFragmentManager() != null) new ContactFragment().show(getFragmentManager(), null);
            }
        });

        policyView = view.findViewById(R.id.tvPolicy);
        policyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager() != null) new PolicyFragment().show(getFragmentManager(), null);
            }
        });

        versionView = view.findViewById(R.id.tvCurrentVersion);
        versionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market URI is handled by whatever installed app claims it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.newsreader")));
                } catch (ActivityNotFoundException e) {
                    // With no app store here, the tap does nothing.
                }
            }
        });

        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);

        rootLayout = view.findViewById(R.id.llRoot);

        prefs = requireContext().getSharedPreferences("CategoryPrefs", Context.MODE_PRIVATE);
        // Runs only after all seven views are found, because applyTheme colors each of them.
        applyTheme();
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    private void applyTheme() {
        // A saved Style wins; without it the current field, initially 1, is kept. Style 1 picks
        // the first palette and any other value the second, each setting the background, three
        // dividers and three text colors.
        style = prefs.getInt("Style", style);

        if (style == 1) {
            rootLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
            line1.setBackgroundColor(Color.parseColor("#DDDDDD"));
            line2.setBackgroundColor(Color.parseColor("#DDDDDD"));
            line3.setBackgroundColor(Color.parseColor("#DDDDDD"));
            contactView.setTextColor(Color.parseColor("#313131"));
            policyView.setTextColor(Color.parseColor("#313131"));
            versionView.setTextColor(Color.parseColor("#313131"));
        } else {
            rootLayout.setBackgroundColor(Color.parseColor("#3A3A3A"));
            line1.setBackgroundColor(Color.parseColor("#333333"));
            line2.setBackgroundColor(Color.parseColor("#333333"));
            line3.setBackgroundColor(Color.parseColor("#333333"));
            contactView.setTextColor(Color.parseColor("#FFFFFF"));
            policyView.setTextColor(Color.parseColor("#FFFFFF"));
            versionView.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }
}
