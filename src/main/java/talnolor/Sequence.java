package talnolor;

import java.util.Iterator;

/**
 * Interface für Sammlungen, auf die man einen {@link Iterator} bekommen kann.
 *
 * @param <T> Der bei Iterationen verwendete Datentyp
 */
public interface Sequence<T> {
    Iterator<T> iterator();
}
