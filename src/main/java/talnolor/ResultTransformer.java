/*
 * Narrows qg0 to an interface that redeclares b, which takes a collector and a continuation.
 */
package talnolor;

public interface ResultTransformer<T> extends qg0<T> {
    @Override
    Object b(rg0<? super T> collector, au<?> continuation);
}
