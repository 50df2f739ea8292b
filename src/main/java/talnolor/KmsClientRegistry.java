/*
 * Finds a key management client for a key URI by scanning a shared list and returning the first
 * client that reports support for it. Registration order decides between clients that support the
 * same URI, and a URI with no match throws GeneralSecurityException.
 */
package talnolor;

import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KmsClientRegistry
{
    public static final CopyOnWriteArrayList<KeyManagementClient> clients = new CopyOnWriteArrayList<>();

    public static KeyManagementClient getClient(String keyUri) throws GeneralSecurityException {
        for (KeyManagementClient client : clients) {
            if (client.doesSupport(keyUri)) {
                return client;
            }
        }
        throw new GeneralSecurityException(DateStrings.concat("No KMS client does support: ", keyUri));
    }
}
