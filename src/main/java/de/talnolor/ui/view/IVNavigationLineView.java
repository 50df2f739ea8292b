/*
 * Displays one navigation step as a grid row, with inflated children for the step icon, the
 * instruction with inline message icons, the street name, the distance, the attribute and message
 * lists, and a line drawn in the given colour. The constructor inflates the layout, finds the
 * children, and reads clickability and the divider-start visibility from attributes.
 * setNavigationElement then fills all of these and builds the spoken description. The bottom
 * dividers are only evaluated there, so setShowBottomDivider must be called before
 * setNavigationElement to take effect.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import de.talnolor.common.R;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ImageUtils;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.ViewUtils;

import talnolor.ExpandedListItemClickListener;
import talnolor.TextAndEnumUtils;
import talnolor.FootwaySection;
import talnolor.JourneyPropertyAdapter;
import talnolor.Message;
import talnolor.MessageAdapter;
import talnolor.MessageMappingRegistry;
import talnolor.NavigationElement;
import talnolor.NavigationMessageFilter;

import java.util.ArrayList;

public class IVNavigationLineView extends GridLayout {

    public FootwaySection navigationElement;
    public NavigationElement navigationLine;
    public PerlView perlView;
    public ImageView instructionIcon;
    public TextView instructionText;
    public TextView streetText;
    public TextView distanceText;
    public CustomListView attributeList;
    public CustomListView upperMessageList;
    public int lineColor;
    public int dividerStartVisibility;
    public ArrayList<Drawable> iconDrawables;
    public boolean showBottomDivider = false;

    public IVNavigationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));

        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_ivnavigation_line, this, true);

        setFocusable(false);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);

        if (this.getBackground() == null) {
            ViewUtils.setClickableViewBackground(this);
        }

        perlView = findViewById(R.id.perl);
        instructionIcon = findViewById(R.id.image_instruction_icon);
        streetText = findViewById(R.id.text_street);
        instructionText = findViewById(R.id.text_instruction);
        distanceText = findViewById(R.id.text_instruction_distance);
        attributeList = findViewById(R.id.product_attr_list);
        upperMessageList = findViewById(R.id.rt_upper_message_list);

        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        // use clickable attribute given from style/layout
        TypedArray viewStyle = getContext().getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable}, 0, 0);
        try {
            // The clickable value from the layout or style wins; when none is given the row is
            // clickable.
            setClickable(viewStyle.getBoolean(0, true));
        } finally {
            viewStyle.recycle();
        }

        TypedArray styledAttributes = getContext().obtainStyledAttributes(new int[]{R.attr.perlDividerStartVisibility});

        // The theme attribute is an index into ViewUtils.VIEW_VISIBILITY, defaulting to index 2,
        // and the visibility found there is stored for the start-side divider.
        dividerStartVisibility = ViewUtils.VIEW_VISIBILITY[styledAttributes.getInteger(0, 2)];

        styledAttributes.recycle();
    }

    public IVNavigationLineView() {
        super(null, null);
    }

    public final void setNavigationElement(FootwaySection element, NavigationElement finalNavigationLine, String upperMessageContainer, String iconMessageContainer, int lineColor) {
        this.navigationElement = element;
        this.navigationLine = finalNavigationLine;
        this.lineColor = lineColor;

        if (attributeList != null) {
            JourneyPropertyAdapter attributesAdapter = new JourneyPropertyAdapter(getContext(), navigationLine.getAttributes(), null);
            attributeList.setAdapter(attributesAdapter);
        }

        MessageMappingRegistry messageRegistry = MessageMappingRegistry.getInstance(getContext());

        if (upperMessageList != null) {
            // The upper list is shown whenever the step has messages, but it gets an adapter only
            // when a container name is given.
            ViewUtils.setVisible(upperMessageList, navigationLine.getMessageCount() > 0);
            if (upperMessageContainer != null) {
                upperMessageList.setAdapter(new MessageAdapter<>(getContext(), messageRegistry.getContainer(upperMessageContainer), navigationLine, true));
                upperMessageList.setOnItemClickListener(new ExpandedListItemClickListener(getContext()));
            }

        }

        // Messages matched by the icon container become drawables for the instruction text;
        // without a container the list stays empty and the instruction gets no icons.
        if (iconMessageContainer != null) {
            ArrayList<Message> iconMessages = new NavigationMessageFilter(messageRegistry.getContainer(iconMessageContainer)).buildItems(navigationLine);

            iconDrawables = new ArrayList<>(iconMessages.size());
            for (Message message : iconMessages) {
                Drawable drawable = ImageUtils.getMessageIconByType(getContext(), message);
                // Each drawable is sized to its intrinsic dimensions so that it has bounds before
                // it is placed in text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                iconDrawables.add(drawable);
            }

        } else {
            iconDrawables = new ArrayList<>();
        }

        ViewUtils.setVisible(findViewById(R.id.divider_bottom), showBottomDivider);
        // The start-side divider needs both the bottom-divider flag and a VISIBLE value from the
        // theme attribute.
        ViewUtils.setVisible(findViewById(R.id.divider_bottom_start), showBottomDivider && dividerStartVisibility == View.VISIBLE);

        ViewUtils.setImageDrawable(instructionIcon, ImageUtils.getNavigationIcon(getContext(), finalNavigationLine));
        if (instructionText != null && finalNavigationLine.getInstruction() != null) {
            CharSequence text = TalnolorTextUtils.getTextWithImages(finalNavigationLine.getInstruction(), iconDrawables);
            instructionText.setText(text);
            // Hidden when the instruction yields empty text, shown otherwise.
            if (text.length() == 0) {
                instructionText.setVisibility(View.GONE);
            } else {
                instructionText.setVisibility(View.VISIBLE);
            }
        }

        if (streetText != null) {
            streetText.setText(finalNavigationLine.getName());
            // The name is set before the null check, so a null name clears the text as well as
            // hiding the view.
            if (finalNavigationLine.getName() == null) {
                streetText.setVisibility(View.GONE);
            } else {
                streetText.setVisibility(View.VISIBLE);
            }
        }

        if (distanceText != null) {
            // Only a positive distance is shown; zero or less hides the text.
            if (finalNavigationLine.getDistance() > 0) {
                distanceText.setText(StringUtils.getFormattedDistance(getContext(), finalNavigationLine.getDistance()));
                distanceText.setVisibility(View.VISIBLE);
            } else {
                distanceText.setVisibility(View.GONE);
            }
        }

        if (perlView != null) {
            this.perlView.setLineStyle(navigationElement.getDetailStyle().getLineStyle());
            this.perlView.setColor(lineColor);
        }

        String directionDescription = "";
        if (finalNavigationLine.getInstruction() != null) {
            directionDescription = finalNavigationLine.getInstruction();
        }
        // Unlike the visible rows, the description always includes the formatted distance, even
        // when it is zero, and it adds the street name only when the step has no instruction.
        StringBuilder descriptionBuilder = TextAndEnumUtils.builderOf(directionDescription, ", ").append(StringUtils.getFormattedDistance(getContext(), finalNavigationLine.getDistance())).append(" ");
        if (finalNavigationLine.getName() != null && finalNavigationLine.getInstruction() == null) {
            descriptionBuilder.append(finalNavigationLine.getName()).append(", ");
        }
        setContentDescription(descriptionBuilder.toString());
    }

    public void setShowBottomDivider(boolean visible) {
        // This only stores the flag; the dividers change on the next setNavigationElement.
        this.showBottomDivider = visible;
    }
}
