/*
 * Serializable, growable list of journey property values that backs JourneyPropertyList, read by
 * index through get and size.
 */
package talnolor;

import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.io.Serializable;
import java.util.ArrayList;

public final class JourneyProperties<T> implements JourneyPropertyList<T>, Serializable {

    private static final long serialVersionUID = 2_482_312_211_077_159_851L;

    public ArrayList properties;

    public JourneyProperties(ArrayList list) {
        // Copies the given list, so later changes to the argument do not reach this object.
        this.properties = new ArrayList(list);
    }

    public final void addProperty(JourneyPropertyValue property) {
        this.properties.add(property);
    }

    public final void addValue(Serializable serializable) {
        // Wraps a bare value in a JourneyPropertyValue whose second argument is null.
        JourneyPropertyValue journeyPropertyValue = new JourneyPropertyValue(serializable, null);
        this.properties.add(journeyPropertyValue);
    }

    @Override
    public final JourneyProperty<T> get(int i) {
        // Unchecked cast: an element that is not a JourneyProperty throws ClassCastException here.
        return (JourneyProperty) this.properties.get(i);
    }

    @Override
    public final int size() {
        return this.properties.size();
    }

    public JourneyProperties() {
        ArrayList arrayList = new ArrayList(32);
        this.properties = arrayList;
    }
}
