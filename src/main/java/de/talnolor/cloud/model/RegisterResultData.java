package de.talnolor.cloud.model;

import talnolor.SerializedField;
import talnolor.StatusHolder;

/**
 * Returns the newly created user together with the status.
 */
public class RegisterResultData extends StatusHolder {
    @SerializedField
    private UserDto userDto;

    public UserDto getUserDto() {
        return userDto;
    }
}
