/*
 * Error value pairing a Kind with an optional detail string and a message. The kind is fixed at
 * construction, while message and detail stay mutable. The single-string constructor gives kind
 * UNKNOWN and a null detail.
 */
package talnolor;

public final class ErrorCode {
    public CharSequence message;
    public String detail;
    public final Kind code;

    public ErrorCode(final String message) {
        this(Kind.UNKNOWN, null, message);
    }

    /**
     * Stores the values as given; a null detail or message is kept as null.
     */
    public ErrorCode(final Kind code, final String detail, final CharSequence message) {
        this.code = code;
        this.detail = detail;
        this.message = message;
    }

    public ErrorCode() {
        throw null;
    }

    /**
     * Categories an ErrorCode can carry. Lookups by name through valueOf depend on the exact
     * spelling of each constant as it stands.
     */
    public enum Kind {
        NONE,
        CANCELLED,
        UNKNOWN,
        UPDATE_REQUIRED,
        AUTHENTIFICTAION,
        REQUEST_INVALID,
        REQUEST_INCOMPLETE,
        REQUEST_UNSUPPORTED,
        REQUEST_SEARCHMODE_IMPOSSIBLE,
        DEVICE_OFFLINE,
        SERVER_CONNECTION_ERROR,
        INTERNAL_STORAGE_ERROR,
        ONLINE_MATCH_FAILED,
        NO_RESPONSE,
        RESPONSE_EMPTY,
        RESULT_INVALID,
        RESULT_REQUEST_OUTDATED,
        SOT_ERROR,
        SOT_BEFORE_START,
        SOT_AFTER_ARRIVAL,
        SOT_ALTERNATIVES_AT_DESTINATION,
        SOT_TRAIN_CANCELLED,
        SOT_RECONSTRUCTION_FAILED,
        SOT_EARLY,
        SOT_LATE,
        SCROLL_NOT_POSSIBLE,
        TRIPSEARCH_EMPTY_RESULT,
        TRAINSEARCH_EMPTY_RESULT,
        H_200,
        H_390,
        H_410,
        H_455,
        H_460,
        H_480,
        H_481,
        H_482,
        H_500,
        H_887,
        H_888,
        H_889,
        H_890,
        H_891,
        H_892,
        H_895,
        H_899,
        H_900,
        H_901,
        H_9220,
        H_9230,
        H_9240,
        H_9250,
        H_9260,
        H_9280,
        H_9300,
        H_9320,
        H_9360,
        H_9380,
        H_9400,
        CGI_FAIL,
        CGI_MEMORY,
        CGI_COMMUNICATION,
        CGI_VERSION,
        CLOUD_WRITE_ERROR,
        CLOUD_READ_ERROR,
        CLOUD_PARSE_ERROR,
        HAMM,
        HAMM_LOAD,
        LOCATIONS_TOO_CLOSE,
        INVALID_CAPTCHA_TOKEN,
        GRAPH,
        SUB_GRAPH,
        VIEW,
        PLANRT_TOO_OLD;
    }
}
