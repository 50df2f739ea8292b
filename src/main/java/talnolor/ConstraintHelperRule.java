/*
 * Positions a Guideline widget through a single start dependency node, after clearing the widget's
 * own horizontal and vertical runs. apply() wires that node into the dependency graph: it ties the
 * node to the parent's start or end along the guideline's orientation and makes the widget's own
 * run ends depend on it. update() can then resolve the node as a percentage of its first
 * dependency. applyToWidget() copies the resolved value into x or y.
 */
package talnolor;

public final class ConstraintHelperRule extends LayoutRun {
    public ConstraintHelperRule(LayoutWidget widget) {
        super(widget);
        widget.horizontalRun.clear();
        widget.verticalRun.clear();
        this.orientation = ((Guideline) widget).orientation;
    }

    @Override
    public final void update(LayoutDependency dependency) {
        // Does nothing until the start node is marked updated, and a node that is already resolved
        // is not computed again.
        if (!this.start.updated || this.start.resolved) {
            return;
        }
        // Rounds half up by adding 0.5 before truncating: a parent value of 301 with percent 0.5
        // gives 150.5 + 0.5 = 151.
        int i = (int) ((((DependencyNode) this.start.dependencies.get(0)).resolvedValue * ((Guideline) this.widget).percent) + 0.5f);
        this.start.resolve(i);
    }

    @Override
    public final void apply() {
        // A margin of -1 counts as unset, and when both margins are set the begin margin wins.
        int i = ((Guideline) this.widget).beginMargin;
        int i2 = ((Guideline) this.widget).endMargin;
        // Orientation 1 uses the parent's horizontal run and sets x; any other value uses the
        // vertical run and sets y.
        if (((Guideline) this.widget).orientation == 1) {
            if (i != -1) {
                this.start.dependencies.add(this.widget.parent.horizontalRun.start);
                this.widget.parent.horizontalRun.start.dependents.add(this.start);
                this.start.offset = i;
            } else if (i2 != -1) {
                this.start.dependencies.add(this.widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(this.start);
                // The end margin is measured back from the parent's end, so the offset is negated:
                // an end margin of 20 gives an offset of -20.
                this.start.offset = -i2;
            } else {
                // With neither margin set, the node is flagged direct and depends on the parent's
                // end node with no offset.
                DependencyNode dependencyNode = this.start;
                dependencyNode.direct = true;
                dependencyNode.dependencies.add(this.widget.parent.horizontalRun.end);
                this.widget.parent.horizontalRun.end.dependents.add(this.start);
            }
            // Both ends of the widget's own run become dependents of the guideline node.
            linkToAnchor(this.widget.horizontalRun.start);
            linkToAnchor(this.widget.horizontalRun.end);
            return;
        }
        if (i != -1) {
            this.start.dependencies.add(this.widget.parent.verticalRun.start);
            this.widget.parent.verticalRun.start.dependents.add(this.start);
            this.start.offset = i;
        } else if (i2 != -1) {
            this.start.dependencies.add(this.widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(this.start);
            this.start.offset = -i2;
        } else {
            DependencyNode dependencyNode2 = this.start;
            dependencyNode2.direct = true;
            dependencyNode2.dependencies.add(this.widget.parent.verticalRun.end);
            this.widget.parent.verticalRun.end.dependents.add(this.start);
        }
        linkToAnchor(this.widget.verticalRun.start);
        linkToAnchor(this.widget.verticalRun.end);
    }

    @Override
    public final void applyToWidget() {
        if (((Guideline) this.widget).orientation == 1) {
            this.widget.x = this.start.resolvedValue;
        } else {
            this.widget.y = this.start.resolvedValue;
        }
    }

    @Override
    public final void clear() {
        this.start.reset();
    }

    /**
     * The guideline takes no part in wrap-content size computation.
     */
    @Override
    public final boolean supportsWrapComputation() {
        return false;
    }

    /**
     * Links both ways, adding the anchor as a dependent of the start node and the start node as a
     * dependency of the anchor, in the same way apply() wires the parent nodes.
     */
    public final void linkToAnchor(DependencyNode anchor) {
        this.start.dependents.add(anchor);
        anchor.dependencies.add(this.start);
    }
}
