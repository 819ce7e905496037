/*
 * Shows a full-screen dialog built from the fragment_contact layout, themed from the "Style" key
 * of the "CategoryPrefs" preferences. onCreate picks the full-screen dialog style, and
 * onCreateDialog drops the title and turns the back key into a dismiss. onCreateView inflates the
 * layout, and setupViews finds the views, registers the preference listener and paints them.
 * onStart then stretches the window and wraps its content in a SwipeDismissLayout so that a swipe
 * also closes it. The listener repaints on each style change until onDestroyView unregisters it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.R;
import app.reader.ui.SwipeDismissLayout;
import app.reader.ui.SwipeDismissTouchListener;

public class ContactFragment extends DialogFragment {
    /**
     * Theme value, 1 until setupViews reads it from preferences.
     */
    private int style = 1;
    private ImageView backButton;
    private SharedPreferences prefs;
    private LinearLayout llRoot;
    private TextView tvTitle00;
    private TextView tvTitle01;
    private TextView tvTitle02;
    private TextView tvTitle03;
    private View divider;

    /**
     * Views are looked up and themed only when context and activity exist. Otherwise they stay
     * null and the listener is not registered.
     */
    private void setupViews(View view) {
        if (getContext() != null && getActivity() != null) {
            prefs = getActivity().getSharedPreferences("CategoryPrefs", 0);
            prefs.registerOnSharedPreferenceChangeListener(prefsListener);
            style = prefs.getInt("Style", 1);
            llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
            tvTitle00 = (TextView) view.findViewById(R.id.tvTitle00);
            tvTitle01 = (TextView) view.findViewById(R.id.tvTitle01);
            tvTitle02 = (TextView) view.findViewById(R.id.tvTitle02);
            tvTitle03 = (TextView) view.findViewById(R.id.tvTitle03);
            backButton = (ImageView) view.findViewById(R.id.ivBack);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
            divider = view.findViewById(R.id.line1);
            // Called last because it sets colors on every view found above.
            applyTheme(style);
        }
    }

    /**
     * Kept in a field so onDestroyView can unregister the same object. The llRoot check skips
     * repainting until the views have been found.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            prefs = sharedPreferences;
            if (key.equals("Style")) {
                if (llRoot != null) {
                    style = prefs.getInt("Style", 1);
                    applyTheme(style);
                }
            }
        }
    };

    /**
     * Style 1 gets one set of colors and the back drawable, and any other value gets the second
     * set and back_white. Every view field must already be assigned.
     */
    private void applyTheme(int style) {
        if (getContext() == null) return;
        if (style == 1) {
            llRoot.setBackgroundColor(Color.parseColor("#FAFAFA"));
            tvTitle00.setTextColor(Color.parseColor("#313131"));
            backButton.setImageResource(R.drawable.back);
            divider.setBackgroundColor(Color.parseColor("#A0A0A0"));
            tvTitle01.setTextColor(Color.parseColor("#171616"));
            tvTitle02.setTextColor(Color.parseColor("#171616"));
            tvTitle03.setTextColor(Color.parseColor("#171616"));
        } else {
            llRoot.setBackgroundColor(Color.parseColor("#3A3A3A"));
            tvTitle00.setTextColor(Color.parseColor("#FFFFFF"));
            backButton.setImageResource(R.drawable.back_white);
            divider.setBackgroundColor(Color.parseColor("#363636"));
            tvTitle01.setTextColor(Color.parseColor("#FFFFFF"));
            tvTitle02.setTextColor(Color.parseColor("#FFFFFF"));
            tvTitle03.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is made, so the dialog takes the full-screen theme.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // getDialog() can be null, as when the fragment is shown without a dialog. Otherwise the
        // window background is cleared so only the layout paints.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        if (window == null) {
            return;
        }
        // Makes the dialog window fill the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        ViewGroup contentView = (ViewGroup) window.getDecorView();

        View view = contentView.getChildAt(0);
        // A start after the first (back from the background) finds the content wrapped already.
        if (view instanceof SwipeDismissLayout) return;
        // The content leaves the decor view before it is added to swipeView, since a view can have
        // only one parent.
        contentView.removeView(view);

        SwipeDismissLayout swipeView = new SwipeDismissLayout(getActivity());
        swipeView.addView(view);

        // swipeView now sits where the content was, so touches anywhere on the dialog pass through
        // it.
        contentView.addView(swipeView);

        SwipeDismissTouchListener.SwipeDismissCallback callbacks = new SwipeDismissTouchListener.SwipeDismissCallback() {
            @Override
            public boolean canDismiss(Object token) {
                return isCancelable();
            }

            @Override
            public void onDismiss(View view, boolean fromRight, Object token) {
                dismiss();
            }
        };

        // Dismissal asks canDismiss first, so a swipe closes the dialog only when isCancelable() returns
        // true.
        SwipeDismissTouchListener mSwipeDismissTouchListener = new SwipeDismissTouchListener(contentView, "layout", callbacks);

        swipeView.setSwipeDismissTouchListener(mSwipeDismissTouchListener);
        // The same listener is given to swipeView through its own setter and as its View touch
        // listener.
        swipeView.setOnTouchListener(mSwipeDismissTouchListener);
        swipeView.setClickable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down press is handled, and returning true marks that back press as
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }

    /**
     * Shared close path for the back icon and the back key.
     */
    public void dismissDialog() {
        dismiss();
    }
}
