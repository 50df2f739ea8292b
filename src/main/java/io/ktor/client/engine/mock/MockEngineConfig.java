/*
 * Extends the base client engine configuration with a public handler list and an enabled flag that
 * starts true; the list field is final, so callers add to it.
 */
package io.ktor.client.engine.mock;

import kotlinx.coroutines.Dispatchers;
import talnolor.DispatcherType;

import io.ktor.client.engine.HttpClientEngineConfig;

import java.util.ArrayList;

public final class MockEngineConfig extends HttpClientEngineConfig {

    public final ArrayList handlers = new ArrayList();

    public boolean enabled = true;

    public MockEngineConfig() {
        // Read but not stored
        DispatcherType dispatcher = Dispatchers.IO;
    }

}
