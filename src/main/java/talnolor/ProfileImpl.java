/*
 * Holds one push channel's id, name, address, active flag, type, language, subscription types and
 * options. Id, name and type are fixed at construction, and the setters change the rest. Both
 * lists are copied on the way in and on the way out, so no caller ever shares the stored list with
 * this object.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;

/**
 * A push channel as the server and the local "channels" table hold it.
 */
public final class ProfileImpl implements PushChannel {
    private final String id;
    private final String name;
    private String address;
    private boolean active;
    private final int type;
    private ArrayList<SubscriptionType> subscriptionTypes;
    private String language;
    private ArrayList<Option> options;

    public ProfileImpl(String id, String name, String address, boolean active, int type,
                       List<SubscriptionType> subscriptionTypes, String language, List<Option> options) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.active = active;
        this.type = type;
        // Copies the given list, so later changes to the caller's list do not reach this channel;
        // a null list throws NullPointerException here.
        this.subscriptionTypes = new ArrayList<>(subscriptionTypes);
        this.language = language;
        this.options = new ArrayList<>(options);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public ArrayList<SubscriptionType> getSubscriptionTypes() {
        // Each call returns a new copy, so adding to or removing from it leaves the stored types
        // unchanged; changes must go through setSubscriptionTypes.
        return new ArrayList<>(subscriptionTypes);
    }

    @Override
    public void setSubscriptionTypes(ArrayList<SubscriptionType> list) {
        this.subscriptionTypes = new ArrayList<>(list);
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public ArrayList<Option> getOptions() {
        return new ArrayList<>(options);
    }

    @Override
    public void setOptions(List<Option> list) {
        // Replaces the stored options with a copy, as the constructor does, so the caller keeps no
        // handle on them.
        this.options = new ArrayList<>(list);
    }
}
