/*
 * A closeable pool: get hands out an item, accept receives one.
 */
package talnolor;

import java.io.Closeable;

public interface ObjectPool<T> extends Closeable {
   void accept(T item);

   T get();
}
