/*
 * Shows an in-app review prompt driven by a small state machine. A start question leads, through
 * the positive or negative button, to a store-rating prompt or a feedback prompt, and any answer
 * or the close button ends in the given state. The state field controls both the texts set by
 * updateMessages and the branch each click listener takes. setState refreshes the texts and tells
 * the listener only when the state really changes. When the SMARTREVIEW_GOOGLE_CONFORM setting is
 * on (its default is true), the view starts in a single-step mode: it shows an icon and the close
 * button, hides the negative button, and sends the positive button straight to the store review.
 */
package de.talnolor.reviews.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.ViewUtils;

import talnolor.AppSettings;
import talnolor.SmartReviewManager;
import de.talnolor.platform.PlatformKit;

public class SmartReviewView extends RelativeLayout {

    /**
     * The states are distinct powers of two, but the code only compares them for equality.
     * NO_STATE is just the field's initial value, and the constructor replaces it with STATE_START
     * before any text is set.
     */
    public static final int NO_STATE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_PROMPT_STORE = 2;
    private static final int STATE_PROMPT_FEEDBACK = 4;
    private static final int STATE_GIVEN = 8;
    private static final int STATE_GOOGLECONFORM = 16;

    public int state = NO_STATE;
    public TextView messageView;
    public Button negativeButton;
    public Button positiveButton;
    public ImageButton closeButton;
    public SmartReviewManager reviewManager;
    public StateChangedListener stateChangedListener;
    public boolean googleConform;
    public boolean showCancelButton;

    public SmartReviewView(Context context, AttributeSet attrs) {
        // The context is wrapped in a settings-chosen theme before the superclass gets it, so the
        // styled attributes and the inflated layout below resolve against the dark or light review
        // style.
        super(new SmartReviewThemeContext(context), attrs, 0);

        this.state = STATE_START;

        // Index 0 is the first attribute of the SmartReviewView styleable and is read as the
        // show-cancel flag; google-conform mode forces it to true.
        TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SmartReviewView, 0, 0);
        googleConform = AppSettings.instance.getBoolean("SMARTREVIEW_GOOGLE_CONFORM", true);
        try {
            showCancelButton = attributes.getBoolean(0, false) || googleConform;
        } finally {
            attributes.recycle();
        }
        // In the layout editor preview the manager is not fetched, so reviewManager stays null
        // there.
        if (!isInEditMode()) {
            this.reviewManager = SmartReviewManager.getInstance(getContext());
        }

        if (googleConform) {
            this.state = STATE_GOOGLECONFORM;
        }

        // The layout is attached to this view and must be inflated before the findViewById calls
        // below. Each child found is null-checked, so a layout missing some of them still builds.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_smart_review, this, true);

        messageView = findViewById(de.talnolor.spf.R.id.text_smartreview_message);

        positiveButton = findViewById(de.talnolor.spf.R.id.button_smartreview_positive);
        negativeButton = findViewById(de.talnolor.spf.R.id.button_smartreview_negative);
        closeButton = findViewById(de.talnolor.spf.R.id.button_smartreview_close);

