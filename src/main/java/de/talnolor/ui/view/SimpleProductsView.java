/*
 * Turns the sections of a connection into a list of product items, each an optional icon plus an
 * optional name, and draws them left to right, or right to left in RTL layouts, starting a new row
 * when the current row is full. updateItems must run after the connection is set, because it
 * builds the items and sets textHeight and lineHeight, which both onMeasure and onDraw read. Until
 * then items is null, so onMeasure reports an empty size and onDraw draws nothing. Every item's
 * name is drawn through one shared signet drawer, which is given that item's colours and
 * background just before the name is drawn.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Product;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ProductResourceProvider;

import talnolor.Connection;
import talnolor.ConnectionSection;
import talnolor.FootwaySection;
import talnolor.JourneySection;
import talnolor.CollectionUtils2;
import androidx.core.content.ContextCompat;
import talnolor.SignetDrawer;

import java.util.ArrayList;

/**
 * Simple way to display the products and lines of a {@link Connection} (implementation of {@link de.talnolor.ui.view.ProductsView}).
 * Connection is reflected as a horizontally separated line of icons. If the icons do not fit into one line,
 * they are wrapped into multiple vertically separated lines.
 */
public class SimpleProductsView extends ProductsView
{
    /**
     * Measured state for one displayed section, filled in by updateItems; widths and heights are
     * in pixels.
     */
    public final class ProductItem
    {
        public Drawable icon;
        public int iconWidth;
        public int iconHeight;

        public int backgroundColor, foregroundColor, borderColor;
        public String text;
        public String backgroundResourceKey;
        public int textWidth;

        /**
         * Text width alone when icons are off; otherwise icon width plus text width, with
         * drawablePadding between them only if there is text. E.g. icon 24, text 40 and padding 4
         * give 68, while icon 24 with no text gives 24. It reads the outer view's useIcons, so
         * measuring and drawing always use the current setting.
         */
        public final int getItemWidth()
        {
            int result = textWidth;
            if (useIcons)
            {
                result += iconWidth;
                if (textWidth > 0)
                {
                    result += drawablePadding;
                }
            }
            return result;
        }
    }

    /**
     * Null until updateItems runs; onMeasure and onDraw both treat null as nothing to show.
     */
    public ArrayList<ProductItem> items;

    // Layout members
    public int lineHeight = 0;
    /**
     * Height of the signet text, read from the signet drawer in updateItems; it is also the
     * smallest possible row height.
     */
    public int textHeight;
    public int textSize;
    public boolean isRtl;

    /**
     * When false, every icon gets the small product icon dimension for both sides instead of the
     * drawable's own minimum size.
     */
    public boolean useLargeIcons;
    public boolean useIcons;

    public RectF textRect = new RectF();
    public SignetDrawer signetView;
    public int textColor;
    public boolean useBoldFont;
    public int signetMinHeight;
    public int lineSpacing;
    public int itemSpacing;
    /**
     * Gap between an icon and its text, added only when the item has text and icons are enabled.
     */
    public int drawablePadding;
    public boolean showProductsNames;
    /**
     * When false, a first or last section that is a transfer, walk or unknown footway is left out;
     * such sections in the middle are left out regardless of this flag.
     */
    public boolean showFirstLastWalkSections;

