package talnolor;

import android.os.CountDownTimer;

/**
 * Timer that clears the owner's ready flag and toast after 2 seconds
 */
public final class ClearDelayTimer extends CountDownTimer {
    /** The activity whose state is cleared. */
    public final TalnolorBaseActivity owner;

    /**
     * Constructor
     * 
     * @param owner TalnolorBaseActivity
     */
    public ClearDelayTimer(TalnolorBaseActivity owner) {
        // Both the total time and the tick interval are 2000 ms, so onTick does no real work and
        // onFinish runs after 2 seconds.
        super(2000, 2000);
        this.owner = owner;
    }

    @Override
    public final void onFinish() {
        // Clears the owner's ready flag and drops its toast reference once the 2 seconds are over.
        this.owner.setReady(false);
        this.owner.setToast(null);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
