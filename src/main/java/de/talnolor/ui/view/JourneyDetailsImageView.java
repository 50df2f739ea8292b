/*
 * Vertical LinearLayout that inflates a layout with an image, a loading indicator and a horizontal
 * scroll view and keeps references to them. loadImage starts an ImageLoadTask that receives this
 * view and the URL; the image view, indicator and callback stay package-visible, within reach of
 * that task.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.talnolor.android.pkp.R;

public class JourneyDetailsImageView extends LinearLayout {
    ImageView imageView;
    RelativeLayout loadingIndicator;
    ImageLoadingCallback imageLoadingCallback;
    private HorizontalScrollView scrollView;

    public JourneyDetailsImageView(Context context) {
        super(context);
        initViews();
    }


    public JourneyDetailsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // View.inflate with this as root attaches the layout's views directly to this layout
        // before the lookups.
        inflate(getContext(), R.layout.haf_view_journey_details_image, this);
        imageView = (ImageView) findViewById(R.id.img_journey_details);
        loadingIndicator = (RelativeLayout) findViewById(R.id.loadingIndicator);
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
    }

    /**
     * Stored for later use; setting it again replaces the previous callback.
     */
    public void setImageLoadingCallback(ImageLoadingCallback imageLoadingCallback) {
        this.imageLoadingCallback = imageLoadingCallback;
    }

    public void loadImage(String url) {
        // A new task is built for every call and handed this view along with the URL.
        ImageLoadTask imageLoadTask = new ImageLoadTask(this);
        imageLoadTask.execute(url);
    }

}
