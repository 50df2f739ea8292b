/*
 * User data returned by login and registration; its Gson JsonObject fields are handed to callers
 * as org.json objects.
 */
package de.talnolor.cloud.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import org.json.JSONObject;

public class UserDto {

    /**
     * These initial values remain when the server leaves a field out.
     */
    @Expose
    private Integer id = -1;
    @Expose
    private String organisation = "";
    @Expose
    private String organisationId = "";
    @Expose
    private JsonObject pushUser;
    @Expose
    private JsonObject rights;
    @Expose
    private ValidType validType = ValidType.FALSE;

    @Expose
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
     * Re-parses the Gson object's text into a new JSONObject on each call, so edits to the result
     * leave the stored data unchanged. Returns null when the field is absent and an empty object
     * if parsing fails.
     */
    public JSONObject getPushUser() {
        try {
            return pushUser == null ? null : new JSONObject(pushUser.toString());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Uses the same conversion as getPushUser.
     */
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
