/*
 * Groups child UI definitions, which may be groups themselves, under one display type that
 * defaults to INLINE. A group is active when any child is, found by a depth-first walk through
 * nested groups.
 */
package de.talnolor.data.request.options.ui;

import com.google.gson.annotations.SerializedName;
import talnolor.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class OptionUiGroup extends OptionUiDefinition {

    /**
     * Starts as an empty list so isActive works before any children are set. A null list passed to
     * setChildren makes isActive throw.
     */
    private List<OptionUiDefinition> children = new ArrayList<>();
    /**
     * Shares the JSON name gui with the control kind on single option elements, so one key selects
     * either a group type or a control depending on the class read.
     */
    @SerializedName("gui")
    private GroupType groupType = GroupType.INLINE;
    private String trackingKey;
    private boolean hideOptionDescription;

    public OptionUiGroup() {
        super();
    }

    public List<OptionUiDefinition> getChildren() {
        return children;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public String getTrackingKey() {
        return trackingKey;
    }

    @Override
    public Type getType() {
        return Type.GROUP;
    }

    @Override
    public boolean isActive(RequestParams requestParams) {
        // Stops at the first active child in list order. An empty group is never active.
        for (OptionUiDefinition child : children) {
            if (child.isActive(requestParams)) {
                return true;
            }
        }
        return false;
    }

    public boolean isHideOptionDescription() {
        return hideOptionDescription;
    }

    public void setChildren(List<OptionUiDefinition> children) {
        this.children = children;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public void setTrackingKey(String trackingKey) {
        this.trackingKey = trackingKey;
    }

    public enum GroupType {
        INLINE, FRAME, SUBSCREEN
    }

}
