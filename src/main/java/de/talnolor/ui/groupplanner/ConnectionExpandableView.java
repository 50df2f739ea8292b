/*
 * An expandable row with a title and an optional command button on the right, inflated from its
 * own layout. The button setters act only when the layout contains the button, and do nothing
 * otherwise. The listener setter attaches to the whole container, not to the button. setExpanded
 * records the new state at once but runs the base class's expand or collapse later, through
 * AppUtils.post.
 */
package de.talnolor.ui.groupplanner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.ui.view.ExpandableView;
import de.talnolor.utils.AppUtils;

public class ConnectionExpandableView extends ExpandableView {

    private View container;

    /**
     * Set at once by setExpanded, before the deferred base-class change runs, so the two can
     * differ for a short time.
     */
    private boolean expanded = false;

    ImageButton rightCommandButton;

    public ConnectionExpandableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ConnectionExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ConnectionExpandableView(Context context) {
        this(context, null);
    }

    /**
     * The command button is tinted with the primary color only if the layout has it. The container
     * may be null, which setRightCommandButtonListener checks.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_expandable_connection, this, true);
        rightCommandButton = findViewById(R.id.button_right_action);
        if (rightCommandButton != null) {
            rightCommandButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.haf_primary));
        }
        container = findViewById(R.id.expandable_connection_container);
    }

    /**
     * Looks up the title view on every call, and throws NullPointerException if the layout lacks
     * it.
     */
    public void setTitleText(String text) {
        TextView title = findViewById(R.id.expandable_connection_container_title);
        title.setText(text);
    }


    @Deprecated
    public void setRightCommandButtonIcon(int image) {
        if (rightCommandButton != null) {
            // A value of -1 hides the button; any other value is used as a drawable resource and
            // makes the button visible.
            if (image == -1) {
                rightCommandButton.setVisibility(GONE);
            } else {
                rightCommandButton.setImageResource(image);
                rightCommandButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setRightCommandButtonDescription(String desc) {
        if (rightCommandButton != null) {
            rightCommandButton.setContentDescription(desc);
        }
    }

    public void setRightCommandButtonClickable(boolean clickable) {
        if (rightCommandButton != null) {
            rightCommandButton.setClickable(clickable);
        }
    }

    public void setRightCommandButtonBackground(Drawable background) {
        if (rightCommandButton != null) {
            ViewCompat.setBackground(rightCommandButton, background);
        }
    }

    /**
     * The listener is set on the container view, so a click anywhere in it fires it, not only a
     * click on the button.
     */
    public void setRightCommandButtonListener(OnClickListener listener) {
        if (container != null) {
            container.setOnClickListener(listener);
        }
    }

    @Override
    public void setExpanded(final boolean isExpanded) {
        this.expanded = isExpanded;
        // The base-class change is deferred through AppUtils.post, while the field above is
        // already updated.
        AppUtils.post(new Runnable() {
            @Override
            public void run() {
                ConnectionExpandableView.super.setExpanded(isExpanded);
            }
        });
    }

}
