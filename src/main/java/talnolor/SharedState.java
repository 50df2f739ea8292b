/*
 * Holds a static flag, a counter and a lock object for callers to share.
 */
package talnolor;

import javax.annotation.concurrent.GuardedBy;

public final class SharedState {

    @GuardedBy("sLock")
    public static boolean initialized;
    public static int counter;
    public final static Object lock =new Object();

}
