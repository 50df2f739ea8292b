package talnolor;

/**
 * A view that items can be dropped on; told when a drag starts and ends, when the dragged item
 * enters or leaves it, and when the item is dropped on it.
 */
public interface DragAndDropTarget {
    void onDragStarted();

    void onDragEntered();

    void onDragExited();

    /**
     * @return whether the drop was accepted
     */
    boolean onDrop();

    void onDragEnded();
}
