/*
 * Passes a callback on to CallbackBase and keeps a delegate beside it in a final field.
 */
package talnolor;

public final class ProxyCallbackHolder extends CallbackBase {
    public final CallbackDelegate delegate;

    public ProxyCallbackHolder(CallbackDelegate delegate, CallbackFactory.Callback callback) {
        super(callback);
        this.delegate = delegate;
    }
}
