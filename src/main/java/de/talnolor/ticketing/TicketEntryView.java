/*
 * A horizontal row inflated from a layout, with an image, a name and an info text; the text
 * setters fill their view and make it visible, and the image can be shown or hidden.
 */
package de.talnolor.ticketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.utils.ViewUtils;

public class TicketEntryView extends LinearLayout {

    public ImageView imageView;
    public TextView nameView;
    public TextView infoView;

    public TicketEntryView(Context context) {
        super(context);

        // Attaching to this view places the layout's children inside it, so the lookups below can
        // find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ticket_entry, this, true);

        setOrientation(HORIZONTAL);

        // Lookups return null when an id is absent, and the text setters then do nothing.
        imageView = findViewById(de.talnolor.spf.R.id.image_ticket_entry);
        nameView = findViewById(de.talnolor.spf.R.id.text_ticket_name);
        infoView = findViewById(de.talnolor.spf.R.id.text_ticket_info);
    }

    public void setNameText(CharSequence text) {
        if (nameView != null) {
            nameView.setText(text);
            nameView.setVisibility(VISIBLE);
        }
    }

    public void setInfoText(CharSequence text) {
        if (infoView != null) {
            infoView.setText(text);
            infoView.setVisibility(VISIBLE);
        }
    }

    public void setImageVisibility(boolean isVisible) {
        ViewUtils.setVisible(imageView, isVisible);
    }
}
