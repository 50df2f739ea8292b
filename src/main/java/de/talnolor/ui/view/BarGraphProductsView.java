/*
 * Draws a connection as a one-row route diagram. An app setting read at construction picks one of
 * two looks: filled bars, or lines with start icons, end shapes and optional signets. update()
 * builds a BarSections from the view's connection, turning each shown connection section into a
 * Section and folding hidden sections' time into the one before. layoutSections then gets pixel
 * widths from BarGraphCalculator and gives each section its width and x edge. onMeasure, onLayout
 * and onDraw use that list, and all sections share view fields such as minIconHeight, linePaint
 * and rtl.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BarGraphCalculator;
import de.talnolor.utils.BarGraphRatingParameters;
import de.talnolor.utils.BarGraphUtils;
import de.talnolor.utils.GraphicUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StyledLineResourceProvider;

import talnolor.AppSettings;
import talnolor.ConnectionSection;
import talnolor.JourneySection;
import talnolor.SignetDrawer;
import androidx.core.content.ContextCompat;
import java.util.Vector;

/**
 * A view to show a connection as a bar graph
 */
public class BarGraphProductsView extends ProductsView {
    /**
     * Shared by every section's draw. Each draw sets the colour before painting, so no colour
     * carries over from the previous section.
     */
    public Paint linePaint = new Paint();
    /**
     * Created only when bar style is on. Bar style sections measure and draw labels with it;
     * bullet style never uses it.
     */
    public Paint textPaint = null;

    public float labelTextSize; // text size of the signets; only used in bullet style with signets

    public float textSize; // only used in bar graph style

    public int textColor; // only used in bar graph style

    /**
     * Set in the constructor from a bar or bullet dimension. In bar style it is the height of the
     * top border strip and is added to the row height; in bullet style it is the line paint's
     * stroke width.
     */
    public float strokeWidth = 0;

    /**
     * Passed to getBitmap as the requested icon height when a section binds.
     */
    public int maxIconHeight; // width is determined by the used drawable


    public int signetPaddingHorizontal; // only set in bullet style with signets


    public int signetPaddingVertical; // only set in bullet style with signets


    public int signetMargin; // margin of signets; only set in bullet style with signets


    public int sectionMinWidth; // minimum width for bars


    /**
     * walkDotRadius is half the dot size. walkDotSpacing is the centre-to-centre step: the gap
     * plus the full dot size.
     */
    public int walkDotRadius, walkDotSpacing; // dimensions; used if dotted line is used


    public int walkDottedMinSize; // a dotted line is only drawn if it is at least this long (plus the icon width)


    /**
     * The constructor sets 2 only when PERL_MODE_HORIZONTAL is exactly "MULTICOLOR"; any other or
     * missing value gives 1.
     */
    public int perlSingleColor; // 1 for single color, 2 otherwise


    public int signetMinWidth;

    public int signetMinHeight;

    public boolean signetsTransparent;

    public boolean rtl; // RTL layout?

    public boolean bulletSignetsEnabled; // only used in bar graph style with bullets: bars should contain signets if configured

    /**
     * Null until update() runs; getCount, onDraw and onMeasure treat null as an empty diagram.
     */
    public BarSections sections;

    /**
     * minIconHeight starts at a resource minimum and is raised by each bindConnection to the
     * tallest start icon. update() does not reset it, so every section is drawn against the
     * largest height seen so far.
     */
    public int minIconHeight = 0, barStyleExtraHeight = 0;

    public boolean barStyleEnabled; // use the bar style instead of the bullet style

    /**
     * Used by BarSections.getTotalDuration, which returns this value instead of the real total
     * when it is larger and full width is not requested.
     */
    public int minimumDuration; // the least duration the full width stands for; 0: each connection fills the width

    /**
     * Holds the drawing state of one shown section. bindConnection fills the visual fields,
     * BarSections fills duration and waitingDuration, and layoutSections fills xPosition and
     * width; draw reads all of them.
     */
    public abstract class Section {

        public String label;

        public String signetText;

        /**
         * Clamped to zero or more when the section is created.
         */
        public int duration;

        /**
         * Besides the section's own transfer time, this also takes in the full time of hidden
         * sections that follow it.
         */
        public int waitingDuration;

        /**
         * The next shown section, or null for the last one. Bullet style uses it to stretch its
         * line into the next icon and to decide whether a signet may overflow.
         */
        public Section nextSection;

