/*
 * Runnable that, when run, delivers a loaded typeface to its owner's font callback.
 */
package talnolor;

import android.graphics.Typeface;

public final class TypefaceApplier2 implements Runnable {
    public final SerializationUtils owner;
    public final Typeface typeface;

    public TypefaceApplier2(SerializationUtils serializationUtils, Typeface typeface) {
        this.owner = serializationUtils;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        SerializationUtils owner = this.owner;
        Typeface typeface = this.typeface;
        // owner must be a TypefaceLoader.Request or the cast throws; with a null callback the
        // typeface is dropped.
        FontResources.FontCallback callback = ((TypefaceLoader.Request) owner).callback;
        if (callback != null) {
            callback.onFontRetrieved(typeface);
        }
    }
}
