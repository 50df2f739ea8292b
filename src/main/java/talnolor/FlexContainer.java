/*
 * Declares what a flex-layout host exposes: direction, wrap, alignment and padding settings,
 * indexed access to its child views, helpers that build child measure specs from a parent spec,
 * padding and child dimension, and per-view decoration lengths on both axes. It also holds its
 * list of FlexLine rows, which can be appended one at a time through addFlexLine or replaced whole
 * through setFlexLines. layoutItem places one view within a given FlexLine.
 */
package talnolor;

import android.view.View;

import java.util.List;
import com.google.android.flexbox.FlexLine;

public interface FlexContainer {
        void addFlexLine(FlexLine flexLine);

        void addViewAt(int index, View view);

        int getAlignContent();

        int getAlignItems();

        int getChildHeightMeasureSpec(int heightSpec, int padding, int childDimension);

        int getChildWidthMeasureSpec(int widthSpec, int padding, int childDimension);

        int getDecorationLengthCrossAxis(View view);

        int getDecorationLengthMainAxis(View view, int index, int indexInFlexLine);

        View getFlexItemAt(int index);

        int getFlexItemCount();

        List<FlexLine> getFlexLines();

        int getFlexDirection();

        int getFlexWrap();

        int getJustifyContent();

        int getLargestMainSize();

        int getMaxLine();

        int getPaddingBottom();

        int getPaddingEnd();

        int getPaddingLeft();

        int getPaddingRight();

        int getPaddingStart();

        int getPaddingTop();

        View getReorderedFlexItemAt(int index);

        boolean isMainAxisHorizontal();

        void layoutItem(View view, int flexLinePosition, int childBottom, FlexLine flexLine);

        void setFlexLines(List<FlexLine> flexLines);
}
