/*
 * Tells DiffUtil how two snapshots of emergency contacts differ: rows match by uid, and a matched
 * row counts as unchanged only when name, phone number and bitmap storage id all agree, so any
 * other field change does not trigger a rebind.
 */
package talnolor;

import androidx.recyclerview.widget.DiffUtil;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;
import java.util.List;

public final class EmergencyContactDiffCallback extends DiffUtil.Callback {
    public List<EmergencyContact> newList;
    public List<EmergencyContact> oldList;

    public EmergencyContactDiffCallback(ArrayList<EmergencyContact> oldList, ArrayList<EmergencyContact> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return this.oldList.get(oldItemPosition).getUid() == this.newList.get(newItemPosition).getUid();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        EmergencyContact oldItem = this.oldList.get(oldItemPosition);
        EmergencyContact newItem = this.newList.get(newItemPosition);
        // contentEquals compares character content; the old item's name and phone number must be
        // non-null, since the call is made on them.
        return oldItem.getName().contentEquals(newItem.getName()) && oldItem.getPhoneNumber().contentEquals(newItem.getPhoneNumber()) && oldItem.getBitmapStorageId() == newItem.getBitmapStorageId();
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil sees zero items rather than failing.
        List<EmergencyContact> list = this.oldList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getNewListSize() {
        List<EmergencyContact> list = this.newList;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
