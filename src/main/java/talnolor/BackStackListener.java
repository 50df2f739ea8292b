/*
 * Declares two callbacks that receive a back event: one when back handling starts and one when it
 * is cancelled.
 */
package talnolor;

import androidx.fragment.app.p$c;

public interface BackStackListener {
    void onBackStarted(p$c backEvent);
    void onBackCancelled(p$c backEvent);
}
