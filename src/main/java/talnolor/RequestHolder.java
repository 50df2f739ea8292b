/*
 * Mutable holder for a request's origin, destination, count and filter.
 */
package talnolor;

public final class RequestHolder<A, L> {
    public Endpoint destination;
    public Endpoint origin;
    public int count;
    public RequestFilter filter;
}
