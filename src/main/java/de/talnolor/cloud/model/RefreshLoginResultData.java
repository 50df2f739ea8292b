/*
 * Refresh response adding a validType that stays ValidType.FALSE when the server leaves it out.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class RefreshLoginResultData extends AbstractLoginResultData {

    @Expose
    private ValidType validType = ValidType.FALSE;

    public ValidType getValidType() {
        return validType;
    }
}
