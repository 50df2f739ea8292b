/*
 * Describes a named group with a count that can merge a list of groups into a MergedGroup.
 */
package talnolor;

import java.util.List;

public interface ItemGroup {
    MergedGroup merge(List<? extends ItemGroup> list);

    String getName();

    int getCount();
}
