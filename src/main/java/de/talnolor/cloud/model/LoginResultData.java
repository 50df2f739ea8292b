/*
 * Login response that adds the user object to the shared login result fields.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class LoginResultData extends AbstractLoginResultData {

    @Expose
    private UserDto userDto;

    public UserDto getUserDto() {
        return userDto;
    }
}
