/*
 * Declares start and stop hooks, plus a URL handler that takes a Context and reports a boolean
 * result.
 */
package talnolor;

import android.content.Context;

public interface ActionHandler2 {

    void onStart();

    void onStop();

    boolean handleUrl(Context context, String uri);
}
