/*
 * Shows a journey's product icon and signet, direction, optional operator link, departure/arrival
 * time and iconized message list in a vertical layout, and keeps one accessibility description
 * covering them. setJourney and setMessageAdapter each fill their own part and then call
 * updateContentDescription. That method rebuilds the text from the stored journey, the operator
 * text's current visibility and the adapter's description, so the result combines whatever both
 * setters last supplied.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Journey;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.WebContentUtils;

import talnolor.BaseItemList;
import talnolor.ConnectionTexts;
import talnolor.TextAndEnumUtils;
import talnolor.JourneyWithAttributes;
import talnolor.Operator;

/**
 * View showing a journey's product, line name and direction.
 */
public class JourneyDirectionView extends LinearLayout {

    public ImageView productIcon;
    public ProductSignetView productSignet;
    public TextView operatorText;
    public TextView directionText;
    public TextView depArrTimeText;
    public CustomListView messageList;
    public View messageListSpace;
    public BaseItemList<JourneyWithAttributes> messageAdapter;
    public Journey journey;

    /**
     * Standard constructor
     *
     * @param context  the context
     * @param attributeSet the set of additional attributes
     */
    public JourneyDirectionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater.from(context).inflate(R.layout.haf_view_journey_direction, this, true);

        setOrientation(LinearLayout.VERTICAL);
        productIcon = findViewById(de.talnolor.spf.R.id.image_product_icon);
        productSignet = findViewById(de.talnolor.spf.R.id.text_line_name);
        directionText = findViewById(de.talnolor.spf.R.id.text_direction);
        messageListSpace = findViewById(de.talnolor.spf.R.id.rt_message_list_space);
        messageList = findViewById(de.talnolor.spf.R.id.rt_iconized_message_list);
        operatorText = findViewById(de.talnolor.spf.R.id.text_operator);
        depArrTimeText = findViewById(de.talnolor.spf.R.id.text_line_dep_arr_time);
    }

    @SuppressLint("RtlHardcoded")
    public void setJourney(Journey journey, boolean showOperatorName) {
        this.journey = journey;

        // A null journey only drops the journey part from the description; the views keep what
        // they showed before.
        if (journey == null) {
            updateContentDescription();
            return;
        }

        Drawable productDrawable = new ProductResourceProvider(getContext(), journey).getDrawable();
        // The icon is hidden when no drawable is found for the journey's product.
        ViewUtils.setVisible(productIcon, productDrawable != null);
        productIcon.setImageDrawable(productDrawable);

        productSignet.setProductAndVisibility(journey);

        // The direction text, and its right gravity in right-to-left layouts, are set only for a
        // non-empty destination.
        if (journey.getDestination() != null && !journey.getDestination().isEmpty()) {
            directionText.setText(StringUtils.getJourneyDirection(getContext(), journey, true));
            if (AppUtils.isRtl(getContext())) {
                directionText.setGravity(Gravity.RIGHT);
            }
        }

        // The operator name becomes a link to its URL inside the formatted string, and the view is
        // hidden whenever the resulting text is empty.
        if (operatorText != null && showOperatorName) {
            Operator operator = journey.getOperator();
            if (operator != null && operator.getName() != null) {
                String operatorString = getContext().getString(de.talnolor.spf.R.string.haf_operator,
                        WebContentUtils.asHref(operator.getName(), operator.getUrl()));
                WebContentUtils.setHtmlText(operatorText, operatorString);
            } else {
                operatorText.setText(null);
            }

            ViewUtils.setVisible(operatorText, !TextUtils.isEmpty(operatorText.getText()));
        }

        updateContentDescription();
    }

    public final void updateContentDescription() {
        SpannableStringBuilder description = new SpannableStringBuilder();

        if (journey != null) {
            Context context = getContext();
            Journey journey = this.journey;
            // The description reads as the prefix, then the name split at camel-case boundaries,
            // then, when there is a destination, the arrow word and the destination.
            String sectionText = context.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block) + " " + ConnectionTexts.splitCamelCase(journey.getName());
            sectionText = journey.getDestination() == null ? sectionText : TextAndEnumUtils.builderOf(sectionText, " ").append(context.getString(de.talnolor.common.R.string.haf_descr_arrow_right)).append(" ").append(journey.getDestination()).toString();
            description.append(sectionText);
        }

        // The operator text is included only while visible, so its visibility must be settled
        // before this runs, as it is in setJourney.
        if (operatorText != null && operatorText.getVisibility() == View.VISIBLE) {
            description.append("; ").append(operatorText.getText());
        }

        if (messageAdapter != null) {
            // The separator is added only when something comes before the adapter's description.
            if (description.length() > 0) {
                description.append("; ");
            }

            description.append(messageAdapter.getDescription());
        }

        setContentDescription(description);
    }

    public void setMessageAdapter(BaseItemList<JourneyWithAttributes> adapter) {
        this.messageAdapter = adapter;
        // The description is rebuilt from the new adapter first; the list and its spacer are shown
        // only for a non-null adapter with at least one item.
        updateContentDescription();

        if (messageList != null) {
            messageList.setAdapter(adapter);
        }
        boolean visible = adapter != null && adapter.getCount() > 0;

        ViewUtils.setVisible(messageList, visible);
        ViewUtils.setVisible(messageListSpace, visible);
    }

    public void setDepArrTimes(String depArrTime) {
        // The time text is shown only for a non-null value.
        ViewUtils.setTextAndVisible(depArrTimeText, depArrTime, depArrTime != null);
    }
}
