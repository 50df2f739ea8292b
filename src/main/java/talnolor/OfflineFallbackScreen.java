package talnolor;

import android.content.Context;

/**
 * A screen that tells the user when its results come from the offline data instead (see
 * {@link LiveDataDispatcher} type 14).
 */
public interface OfflineFallbackScreen {
    Context getContext();
}
