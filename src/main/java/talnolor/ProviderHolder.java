/*
 * Keeps the ProviderSource given at construction as a ProviderRegistry.Provider.
 */
package talnolor;

public final class ProviderHolder implements ProviderRegistry.Provider {

    public final ProviderSource source;

    public ProviderHolder(ProviderSource source) {
        this.source = source;
    }

}
