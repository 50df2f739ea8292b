/*
 * Keeps track of which checkable chips are checked, by id, and keeps each chip's own checked state
 * in step when it is selected or deselected. In single-selection mode, select first deselects the
 * chip stored under the first checked id before it adds the new id. When checkedGroupEnabled is
 * set, deselect may refuse to empty the selection. notifyCheckedChanged passes the result to the
 * listener of a Material ChipGroup.
 */
package talnolor;

import android.view.View;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.chip.ChipGroup$a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class ChipSelectionManager<T extends CheckableItem<T>> {

    public final HashMap itemsById = new HashMap<>();
    public final HashSet checkedIds = new HashSet<>();
    public ChipGroupCallback callback;
    public boolean singleSelection;

    public interface ChipGroupCallback {}

    /**
     * Returns true only when the id was newly added; an id that is already checked returns false
     * and leaves the chip untouched. The previous chip is deselected with notifyChange false, so
     * the checkedGroupEnabled guard in deselect cannot block the swap.
     */
    public final boolean select(CheckableItem<T> item) {
        int id = item.getId();
        if (checkedIds.contains(Integer.valueOf(id))) {
            return false;
        }
        // Without single selection getFirstCheckedId is -1, so unless a chip is stored under -1
        // nothing is deselected and the checked ids accumulate.
        CheckableItem firstCheckedChip = (CheckableItem) itemsById.get(Integer.valueOf(getFirstCheckedId()));
        if (firstCheckedChip != null) {
            deselect(firstCheckedChip, false);
        }
        boolean newlyChecked = checkedIds.add(Integer.valueOf(id));
        if (!item.isChecked()) {
            item.setChecked(true);
        }
        return newlyChecked;
    }

    /**
     * The HashSet's iteration order picks the id, which is only meaningful while one id is held.
     * Example: checkedIds {7} with singleSelection gives 7; an empty set or multi-selection gives
     * -1.
     */
    public final int getFirstCheckedId() {
        return (!singleSelection || checkedIds.isEmpty()) ? -1 : ((Integer) checkedIds.iterator().next()).intValue();
    }

    public boolean checkedGroupEnabled;

    // Reports the checked chip ids to the listener of the chip group behind the callback.
    public final void notifyCheckedChanged() {
        ChipGroupCallback callback = this.callback;
        if (callback != null) {
            new HashSet<>(checkedIds);
            ChipGroup group = ((com.google.android.material.chip.b) callback).a;
            ChipGroup.d groupListener = group.k;
            if (groupListener != null) {
                ChipSelectionManager manager = group.l;
                HashSet checked = new HashSet<>(manager.checkedIds);
                ArrayList checkedChildIds = new ArrayList<>();
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    if (child instanceof CheckableItem && checked.contains(child.getId())) {
                        checkedChildIds.add(Integer.valueOf(child.getId()));
                    }
                }
                ChipGroup$a checkedListener = (ChipGroup$a) groupListener;
                ChipSelectionManager ownerManager = checkedListener.this$0.l;
                // Only single-selection groups get a call, with the first checked id or -1 when
                // nothing is checked; multi-selection changes produce no call here.
                if (ownerManager.singleSelection) {
                    checkedListener.val$listener.onCheckedChanged(group, ownerManager.getFirstCheckedId());
                }
            }
        }
    }

    /**
     * Returns true when a checked id was removed, unchecking the chip if it still shows as
     * checked; an id that is not checked returns false.
     */
    public final boolean deselect(CheckableItem<T> item, boolean notifyChange) {
        int id = item.getId();
        if (!checkedIds.contains(Integer.valueOf(id))) {
            return false;
        }
        // With checkedGroupEnabled, a notifying deselect of the only checked chip rechecks it
        // instead. The selection is never emptied that way.
        if (notifyChange && checkedGroupEnabled && checkedIds.size() == 1 && checkedIds.contains(Integer.valueOf(id))) {
            item.setChecked(true);
            return false;
        }
        boolean removed = checkedIds.remove(Integer.valueOf(id));
        if (item.isChecked()) {
            item.setChecked(false);
        }
        return removed;
    }
}
