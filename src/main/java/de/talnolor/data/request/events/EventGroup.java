/*
 * Plain holder for an event group's id, name and icon name, exposed through final getters and
 * setters and marked with KeepFields for its fields.
 */
package de.talnolor.data.request.events;

import de.talnolor.proguard.KeepFields;

@KeepFields
public class EventGroup {
    private String id, name, iconName;

    public final String getIconName() {
        return iconName;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
