package talnolor;

import java.io.Serializable;

import de.talnolor.data.JourneyProperty;

/**
 * A journey property value with the part of the journey it applies to; a null restriction means
 * the whole journey.
 */
public final class JourneyPropertyValue<T> implements JourneyProperty<T>, Serializable {

    private static final long serialVersionUID = 1L;

    private final T item;
    private final Restriction restriction;

    public JourneyPropertyValue(T item, Restriction restriction) {
        this.item = item;
        this.restriction = restriction;
    }

    @Override
    public T getItem() {
        return item;
    }

    @Override
    public Restriction getRestriction() {
        return restriction;
    }
}
