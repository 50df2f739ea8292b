/*
 * Builds a grid row that pairs a styled line track with a product icon for a change segment. It
 * inflates a fixed layout, sets divider visibility from a boolean resource and a theme attribute,
 * then styles both the icon and the track from one resource provider created for a change. If the
 * icon bitmap cannot be produced, the icon is hidden but still takes up its space.
 */
package de.talnolor.ui.view;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.gridlayout.widget.GridLayout;

import de.talnolor.spf.R;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.ViewUtils;

/**
 * A view displaying the perl of a line combined with a product icon.
 */
public class ChangeLineView extends GridLayout {

    public ImageView productIconView;
    public PerlView perlView;

    public ChangeLineView(ComponentActivity context) {
        super(context, null);

        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        LayoutInflater.from(getContext()).inflate(de.talnolor.android.R.layout.haf_view_change_line, this,
                true);


        perlView = findViewById(R.id.perl);
        productIconView = findViewById(R.id.image_product_icon);

        TextView productText = findViewById(R.id.text_product);


        boolean dividersEnabled = context.getResources().getBoolean(R.bool.haf_dividers_enabled);
        View bottomDivider = findViewById(R.id.divider_bottom);
        ViewUtils.setVisible(bottomDivider, dividersEnabled);

        // bottom start divider only present when the lines should have a start divider
        View bottomStartDivider = findViewById(R.id.divider_bottom_start);
        int[] perlVisibilityAttr = new int[]{
                R.attr.perlDividerStartVisibility
        };
        TypedArray a = getContext().obtainStyledAttributes(
                perlVisibilityAttr);
        // The theme value is used as an index into ViewUtils.VIEW_VISIBILITY, and index 2 is used
        // when the attribute is unset.
        int startDividerVisible = ViewUtils.VIEW_VISIBILITY[a.getInteger(0, 2)];
        // The start divider shows only when dividers are enabled and the theme value resolves to
        // VISIBLE.
        ViewUtils.setVisible(bottomStartDivider, dividersEnabled && startDividerVisible == View.VISIBLE);
        a.recycle();

        StyledLineResourceProvider iconResources = StyledLineResourceProvider.forChange(getContext());
		try {
			productIconView.setImageBitmap(iconResources
					.getBitmap(getContext().getResources()
							.getDimensionPixelSize(
									R.dimen.haf_journey_details_product_icon_maxheight)));
		}
		catch (Exception e) {
			// INVISIBLE rather than GONE keeps the icon's cell size in the grid.
			productIconView.setVisibility(INVISIBLE);
		}

        // Track colour and style come from the same provider as the icon, so they match.
        perlView.setColor(iconResources.getLineBackgroundColor());
        perlView.setLineStyle(iconResources.getLineStyle());


        setFocusable(true);
    }
}
