/*
 * Describes one event group: its category strings and the keys for its icon, filter icon and name.
 * The class has no setters, so categories starts empty and the key fields stay null unless they
 * are assigned from outside its methods.
 */
package de.talnolor.ui.events.pojo;

import java.util.ArrayList;
import java.util.List;

public class EventGroup {
    private List<String> categories = new ArrayList<>();
    private String iconKey;
    private String iconFilterKey;
    private String nameKey;

    public List<String> getCategories() {
        return categories;
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getIconFilterKey() {
        return iconFilterKey;
    }

    public String getNameKey() {
        return nameKey;
    }
}
