/*
 * A one-method check that decides whether a given Query is accepted.
 */
package talnolor;

public interface Filter2 {

    boolean accept(Query type);
}
