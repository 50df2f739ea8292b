/*
 * A bindable model for an initials text field and its preview icon. Text callbacks flow into
 * setInitials, which ignores unchanged text and notifies two property ids, and getIcon renders the
 * current initials through IconProvider on each call.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import de.talnolor.utils.IconProvider;

public class TakeMeThereInitialsEditModel extends BaseObservable {

    private String initials;
    private IconProvider iconProvider;

    public TakeMeThereInitialsEditModel(Context ctx, String initials) {
        this.initials = initials;
        iconProvider = new IconProvider(ctx);
    }

    @Bindable
    public String getInitials() {
        return initials;
    }

    @Bindable
    public Drawable getIcon() {
        return iconProvider.getInitialsIcon(initials);
    }

    void setInitials(String initials) {
        // initials must not be null here; onInitialsChanged turns a null text into "".
        if (initials.equals(this.initials))
            return;
        this.initials = initials;
        notifyPropertyChanged(61);
        notifyPropertyChanged(37);
    }

    /**
     * The signature follows a text-change callback; only the text is used, and the three ints are
     * ignored.
     */
    public void onInitialsChanged(CharSequence initials, int i, int i1, int i2) {
        setInitials(initials == null ? "" : initials.toString());
    }
}
