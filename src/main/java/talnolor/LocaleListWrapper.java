/*
 * Wraps a platform LocaleList behind LocaleListHolder and delegates matching, equality, hashing
 * and text form to it.
 */
package talnolor;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListHolder {
    /**
     * Kept as the platform type, so unwrap returns the same instance that was passed in.
     */
    public final LocaleList localeList;

    public LocaleListWrapper(Object obj) {
        // The cast happens at construction, so an object that is not a LocaleList fails here with
        // ClassCastException rather than on first use.
        this.localeList = (LocaleList) obj;
    }

    @Override
    public final Object unwrap() {
        return this.localeList;
    }

    @Override
    public final Locale findMatchingLocale(String[] languageTags) {
        return this.localeList.getFirstMatch(languageTags);
    }

    @Override
    public final boolean equals(Object obj) {
        return this.localeList.equals(((LocaleListHolder) obj).unwrap());
    }

    @Override
    public final int hashCode() {
        return this.localeList.hashCode();
    }

    @Override
    public final String toString() {
        return this.localeList.toString();
    }
}
