package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Login response, which adds the user record to the shared login fields.
 */
public class LoginResultData extends AbstractLoginResultData {

    @SerializedField
    private UserDto userDto;

    public UserDto getUserDto() {
        return userDto;
    }
}
