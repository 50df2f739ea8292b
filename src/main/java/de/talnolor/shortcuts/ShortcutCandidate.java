/*
 * Holds one shortcut candidate. Its type and key are fixed and define identity, while priority,
 * last usage, registration and payload can change and do not affect equality. The two-argument
 * constructor builds systemId from the type name, a colon and the key; for example, type FOO with
 * key home gives FOO:home.
 */
package de.talnolor.shortcuts;

import java.util.Date;

public class ShortcutCandidate {

    private final ShortcutType type;
    private final String systemId;
    private final String key;
    private int priority;
    private Date lastUsage;
    private boolean registered;
    private String payload;

    public ShortcutCandidate(ShortcutType type, String key) {
        this(type.name() + ":" + key, type, key);
    }

    /**
     * The explicit systemId need not follow the type:key form, and equals and hashCode ignore it.
     */
    public ShortcutCandidate(String systemId, ShortcutType type, String key) {
        this.systemId = systemId;
        this.type = type;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShortcutCandidate shortcut = (ShortcutCandidate) o;
        if (type != shortcut.type) {
            return false;
        }

        // Only type and key are compared, so candidates that differ in systemId, priority or
        // payload are still equal. key must not be null here or in hashCode.
        return key.equals(shortcut.key);

    }

    public String getKey() {
        return key;
    }

    public Date getLastUsage() {
        return lastUsage;
    }

    public String getPayload() {
        return payload;
    }

    public int getPriority() {
        return priority;
    }

    public String getSystemId() {
        return systemId;
    }

    public ShortcutType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses, with the usual factor 31, so hash-based
        // sets agree with equality.
        int result = type.hashCode();
        result = 31 * result + key.hashCode();
        return result;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setLastUsage(Date lastUsage) {
        this.lastUsage = lastUsage;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

}