        public int backgroundColor;

        public int foregroundColor;

        public int borderColor;

        public Bitmap icon;

        public int iconWidth;

        public Drawable endShape;

        public int shapeMinWidth;

        public int shapeMinHeight;

        public boolean dotted;

        /**
         * The left edge in LTR layout; in RTL it is the right edge and drawing extends leftwards.
         */
        public int xPosition;

        public int width;

        public int lineColor;



        /**
         * Looks up the start icon, the end shape and the colours through a
         * StyledLineResourceProvider. It also raises the shared minIconHeight, so binding order
         * does not matter for the row height.
         */
        public void bindConnection(ConnectionSection connection) {
            StyledLineResourceProvider processor = StyledLineResourceProvider.forOverview(getContext(), connection);
            ProductResourceProvider startIconResourceProvider = processor.getStartIconResources();
            ProductResourceProvider lastIconResourceProvider = processor.getEndIconResources();

            icon = startIconResourceProvider.getBitmap(maxIconHeight);
            endShape = lastIconResourceProvider.getShapeDrawable(processor.getLineBackgroundColor());

            // iconWidth stays 0 without a bitmap, so later offsets and decoration widths leave out
            // an icon.
            if (icon != null) {
                iconWidth = icon.getWidth();
                minIconHeight = Math.max(icon.getHeight(), minIconHeight);
            }
            if (endShape != null) {
                shapeMinWidth = endShape.getMinimumWidth();
                shapeMinHeight = endShape.getMinimumHeight();
            }

            // This local shadows the Bitmap field icon. Below, icon means the StyledProductIcon,
            // so the signetText assignment reads its backgroundResource, not the bitmap.
            StyledProductIcon icon = connection.getOverviewStyle().getProductIcon();

            // The label is set only for JourneySection or when the setting is on; otherwise it
            // stays null and no text or signet is drawn.
            if (icon != null && (connection instanceof JourneySection || AppSettings.instance.getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_FOR_IV", false))) {
                label = icon.shortText;
            }

            if (processor.getLineStyle() == TalnolorDataTypes.LineStyle.DOTTED) {
                dotted = true;
            }

            lineColor = processor.getLineBackgroundColor();

            // Foreground colour order: the transparent-signet colour if that setting is on, then
            // the provider's colour if it is nonzero, then the default signet text colour. A
            // provider value of 0 counts as unset.
            if (signetsTransparent) {
                foregroundColor = ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_transparent_product_signet_text);
            } else if (startIconResourceProvider.getForegroundColor() != 0) {
                foregroundColor = startIconResourceProvider.getForegroundColor();
            } else {
                foregroundColor = ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_product_signet_text);
            }
            borderColor = startIconResourceProvider.getBorderColor();
            backgroundColor = startIconResourceProvider.getBackgroundColor();
            if (icon != null) {
                signetText = icon.backgroundResource;
            }
        }

        public abstract void draw(Canvas canvas);

        public abstract int getDecorationWidth2();

        public abstract int getSectionHeight();

        public abstract int getLabeledWidth2();

        public void setNextSection(Section nextSection) {
            this.nextSection = nextSection;
        }

