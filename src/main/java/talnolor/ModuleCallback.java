package talnolor;

/**
 * Receives the callbacks of a module; {@link ModuleHolder} keeps one for its stub.
 */
public interface ModuleCallback {
}
