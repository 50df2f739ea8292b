package de.talnolor.cloud.model;

import talnolor.JsonObject2;
import talnolor.SerializedField;

import org.json.JSONObject;

/**
 * Defaults: id -1, empty organisation strings, and validType FALSE when the response omits them.
 */
public class UserDto {

    @SerializedField
    private Integer id = -1;
    @SerializedField
    private String organisation = "";
    @SerializedField
    private String organisationId = "";
    @SerializedField
    private JsonObject2 pushUser;
    @SerializedField
    private JsonObject2 rights;
    @SerializedField
    private ValidType validType = ValidType.FALSE;

    @SerializedField
    private String userToken;

    public Integer getId() {
        return id;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    /**
     * Builds a new JSONObject on every call. It returns null when the field is absent and an empty
     * object when re-parsing fails.
     */
    public JSONObject getPushUser() {
        try {
            return pushUser == null ? null : new JSONObject(pushUser.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public JSONObject getRights() {
        try {
            return rights == null ? null : new JSONObject(rights.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getUserToken() {
        return userToken;
    }

    public ValidType getValidType() {
        return validType;
    }
}
