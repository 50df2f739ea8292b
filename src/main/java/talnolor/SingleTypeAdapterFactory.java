/*
 * Adapter factory that returns its one fixed adapter only when the requested type equals its
 * stored token, and null for any other type; the Gson argument is not used.
 */
package talnolor;

import com.google.gson.Gson;

public final class SingleTypeAdapterFactory implements AdapterFactory {
    public final OptionHandlerBase typeToken;
    public final ValueAdapter typeAdapter;

    public SingleTypeAdapterFactory(OptionHandlerBase typeToken, ValueAdapter typeAdapter) {
        this.typeToken = typeToken;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public final <T> ValueAdapter<T> create(Gson gson, OptionHandlerBase<T> type) {
        return type.equals(typeToken) ? typeAdapter : null;
    }
}
