/*
 * Serializable journey attribute with an id, a text and an order. Equality and hashing use only id
 * and text, both null-aware, against any JourneyAttribute. Order is ignored there and is exposed
 * only through getOrder.
 */
package talnolor;

import java.io.Serializable;

public final class RemarkAttribute implements JourneyAttribute, Serializable {
    /**
     * A fixed serialVersionUID keeps existing serialized instances readable when the class changes
     * compatibly.
     */
    private static final long serialVersionUID = 6321664462755803519L;
    public final String id;
    public final String text;
    public final int order;

    public RemarkAttribute(final int order, final String id, final String text) {
        this.id = id;
        this.text = text;
        this.order = order;
    }

    @Override
    public final int getOrder() {
        return this.order;
    }

    /**
     * Two attributes with the same id and text but different orders are equal. Both ids null, or
     * both texts null, count as a match.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof JourneyAttribute)) {
            return false;
        }
        final JourneyAttribute other = (JourneyAttribute) o;
        return this == other || other != null && (getId() == null) == (other.getId() == null)
                && (getId() == null && other.getId() == null || this.getId().equals(other.getId()))
                && (this.getText() == null && other.getText() == null || this.getText() != null && other.getText() != null && this.getText().equals(other.getText()));
    }

    @Override
    public final int hashCode() {
        final String id = getId();
        final String text = getText();
        return 31 * (id == null ? 0 : id.hashCode()) + (text == null ? 0 : text.hashCode());
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getText() {
        return this.text;
    }
}
