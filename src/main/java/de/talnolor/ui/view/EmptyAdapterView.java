/*
 * Shows a placeholder for an empty list that switches between a loading spinner and a message
 * text, both inflated from a layout into this frame. Both constructors run setupViews, which gives
 * the text a shared HtmlMovementMethod and starts in progress mode; setProgressMode then flips
 * which of the two children is visible.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

import talnolor.HtmlMovementMethod;

public class EmptyAdapterView extends FrameLayout {
    public ProgressBar progressBar;
    public TextView textView;
    public boolean progressMode;

    public EmptyAdapterView(Context context) {
        super(context);
        setupViews();
    }

    public final void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_empty_adapter, this, true);
        progressBar = findViewById(R.id.list_empty_loading);
        textView = findViewById(R.id.list_empty);
        // The movement method is one shared instance, created by the first view that finds none.
        if (HtmlMovementMethod.getInstance() == null) {
            HtmlMovementMethod.setInstance(new HtmlMovementMethod());
        }
        textView.setMovementMethod(HtmlMovementMethod.getInstance());
        setProgressMode(true);
    }

    public void setProgressMode(final boolean progressMode) {
        this.progressMode = progressMode;
        // The field changes at once, but updateUi is handed to AppUtils.runOnUiThread, so the
        // visibility switch follows on the UI thread.
        AppUtils.runOnUiThread(this::updateUi);
    }

    private void updateUi() {
        progressBar.setVisibility(progressMode ? VISIBLE : GONE);
        textView.setVisibility(progressMode ? GONE : VISIBLE);
    }

    /**
     * Only the text changes; it stays hidden until setProgressMode(false) is called.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public EmptyAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }
}
