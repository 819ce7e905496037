/*
 * Shows a small popup of reader actions (save article, zoom in, zoom out, night mode, day mode)
 * and forwards each tap to a ReaderSettingsListener. The constructor inflates the popup layout,
 * styles it in setupViews and points every option's click at this object's onClick. onClick
 * matches the tapped view's id to one listener method. The popup sizes itself to its content and
 * can be touched outside.
 */
package app.reader.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.R;
import app.util.AdUtils;

public class ReaderSettingsPopup extends PopupWindow implements View.OnClickListener {
    public interface ReaderSettingsListener {
        void onArticleSaved();
        void onZoomIn();
        void onZoomOut();
        void onNightMode();
        void onDayMode();
    }

    private ReaderSettingsListener listener;

    public ReaderSettingsPopup(Context context, ReaderSettingsListener listener) {
        super(context);
        this.listener = listener;

        // A transparent window background leaves only the rounded shape drawn in setupViews
        // visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the constructor returns early, leaving the popup with no content,
        // size or outside-touch setting.
        if (inflater == null) return;

        // Inflated with a null parent, so the XML root's layout params are not applied; width and
        // height are set on the popup below instead.
        View contentView = inflater.inflate(R.layout.popup_setting, null);
        setupViews(contentView);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    private void setupViews(View contentView) {
        LinearLayout llRoot = contentView.findViewById(R.id.llRoot);

        // Rounded light background with a thin black border
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Corner radius and stroke width are given in dp and converted to pixels, so they keep the
        // same physical size across screen densities.
        shape.setCornerRadius(AdUtils.dpToPx(5.0F));
        shape.setColor(Color.parseColor("#FAFAFA"));
        shape.setStroke(AdUtils.dpToPx(1.0F), Color.BLACK);
        llRoot.setBackground(shape);


        View tvArticleSaved = contentView.findViewById(R.id.tvArticleSaved);
        View tvZoomIn = contentView.findViewById(R.id.tvZoomIn);
        View tvZoomOut = contentView.findViewById(R.id.tvZoomOut);
        View tvNight = contentView.findViewById(R.id.tvNight);
        View tvDay = contentView.findViewById(R.id.tvDay);

        // All five options share this popup as their click handler; onClick tells them apart by
        // view id.
        tvArticleSaved.setOnClickListener(this);
        tvZoomIn.setOnClickListener(this);
        tvZoomOut.setOnClickListener(this);
        tvNight.setOnClickListener(this);
        tvDay.setOnClickListener(this);

        // The four divider views between the options get a mid-grey color.
        contentView.findViewById(R.id.line1).setBackgroundColor(Color.parseColor("#A0A0A0"));
        contentView.findViewById(R.id.line2).setBackgroundColor(Color.parseColor("#A0A0A0"));
        contentView.findViewById(R.id.line3).setBackgroundColor(Color.parseColor("#A0A0A0"));
        contentView.findViewById(R.id.line4).setBackgroundColor(Color.parseColor("#A0A0A0"));
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored; the popup is not dismissed here in any case.
        if (listener == null) return;

        // Ids are compared in an if-chain; a view with any other id does nothing.
        int id = v.getId();
        if (id == R.id.tvArticleSaved) {
            listener.onArticleSaved();
        } else if (id == R.id.tvZoomIn) {
            listener.onZoomIn();
        } else if (id == R.id.tvZoomOut) {
            listener.onZoomOut();
        } else if (id == R.id.tvNight) {
            listener.onNightMode();
        } else if (id == R.id.tvDay) {
            listener.onDayMode();
        }
    }
}
