/*
 * Builds a raw AbstractList from a Context and a LocationRequest3.
 */
package talnolor;

import android.content.Context;

import java.util.AbstractList;

public interface ProviderFactory {
    AbstractList createProvider(Context context, LocationRequest3 locationRequest);
}
