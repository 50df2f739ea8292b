package de.talnolor.location.stationtable.entries;

import de.talnolor.proguard.KeepViewModel;

/**
 * ViewModel for a text snippet item inside the new station table
 */
@KeepViewModel
public class TextEntryViewModel {

    private final CharSequence message;

    /**
     * The message is stored as given, including null.
     */
    public TextEntryViewModel(CharSequence message) {
        this.message = message;
    }

    public CharSequence getMessage() {
        return message;
    }
}
