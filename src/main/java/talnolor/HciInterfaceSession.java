/*
 * HciRequestBuilder subclass that passes its version, language, authentication, configuration and
 * client arguments to the parent constructor and adds one per-instance ResultKt field named
 * requestQueue.
 */
package talnolor;

import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

public final class HciInterfaceSession extends HciRequestBuilder {
    public final ResultKt requestQueue = new ResultKt();

    public HciInterfaceSession(String hifMicVersion,
                        String hifLanguage,
                        HciInterfaceAuthentication auth,
                        HciInterfaceConfiguration configuration,
                        HciInterfaceClient clientConfig) {
        super(hifMicVersion, hifLanguage, auth, configuration, clientConfig);

    }
}
