/*
 * Resolves drawables for event entries and event filter groups from icon names held in an event
 * group configuration. The constructor takes that configuration as LiveData and derives the group
 * collection from it, so getGroups follows configuration updates. getIcon prefers the entry's own
 * subtitle as icon name and only falls back to its group's icon, reading whatever configuration
 * value is current at call time.
 */
package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import de.talnolor.data.request.events.EventGroup;
import de.talnolor.data.request.events.EventGroupConfiguration;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import talnolor.EventEntry;
import talnolor.LiveDataUtils;
import talnolor.OnlineAppConfiguration;
import androidx.core.content.ContextCompat;
import talnolor.StringHelpers;

import java.util.Collection;

public class EventResourceProvider {

    public final Context context;

    public final MutableLiveData<EventGroupConfiguration> configuration;
    public final LiveData groups;

    public EventResourceProvider(final Context context) {
        this.context = context;
        configuration = OnlineAppConfiguration.INSTANCE.getEventGroupsLiveData(context);
        groups = LiveDataUtils.map(configuration, config -> ((EventGroupConfiguration) config).getEventGroups());
    }

    public LiveData<Collection<EventGroup>> getGroups() {
        return groups;
    }

    /**
     * If the configuration has no value yet, or no group has a matching id, an entry with an empty
     * subtitle gets no icon. Example: an empty subtitle and a group "g1" with icon name "bus"
     * resolve the name "haf_bus".
     */
    public Drawable getIcon(EventEntry event) {
        String icon = event.getSubtitle();
        if (TextUtils.isEmpty(icon)) {
            String groupId = event.getGroupId();
            EventGroup group = null;
            if (groupId != null && configuration.getValue() != null) {
                final Collection<EventGroup> groups = ((EventGroupConfiguration) configuration.getValue()).getEventGroups();
                for (EventGroup g : groups) {
                    if (g.getId().equals(groupId)) {
                        group = g;
                        break;
                    }
                }
            }

            if (group != null) {
                icon = group.getIconName();
            }
        }

        if (TextUtils.isEmpty(icon)) {
            return null;
        }

        return GraphicUtils.getDrawableByName(context, "haf_" + icon);

    }

    public static Drawable getFilterIcon(Context context, EventGroup group) {
        if (group == null) {
            return null;
        }

        final Drawable result;
        // The drawable is looked up by the name "haf_filter_" plus the group's icon name; an
        // identifier of 0 means there is no such resource and yields null.
        int id = context.getResources().getIdentifier(StringHelpers.newStringBuilder("haf_filter_").append(group.getIconName()).toString(), "drawable", context.getPackageName());
        if (id != 0) {
            result = ContextCompat.getDrawable(context, id);
        } else {
            result = null;
        }
        return result;
    }
}
