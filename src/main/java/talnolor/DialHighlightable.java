package talnolor;

/**
 * An item of the dial that shows the state of a drag: highlighted while a drag starts, marked as
 * drop target, cleared after the drop.
 */
public interface DialHighlightable {

    void clearHighlight();

    void startHighlight();

    void endHighlight();

    void showTarget();

    /** @return whether the drop was accepted */
    boolean onDrop();
}
