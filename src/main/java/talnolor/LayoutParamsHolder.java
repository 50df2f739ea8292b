/*
 * Parcelable layout parameters for a flexible item: size bounds, margins, order, grow and shrink
 * factors, basis percent, self alignment and a wrap-before flag. Of these, only the minimum sizes
 * can be set.
 */
package talnolor;

import android.os.Parcelable;

public interface LayoutParamsHolder extends Parcelable {
    void setMinHeight(int i);

    int getMaxHeight();

    int getOrder();

    int getMinWidth();

    int getHeight();

    int getMaxWidth();

    int getMinHeight();

    float getFlexShrink();

    float getFlexBasisPercent();

    int getAlignSelf();

    int getMarginBottom();

    int getMarginTop();

    int getMarginLeft();

    int getWidth();

    int getMarginRight();

    void setMinWidth(int i);

    float getFlexGrow();

    boolean isWrapBefore();
}
