/*
 * An observable edit state for one take-me-there entry that changes the entry object in place. The
 * constructor records savedKey, the name under which the entry is stored, if the repository holds
 * an entry under its name, together with savedAlias. The alias, bitmap and initials icon sources
 * exclude each other: each setter clears the other two. Every effective change goes through
 * setChanged, which raises the changed flag and notifies dependent properties. persist writes to
 * the repository and moves savedKey to the current name. Between onHide and onShow, name text
 * callbacks are ignored.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.data.Station;
import de.talnolor.data.takemethere.TakeMeThereEntry;
import de.talnolor.data.takemethere.TakeMeThereRepository;
import de.talnolor.utils.IconProvider;

public class TakeMeThereItemEditModel extends BaseObservable {

    @NonNull
    protected final TakeMeThereEntry item;
    @NonNull
    protected final IconProvider iconProvider;

    @Nullable
    private String savedKey;
    @Nullable
    private String savedAlias;
    private boolean changed;
    private boolean checkInputMode;
    private boolean suppressNameUpdates;

    TakeMeThereItemEditModel(@NonNull TakeMeThereEntry item,
                             @NonNull IconProvider iconProvider) {
        this.item = item;
        this.iconProvider = iconProvider;
        // The repository is looked up by name, so an entry counts as stored only while its name
        // matches a stored key.
        if (TakeMeThereRepository.getInstance().get(item.getName()) != null) {
            this.savedKey = item.getName();
            savedAlias = item.getAlias();
        }
        // A model built with incomplete input starts as changed.
        changed = !isInputComplete();
    }

    @Nullable
    String getSavedKey() {
        return savedKey;
    }

    @Nullable
    String getSavedAlias() {
        return savedAlias;
    }

    @Bindable
    public String getName() {
        return item.getName();
    }

    public String getInitials() {
        return item.getInitials();
    }

    @Bindable
    public String getLocationName() {
        // Returns "" instead of null when no location is set.
        return item.getLocation() == null ? "" : item.getLocation().getName();
    }

    @Bindable
    public Drawable getIcon() {
        return iconProvider.getIcon(item);
    }

    /**
     * Sets the flag and notifies three property ids; it never resets changed.
     */
    public void setChanged() {
        this.changed = true;
        notifyPropertyChanged(75);
        notifyPropertyChanged(74);
        notifyPropertyChanged(88);
    }

    @Bindable
    public boolean isDeleteAvailable() {
        return savedKey != null;
    }

    @Bindable
    public boolean isChanged() {
        return changed;
    }

    @Bindable
    public boolean isCheckInputMode() {
        return checkInputMode;
    }

    void setCheckInputMode(boolean checkInputMode) {
        this.checkInputMode = checkInputMode;
        notifyPropertyChanged(3);
    }

    @Bindable
    public boolean isInputComplete() {
        // Example: a location, the name "Home" and initials "HM" count as complete, while the name
        // "" does not.
        return item.getLocation() != null &&
                item.getName() != null && item.getName().length() > 0 &&
                (item.getAlias() != null ||
                        item.getBitmap() != null ||
                        item.getInitials() != null);
    }

    void setAliasAndName(@NonNull String alias) {
        // The name is only replaced while it is empty or still the default name of the current alias.
        boolean userSpecifiedName = item.getBitmap() != null || (item.getName() != null && item.getName().length() > 0 && !item.getName().equals(iconProvider.getAliasName(item.getAlias())));
        // A set bitmap also counts as a user choice and keeps the name.
        if (!userSpecifiedName)
            setName(iconProvider.getAliasName(alias), true);
        // This runs after the check above, because that check compares the name with the default
        // name of the old alias, which this call replaces.
        setLocationKey(alias);
    }

    void setLocationKey(@NonNull String locationKey) {
        // Setting the same alias again changes nothing and does not mark the model as changed.
        if (locationKey.equals(item.getAlias())) return;
        item.setAlias(locationKey);
        // The cast picks the Bitmap overload of setBitmap for null.
        item.setBitmap((Bitmap) null);
        item.setInitials(null);
        setChanged();
        notifyPropertyChanged(37);
    }

    void setBitmap(@NonNull Bitmap bitmap) {
        // An equal bitmap is ignored, so the model is not marked as changed.
        if (bitmap.equals(item.getBitmap())) return;
        item.setBitmap(bitmap);
        item.setAlias(null);
        item.setInitials(null);
        setChanged();
        notifyPropertyChanged(37);
    }

    void setInitials(@NonNull String initials) {
        if (initials.equals(item.getInitials())) return;
        item.setInitials(initials);
        item.setBitmap((Bitmap) null);
        item.setAlias(null);
        setChanged();
        notifyPropertyChanged(37);
    }

    void setLocation(@NonNull Station location) {
        if (location.equals(item.getLocation())) return;
        item.setLocation(location);
        setChanged();
        notifyPropertyChanged(47);
    }

    public void onNameChanged(CharSequence name, int i, int i1, int i2) {
        // Between onHide and onShow, text callbacks leave the name untouched.
        if (suppressNameUpdates) return;
        setName(name == null ? "" : name.toString());
    }

    public void setName(String name, boolean notify) {
        // name must not be null; onNameChanged turns a null text into "".
        if (name.equals(item.getName())) return;
        item.setName(name);
        setChanged();
        // Only callers that pass true notify the name property; text-field edits go through
        // setName(name), which passes false.
        if (notify) {
            notifyPropertyChanged(69);
        }
    }

    public void setName(String name) {
        setName(name, false);
    }

    public void onHide() {
        suppressNameUpdates = true;
    }

    public void onShow() {
        suppressNameUpdates = false;
        // Re-notifies the name so the view shows the current value after it reappears.
        notifyPropertyChanged(69);
    }

    protected boolean isNewNameTaken() {
        // Example: a stored "Home" renamed to "Work" while "Work" is stored gives true, and an
        // unchanged "Home" gives false. The name must be non-null here.
        return !item.getName().equals(savedKey) && TakeMeThereRepository.getInstance().get(item.getName()) != null;
    }

    protected void persist(String oldKey) {
        // When oldKey differs from savedKey, the stored entry under savedKey is removed first.
        if (this.savedKey != null && !this.savedKey.equals(oldKey)) {
            TakeMeThereRepository.getInstance().remove(this.savedKey);
        }
        // A non-null oldKey replaces the entry stored under that key; null adds the entry as new.
        if (oldKey != null)
            TakeMeThereRepository.getInstance().replace(oldKey, item);
        else
            TakeMeThereRepository.getInstance().add(item);
        // savedKey now follows the current name, so later saves replace this entry instead of
        // adding it again.
        this.savedKey = item.getName();
        this.savedAlias = item.getAlias();
    }

    @NonNull
    public TakeMeThereEntry getItem() {
        return item;
    }

}
