/*
 * Mutable push channel record: id and order are fixed, while url, title, enabled state, options
 * and exclusions change through setters. The list getters return fresh copies, so callers cannot
 * modify the stored lists through them.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;

public final class PushChannelResult implements PushChannel {
    public final String id;
    public String profileName;
    public String title;
    public String url;
    public List<PushChannel.Option> options;
    public final List<PushChannel.Exclusion> excluded;
    public final int order;
    public boolean enabled;

    /**
     * Both lists are stored as given, not copied; excluded must be non-null and modifiable, since
     * setExcluded clears and refills that same list object.
     */
    public PushChannelResult(String id, String profileName, String url, boolean enabled, int order, ArrayList<PushChannel.Option> options, String title, ArrayList<PushChannel.Exclusion> excluded) {
        this.id = id;
        this.profileName = profileName;
        this.url = url;
        this.enabled = enabled;
        this.order = order;
        this.options = options;
        this.title = title;
        this.excluded = excluded;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void setOptions(ArrayList<PushChannel.Option> options) {
        // Copies the given list, so later changes by the caller do not reach this channel; a null
        // argument throws.
        this.options = new ArrayList<PushChannel.Option>(options);
    }

    @Override
    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final ArrayList<PushChannel.Exclusion> getExcluded() {
        // A new list on every call; edits to it change nothing here until passed back through
        // setExcluded.
        return new ArrayList<PushChannel.Exclusion>(this.excluded);
    }

    @Override
    public final void setExcluded(List<PushChannel.Exclusion> excluded) {
        // Empties the existing final list and adds the new entries in their order; an empty
        // argument leaves no exclusions.
        this.excluded.clear();
        this.excluded.addAll(excluded);
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final String getName() {
        return this.profileName;
    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final ArrayList<PushChannel.Option> getOptions() {
        // Copy of the current options; throws if options is still null.
        return new ArrayList<PushChannel.Option>(this.options);
    }

    @Override
    public final int getOrder() {
        return this.order;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }
}
