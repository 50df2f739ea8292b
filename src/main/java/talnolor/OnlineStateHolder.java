/*
 * Provides one online-state live data, initialised to true, returning the same instance on every
 * call.
 */
package talnolor;

import androidx.lifecycle.LiveData;

public final class OnlineStateHolder implements OnlineStateProvider {

    public final StateLiveData<Boolean> liveData = new StateLiveData<>(Boolean.TRUE);

    @Override
    public final LiveData<Boolean> getOnlineState() {
        return liveData;
    }

}
