/*
 * Shows one web ticket as an inflated card with text fields for price, title, validity and status,
 * a status image, a progress bar and an error area. The constructor inflates the layout and looks
 * up each child once, and the setters write into those cached views. The status image and progress
 * bar toggle as a pair: setLoading shows one and hides the other, and setting a status image ends
 * loading.
 */
package de.talnolor.ticketing.web.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.utils.ViewUtils;

public class TicketWebTicketView extends FrameLayout {

    private TextView priceText;
    private TextView titleText;
    private TextView validityBeginText;
    private TextView validityEndText;
    private TextView statusText;
    private ImageView statusImage;
    private ProgressBar progressBar;
    private LinearLayout errorView;

    public TicketWebTicketView(Context context) {
        super(context);
        // Only this code constructor exists, so every child lookup happens here before any setter
        // can run.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_webticket, this, true);
        priceText = findViewById(R.id.ticketweb_price_text);
        titleText = findViewById(R.id.ticketweb_title_text);
        validityBeginText = findViewById(R.id.ticketweb_validity_begin_text);
        validityEndText = findViewById(R.id.ticketweb_validity_end_text);
        statusText = findViewById(R.id.ticketweb_ticket_status_text);
        statusImage = findViewById(R.id.ticketweb_ticket_status_img);
        progressBar = findViewById(R.id.ticketweb_progressbar);
        errorView = findViewById(R.id.ticketweb_error_view);
    }

    public void setTextTicketPrice(String priceText) {
        this.priceText.setText(priceText);
    }

    public void setTextTicketTitle(String titleText) {
        this.titleText.setText(titleText);
    }

    public void setTextTicketValidityBegin(String validityBeginText) {
        // Null or empty input is ignored, so the previously shown begin text stays instead of
        // being cleared.
        if (validityBeginText != null && !validityBeginText.isEmpty()) {
            this.validityBeginText.setText(validityBeginText);
        }
    }

    public void setTextTicketValidityEnd(String validityEndText) {
        if (validityEndText != null && !validityEndText.isEmpty()) {
            this.validityEndText.setText(validityEndText);
        }
    }

    public void setTextTicketStatus(String statusText) {
        this.statusText.setText(statusText);
    }

    public void setImageTicketStatus(int drawableId) {
        // A drawableId of 0 or below, or a missing image view, leaves both the image and the
        // loading state untouched.
        if (statusImage != null && drawableId > 0) {
            ViewUtils.setVisible(statusImage, true);
            // Hides the progress bar; making the image visible again here repeats the line above.
            setLoading(false);
            statusImage.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableId));
        }
    }

    public void setLoading(boolean loading) {
        ViewUtils.setVisible(statusImage, !loading);
        ViewUtils.setVisible(progressBar, loading);
    }

    public void setError(boolean error) {
        ViewUtils.setVisible(errorView, error);

    }
}
