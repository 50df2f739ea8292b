/*
 * Turns SIGNET tags met by TalnolorHtmlParser into BadgeSpan spans over the text written between
 * their opening and closing tags, optionally styled by an enclosing HIGHLIGHT. Opening tags push
 * the current output length, the tag name and the attributes onto three stacks; closing tags pop
 * one entry from each, so the three stacks keep the same depth. Colours live in fields, so a
 * SIGNET that leaves out a colour reuses the one parsed for an earlier SIGNET handled by the same
 * instance.
 */
package de.talnolor.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;

import de.talnolor.common.R;

import talnolor.BadgeSpan;
import androidx.core.content.ContextCompat;
import talnolor.SignetDrawer;

import java.util.ArrayDeque;
import java.util.Locale;

import org.xml.sax.Attributes;

public class TalnolorTagHandler implements TalnolorHtmlParser.TagHandler {

    public int              backgroundColor = 0;
    public int              foregroundColor = 0;
    public int              borderColor = 0;
    public String           backgroundResource;
    public final Context    context;
    /**
     * Set by an opening HIGHLIGHT and cleared only by its closing tag; while set, each closing
     * SIGNET looks for highlight colours in the attributes on top of the stack.
     */
    public boolean          inHighlight;

    /**
     * Offsets into the output text where each still open tag started.
     */
    public final ArrayDeque<Integer>   positionStack;
    public final ArrayDeque<String>    tagStack;
    public final ArrayDeque<Attributes> attributesStack;

    public TalnolorTagHandler(Context c) {
        context = c;
        positionStack = new ArrayDeque<>();
        tagStack = new ArrayDeque<>();
        attributesStack = new ArrayDeque<>();
    }

    /**
     * Returns false for unsupported tags and true for supported ones, even for a closing tag when
     * nothing is open.
     */
    @Override
    public boolean handleTag(boolean opening, String tag, Editable outputText, Attributes attributes) {
        if (!TalnolorTag.isSupportedTag(tag)) {
            return false;
        }

        String backgroundColorString, foregroundColorString, borderColorString;

        if (opening) {
            if (tag.compareToIgnoreCase(TalnolorTag.TAG_HIGHLIGHT) == 0) {
                inHighlight = true;
            }
            positionStack.addLast(outputText.length());
            tagStack.addLast(tag);
            attributesStack.addLast(attributes);
        } else if (!tagStack.isEmpty()) {
            // The closing tag's own name is replaced by the most recently opened one, so closing
            // tags are matched by nesting order, not by name.
            tag = tagStack.removeLast();
            switch (tag) {
            case (TalnolorTag.TAG_SIGNET):
                attributes = attributesStack.removeLast();

                //get attributes if we have any.
                backgroundColorString = foregroundColorString = borderColorString = null;
                if (attributes != null) {
                    backgroundColorString  = attributes.getValue(TalnolorTag.ATTR_BG_COLOR.toLowerCase(Locale.getDefault()));
                    foregroundColorString  = attributes.getValue(TalnolorTag.ATTR_FG_COLOR.toLowerCase(Locale.getDefault()));
                    borderColorString      = attributes.getValue(TalnolorTag.ATTR_BORDER_COLOR.toLowerCase(Locale.getDefault()));
                    // Unlike the colours, backgroundResource is overwritten whenever attributes
                    // exist, with null if this SIGNET does not set it.
                    backgroundResource     = attributes.getValue(TalnolorTag.ATTR_BG_RESOURCE.toLowerCase(Locale.getDefault()));
                }

                //set colors what we've got for this tag.
                if (backgroundColorString != null) {
                    // Colour values must be decimal integers; any other text keeps the previous
                    // colour.
                    backgroundColor = parseColor(backgroundColorString, backgroundColor);
                }
                if (foregroundColorString != null) {
                    foregroundColor = parseColor(foregroundColorString, foregroundColor);
                }
                // A foreground of 0, whether never set or parsed as 0, is replaced by the default
                // signet text colour.
                if (foregroundColor == 0) {
                    foregroundColor = ContextCompat.getColor(context, R.color.haf_product_signet_text);
                }
                if (borderColorString != null) {
                    borderColor = parseColor(borderColorString, borderColor);
                }

                SignetDrawer.SignetStyle style = new SignetDrawer.SignetStyle(context);
                style.setColors(backgroundColor, foregroundColor, borderColor);
                style.backgroundResource = backgroundResource;
                style.paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_top);
                style.paddingTop = 0;
                style.paddingRight = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_right);
                style.paddingBottom = 0;

                SignetDrawer.HighlightStyle highlightStyle = null;
                if (inHighlight) {
                    // The top entry is the enclosing HIGHLIGHT's attributes. Both of its
                    // colours must be valid, or no highlight style is used.
                    attributes = attributesStack.peekLast();

                    backgroundColorString  = null;
                    foregroundColorString  = null;
                    borderColorString      = null;
                    if (attributes != null) {
                        backgroundColorString  = attributes.getValue(TalnolorTag.ATTR_BG_COLOR.toLowerCase(Locale.getDefault()));
                        foregroundColorString  = attributes.getValue(TalnolorTag.ATTR_FG_COLOR.toLowerCase(Locale.getDefault()));
                    }

                    try {
                        highlightStyle = new SignetDrawer.HighlightStyle(
                                context,
                                Integer.parseInt(backgroundColorString),
                                Integer.parseInt(foregroundColorString));
                    } catch (NumberFormatException e) {
                        highlightStyle = null;
                    }
                    // The HIGHLIGHT's start offset stays on the stack for its closing tag, so the
                    // span starts at the SIGNET's own start offset.
                    // inHighlight must be reset at last tag after signet
                }
                Object stack = new BadgeSpan(context, style, highlightStyle);
                // The span runs from the SIGNET's opening offset to the current end; exclusive
                // bounds keep text later inserted at either edge outside the span.
                outputText.setSpan(stack, positionStack.removeLast(), outputText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case (TalnolorTag.TAG_HIGHLIGHT):
                // The HIGHLIGHT's remaining stack entries are popped here and the flag is cleared.
                attributesStack.removeLast();
                positionStack.removeLast();
                inHighlight = false;
                break;
            }

        }
        return true;
    }

    /**
     * Accepts only decimal integers, negative ones included: "-16777216" parses, while "#000000"
     * returns the fallback.
     */
    private static int parseColor(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

}
