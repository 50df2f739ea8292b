/*
 * RelativeLayout that inflates a hint layout holding a date line and a hint line, and offers one
 * setter for each. Every constructor inflates and looks up the two text views; each setter first
 * checks that its view was found, so a layout without that id makes the setter do nothing.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.data.TimeOfDay;
import de.talnolor.utils.DateFormatStyle;
import de.talnolor.utils.TimeFormatter;

public class ConnectionHintView extends RelativeLayout {

    private TextView hintView;
    private TextView dateView;

    public ConnectionHintView(Context context) {
        super(context);
        initViews();
    }

    public ConnectionHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConnectionHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        // Focusable, so the hint can take focus as a whole.
        setFocusable(true);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_hint_connection, this, true);
        dateView = (TextView) findViewById(R.id.text_connection_date);
        hintView = (TextView) findViewById(R.id.text_connection_hint);

    }

    public void setDateText(TimeOfDay dateValue) {
        if(dateView != null) {
            // The date goes through TimeFormatter with the NORMAL style and the flag set to true.
            dateView.setText(TimeFormatter.formatDate(getContext(), dateValue,  true, DateFormatStyle.NORMAL));
        }
    }

    /**
     * textId is a string resource id, passed to TextView.setText(int).
     */
    public void setHintText(int textId) {
        if (hintView != null) {
            hintView.setText(textId);
        }
    }

}
