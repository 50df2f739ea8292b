/*
 * IOException subtype that carries only a message, so callers that catch IOException also receive
 * it.
 */
package talnolor;

import java.io.IOException;

public final class FetchException extends IOException {
    private static final long serialVersionUID = 1L;

    public FetchException(final String s) {
        super(s);
    }
}
