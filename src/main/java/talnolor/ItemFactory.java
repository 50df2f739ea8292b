package talnolor;

/**
 * Builds the list item that shows one value of a {@link ListSelectionHandler} section.
 */
public interface ItemFactory {
    SelectableItem createItem(Object value);
}
