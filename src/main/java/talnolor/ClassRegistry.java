package talnolor;

/**
 * ClassRegistry looks up a status provider for a class
 */
public interface ClassRegistry {

    /**
     * Returns the status provider for the given class.
     */
    StatusProvider lookup(Class<?> clazz);
    /**
     * Tells whether a provider is present for the class.
     */
    boolean isRegistered(Class<?> clazz);
}
