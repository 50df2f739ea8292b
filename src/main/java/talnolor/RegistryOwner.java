/*
 * Single-method interface for types that supply a registry object.
 */
package talnolor;

public interface RegistryOwner {
    androidx.activity.result.a getRegistry();
}