    public SimpleProductsView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet, 0);

        // Read once here; onDraw uses it to lay items out leftwards from the right edge.
        isRtl = AppUtils.isRtl(context);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attributeSet,
                R.styleable.SimpleProductsView, 0, 0);

        // Attributes missing from the XML fall back to the defaults given here, and the TypedArray
        // is recycled in finally even if a lookup throws.
        try
        {
            textSize = a.getDimensionPixelSize(R.styleable.SimpleProductsView_textSize, getContext().getResources().getDimensionPixelSize(R.dimen.haf_t4));
            textColor = a.getColor(R.styleable.SimpleProductsView_textColor, ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            useLargeIcons = a.getBoolean(R.styleable.SimpleProductsView_useLargeIcons, true);
            useIcons = a.getBoolean(R.styleable.SimpleProductsView_useIcons, true);
            useBoldFont = a.getBoolean(R.styleable.SimpleProductsView_useBoldFont, true);
            signetMinHeight = a.getDimensionPixelSize(R.styleable.SimpleProductsView_signetMinHeight, 0);
            lineSpacing = a.getDimensionPixelSize(R.styleable.SimpleProductsView_line_spacing, 0);
            itemSpacing = a.getDimensionPixelSize(R.styleable.SimpleProductsView_item_spacing, 0);
            drawablePadding = a.getDimensionPixelSize(R.styleable.SimpleProductsView_drawablePadding, 0);
            showProductsNames = a.getBoolean(R.styleable.SimpleProductsView_showProductsNames, true);
            showFirstLastWalkSections = a.getBoolean(R.styleable.SimpleProductsView_showFirstLastWalkSections, true);
        }
        finally
        {
            a.recycle();
        }

        // The signet drawer draws the product names next to the icons
        SignetDrawer.SignetStyle iStyle = new SignetDrawer.SignetStyle(context);
        // Background and border are transparent, so the base style only carries the text colour;
        // onDraw sets each item's own colours before drawing it.
        iStyle.setColors(Color.TRANSPARENT, textColor, Color.TRANSPARENT);
        iStyle.bold = useBoldFont;
        iStyle.minHeight = signetMinHeight;
        signetView = new SignetDrawer(context, iStyle);
        // Text size must be set before updateItems, which measures text widths and height through
        // this drawer.
        signetView.setTextSize(textSize);
    }

    /**
     * Tallest icon height among the items, but never less than textHeight; with no items the
     * result is textHeight. items must not be null.
     */
    public final int getMaxItemHeight()
    {
        int maxHeight = textHeight;
        for (int i = 0; i < items.size(); i++)
        {
            ProductItem pi = items.get(i);
            maxHeight = Math.max(maxHeight, pi.iconHeight);
        }
        return maxHeight;
    }

    /**
     * True only for footway sections whose type is transfer, walk or unknown; any other kind of
     * section gives false.
     */
    public static boolean isTransferOrWalkSection(ConnectionSection cs)
    {
        if (cs instanceof FootwaySection)
        {
            FootwaySection ws = (FootwaySection) cs;

            return ws.getType() == TalnolorDataTypes.IVGisType.TRANSFER ||
                    ws.getType() == TalnolorDataTypes.IVGisType.WALK ||
                    ws.getType() == TalnolorDataTypes.IVGisType.UNKNOWN;
        }
        return false;
    }

    @Override
    public final void updateItems()
    {
        // Rebuilt from scratch on each call, so items from an earlier connection are dropped.
        items = new ArrayList<ProductItem>();
        textHeight = (int) signetView.getHeight();

        for (int i = 0; i < connection.getSectionCount(); i++)
        {
            // skip transfer and walk sections that are not to be shown
            ConnectionSection cs = connection.getSection(i);
            // Edge sections are dropped only when showFirstLastWalkSections is false. E.g. for
            // walk, train, walk, train, walk the flag set to false keeps only the two trains,
            // while true keeps walk, train, train, walk.
            if (!showFirstLastWalkSections && (i == 0 || i == connection.getSectionCount() - 1) && isTransferOrWalkSection(cs))
            {
                continue;
            }
            
            // Transfer and walk sections between the first and the last are always skipped,
            // whatever the flag says.
            if (i > 0 && (i < connection.getSectionCount() - 1) && isTransferOrWalkSection(cs))
            {
                continue;
            }

            ProductItem pi = new ProductItem();

            ProductResourceProvider resProvider = new ProductResourceProvider(getContext(), cs);
            pi.icon = resProvider.getDrawable();
            if (pi.icon != null)
            {
                // Large icons use the drawable's own minimum size; small icons use one fixed
                // dimension for both width and height.
                pi.iconWidth = useLargeIcons ? pi.icon.getMinimumWidth() : getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
                pi.iconHeight = useLargeIcons ? pi.icon.getMinimumHeight() : getResources().getDimensionPixelSize(R.dimen.haf_prod_icon_small_size);
            }
            else
            {
                // Without a drawable the icon size is zero, but getItemWidth still adds
                // drawablePadding if the item has text and icons are enabled.
                pi.iconWidth = 0;
                pi.iconHeight = 0;
            }

            pi.text = "";
            // Only journey sections get a name, and the config flag chooses between the icon's
            // long text and its short text.
            if (showProductsNames && cs instanceof JourneySection)
            {
                Product js = (JourneySection) cs;
                boolean fullIcon = MainConfig.instance.getBoolean("ENABLE_CONNECTION_FULL_ICON_TAG", false);
                StyledProductIcon prodIcon = js.getIcon();
                pi.text = fullIcon ? prodIcon.longText : prodIcon.shortText;
            }

            // Empty text gets width 0 without being measured, so getItemWidth leaves out the
            // padding for it.
            float tl = pi.text.length() > 0 ? signetView.getWidth(0, pi.text.length(), pi.text) : 0;
            pi.textWidth = (int) tl;
            signetView.getHeight();

            pi.backgroundResourceKey = resProvider.getBackgroundResourceKey();
            pi.backgroundColor = resProvider.getBackgroundColor();
            // A transparent foreground from the provider is replaced by the default signet text
            // colour.
            pi.foregroundColor = resProvider.getForegroundColor() != Color.TRANSPARENT ? resProvider.getForegroundColor() :
                    ContextCompat.getColor(getContext(), R.color.haf_product_signet_text);
            pi.borderColor = resProvider.getBorderColor();

            items.add(pi);
        }

        // The row height used by onDraw and onMeasure is fixed here from the items just built.
        lineHeight = getMaxItemHeight();
    }

    @Override
    public final int getLineHeight() {
        return lineHeight;
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Nothing is drawn in the layout editor, or before updateItems has built the list.
        if (isInEditMode() || items == null)
        {
            return;
        }

        // Right content edge: rows start at the left padding, or at this edge in RTL.
        int width = canvas.getWidth() - getPaddingRight();
        int x = isRtl ? width : getPaddingLeft();
        float y = getPaddingTop();

        for (int i = 0; i < items.size(); i++)
        {
            ProductItem pi = items.get(i);
            // calc place for drawing
            int gesWidth = pi.getItemWidth();
            // The check happens before drawing: if the item would cross the edge, x goes back to
            // the row start and y moves down by lineHeight + lineSpacing. E.g. with width 200, x
            // at 150 and an item of 60, 210 > 200, so the item starts a new row. In RTL the check
            // is against 0.
            if (isRtl)
            {
                if (x - gesWidth < 0)
                {
                    x = width;
                    y += lineHeight + lineSpacing;
                }
            }
            else
            {
                if (x + gesWidth > width)
                {
                    x = getPaddingLeft();
                    y += lineHeight + lineSpacing;
                }
            }

            // draw the icon
            Drawable icon = pi.icon;
            if (useIcons && icon != null)
            {
                // The icon is centred vertically in the row; the offset uses integer division, so
                // an odd difference rounds down.
                float newY = y + (lineHeight - pi.iconHeight) / 2;
                int newX = isRtl ? x - pi.iconWidth : x;

                icon.setBounds(newX, (int) newY, isRtl ? x : (newX + pi.iconWidth), ((int)newY + pi.iconHeight));
                icon.draw(canvas);
            }

            // draw the text
            int newX;
            if (isRtl)
            {
                // The text starts past the icon and padding, because gesWidth - textWidth is the
                // icon width plus padding, or 0 when icons are off; in RTL the same offset is
                // measured leftward from x.
                newX = x - (gesWidth - pi.textWidth);
            }
            else
            {
                newX = x + (gesWidth - pi.textWidth);
            }

            // The text box is centred vertically like the icon, textHeight tall and textWidth
            // wide, and extends leftward from newX in RTL.
            float newY = y + (lineHeight - textHeight) / 2;
            textRect.set(isRtl ? newX - pi.textWidth : newX, newY, isRtl ? newX : (newX + pi.textWidth), newY + textHeight);

            // The drawer is shared by all items, so its colours, background key and resource must
            // be replaced for each item before that item's text is drawn.
            signetView.style.setColors(pi.backgroundColor, pi.foregroundColor, pi.borderColor);
            signetView.style.backgroundResourceKey = pi.backgroundResourceKey;
            signetView.resource = CollectionUtils2.resolveResource(getContext(), pi.backgroundResourceKey);
            // Reevaluate the size for the currently applied product's background.
            signetView.updateSize();
            signetView.draw(canvas, pi.text, textRect);

            if (isRtl)
            {
                // The cursor moves past the text; itemSpacing is added only between items, never
                // after the last one.
                x = newX - pi.textWidth;
            }
            else
            {
                x = newX + pi.textWidth;
            }
            if (i < items.size() - 1)
            {
                if (isRtl)
                {
                    x -= itemSpacing;
                }
                else
                {
                    x += itemSpacing;
                }
            }
        }
    }

    @Override
    public final void onMeasure(int wMeasureSpec, int hMeasureSpec)
    {
        // Before updateItems() has built the list there is nothing to show, so the natural size is
        // 0, under the same spec rules as below.
        if (items == null)
        {
            setMeasuredDimension(resolveSize(0, wMeasureSpec), resolveSize(0, hMeasureSpec));
            return;
        }

        // Width if everything fits on one row: the sum of item widths plus itemSpacing between
        // neighbours. E.g. widths 30, 40 and 50 with spacing 5 give 10 + 120 = 130.
        int gesWidth = (items.size() - 1) * itemSpacing;
        for (ProductItem pi : items)
        {
            gesWidth += pi.getItemWidth();
        }

        // One row needs the tallest item; the value is recomputed below if the items have to wrap.
        int neededHeight = getMaxItemHeight();

        int wMode = MeasureSpec.getMode(wMeasureSpec);
        // wMax and hMax are the spec sizes minus padding.
        int wMax = MeasureSpec.getSize(wMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int hMode = MeasureSpec.getMode(hMeasureSpec);
        int hMax = MeasureSpec.getSize(hMeasureSpec) - getPaddingTop() - getPaddingBottom();

        // The wrapped height is found by walking the items: a new row starts when an item would
        // reach or pass wMax, and each new row adds lineHeight + lineSpacing. E.g. with wMax 100,
        // two items of width 60 and spacing 5, the first item gives lineHeight, then 65 + 60 >=
        // 100 adds another row, for a total of 2 * lineHeight + lineSpacing.
        if (gesWidth > wMax)
        {
            neededHeight = 0;
            int curWidth = 0;
            for (int i = 0; i < items.size(); i++)
            {
                ProductItem pi = items.get(i);
                int newItemWidth = pi.getItemWidth();
                if (newItemWidth >= wMax || curWidth + newItemWidth >= wMax)
                {
                    neededHeight += lineHeight + lineSpacing;
                    curWidth = newItemWidth + itemSpacing;
                }
                else
                {
                    curWidth += newItemWidth + itemSpacing;
                    neededHeight = Math.max(neededHeight, lineHeight);
                }
            }
        }

        // EXACTLY takes the spec size as it is; AT_MOST caps the content width at wMax;
        // UNSPECIFIED keeps the content width.
        if (wMode == MeasureSpec.EXACTLY)
        {
            gesWidth = MeasureSpec.getSize(wMeasureSpec);
        }
        else if (wMode == MeasureSpec.AT_MOST)
        {
            gesWidth = Math.min(gesWidth, wMax);
        }

        // Height follows the same rules as width: exact spec size, content height capped at hMax,
        // or content height left unchanged.
        if (hMode == MeasureSpec.EXACTLY)
        {
            neededHeight = MeasureSpec.getSize(hMeasureSpec);
        }
        else if (hMode == MeasureSpec.AT_MOST)
        {
            neededHeight = Math.min(neededHeight, hMax);
        }

        setMeasuredDimension(gesWidth, neededHeight);
    }

    public void setConnection(Connection connection)
    {
        // Passes -1 as the second argument of the superclass setter.
        super.setConnection(connection, -1);
    }
}
