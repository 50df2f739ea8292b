package talnolor;

import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Wraps a pending result and hands its field {@code d} to {@code BasePendingResult.e} when finalized.
 */
public final class ResultReleaser {
    public final BasePendingResult<?> result;

    public ResultReleaser(BasePendingResult<?> result) {
        this.result = result;
    }

    /**
     * On finalization the wrapped result's d is passed to BasePendingResult.e.
     */
    @Override
    public void finalize() throws Throwable {
        BasePendingResult.e(result.d);
        super.finalize();
    }
}
