/*
 * A kids-app edit model that gives an entry with no icon a default alias that no stored entry uses
 * yet. It also tracks whether the entry's location equals the device's current location.
 * setCurrentLocation records that station and adopts it when the entry has no location yet. Every
 * location change, whether it comes from there or from the base setter, recomputes the
 * currentLocation flag and notifies bound views.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.Context;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Station;
import de.talnolor.data.takemethere.TakeMeThereEntry;
import de.talnolor.data.takemethere.TakeMeThereRepository;
import de.talnolor.utils.IconProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KidsAppTakeMeThereItemEditModel extends TakeMeThereItemEditModel {

    @Nullable
    private Station location = null;
    private boolean currentLocation;

    public KidsAppTakeMeThereItemEditModel(@NonNull Context context, @NonNull TakeMeThereEntry item) {
        super(item, new IconProvider(context));
        if (iconProvider.getIcon(item) == null) selectUnusedDefaultName();
    }

    // Picks the first default alias that no stored entry uses yet.
    private void selectUnusedDefaultName() {
        TakeMeThereRepository repo = TakeMeThereRepository.getInstance();
        List<String> defaultNames = new ArrayList<>();
        defaultNames.addAll(Arrays.asList(iconProvider.getDefaultAliases()));
        for (int i = 0; i < repo.size(); i++) {
            TakeMeThereEntry entry = repo.getAt(i);
            // Null slots in the repository are skipped, and entries without an alias remove
            // nothing.
            if (entry == null) continue;
            if (entry.getAlias() != null)
                defaultNames.remove(entry.getAlias());
        }
        // Example: defaults [a, b, c] and stored aliases a and c leave [b], so b is set. When
        // every default is taken, the alias stays unset.
        if (!defaultNames.isEmpty()) setLocationKey(defaultNames.get(0));
    }

    @Bindable
    public boolean isCurrentLocation() {
        return currentLocation;
    }

    @Override
    protected void setLocation(@NonNull Station location) {
        // Overridden so that locations set through the shared edit flow, such as a picker, also
        // refresh the flag.
        super.setLocation(location);
        updateCurrentLocationFlag();
    }

    public void setCurrentLocation(@NonNull Station location) {
        this.location = location;
        // An entry that already has a location keeps it; only the flag is recomputed.
        if (item.getLocation() == null) setLocation(location);
        else updateCurrentLocationFlag();
    }

    private void updateCurrentLocationFlag() {
        // False while no current location has been reported.
        currentLocation = this.location != null && this.location.equals(item.getLocation());
        notifyPropertyChanged(87);
    }

}
