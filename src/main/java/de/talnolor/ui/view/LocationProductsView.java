/*
 * Draws one row of product icons for a location, each followed by its short labels, and in
 * right-to-left layouts draws from the right edge. setLocation runs the location's products
 * through ProductGroups, which drops visually identical products and decides which entries start a
 * new icon. It then folds those entries into IconGroups, each holding one icon plus parallel lists
 * of labels and colours. onDraw walks the IconGroups, drawing each icon and then its labels
 * through the shared SignetDrawer, and puts an ellipsis in place of labels that would not leave
 * room for the remaining icons. onMeasure sets only the height, derived from contentHeight.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.Product;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.ProductResourceProvider;

import talnolor.SignetDrawer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public class LocationProductsView extends View {

    /**
     * Height of the tallest part of the row, the larger of the icon height and the label height.
     * setLocation and setTextSize recompute it, and onMeasure uses it.
     */
    public int contentHeight = 0;
    public int lineNameSize;

    public boolean rtl;
    public ProductGroups productGroups;
    public final ArrayList<IconGroup> iconGroups = new ArrayList<>();
    /**
     * Size of the first group's bitmap. onDraw reserves iconWidth plus iconMargin for every group
     * still to come.
     */
    public int iconWidth;
    public int iconHeight;
    public int iconMargin;
    public int maxIconHeight;
    public RectF segmentRect = new RectF();
    public Rect clipBounds = new Rect();

    /**
     * The single ellipsis character, drawn in place of labels that do not fit.
     */
    public final String ellipsis = String.valueOf(Character.toChars(0x2026));

    /**
     * Shared renderer: onDraw resets its label, icon and colours before each label, so its state
     * reflects only the last label drawn.
     */
    public final SignetDrawer textRenderer;

    public LocationProductsView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.LocationProductsView, 0,
                0);
        try {
            lineNameSize = a.getDimensionPixelSize(R.styleable.LocationProductsView_lineNameSize,
                    getResources().getDimensionPixelSize(R.dimen.haf_t4));
        }
        finally {
            a.recycle();
        }
        Resources res = context.getResources();
        int marginLineNames = res.getDimensionPixelSize(R.dimen.haf_product_margin_line_names);
        maxIconHeight = res.getDimensionPixelSize(R.dimen.haf_product_icon_maxheight);
        iconMargin = res.getDimensionPixelSize(R.dimen.haf_product_margin_icons);
        rtl = AppUtils.isRtl(context);

        textRenderer = new SignetDrawer(context, new SignetDrawer.SignetStyle(context));
        textRenderer.setTextSize(lineNameSize);
        // Label spacing goes on the trailing side, which is the left in RTL and the right
        // otherwise, so consecutive labels are separated in reading direction.
        int paddingLeft = rtl ? marginLineNames : 0;
        int paddingRight = rtl ? 0 : marginLineNames;
        textRenderer.style.paddingBottom = textRenderer.style.paddingTop = 0;
        textRenderer.style.paddingRight = paddingRight;
        textRenderer.style.paddingLeft = paddingLeft;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = canvas.getWidth() - getPaddingRight();
        // In RTL the cursor starts at the right content edge and moves left. Otherwise it starts
        // at the left padding and moves right.
        int textOffset = rtl ? contentWidth : getPaddingLeft();
        int topOffset = getPaddingTop();
        boolean hadMore = false;
        canvas.getClipBounds(clipBounds);
        float ellipsisWidth = textRenderer.getWidth(0, ellipsis.length(), ellipsis);
        for (int i = 0; i < iconGroups.size(); i++) {
            IconGroup productGroup = iconGroups.get(i);
            int w = 0;
            if (productGroup.bitmap != null) {
                w = productGroup.bitmap.getWidth();
                // In RTL the icon is placed to the left of the cursor so that it ends at the
                // cursor.
                canvas.drawBitmap(productGroup.bitmap, rtl ? textOffset - w : textOffset, topOffset, null);
            }
            textOffset = rtl ? textOffset - w - iconMargin : textOffset + w + iconMargin;
            // Stops as soon as the cursor leaves the content area, and no icons or labels of the
            // remaining groups are drawn.
            if (textOffset >= contentWidth || textOffset <= 0) {
                break;
            }

            int innerCount = 0;
            for (int j = 0; j < productGroup.names.size(); j++) {
                String name = productGroup.names.get(j);
                // Empty labels are skipped. Once hadMore is set, no label of this group or any
                // later group is drawn, though the icons of later groups still are.
                if (!TextUtils.isEmpty(name) && !hadMore) {
                    innerCount++;
                    textRenderer.style.label = productGroup.resourceKeys.get(j);
                    textRenderer.icon = GraphicUtils.getDrawableByName(getContext(), productGroup.resourceKeys.get(j));
                    textRenderer.updateSize();
                    float textWidth = textRenderer.getWidth(0, name.length(), name);
                    // Checks where the cursor would be after this label plus one icon and margin
                    // for each group still to come. Example: LTR, cursor 40, label 50 wide, two
                    // groups left, iconWidth 24 and iconMargin 4 give 40 + 50 + 2 × 28 = 146.
                    float checkNextOffset = rtl ? textOffset - textWidth - ((iconWidth + iconMargin) * (iconGroups.size() - i - 1)) : textOffset + textWidth
                            + ((iconWidth + iconMargin) * (iconGroups.size() - i - 1));
                    // A label that is not last in its group also reserves room for an ellipsis, so
                    // a later overflow in the group can still show one.
                    if (j != productGroup.names.size() - 1) {
                        checkNextOffset = rtl ? checkNextOffset - ellipsisWidth : checkNextOffset + ellipsisWidth;
                    }
                    if (checkNextOffset >= contentWidth || checkNextOffset <= 0) {
                        hadMore = true;
                        // nothing is drawn if not even the first name fits
                        if (innerCount == 1) {
                            break;
                        }
                        // Otherwise the ellipsis is drawn in place of this label, and hadMore
                        // suppresses every label after it.
                        name = ellipsis;
                        textWidth = ellipsisWidth;
                    }
                    // The label segment spans from the top of the canvas to its full height, while
                    // icons are offset by the top padding.
                    segmentRect.set(rtl ? textOffset - textWidth : textOffset, 0, rtl ? textOffset : textOffset + textWidth, canvas.getHeight());

                    textRenderer.style.setColors(productGroup.backgroundColors.get(j), productGroup.foregroundColors.get(j), productGroup.borderColors.get(j));
                    textRenderer.draw(canvas, name, segmentRect);

                    // The cursor is an int, so each label's fractional width is truncated here.
                    textOffset = (int) (textOffset + (rtl ? -textWidth : textWidth));
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth(); // height is all we need to measure
        // The height spec is ignored: the height is the content height plus the vertical padding,
        // for example 24 + 4 + 4 = 32.
        final int height = contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    public void setLocation(Location location) {
        // ProductGroups produces no entries for a null location, so the row becomes empty.
        productGroups = new ProductGroups(location);
        iconGroups.clear();
        IconGroup g = null;
        if (productGroups != null) {
            for (ProductGroups.ProductEntry pe : productGroups.entries) {
                ProductResourceProvider resource = new ProductResourceProvider(getContext(), pe.product);
                // A new IconGroup starts for the first entry and for each entry marked newGroup
                // whose icon key differs from the current group's name. All other entries,
                // including those without an icon, join the current group.
                if (g == null || (pe.newGroup && !pe.getIconKey().equals(g.name))) {
                    g = new IconGroup(resource.getDrawable(), pe.getIconKey());
                    iconGroups.add(g);
                }
                // The five lists are parallel: index j in each one describes the same label, and
                // onDraw reads them by that index.
                g.names.add(pe.getLabel());
                g.backgroundColors.add(resource.getBackgroundColor());
                g.foregroundColors.add(resource.getForegroundColor());
                g.borderColors.add(resource.getBorderColor());
                g.resourceKeys.add(resource.getBackgroundResourceKey());
            }
        }
        // Takes the size from the first group that has a bitmap. If no group has one, iconWidth
        // and iconHeight keep their previous values.
        breakloop:
        {
            for (IconGroup group : iconGroups) {
                if (group.bitmap != null) {
                    iconWidth = group.bitmap.getWidth();
                    iconHeight = group.bitmap.getHeight();
                    break breakloop;
                }
            }
        }
        contentHeight = Math.max(iconHeight, (int) textRenderer.getHeight());
        invalidate();
        // forceLayout together with requestLayout makes the next layout pass remeasure this view,
        // so the new contentHeight takes effect.
        forceLayout();
        requestLayout();
    }

    public void setTextSize(int textSize) {
        lineNameSize = textSize;
        textRenderer.setTextSize(lineNameSize);
        // contentHeight is recomputed only once a location has been set. Before that it stays 0.
        if (productGroups != null) {
            contentHeight = Math.max(iconHeight, (int) textRenderer.getHeight());
        }
        invalidate();
        requestLayout();
    }

    /**
     * An icon together with the labels drawn after it. It is an inner class because it reads the
     * view's maxIconHeight.
     */
    public final class IconGroup {
        public final Bitmap bitmap;
        public final String name;
        public ArrayList<Integer> backgroundColors = new ArrayList<>(), foregroundColors = new ArrayList<>(), borderColors = new ArrayList<>();
        public ArrayList<String> names = new ArrayList<>(), resourceKeys = new ArrayList<>();

        public IconGroup(final Drawable baseIcon, final String name) {
            Bitmap bitmap = GraphicUtils.toBitmapOrNull(baseIcon);
            // Bitmaps taller than maxIconHeight are scaled down keeping their aspect ratio: for
            // example, 48×64 with a limit of 32 gives a ratio of 0.5 and 24×32. Smaller bitmaps
            // keep their size, and a null bitmap means no icon is drawn for the group.
            if (bitmap != null && bitmap.getHeight() > maxIconHeight) {
                float ratio = (float) maxIconHeight / bitmap.getHeight();
                int targetWidth = Math.round(bitmap.getWidth() * ratio);
                int targetHeight = Math.round(bitmap.getHeight() * ratio);
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            }
            this.bitmap = bitmap;
            this.name = name;
        }

    }


    /**
     * a helper class to compute the product names and the icons to be drawn.
     */
    public final static class ProductGroups {

        public final ArrayList<ProductEntry> entries = new ArrayList<>();
        /**
         * Distinct non-empty product names in the order first seen. LocationView reads them for
         * its content description.
         */
        public final LinkedHashSet<String> productNames = new LinkedHashSet<>();

        public ProductGroups(Location location) {
            if (location != null) {
                HashSet<String> visitedClasses = new HashSet<>();
                String prevIconKey = null;
                for (Product product : location.getProducts()) {
                    ProductEntry pe = new ProductEntry(product);

                    // Products with the same short text, icon, colours and background would look
                    // identical, so only the first is kept, and only its name reaches
                    // productNames.
                    String productSignature = product.getIcon().shortText != null ? product.getIcon().shortText : "";
                    productSignature += "|";
                    productSignature += product.getIcon().iconResource + "|";
                    productSignature += product.getIcon().getBackgroundColor() + "|";
                    productSignature += product.getIcon().getForegroundColor() + "|";
                    productSignature += product.getIcon().getBorderColor() + "|";
                    productSignature += product.getIcon().backgroundResource;
                    if (visitedClasses.contains(productSignature)) {
                        continue;
                    }
                    visitedClasses.add(productSignature);

                    if (product.getName() != null && !product.getName().isEmpty()) {
                        productNames.add(product.getName());
                    }

                    String iconKey = pe.getIconKey();
                    // Products without an icon are kept only if they have a label, since otherwise
                    // nothing would be drawn for them.
                    if (iconKey == null) {
                        if (!pe.getLabel().isEmpty()) {
                            entries.add(pe);
                        }
                    }
                    else {
                        // A collision means an earlier entry already starts a group with the same
                        // icon.
                        boolean colliding = false;
                        for (ProductEntry otherPe : entries) {
                            if (otherPe.newGroup && otherPe.getIconKey().equals(iconKey)) {
                                colliding = true;
                                break;
                            }
                        }
                        // A colliding product is dropped if it has no label. It joins the current
                        // group if its icon equals the last icon kept, and otherwise starts a
                        // group that repeats the icon. Example: bus "1", bus "2", tram "T", bus
                        // "3" give the groups bus 1 2, tram T, bus 3.
                        if (colliding) {
                            if (!pe.getLabel().isEmpty()) {
                                if (pe.getIconKey().equals(prevIconKey)) {
                                    pe.newGroup = false;
                                }
                                else {
                                    prevIconKey = pe.getIconKey();
                                }
                                entries.add(pe);
                            }
                        }
                        else {
                            // The first occurrence of an icon is kept even with an empty label, so
                            // the icon alone is drawn.
                            prevIconKey = pe.getIconKey();
                            entries.add(pe);
                        }
                    }
                }
            }
        }

        public final class ProductEntry {
            public final Product product;
            /**
             * True when the product has an icon. ProductGroups clears it for entries that should
             * share the previous group's icon.
             */
            public boolean newGroup = false;

            public ProductEntry(Product product) {
                this.product = product;
                newGroup = product.getIcon().iconResource != null;
            }

            public String getIconKey() {
                return product.getIcon().iconResource;
            }

            public String getLabel() {
                return product.getIcon().shortText != null ? product.getIcon().shortText : "";
            }
        }

    }
}
