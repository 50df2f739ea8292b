package talnolor;

/**
 * A generic interface that takes two type parameters and declares no methods.
 */
public interface Continuation2<TResult, TContinuationResult> {
}
