package talnolor;

/**
 * Told by a {@link de.talnolor.ui.draganddrop.DragAndDropLayout} when the tag of one view was dragged onto the tag of
 * another.
 */
public interface DragAndDropListener<T> {

    void onDragAndDrop(T dragged, T drop);
}
