/*
 * Cloud response holding a validation type and a message, with getStatusCode turning the type into
 * a numeric code.
 */
package talnolor;

import de.talnolor.cloud.model.ValidType;

public final class ValidationStatus extends CloudResponse {
    public ValidType validType;
    public String message;

    public ValidationStatus(ValidType validType, String message) {
        super(0);
        this.validType = validType;
        this.message = message;
    }

    public final int getStatusCode() {
        ValidType validType = this.validType;
        // A null type gets the same 201 as the default branch for any type not listed; only TRUE
        // maps to 0.
        if (validType == null) {
            return 201;
        }
        switch (validType) {
            case TRUE:
                return 0;
            case WARNING:
                return 101;
            case PASSWORD_EXPIRED:
                return 305;
            case SOFTWARE_EXPIRED:
                return 400;
            case LOGIN_LIMIT_REACHED:
                return 606;
            default:
                return 201;
        }
    }
}
