package talnolor;

/**
 * A view taking part in the drag and drop of a {@link de.talnolor.ui.draganddrop.DragAndDropLayout}: told when a drag
 * starts on it, when a drag hovers over it, when it is dropped (on), when a drop on it is rejected and when the drag
 * is over.
 */
public interface DragAndDropItem {

    void onDragStart();

    void onDragHover();

    /** @return whether the drop was accepted */
    boolean onDrop();

    void onDropRejected();

    void onDragReset();
}
