/*
 * Extends RegistryBase and exposes its nested Holder singleton through the HOLDER constant.
 */
package talnolor;

public interface AttributeRegistry extends RegistryBase {
    AttributeRegistry.Holder HOLDER = AttributeRegistry.Holder.INSTANCE;

    final class Holder {
        public static final AttributeRegistry.Holder INSTANCE = new AttributeRegistry.Holder();
    }
}
