/*
 * Wraps JobInfo.Builder.setRequiredNetwork in a static helper that sets the network request a
 * scheduled job requires.
 */
package talnolor;

import android.app.job.JobInfo;
import android.net.NetworkRequest;

public final class JobNetworkHelper {

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }
}