        if (positiveButton != null) {
            positiveButton.setOnClickListener(new PositiveClickListener());
        }
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new NegativeClickListener());
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new CloseClickListener());
        }
        // Visibility is set here and afterwards only through setShowCancelButton; setState changes
        // texts but never visibility.
        updateButtonVisibility();
        updateMessages();
    }

    /**
     * A call with the current state is ignored, so calling setState(STATE_GIVEN) twice notifies
     * the listener only once.
     */
    public final void setState(int state) {
        if (state != this.state) {
            this.state = state;
            updateMessages();
            if (stateChangedListener != null) {
                stateChangedListener.onStateChanged(state);
            }
        }
    }

    /**
     * STATE_GIVEN keeps the last texts shown. Google-conform mode sets no negative text because
     * that button is hidden. Any state value without a case throws.
     */
    public final void updateMessages() {
        switch (state) {
            case (STATE_START):
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_start_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_start_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_start_negative_answer);
                }
                break;
            case (STATE_PROMPT_FEEDBACK):
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_feedback_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_feedback_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_feedback_negative_answer);
                }
                break;
            case (STATE_PROMPT_STORE):
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_store_question);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_store_positive_answer);
                }
                if (negativeButton != null) {
                    negativeButton.setText(de.talnolor.spf.R.string.haf_smartreview_prompt_store_negative_answer);
                }
                break;
            case (STATE_GIVEN):
                break;
            case (STATE_GOOGLECONFORM):
                if (messageView != null) {
                    messageView.setText(de.talnolor.spf.R.string.haf_smartreview_googleconform_text);
                }
                if (positiveButton != null) {
                    positiveButton.setText(de.talnolor.spf.R.string.haf_smartreview_googleconform_positive_button);
                }
                break;
            default:
                throw new IllegalArgumentException("Illegal value for state: " + this.state);
        }
    }

    public final void updateButtonVisibility() {
        // The close button shows when either flag is set. The icon and the negative button depend
        // on googleConform in opposite ways, so exactly one of them is visible.
        ViewUtils.setVisible(closeButton, googleConform || showCancelButton);
        ViewUtils.setVisible(negativeButton, !googleConform);
        ViewUtils.setVisible(findViewById(de.talnolor.spf.R.id.image_smartreview_icon), googleConform);
    }

    public void setShowCancelButton(boolean cancelButton) {
        showCancelButton = cancelButton;
        updateButtonVisibility();
    }

    public void setStateChangedListener(StateChangedListener stateChangedListener) {
        this.stateChangedListener = stateChangedListener;
    }

    public interface StateChangedListener {
        void onStateChanged(int state);
    }

    public static final class SmartReviewThemeContext extends ContextThemeWrapper {
        public SmartReviewThemeContext(Context base) {
            // SMARTREVIEW_STYLE_DARK defaults to true, so the dark style is used unless the
            // setting is false.
            super(base, AppSettings.instance.getBoolean("SMARTREVIEW_STYLE_DARK", true) ? R.style.HaConTheme_DarkSmartReviewStyle : R.style.HaConTheme_LightSmartReviewStyle);
        }
    }

    public final class NegativeClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            // From start, no leads to the feedback prompt. No on either prompt ends the flow and
            // logs the prompt through the manager. Clicks after the given state do nothing.
            switch (state) {
                case (STATE_START):
                    Webbug.trackEvent("smartratings-dislike-pressed");
                    setState(STATE_PROMPT_FEEDBACK);
                    break;
                case (STATE_PROMPT_STORE):
                case (STATE_PROMPT_FEEDBACK):
                    setState(STATE_GIVEN);
                    reviewManager.logFeedbackPrompt();
                    break;
                case (STATE_GIVEN):
                    break;
                default:
                    throw new IllegalArgumentException("Illegal value for state: " + state);
            }
        }
    }

    public final class CloseClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            // Closing ends the flow from any state. The listener hears of it only if the state
            // changes, but the prompt is logged on every click.
            setState(STATE_GIVEN);
            reviewManager.logFeedbackPrompt();
        }
    }

    public final class PositiveClickListener implements OnClickListener {
        @Override
        public final void onClick(View v) {
            // Yes from start leads to the store prompt. Yes on the feedback prompt sends a
            // feedback mail. Yes on the store or google-conform prompt opens the store review.
            // Each ending branch sets the given state before logging.
            switch (state) {
                case (STATE_START):
                    Webbug.trackEvent("smartratings-like-pressed");
                    setState(STATE_PROMPT_STORE);
                    break;
                case (STATE_PROMPT_FEEDBACK):
                    Webbug.trackEvent("smartratings-willgivefeedback-pressed");
                    SmartReviewManager.sendFeedbackMail(getContext());
                    setState(STATE_GIVEN);
                    reviewManager.logFeedbackPrompt();
                    break;
                case (STATE_PROMPT_STORE):
                case (STATE_GOOGLECONFORM):
                    Webbug.trackEvent("smartratings-willrate-pressed");
                    // Unwrap the context until the hosting activity is found
                    Context context = getContext();
                    Activity activity = null;
                    // getContext returns the theme wrapper from the constructor, not the Activity,
                    // so this loop walks base contexts until it finds an Activity or reaches a
                    // non-wrapper. If no Activity turns up, the store is not opened, but the flow
                    // still ends.
                    while (context instanceof ContextWrapper) {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                    if (activity != null) {
                        PlatformKit.getInstance().openStoreReview(activity);
                    }
                    setState(STATE_GIVEN);
                    reviewManager.logFeedbackPrompt();
                    break;
                case (STATE_GIVEN):
                    break;

                default:
                    throw new IllegalArgumentException("Illegal value for state: " + state);
            }
        }
    }
}
