package de.talnolor.cloud.model;

/**
 * How the cloud server judged a login (the user's validType); see talnolor.ValidationStatus for the status code
 * each value stands for.
 */
public enum ValidType {
    TRUE,
    FALSE,
    WARNING,
    PASSWORD_EXPIRED,
    SOFTWARE_EXPIRED,
    LOGIN_LIMIT_REACHED
}
