/*
 * Keeps child widgets in an array, using only the first childCount slots. dispatch adds every
 * child to the dependency group before asking DependencyFinder for any child's dependents, so each
 * search sees all siblings already registered.
 */
package talnolor;

import java.util.ArrayList;

public class ChildContainer extends LayoutWidget implements LayoutHelper {

    public LayoutWidget[] children = new LayoutWidget[4];
    public int childCount = 0;

    public void dispatch(int zIndex, DependencyGroup frustumIntersector, ArrayList output) {
        for (int m = 0; m < childCount; m++) {
            frustumIntersector.add(children[m]);
        }
        for (int n = 0; n < childCount; n++) {
            LayoutWidget child = children[n];
            DependencyFinder.findDependents(child, zIndex, output, frustumIntersector);
        }
    }

    @Override
    public void onComplete() {
    }


}
