/*
 * Mirrors one SharedPreferences key as observable LiveData. Typed factories each install a
 * Property that reads and writes that key, or an in-memory MockProperty when the static mocking
 * flag is set. Becoming active reloads the stored value and, outside mocking, registers for change
 * callbacks that re-read and emit when the matching key changes; becoming inactive unregisters.
 * setValue writes through the Property and emits directly only when no listener will echo the
 * change. The mocking flag is read once by a factory and again on each activation, so it should be
 * set before instances are created.
 */
package de.talnolor.utils.livedata;

import android.content.SharedPreferences;

import talnolor.MutableLiveData;

import java.util.Set;

/**
 * add support for
 * <p>
 * shared preference [get, set]
 * shared preference [on, off] registration lifecycle
 * <p>
 * get value [from shared, from live data]
 * set value [to shared  , to live data]
 */
public class SharedPreferenceLiveData<T> extends MutableLiveData<T> implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Global switch read by every factory and by onActive and onInactive; when true, factories
     * create MockProperty instances and no preference listener is registered.
     */
    public static boolean mockingActive;
    public final SharedPreferences preferences;
    public final String key;
    public final T defaultValue;
    /**
     * True between onActive and onInactive; setValue uses it to decide whether the change listener
     * will emit the new value.
     */
    public boolean active;
    /**
     * Must be set through setProperty before the instance becomes active, receives setValue or
     * gets a change callback, since all of these read through it.
     */
    public Property<T> property;

    public SharedPreferenceLiveData(SharedPreferences preferences, String key, T defaultValue) {
        // Observers see the default first, until the value posted by setProperty arrives.
        super(defaultValue);
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Every factory follows the same shape: build the instance, pick a real or mock Property from
     * mockingActive, then install it, which also posts the currently stored value.
     */
    public static SharedPreferenceLiveData<Boolean> getBooleanLiveData(SharedPreferences preferences, String key, boolean defaultValue) {
        SharedPreferenceLiveData<Boolean> liveData = new SharedPreferenceLiveData<>(preferences, key, defaultValue);

        Property<Boolean> property = mockingActive ? new MockProperty<>() : new
                Property<Boolean>() {
                    @Override
                    public Boolean get(SharedPreferenceLiveData<Boolean> liveData) {
                        // Returns the default when the key is absent from the preferences.
                        return liveData.preferences.getBoolean(liveData.key, liveData.defaultValue);
                    }

                    @Override
                    public void put(SharedPreferenceLiveData<Boolean> liveData, Boolean mValue) {
                        // A null value is stored as the default, because the primitive setter
                        // cannot take null; the numeric factories below do the same.
                        liveData.preferences.edit()
                                .putBoolean(liveData.key, mValue == null ? liveData.defaultValue : mValue)
                                .apply();
                    }
                };

        liveData.setProperty(property);
        return liveData;
    }

    public static SharedPreferenceLiveData<Float> getFloatLiveData(SharedPreferences preferences, String key, float defaultValue) {
        SharedPreferenceLiveData<Float> liveData = new SharedPreferenceLiveData<>(preferences, key, defaultValue);

        Property<Float> property = mockingActive ? new MockProperty<>() : new
                Property<Float>() {
                    @Override
                    public Float get(SharedPreferenceLiveData<Float> liveData) {
                        return liveData.preferences.getFloat(liveData.key, liveData.defaultValue);
                    }

                    @Override
                    public void put(SharedPreferenceLiveData<Float> liveData, Float mValue) {
                        liveData.preferences.edit()
                                .putFloat(liveData.key, mValue == null ? liveData.defaultValue : mValue)
                                .apply();
                    }
                };

        liveData.setProperty(property);
        return liveData;
    }

    public static SharedPreferenceLiveData<Integer> getIntLiveData(SharedPreferences preferences, String key, int defaultValue) {
        SharedPreferenceLiveData<Integer> liveData = new SharedPreferenceLiveData<>(preferences, key, defaultValue);

        Property<Integer> property = mockingActive ? new MockProperty<>() : new
                Property<Integer>() {
                    @Override
                    public Integer get(SharedPreferenceLiveData<Integer> liveData) {
                        return liveData.preferences.getInt(liveData.key, liveData.defaultValue);
                    }

                    @Override
                    public void put(SharedPreferenceLiveData<Integer> liveData, Integer mValue) {
                        liveData.preferences.edit()
                                .putInt(liveData.key, mValue == null ? liveData.defaultValue : mValue)
                                .apply();
                    }
                };

        liveData.setProperty(property);
        return liveData;
    }

    public static SharedPreferenceLiveData<Long> getLongLiveData(SharedPreferences preferences, String key, long defaultValue) {
        SharedPreferenceLiveData<Long> liveData = new SharedPreferenceLiveData<>(preferences, key, defaultValue);

        Property<Long> property = mockingActive ? new MockProperty<>() : new
                Property<Long>() {
                    @Override
                    public Long get(SharedPreferenceLiveData<Long> liveData) {
                        return liveData.preferences.getLong(liveData.key, liveData.defaultValue);
                    }

                    @Override
                    public void put(SharedPreferenceLiveData<Long> liveData, Long mValue) {
                        liveData.preferences.edit()
                                .putLong(liveData.key, mValue == null ? liveData.defaultValue : mValue)
                                .apply();
                    }
                };

        liveData.setProperty(property);
        return liveData;
    }

    public static SharedPreferenceLiveData<String> getStringLiveData(SharedPreferences preferences, String key, String defaultValue) {
        SharedPreferenceLiveData<String> liveData = new SharedPreferenceLiveData<>(preferences, key, defaultValue);

        Property<String> property = mockingActive ? new MockProperty<>() : new
                Property<String>() {
                    @Override
                    public String get(SharedPreferenceLiveData<String> liveData) {
                        return liveData.preferences.getString(liveData.key, liveData.defaultValue);
                    }

                    @Override
                    public void put(SharedPreferenceLiveData<String> liveData, String mValue) {
                        // Unlike the numeric factories, null is passed through; SharedPreferences
                        // treats a null string as removing the key, so the next read yields the
                        // default.
                        liveData.preferences.edit()
                                .putString(liveData.key, mValue)
                                .apply();
                    }
                };

        liveData.setProperty(property);
        return liveData;
    }

    public static SharedPreferenceLiveData<Set<String>> getStringSetLiveData(SharedPreferences preferences, String key, Set<String> defaultValue) {
        SharedPreferenceLiveData<Set<String>> liveData = new SharedPreferenceLiveData<>(preferences, key, defaultValue);

        Property<Set<String>> property = mockingActive ? new MockProperty<>() : new
                Property<Set<String>>() {
                    @Override
                    public Set<String> get(SharedPreferenceLiveData<Set<String>> liveData) {
                        return liveData.preferences.getStringSet(liveData.key, liveData.defaultValue);
                    }

                    @Override
                    public void put(SharedPreferenceLiveData<Set<String>> liveData, Set<String> mValue) {
                        // As with strings, a null set removes the key instead of being replaced by
                        // the default.
                        liveData.preferences.edit()
                                .putStringSet(liveData.key, mValue)
                                .apply();
                    }
                };

        liveData.setProperty(property);
        return liveData;
    }

    /**
     * Affects only instances created afterwards, plus the listener registration in every
     * instance's next onActive and onInactive.
     */
    public static void setMockingActive(boolean active) {
        mockingActive = active;
    }

    @Override
    public final synchronized void onActive() {
        this.active = true;
        // Reloads on activation so observers see changes made while no listener was registered;
        // super.setValue emits without writing the value back.
        super.setValue(property.get(this));
        if (!mockingActive) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final synchronized void onInactive() {
        // Cleared before unregistering so setValue emits directly from here on, since no callback
        // will echo writes.
        this.active = false;
        if (!mockingActive) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    public final void setProperty(Property<T> property) {
        this.property = property;
        // postValue lets this run off the main thread; the value is delivered asynchronously, so
        // an immediate getValue may still return the default.
        postValue(property.get(this));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The listener is notified for every key in the preferences file, so only this instance's
        // own key is handled; a null key is ignored.
        if (key != null && key.equals(this.key)) {
            // Uses super.setValue so the freshly read value is emitted without being written back
            // to the preferences.
            super.setValue(property.get(this));
        }
    }

    @Override
    public synchronized void setValue(T value) {
        // Writes first; in the real case the registered listener then re-reads this key and emits
        // the stored value.
        this.property.put(this, value);
        // While active, the change listener re-reads and emits the stored value, so emitting here
        // too would deliver it twice. Mock properties register no listener, so they always emit
        // here.
        if (!active || property instanceof MockProperty) {
            super.setValue(value);
        }
    }

    /**
     * Abstracts how a value is read and stored, receiving the LiveData so implementations can use
     * its preferences, key and default.
     */
    public interface Property<T> {
        T get(SharedPreferenceLiveData<T> liveData);

        void put(SharedPreferenceLiveData<T> liveData, T value);
    }

    /**
     * Holds a single in-memory value; reads fall back to the default while it is null.
     */
    public static class MockProperty<T> implements Property<T> {
        public T value;

        @Override
        public T get(SharedPreferenceLiveData<T> liveData) {
            return value == null ? liveData.defaultValue : value;
        }

        @Override
        public void put(SharedPreferenceLiveData<T> liveData, T value) {
            // Stores null as given: setValue(null) still emits null to observers, but later reads,
            // such as the one in onActive, return the default again.
            this.value = value;
        }
    }
}
