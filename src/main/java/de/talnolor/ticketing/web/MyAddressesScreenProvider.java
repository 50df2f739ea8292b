/*
 * Supplies, under a fixed key, a new MyAddressesScreen fragment on each getValue call. The
 * context, arguments and continuation are ignored, and the value is returned directly.
 */
package de.talnolor.ticketing.web;

import android.content.Context;
import android.os.Bundle;

import de.talnolor.proguard.Keep;
import kotlin.coroutines.Continuation;

import talnolor.BaseFragment;
import talnolor.ConfigProvider;
import talnolor.MyAddressesScreen;

@Keep
public final class MyAddressesScreenProvider implements ConfigProvider<BaseFragment> {
    public final String key = "de.talnolor.ticketing.web.ADDRESSES";

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final Object getValue(Context context, Bundle args, Continuation<? super BaseFragment> completion) {
        return new MyAddressesScreen();
    }
}
