/*
 * Holds one ApiRequest in a public final field set by the constructor.
 */
package talnolor;

public final class ConfigHolder3 {
    public final ApiRequest config;
    public ConfigHolder3(ApiRequest config) {
        this.config = config;
    }
}
