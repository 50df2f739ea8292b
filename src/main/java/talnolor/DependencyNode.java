/*
 * A node in a constraint layout dependency graph that holds one resolved integer position. When
 * every dependency has resolved, it notifies its parent. A direct node then hands the work to its
 * owner run. Any other node resolves itself to the value of its single non-reference dependency
 * plus an offset, and then pushes the update on to its dependents. reset empties both link lists
 * so the graph can be rebuilt.
 */
package talnolor;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.constraintlayout.core.widgets.analyzer.WidgetRun;

public class DependencyNode implements DependencyListener {
    public int offset;
    public WidgetRun parent = null;
    public boolean direct = false;
    public boolean resolved;
    public int resolvedValue;
    public boolean updated = false;
    public int type = 1;
    public int multiplier = 1;
    public ReferenceNode anchor = null;
    public WidgetRun owner;
    public ArrayList<DependencyNode> dependencies;
    public ArrayList<DependencyListener> dependents;
    public DependencyNode(WidgetRun widgetRun) {
        dependents = new ArrayList<>();
        dependencies = new ArrayList<>();
        owner = widgetRun;
    }

    @Override
    public final void onDependencyUpdated(DependencyListener dependencyListener) {
        // Returns early while any dependency is unresolved. The next dependency to resolve calls
        // this method again, so the work resumes then.
        for (DependencyNode d : dependencies) {
            if (!d.resolved) {
                return;
            }
        }
        updated = true;
        DependencyListener dependencyListener1 = this.parent;
        if (dependencyListener1 != null) {
            dependencyListener1.onDependencyUpdated(this);
        }
        if (this.direct) {
            owner.onDependencyUpdated((DependencyListener) this);
            return;
        }
        // Counts the dependencies that are not ReferenceNodes. The node resolves itself only when
        // exactly one such dependency exists and it has resolved.
        int i = 0;
        DependencyNode dependencyNode = null;
        for (DependencyNode dependencyNode2 : this.dependencies) {
            if (!(dependencyNode2 instanceof ReferenceNode)) {
                i++;
                dependencyNode = dependencyNode2;
            }
        }
        if (dependencyNode != null && i == 1 && dependencyNode.resolved) {
            ReferenceNode referenceNode = this.anchor;
            if (referenceNode != null) {
                if (!referenceNode.resolved) {
                    return;
                }
                // With an anchor, the offset is worked out again as the anchor's value times the
                // multiplier; for example, anchor 40 with multiplier -1 gives offset -40. An
                // unresolved anchor stops the update until a later call.
                this.offset = referenceNode.resolvedValue * this.multiplier;
            }
            // For example, a dependency resolved at 100 with offset 8 resolves this node to 108,
            // and that triggers its dependents.
            resolve(dependencyNode.resolvedValue + this.offset);
        }
        DependencyListener dependencyListener2 = this.parent;
        if (dependencyListener2 != null) {
            dependencyListener2.onDependencyUpdated(this);
        }
    }

    public final void addDependent(DependencyListener dependencyListener) {
        this.dependents.add(dependencyListener);
        // A dependent added after this node has resolved is notified at once, so it does not miss
        // the update.
        if (this.resolved) {
            dependencyListener.onDependencyUpdated(dependencyListener);
        }
    }

    public final void reset() {
        this.dependencies.clear();
        this.dependents.clear();
        this.resolved = false;
        this.resolvedValue = 0;
        this.updated = false;
        this.direct = false;
    }

    /**
     * Resolves only once. Later calls are ignored until reset clears the resolved flag, so the
     * first value passed in wins.
     */
    public void resolve(int i) {
        if (!this.resolved) {
            this.resolved = true;
            this.resolvedValue = i;
            Iterator<DependencyListener> it = dependents.iterator();
            while (it.hasNext()) {
                DependencyListener next = it.next();
                next.onDependencyUpdated(next);
            }
        }
    }

    /**
     * Produces text such as "name:type(120) <t=2:d=3>", where t is the number of dependencies and
     * d the number of dependents.
     */
    public final String toString() {
        String str = owner.widget.debugName;
        String str2 = TagListBuilder.typeToString(type);
        String valueOf = resolved ? String.valueOf(resolvedValue) : "unresolved";

        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(":");
        sb.append(str2);
        sb.append("(");
        sb.append(valueOf);
        sb.append(") <t=");
        sb.append(dependencies.size());
        sb.append(":d=");
        sb.append(dependents.size());
        sb.append(">");
        return sb.toString();
    }
}
