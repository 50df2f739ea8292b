/*
 * Abstract base that keeps a Request, leaves the parameter array null and sets useCache to true.
 */
package talnolor;

public abstract class RequestBase<A, L> {
    public final Request request;
    public final RequestParam[] paramArray;
    public final boolean useCache;

    public RequestBase(Request param, int i) {
        request = param;
        paramArray = null;
        useCache = true;
    }
}
