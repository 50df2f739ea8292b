/*
 * Builds a home module caption as a horizontal row that is aligned to the start and centred
 * vertically, filled from an inflated layout. Whether the image shows is decided once, in the
 * constructor.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.talnolor.android.R;

import talnolor.AppSettings;

/**
 * Caption of a home module. The caption image is only shown if HOME_MODULE_CAPTION_SHOW_IMAGE is enabled.
 */
public class HomeModuleCaptionView extends LinearLayout {

    public HomeModuleCaptionView(Context context, AttributeSet attr) {
        super(context, attr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        // The inflated content is attached to this view, so the findViewById call below can find
        // the caption image inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_home_module_caption, this, true);
        ImageView image = findViewById(de.talnolor.spf.R.id.home_module_caption_image);
        // The image stays visible in the layout editor and when the layout has no image. The
        // setting defaults to false, so an unset setting hides it.
        if (image != null && !isInEditMode() && !AppSettings.instance.getBoolean("HOME_MODULE_CAPTION_SHOW_IMAGE", false)) {
            image.setVisibility(View.GONE);
        }
    }
}
