/*
 * Abstract base for the connection header. The constructor inflates a fixed layout, looks up the
 * start, target, date, description, duration, transfers, price and favorite children, and attaches
 * getFavoriteClickListener() to the favorite button. The getters supply defaults for subclasses to
 * override: summaries join label and station with one space, labels come from string resources,
 * and the remaining getters return null, false, or an icon chosen by isFavorite().
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;

import androidx.core.content.ContextCompat;

public abstract class ConnectionHeaderView extends RelativeLayout {

    public TextView startView;
    public TextView targetView;
    public ImageButton favoriteButton;
    public TextView dateView;
    public TextView startDescrView;
    public TextView targetDescrView;
    public TextView durationView;
    public TextView transfersView;
    public TextView priceView;

    public ConnectionHeaderView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so only the attributes given in XML apply.
        super(context, attrs, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_connection_header, this, true);

        startView = findViewById(de.talnolor.spf.R.id.text_start);
        targetView = findViewById(de.talnolor.spf.R.id.text_target);
        favoriteButton = findViewById(de.talnolor.spf.R.id.button_favorite);
        dateView = findViewById(de.talnolor.spf.R.id.text_header_date);
        startDescrView = findViewById(de.talnolor.spf.R.id.text_header_start_descr);
        targetDescrView = findViewById(de.talnolor.spf.R.id.text_header_target_descr);
        durationView = findViewById(de.talnolor.spf.R.id.text_header_duration);
        transfersView = findViewById(de.talnolor.spf.R.id.text_header_transfers);
        priceView = findViewById(de.talnolor.spf.R.id.text_header_price);
        // This override runs during the base constructor, before a subclass's own fields are
        // assigned, so it must not depend on them.
        favoriteButton.setOnClickListener(getFavoriteClickListener());
    }

    public String getTargetSummary() {
        // A subclass can override just the label and station getters and still get this combined
        // text.
        return getTargetLabel() + " " + getTargetStation();
    }

    public String getTargetLabel() {
        return getContext().getString(de.talnolor.spf.R.string.haf_target_descr);
    }

    public String getTargetStation() {
        return null;
    }

    public String getTargetDate() {
        return null;
    }

    public String getStartSummary() {
        return getStartLabel() + " " + getStartStation();
    }

    public String getStartLabel() {
        return getContext().getString(de.talnolor.spf.R.string.haf_start_descr);
    }

    public String getStartStation() {
        return null;
    }

    public String getDuration() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Drawable getFavoriteIcon() {
        // With the default isFavorite() returning false, the inactive icon is chosen.
        int icon = isFavorite() ? de.talnolor.spf.R.drawable.haf_ic_fav_active : de.talnolor.spf.R.drawable.haf_ic_fav;
        return ContextCompat.getDrawable(getContext(), icon);
    }

    public OnClickListener getFavoriteClickListener() {
        return null;
    }

    public String getChanges() {
        return null;
    }

    /**
     * Default reports the transfers line as hidden; subclasses override to show it.
     */
    public boolean isTransfersVisible() {
        return false;
    }

    public boolean isFavorite() {
        return false;
    }


}
