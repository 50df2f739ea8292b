/*
 * A constraint-layout guideline widget: one anchor placed by a begin margin, an end margin or a
 * percent of the parent. Orientation 1 makes it vertical on the left anchor, and 0 makes it
 * horizontal on the top anchor. applyConstraints turns these settings into solver constraints
 * against the parent's begin and end anchors. updateFromSolver reads the solved position back and
 * gives the guideline zero thickness, spanning the parent along the other axis. updateAnchor pins
 * a final value and sets dirty, so the next applyConstraints uses that value instead of the
 * margins.
 */
package talnolor;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public final class Guideline extends ConstraintWidget {
    /**
     * -1 means unset; percent is used only when neither margin is set.
     */
    public float percent = -1.0f;
    public int orientation = 0;
    public boolean dirty;
    /**
     * -1 means unset; beginMargin takes priority over endMargin, which takes priority over
     * percent.
     */
    public int beginMargin = -1;
    public int endMargin = -1;
    /**
     * Starts as the top anchor, matching the default orientation 0.
     */
    public ConstraintAnchor anchor = top;

    public Guideline() {
        // Replaces the inherited anchor set so the guideline exposes only its single anchor, and
        // every listAnchors slot aliases it.
        anchors.clear();
        anchors.add(anchor);
        int length = listAnchors.length;
        for (int i = 0; i < length; i++) {
            listAnchors[i] = anchor;
        }
    }

    @Override
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        // In the library's Type order, ordinals 1 and 3 are LEFT and RIGHT, served only by a
        // vertical guideline, and 2 and 4 are TOP and BOTTOM, served only by a horizontal one. Any
        // other type or a mismatched orientation gives null.
        int ordinal = type.ordinal();
        if (ordinal == 1 || ordinal == 3) {
            if (orientation == 1) {
                return anchor;
            }
            return null;
        }
        if (ordinal == 2 || ordinal == 4) {
            if (orientation == 0) {
                return anchor;
            }
            return null;
        }
        return null;
    }

    @Override
    public final boolean needsRedraw() {
        // Both needsRedraw and needsUpdate report whether a value pinned by updateAnchor has not
        // yet been consumed by applyConstraints.
        return dirty;
    }

    @Override
    public final boolean needsUpdate() {
        return dirty;
    }

    @Override
    public final void updateFromSolver(ConstraintSolver constraintSolver, boolean optimize) {
        // Without a parent there is no extent to span, so the geometry is left unchanged.
        if (parent == null) {
            return;
        }
        int position = ConstraintSolver.getObjectVariableValue(anchor);
        // Vertical case: an anchor solved to 120 in an 800-tall parent gives x=120, y=0, width 0
        // and height 800.
        if (orientation == 1) {
            x = position;
            y = 0;
            setHeight(parent.getHeight());
            setWidth(0);
            return;
        }
        x = 0;
        y = position;
        setWidth(parent.getWidth());
        setHeight(0);
    }

    public final void updateAnchor(int value) {
        // After this, the next applyConstraints emits an equality to this value rather than margin
        // or percent constraints.
        anchor.setFinalValue(value);
        dirty = true;
    }

    @Override
    public final void applyConstraints(ConstraintSolver constraintSolver, boolean optimize) {
        boolean parentWrapContent;
        boolean parentWrapContentVertically;
        ConstraintWidget container = (ConstraintWidgetContainer) parent;
        // With no parent there are no anchors to constrain against.
        if (container == null) {
            return;
        }
        ConstraintAnchor begin = container.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor end = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget parentWidget = parent;
        // Starts from the parent's left and right anchors, with parentWrapContent true when the
        // parent's first dimension behavior equals 2.
        if (parentWidget != null && parentWidget.dimensionBehaviors[0] == 2) {
            parentWrapContent = true;
        } else {
            parentWrapContent = false;
        }
        // A horizontal guideline uses the parent's top and bottom anchors and checks the second
        // dimension behavior instead.
        if (orientation == 0) {
            begin = container.getAnchor(ConstraintAnchor.Type.TOP);
            end = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            ConstraintWidget verticalParent = parent;
            if (verticalParent != null && verticalParent.dimensionBehaviors[1] == 2) {
                parentWrapContentVertically = true;
            } else {
                parentWrapContentVertically = false;
            }
            parentWrapContent = parentWrapContentVertically;
        }
        // A pinned final value wins: the guide is set equal to it. When the parent's behavior flag
        // is set, addGreaterThan constraints (margin 0, strength 5) tie it to the parent's end,
        // and also to the begin in the end-margin case. Dirty is then cleared, so later passes use
        // the margins again. Without a final value, the normal path below runs and dirty stays
        // set.
        if (dirty) {
            ConstraintAnchor constraintAnchor = anchor;
            if (constraintAnchor.hasFinalValue) {
                DrawBatch guide = constraintSolver.createObjectVariable(constraintAnchor);
                constraintSolver.addEquality(guide, anchor.getFinalValue());
                if (beginMargin != -1) {
                    if (parentWrapContent) {
                        constraintSolver.addGreaterThan(constraintSolver.createObjectVariable(end), guide, 0, 5);
                    }
                } else if (endMargin != -1 && parentWrapContent) {
                    DrawBatch parentEnd = constraintSolver.createObjectVariable(end);
                    constraintSolver.addGreaterThan(guide, constraintSolver.createObjectVariable(begin), 0, 5);
                    constraintSolver.addGreaterThan(parentEnd, guide, 0, 5);
                }
                dirty = false;
                return;
            }
        }
        // Begin margin: the guide gets an offset equality of beginMargin against the parent's
        // begin anchor at strength 8; for example, 24 places it 24 units from begin.
        if (beginMargin != -1) {
            DrawBatch guide = constraintSolver.createObjectVariable(anchor);
            constraintSolver.addOffsetEquality(guide, constraintSolver.createObjectVariable(begin), beginMargin, 8);
            if (parentWrapContent) {
                constraintSolver.addGreaterThan(constraintSolver.createObjectVariable(end), guide, 0, 5);
            }
        } else if (endMargin != -1) {
            DrawBatch guide = constraintSolver.createObjectVariable(anchor);
            DrawBatch parentEnd = constraintSolver.createObjectVariable(end);
            constraintSolver.addOffsetEquality(guide, parentEnd, -endMargin, 8);
            if (parentWrapContent) {
                constraintSolver.addGreaterThan(guide, constraintSolver.createObjectVariable(begin), 0, 5);
                constraintSolver.addGreaterThan(parentEnd, guide, 0, 5);
            }
        } else if (percent != -1.0f) {
            DrawBatch guide = constraintSolver.createObjectVariable(anchor);
            DrawBatch parentEnd = constraintSolver.createObjectVariable(end);
            float relativePercent = percent;
            RenderCommand row = constraintSolver.createRow();
            row.variables.put(guide, -1.0f);
            row.variables.put(parentEnd, relativePercent);
            constraintSolver.addConstraint(row);
        }
    }

    @Override
    public final boolean isResolved() {
        // Reports resolved no matter whether dirty is set or what state the solver is in.
        return true;
    }

    public final void setOrientation(int value) {
        // Setting the same orientation again is a no-op, so the anchor is not rebuilt.
        if (orientation == value) {
            return;
        }
        orientation = value;
        anchors.clear();
        // Orientation 1 selects the left anchor and any other value selects top. The anchor list
        // and every listAnchors slot are then rebuilt around it; margins and percent are kept.
        if (orientation == 1) {
            anchor = left;
        } else {
            anchor = top;
        }
        anchors.add(anchor);
        int length = listAnchors.length;
        for (int i = 0; i < length; i++) {
            listAnchors[i] = anchor;
        }
    }
}
