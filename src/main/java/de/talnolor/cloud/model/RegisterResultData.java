/*
 * Registration response that adds a UserDto to what StatusHolder provides.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;
import talnolor.StatusHolder;

public class RegisterResultData extends StatusHolder {
    @Expose
    private UserDto userDto;

    public UserDto getUserDto() {
        return userDto;
    }
}
