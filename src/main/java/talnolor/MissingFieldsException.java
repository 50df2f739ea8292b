/*
 * Unchecked exception for a message that lacks required fields; its fixed text cannot name which
 * fields are missing.
 */
package talnolor;

public final class MissingFieldsException
    extends RuntimeException {
	public MissingFieldsException() {
		super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
	}

	private static final long serialVersionUID = -7466929953374883507L;
}
