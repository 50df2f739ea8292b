/*
 * Wraps a map delegate and refuses a null one at construction.
 */
package talnolor;

public final class ServiceHolder {
    public final IMapDelegate service;

    public ServiceHolder(IMapDelegate service) {
        Checks.checkNotNull(service);
        this.service = service;
    }
}
