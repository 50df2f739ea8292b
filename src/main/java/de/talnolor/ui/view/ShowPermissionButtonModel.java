/*
 * Holds the display state for one permission entry: its name, icon, description, system permission
 * name, on/off flag, colour, last-entry flag and a fixed tracking key. It extends BaseObservable,
 * so data-binding layouts read the getters marked Bindable. The on/off and colour setters notify
 * listeners so that bound views refresh.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.pkp.R;

/**
 * Observable model of a permission entry with its on/off state.
 */
public class ShowPermissionButtonModel extends BaseObservable {
    private String permissionName;
    private Drawable permissionIcon;
    private String permissionDescription;
    /**
     * This holds a resolved colour value, not a resource id.
     */
    private int onOffColor;
    private String systemPermissionName;
    private boolean onOff;
    private boolean lastEntry;
    /**
     * The tracking key is set once in the constructor and can never change.
     */
    @NonNull
    private final String trackingKey;

    /**
     * The colour starts as the resolved "permission on" colour, the kind of value setOnOffColor
     * stores too, so getOnOffColor always returns a colour value.
     */
    public ShowPermissionButtonModel(String additionalPermissionName, Drawable icon, String description, @NonNull String key, Context context) {
        this.permissionName = additionalPermissionName;
        this.permissionIcon = icon;
        this.permissionDescription = description;
        this.trackingKey = key;
        onOffColor = ContextCompat.getColor(context, R.color.haf_permission_on);
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public Drawable getPermissionIcon() {
        return permissionIcon;
    }

    public void setPermissionIcon(Drawable permissionIcon) {
        this.permissionIcon = permissionIcon;
    }

    public String getPermissionDescription() {
        return permissionDescription;
    }

    public void setPermissionDescription(String permissionDescription) {
        this.permissionDescription = permissionDescription;
    }

    @Bindable
    public boolean getOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
        // The argument is the binding id that listeners use to tell which property changed.
        notifyPropertyChanged(44);
    }

    @Bindable
    public int getOnOffColor() {
        return onOffColor;
    }

    public void setOnOffColor(int color, Context context) {
        // The caller passes a colour resource id, which is resolved to a colour value before it is
        // stored. Passing an already resolved colour here would be treated as a resource id.
        onOffColor = ContextCompat.getColor(context, color);
        notifyPropertyChanged(41);
    }

    public String getSystemPermissionName() {
        return systemPermissionName;
    }

    public void setSystemPermissionName(String systemPermissionName) {
        this.systemPermissionName = systemPermissionName;
    }

    @Bindable
    public boolean getLastEntry() {
        return lastEntry;
    }

    public void setLastEntry(boolean lastEntry) {
        this.lastEntry = lastEntry;
    }

    @NonNull
    public String getTrackingKey() {
        return trackingKey;
    }
}
