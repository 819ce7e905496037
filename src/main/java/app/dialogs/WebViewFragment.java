/*
 * Shows a single web page in a full-screen dialog. newInstance stores the URL in the arguments.
 * setupWebView, called from onCreateView, loads that URL in a WebView with JavaScript enabled and
 * puts each finished page's title into the title bar. The back icon routes to this class's
 * onClick, which dismisses the dialog. onCreate sets the full-screen theme before the dialog is
 * made, and onStart stretches the window to the whole screen.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import app.R;

public class WebViewFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in setupWebView and read by the page-finished callback to show the page title.
     */
    private AppCompatTextView titleView;

    public WebViewFragment() {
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

        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        setupWebView(view);
        return view;
    }

    private void setupWebView(View view){
        // Without arguments the inflated layout comes back unwired and no page loads.
        if (getArguments() == null)
            return;
        String url = getArguments().getString("url");
        titleView = view.findViewById(R.id.tvTitle);
        AppCompatImageView ivBack = view.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        WebView wv = view.findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView. onPageFinished
        // therefore fires for each page reached that way, and the title follows the current page.
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (titleView != null)
                    titleView.setText(webView.getTitle());
            }
        });
        wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv.loadUrl(url);

        if (getActivity() == null)
            return;
        getActivity().getSharedPreferences("CategoryPrefs", Context.MODE_PRIVATE).getInt("Style", 1);
        LinearLayout llRoot = view.findViewById(R.id.llRoot);
        // The light palette is applied here regardless of the stored style.
        llRoot.setBackgroundColor(Color.parseColor("#FAFAFA"));
        ivBack.setImageResource(R.drawable.back);
        titleView.setTextColor(Color.parseColor("#313131"));
    }

    /**
     * Stores the URL under the key "url", which setupWebView reads back.
     */
    public static WebViewFragment newInstance(String url){
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();

        if (window == null) {
            return;
        }

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, and a click on its id dismisses the dialog.
        switch (view.getId()){
            case R.id.ivBack:
                dismiss();
                break;
        }
    }
}
