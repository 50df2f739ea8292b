/*
 * Checked exception that carries an ErrorCode and formats its message as "code (detail): message"
 * from that code's fields.
 */
package talnolor;

public final class ServiceException extends Exception {

	public final ErrorCode details;

	public ServiceException(ErrorCode details) {
		super(String.format("%s (%s): %s", details.code, details.detail, details.message));
		this.details = details;
	}

	public ServiceException(ErrorCode.Kind errCode, String errText) {
		this(new ErrorCode(errCode, errText, null));
	}
}