        @Override
        public final String toString() {
            return label + ", dur. " + duration + "/" + waitingDuration + ", width " + width;
        }

    }

    /**
     * Draws a filled rectangle with a coloured top strip. The travel part uses the line colour and
     * the transfer part the waiting colour, with the icon at the start edge and the label after
     * it.
     */
    public final class BarStyleSection extends BarGraphProductsView.Section {
        /**
         * Measured once in bindConnection; stays 0 for an empty label, so getLabeledWidth2 then
         * gives only the icon width.
         */
        public int labelWidth;

        public final Rect labelBounds = new Rect();

        @Override
        public final void draw(Canvas canvas) {
            // Vertical centre of the row. With top padding 0, minIconHeight 24, extra height 8 and
            // stroke 2, y = 0 + 16 + 2 = 18.
            int y = (int) (getPaddingTop() + ((minIconHeight + barStyleExtraHeight) / 2) + strokeWidth);
            // barWidth without paddings
            int barWidth;
            if (waitingDuration == 0) {
                barWidth = width;
            } else {
                // Splits the width by time. With width 100, duration 30 and waiting 20, barWidth
                // is 60, and the waiting part covers pixels 60 to 100.
                barWidth = (width * duration) / (duration + waitingDuration);
            }

            // In RTL, xPosition is the right edge, so the travel part lies just left of it and the
            // waiting part further left.
            if (rtl) {
                drawBar(canvas, linePaint, xPosition - barWidth, xPosition, lineColor, y);
                if (waitingDuration != 0) {
                    drawBar(canvas, linePaint, xPosition - width, xPosition - barWidth,
                            ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_bargraph_waiting), y);
                }
            } else {
                drawBar(canvas, linePaint, xPosition, xPosition + barWidth, lineColor, y);
                if (waitingDuration != 0) {
                    drawBar(canvas, linePaint, xPosition + barWidth, xPosition + width,
                            ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_bargraph_waiting), y);
                }
            }

            // draw the icon
            if (icon != null) {
                if (rtl) {
                    // The icon's top sits at y minus half the shared height, not half its own
                    // height, so shorter icons line up at the top of the row.
                    canvas.drawBitmap(icon, xPosition - iconWidth, y - minIconHeight / 2f, null);
                } else {
                    canvas.drawBitmap(icon, xPosition, y - minIconHeight / 2f, null);
                }
            }

            if (label != null) {
                textPaint.getTextBounds(label, 0, label.length(), labelBounds);
                // This local shadows the field and is measured from exact text bounds on each
                // draw.
                int labelWidth = labelBounds.width();
                int labelHeight = labelBounds.height();
                // The label is drawn only if it fits strictly inside the space left after the
                // icon; otherwise it is dropped, not clipped.
                if (width - iconWidth > labelWidth) {
                    if (rtl) {
                        // Putting the baseline half the text height below y roughly centres the
                        // glyphs on the bar.
                        canvas.drawText(label, xPosition - iconWidth - labelWidth, y + (labelHeight / 2f), textPaint);
                    } else {
                        canvas.drawText(label, xPosition + iconWidth, y + (labelHeight / 2f), textPaint);
                    }
                }
            }
        }

        /**
         * Fills from top padding + 2 down to 2*y - 2 in a lighter colour, then paints the
         * strokeWidth-high border strip over its top. With y = 18 and padding 0, the fill spans 2
         * to 34.
         */
        public final void drawBar(Canvas canvas, Paint paint, int xStart, int xEnd, int color, int y) {
            //Fill
            if (perlSingleColor == 1) {
                paint.setColor(GraphicUtils.makeColorLighter(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_perl_default)));
            } else {
                paint.setColor(GraphicUtils.makeColorLighter(color));
            }
            canvas.drawRect(xStart, getPaddingTop() + 2, xEnd, (y * 2) - 2, paint);

            //Border
            if (perlSingleColor == 1) {
                paint.setColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_perl_default));
            } else {
                paint.setColor(color);
            }
            canvas.drawRect(xStart, getPaddingTop() + 2, xEnd, getPaddingTop() + 2 + strokeWidth, paint);
        }

        @Override
        public final int getDecorationWidth2() {
            return iconWidth;
        }

        @Override
        public final int getSectionHeight() {
            // With the example values (24 + 2 + 8) this gives 34, the same as the fill's bottom
            // edge when top padding is 0.
            return (int) (minIconHeight + strokeWidth + barStyleExtraHeight);
        }

        @Override
        public final int getLabeledWidth2() {
            // Adds signetPaddingHorizontal between icon and label. This is the room
            // BarGraphCalculator is told the labelled section needs.
            return labelWidth > 0 ? iconWidth + signetPaddingHorizontal + labelWidth : iconWidth;
        }

        @Override
        public final void bindConnection(ConnectionSection connection) {
            // The super call must run first so label is set before it is measured; textPaint
            // exists because this class is only built in bar style.
            super.bindConnection(connection);
            if (label != null && label.length() > 0) {
                labelWidth = (int) textPaint.measureText(label);
            }
        }
    }

    /**
     * Draws a line starting past the icon and ending under an end shape, dotted for dotted line
     * styles, followed by a waiting segment. A signet can sit below the line.
     */
    public final class BulletStyleSection extends Section {
        public SignetDrawer labelLayout;

        public RectF labelBounds = new RectF();

        @Override
        public final void draw(Canvas canvas) {
            // Centre of the decoration row: top padding plus half of the larger of icon height and
            // stroke width.
            int y = (int) (getPaddingTop() + (Math.max(minIconHeight, strokeWidth) / 2));

            int iconPadding = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_bar_style_icon_padding);

            int shortenLeft, shortenWidth;
            // The line starts at most iconPadding into the icon and reaches the same amount into
            // the next icon. With iconPadding 6, iconWidth 20, width 100 and next iconWidth 4:
            // shortenLeft 6, widthTo 104, shortenWidth 98.
            shortenLeft = Math.min(iconPadding, iconWidth);
            int widthTo = width;
            if (nextSection != null) {
                widthTo += Math.min(iconPadding, nextSection.iconWidth);
            }
            // Clamping keeps shortenWidth from going negative when a section is narrower than its
            // icon offset.
            if (widthTo < shortenLeft) {
                widthTo = shortenLeft;
            }
            shortenWidth = widthTo - shortenLeft;

            int waitingWidth;
            if (waitingDuration == 0) {
                waitingWidth = shortenWidth;
            } else {
                // The travel share of shortenWidth. With shortenWidth 98, duration 60 and waiting
                // 40 this is 58.
                waitingWidth = (shortenWidth * duration) / (duration + waitingDuration);
            }

            int waitingStart;
            // A travel share narrower than the decoration (icon, minimum bar, shape) is widened to
            // that width, but never past shortenWidth. With decoration 34 and share 30,
            // waitingStart becomes 34.
            if (waitingWidth < getDecorationWidth2()) {
                waitingStart = Math.min(getDecorationWidth2(), shortenWidth);
            } else {
                waitingStart = waitingWidth;
            }

            if (perlSingleColor == 1) {
                linePaint.setColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_perl_default));
            } else {
                linePaint.setColor(lineColor);
            }

            // multi mirrors every horizontal offset for RTL.
            int multi = rtl ? -1 : 1;
            int startX = xPosition + multi * shortenLeft;
            // Stops half a shape width before the travel share ends. In LTR with xPosition 10,
            // shortenLeft 6, waitingStart 58 and shape width 10: startX 16, endX 69, endWaitX 114.
            int endX = xPosition + multi * (waitingStart + shortenLeft - shapeMinWidth / 2);
            int endWaitX = xPosition + multi * widthTo;
            int length = Math.abs(endX - startX);
            // Short dotted runs are drawn solid. Dots start one radius in from startX and step by
            // walkDotSpacing while their offset stays under length.
            if (dotted && length >= walkDottedMinSize + iconWidth) {
                Paint mPaint = linePaint;
                int direction = rtl ? -1 : 1;
                float ix = startX + direction * walkDotRadius;
                while ((ix - startX) * direction < length) {
                    canvas.drawCircle(ix, y, walkDotRadius, mPaint);
                    ix += direction * walkDotSpacing;
                }
            } else { // solid line
                canvas.drawLine(startX, y, endX, y, linePaint);
            }

            // The waiting colour stays on linePaint after this, so the next section's draw sets
            // its own colour again.
            if (waitingDuration > 0) {
                linePaint.setColor(ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_bargraph_waiting));
                canvas.drawLine(endX, y, endWaitX, y, linePaint);
            }

            // draw the icon
            if (icon != null) {
                if (rtl) {
                    // This style centres the icon on its own height, unlike bar style.
                    canvas.drawBitmap(icon, xPosition - iconWidth, y - icon.getHeight() / 2f, null);
                } else {
                    canvas.drawBitmap(icon, xPosition, y - icon.getHeight() / 2f, null);
                }
            }
            if (endShape != null) {
                int top = y - shapeMinHeight / 2;
                // Java's % keeps the dividend's sign, so odd widths shift differently. For width
                // 11, LTR gives 1 + 5 and left is endX - 6; RTL gives -1 + 5 and left is endX - 4.
                // Even widths are centred on endX.
                int left = endX - ((multi * shapeMinWidth) % 2 + shapeMinWidth / 2);
                endShape.setBounds(left, top, left + shapeMinWidth, top + shapeMinHeight);
                endShape.draw(canvas);
            }

            // A signet is drawn if it fits in the section or this is the last section. It is
            // skipped entirely if it would cross the content padding, and that return ends the
            // draw.
            if (bulletSignetsEnabled) {
                // draw signet
                if (label != null && !"".equals(label) && (getLabeledWidth2() <= width || nextSection == null)) {
                    // This local shadows the section's width field for the rest of the block.
                    float width = labelLayout.getWidth(0, label.length(), label);
                    float height = labelLayout.getHeight();
                    if (rtl) {
                        labelBounds.right = xPosition;
                        labelBounds.left = labelBounds.right - width;
                        if (labelBounds.left < getPaddingLeft()) {
                            return;
                        }
                    } else {
                        labelBounds.left = xPosition;
                        labelBounds.right = labelBounds.left + width;
                        if (labelBounds.right > getWidth() - getPaddingRight()) {
                            return;
                        }
                    }

                    // Signets sit directly below the decoration row, matching the extra height
                    // that getSectionHeight adds.
                    labelBounds.top = getPaddingTop() + (int) Math.max(minIconHeight, strokeWidth);
                    labelBounds.bottom = labelBounds.top + height;

                    labelLayout.draw(canvas, label, labelBounds);
                }
            }
        }

        @Override
        public final int getDecorationWidth2() {
            // The smallest width a section needs: icon, minimum visible bar and end shape.
            return iconWidth + (int) BarGraphRatingParameters.getInstance().getMinimumVisibleBarWidth() + shapeMinWidth;
        }

        @Override
        public final int getSectionHeight() {
            int decorationHeight = (int) Math.max(minIconHeight, strokeWidth);
            if (bulletSignetsEnabled) {
                return (int) (labelLayout.getHeight() + decorationHeight);
            } else {
                return decorationHeight;
            }
        }

        @Override
        public final int getLabeledWidth2() {
            // Returns 0 when signets are off or there is no label, so the calculator reserves no
            // label space.
            if (!bulletSignetsEnabled || label == null || label.length() == 0) {
                return 0;
            }
            return (int) labelLayout.getWidth(0, label.length(), label);
        }

        @Override
        public final void bindConnection(ConnectionSection connection) {
            super.bindConnection(connection);

            // Horizontal padding starts at 0. setNextSection adds it only for sections that get a
            // successor, so the last signet keeps none.
            SignetDrawer.SignetStyle style = new SignetDrawer.SignetStyle(getContext());
            style.setColors(backgroundColor, foregroundColor, borderColor);
            style.label = signetText;
            style.minWidth = signetMinWidth;
            style.minHeight = signetMinHeight;
            style.hidden = signetsTransparent;
            labelLayout = new SignetDrawer(getContext(), style);
            labelLayout.style.paddingTop = labelLayout.style.paddingBottom = signetPaddingVertical;
            labelLayout.style.margin = signetMargin;
            labelLayout.style.paddingLeft = labelLayout.style.paddingRight = 0;
            labelLayout.setTextSize(labelTextSize);
        }

        @Override
        public final void setNextSection(Section nextSection) {
            super.setNextSection(nextSection);
            // Padding goes on the trailing side, right in LTR and left in RTL, leaving a gap
            // before the next section's signet.
            int lPadding = rtl ? signetPaddingHorizontal : 0;
            int rPadding = !rtl ? signetPaddingHorizontal : 0;

            labelLayout.style.paddingTop = labelLayout.style.paddingBottom = signetPaddingVertical;
            labelLayout.style.margin = signetMargin;
            labelLayout.style.paddingRight = rPadding;
            labelLayout.style.paddingLeft = lPadding;
        }
    }

    /**
     * Splits the connection into the sub-sections
     */
    public final class BarSections implements BarGraphCalculator.MetricsProvider {

        /**
         * Serves BarGraphCalculator. Every index refers to the list of shown sections, not to the
         * connection's sections.
         */
        @Override
        public final int getSectionCount() {
            return sections.size();
        }

        @Override
        public final int getDuration(int index) {
            // Travel plus waiting, the full time the section's width stands for.
            return sections.get(index).duration + sections.get(index).waitingDuration;
        }

        @Override
        public final int getLabeledWidth(int index) {
            return sections.get(index).getLabeledWidth2();
        }

        @Override
        public final int getTotalWidth() {
            // Content width; it is 0 or less before the view has been laid out.
            return getWidth() - getPaddingLeft() - getPaddingRight();
        }

        @Override
        public final int getTotalDuration() {
            // With a total of 30, minimumDuration 60 and full width off, this returns 60, so
            // widths are scaled against 60 rather than 30.
            return totalDuration > minimumDuration || BarGraphRatingParameters.getInstance().isUseFullWidth()
                    ? totalDuration : minimumDuration;
        }

        @Override
        public final int getDecorationWidth(int index) {
            return sections.get(index).getDecorationWidth2();
        }

        @Override
        public final int getSectionMinWidth() {
            return sectionMinWidth;
        }

        /**
         * Lets the static layoutSections reach the enclosing view's padding, width, rtl flag and
         * sections field.
         */
        private BarGraphProductsView getOuterView() {
            return BarGraphProductsView.this;
        }

        /**
         * Only shown sections, in connection order, each linked to the next through
         * setNextSection.
         */
        public Vector<Section> sections;

        public int totalDuration;

        /**
         * Determine sections and set fields accordingly
         */
        public BarSections() {
            sections = new Vector<>();
            totalDuration = 0;
            // With the default 0 no waiting time is ever folded, because durations are clamped to
            // be non-negative.
            int minWaitDisplayPercent = AppSettings.instance.getInt("OVERVIEW_WAIT_PERCENT_TO_SHOW", 0);

            // Reads the enclosing view's connection, so it must be set before update() runs.
            for (int i = 0; i < connection.getSectionCount(); i++) {
                ConnectionSection conSection = connection.getSection(i);

                Section section;
                if (barStyleEnabled) {
                    section = new BarStyleSection();
                } else {
                    section = new BulletStyleSection();
                }

                // set route time
                section.duration = Math.max(BarGraphUtils.getRealConSectionDuration(connection, i), 0);

                // set waiting time
                section.waitingDuration = Math.max(BarGraphUtils.getRealAvailableTransferTime(connection, i), 0);

                // ignore sections that are not shown in the bar graph
                if (BarGraphUtils.isConSectionShownInBarGraph(connection, i)) {
                    section.bindConnection(conSection);

                    if (sections.size() > 0) {
                        // The previous section is linked before the new one is added, so
                        // lastElement is still the predecessor here.
                        sections.lastElement().setNextSection(section);
                    }
                    sections.addElement(section);
                } else {
                    // Do not show the section as a bar, but add its duration to the previous section
                    // (in case this is possible). The last section is not added.
                    if (sections.size() > 0 && i < connection.getSectionCount() - 1) {
                        Section lastSection = sections.lastElement();
                        lastSection.waitingDuration += section.duration + section.waitingDuration;
                    }
                }
            }

            // Summed after merging, so time moved from hidden sections is counted once.
            for (Section section : sections) {
                totalDuration += section.duration + section.waitingDuration;
            }
            // filter out small waiting times
            if (totalDuration > 0) {
                for (Section section : sections) {
                    // Integer percent against getTotalDuration, which may be minimumDuration. With
                    // total 200, waiting 5 and threshold 5, 5*100/200 = 2 < 5, so the wait is
                    // folded into travel.
                    if (getTotalDuration() > 0 && section.waitingDuration * 100 / getTotalDuration() < minWaitDisplayPercent) {
                        section.duration += section.waitingDuration;
                        section.waitingDuration = 0;
                    }
                }
            }
        }


        /**
         * Does nothing until the view has a width; onLayout calls it again later. The calculator
         * gets the outer sections field, which update() points at this object before calling.
         */
        public static void layoutSections(BarSections barSections) {
            int totalWidth = barSections.getTotalWidth();
            if (totalWidth > 0) { // the view may not be laid out yet
                BarGraphCalculator calcSectionWidth = new BarGraphCalculator(barSections.getOuterView().sections, BarGraphRatingParameters.getInstance());
                int[] sWidths = calcSectionWidth.calculate();
                if (sWidths != null) {
                    // LTR places sections from the left padding onwards. RTL places them from the
                    // right edge leftwards, with xPosition as each right edge. With padding 10,
                    // view width 200 and widths 40 and 60: LTR gives 10 and 50, RTL gives 190 and
                    // 150.
                    int x = barSections.getOuterView().getPaddingLeft();

                    int right = barSections.getOuterView().getWidth() - barSections.getOuterView().getPaddingRight();
                    for (int i = 0; i < sWidths.length; i++) {
                        barSections.sections.get(i).width = sWidths[i];
                        if (barSections.getOuterView().rtl) {
                            barSections.sections.get(i).xPosition = right;
                            right -= sWidths[i];
                        } else {
                            barSections.sections.get(i).xPosition = x;
                            x += sWidths[i];
                        }
                    }
                    // collect statistics in debug builds
                    if (AppUtils.isDebug()) {
                        // Called only in debug builds; the result is not used here.
                        calcSectionWidth.getStatistics();
                    }
                }
            }
        }

    }


    /**
     * Reads styled attributes with resource fallbacks, then app settings. These choose the style
     * and the dimensions that only that style uses.
     */
    public BarGraphProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.BarGraphProductsView, 0, 0);

        try {
            // The second argument is the fallback when the attribute is unset.
            maxIconHeight = a.getDimensionPixelSize(R.styleable.BarGraphProductsView_maxIconHeight, getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_product_icon_maxheight));
            labelTextSize = a.getDimensionPixelSize(R.styleable.BarGraphProductsView_labelTextSize, getContext().getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_t7));
            textSize = a.getDimensionPixelSize(R.styleable.BarGraphProductsView_textSize, getContext().getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_t6));
            textColor = a.getColor(R.styleable.BarGraphProductsView_textColor, ContextCompat.getColor(getContext(), de.talnolor.spf.R.color.haf_text_normal));
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }

        barStyleEnabled = AppSettings.instance.getBoolean("ROUTE_DIAGRAM_BAR_STYLE", false);
        bulletSignetsEnabled = AppSettings.instance.getBoolean("OVERVIEW_BULLET_STYLE_WITH_SIGNETS", false);
        signetsTransparent = AppSettings.instance.getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_TRANSPARENT", false);

        minIconHeight = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_prodicon_minheight);
        sectionMinWidth = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_section_min_width);
        // Sets a default on the shared BarGraphRatingParameters instance, which other users of
        // that singleton also see.
        BarGraphRatingParameters.getInstance().setDefaultMinimumVisibleBarWidth(
                getContext().getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_hperl_min_bar_width));
        perlSingleColor = "SINGLECOLOR".equals(MainConfig.instance.getString("PERL_MODE_HORIZONTAL")) ? 1 : "MULTICOLOR".equals(MainConfig.instance.getString("PERL_MODE_HORIZONTAL")) ? 2 : 1;

        walkDotRadius = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_perl_walk_dot_size) / 2;
        walkDotSpacing = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_perl_walk_dot_distance) + getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_perl_walk_dot_size);
        walkDottedMinSize = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_hperl_walk_dotted_min_size);

        rtl = AppUtils.isRtl(getContext());
        // In bar style linePaint gets no stroke width because only filled rectangles are drawn
        // with it.
        if (barStyleEnabled) {
            barStyleExtraHeight = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_bar_style_view_add_height);
            strokeWidth = getResources().getDimension(de.talnolor.spf.R.dimen.haf_route_diagram_bar_style_stroke_width);
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
        } else {
            strokeWidth = getResources().getDimension(de.talnolor.spf.R.dimen.haf_route_diagram_bullet_style_stroke_width);
            linePaint.setStrokeWidth(strokeWidth);

            // Without signets these dimensions stay 0, so signets get no padding, margin or
            // minimum size.
            if (bulletSignetsEnabled) {
                signetMinWidth = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_bullet_style_signet_minwidth);
                signetMinHeight = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_bullet_style_signet_minheight);
                signetMargin = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_bullet_style_signet_margin);

                signetPaddingHorizontal = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_bullet_style_signet_padding_horizontal);
                signetPaddingVertical = getResources().getDimensionPixelSize(de.talnolor.spf.R.dimen.haf_route_diagram_bullet_style_signet_padding_vertical);
            }
        }

    }


    /**
     * Returns the shared value, which may have been raised by bound icons.
     */
    public final int getMinIconHeight() {
        return minIconHeight;
    }

    @Override
    public final int getCount() {
        return sections == null ? 0 : sections.getSectionCount();
    }

    @Override
    public final void update() {
        // Rebuilds the sections from the connection, then lays them out; the layout step is
        // skipped if the view has no width yet.
        sections = new BarSections();
        BarSections.layoutSections(sections);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor preview.
        if (isInEditMode()) {
            return;
        }

        if (sections != null) {
            for (int i = 0; i < sections.sections.size(); ++i) {
                Section section = sections.sections.get(i);
                section.draw(canvas);
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // calculate section widths when the view dimensions are known
        if (changed && sections != null) {
            BarSections.layoutSections(sections);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the superclass measurement. The first section's height sets the row
        // height, and an empty diagram is padding only.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = 0;
        if (sections != null && sections.sections.size() != 0) {
            h = sections.sections.get(0).getSectionHeight();
        }

        int width = getMeasuredWidth();
        int height = getPaddingTop() + h + getPaddingBottom();

        setMeasuredDimension(width, height);
    }
}
