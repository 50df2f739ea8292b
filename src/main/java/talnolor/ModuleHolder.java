/*
 * ModuleCallbackStub that only stores the ModuleCallback it is given.
 */
package talnolor;

public final class ModuleHolder extends ModuleCallbackStub {
    public final ModuleCallback callback;

    public ModuleHolder(ModuleCallback callback) {
        this.callback = callback;
    }
}
