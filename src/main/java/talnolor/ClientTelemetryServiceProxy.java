/*
 * Binds a ServiceProxy to the given IBinder under the client telemetry service interface
 * descriptor.
 */
package talnolor;

import android.os.IBinder;

public final class ClientTelemetryServiceProxy extends ServiceProxy {
    public ClientTelemetryServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}
