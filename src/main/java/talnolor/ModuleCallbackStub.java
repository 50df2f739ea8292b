package talnolor;

/**
 * Base of the holders that receive the callbacks of a module on behalf of a {@link ModuleCallback}
 * ({@link ModuleHolder}).
 */
public abstract class ModuleCallbackStub {
}
