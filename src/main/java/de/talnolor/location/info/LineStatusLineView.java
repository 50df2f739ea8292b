/*
 * A row showing one line's status. It inflates its layout, reads a divider flag from XML and looks
 * up its name, percentage, count and next-icon views. The divider flag decides whether the bottom
 * divider shows and whether the product icon is hidden. setProduct stores a product and posts a
 * UI-thread task; onAttachedToWindow posts the same task again when a product is already set.
 */
package de.talnolor.location.info;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ProductSignetView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.GenericProduct;
import talnolor.TaskRunnable;

public class LineStatusLineView extends LinearLayout {

    public static final int DEFAULT_STATE = 0;

    public ProductSignetView nameView;
    public TextView percentageView;
    public TextView himCountView;
    public ImageView nextIcon;

    public ImageView productIcon;
    public boolean showDivider;
    public GenericProduct product;

    public LineStatusLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default used when the view is created in code without attributes.
        showDivider = true;

        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.haf_view_line_status_line, this, true);

        if(attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, de.talnolor.common.R.styleable.LineStatusLineView, 0, 0);
            try {
                // Reads the first attribute of the styleable, falling back to true; the finally
                // block recycles the array even if the read throws.
                showDivider = typedArray.getBoolean(0, true);
            } finally {
                typedArray.recycle();
            }
        }

        nameView = findViewById(de.talnolor.spf.R.id.text_line_status_name);
        percentageView = findViewById(de.talnolor.spf.R.id.text_line_status_percentage);
        himCountView = findViewById(de.talnolor.spf.R.id.text_line_status_himcount);
        nextIcon = findViewById(de.talnolor.spf.R.id.image_line_next);

        //-- Load the product icon; it is hidden while the divider is shown
        productIcon = findViewById(de.talnolor.spf.R.id.image_location_product);
        if( productIcon != null ) {
            // INVISIBLE keeps the icon's space in the layout, whereas GONE would not.
            productIcon.setVisibility( (showDivider) ? INVISIBLE : VISIBLE );
        }
        // The divider shows only when showDivider is true and the resource flag enables dividers.
        ViewUtils.setVisible(
                findViewById(de.talnolor.spf.R.id.divider_bottom),
                showDivider ?
                        context.getResources().getBoolean(de.talnolor.spf.R.bool.haf_dividers_enabled) :
                        false
        );

    }

    public void setNextIconVisibility(int visibility) {
        // The layout may lack the next icon, in which case the call does nothing.
        if (nextIcon != null) {
            nextIcon.setVisibility(visibility);
        }
    }

    public void setProduct( GenericProduct myProduct ) {
        product = myProduct;

        // A null product clears the field without posting a task.
        if( product != null ) {
            AppUtils.runOnUiThread( new TaskRunnable(9, this));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        if( product != null ) {
            AppUtils.runOnUiThread( new TaskRunnable(9, this) );
        }
        // The task is posted before the superclass handles attachment.
        super.onAttachedToWindow();
    }
}
