/*
 * A logger that discards debug and warn messages and names itself "NOP". INSTANCE is a shared
 * instance.
 */
package talnolor;

public final class NopLogger extends LoggerBase {

    private static final long serialVersionUID = -517220405410904473L;

    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public void debug(String message) {
        // Do nothing
    }

    @Override
    public void warn(String message) {
        // Do nothing
    }

    @Override
    public String getName() {
        return "NOP";
    }

}
