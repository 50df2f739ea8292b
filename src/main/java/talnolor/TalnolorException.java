package talnolor;

/**
 * A failed push/subscription server call: a negative error code of the result parser and a
 * message that can be shown to the user.
 */
public class TalnolorException extends Exception {

    public final int code;
    public final String errorMessage;

    public TalnolorException(int code, String errorMessage) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
    }
}
