/*
 * Subclasses report whether work has finished and supply its typed result.
 */
package talnolor;

/**
 * Abstract result holder.
 */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract TResult getResult();
}
