/*
 * Builds Boolean validators for LiveData inputs, each wrapping a predicate in a Function handed to
 * ExternalContentMapper.map.
 */
package de.talnolor.utils.livedata;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import talnolor.ExternalContentMapper;
import androidx.arch.core.util.Function;

public class Validation {
    public static LiveData<Boolean> isEmail(LiveData<String> input) {
        return ExternalContentMapper.map(input, new Function<String, Boolean>() {
            @Override
            public Boolean apply(String value) {
                return (value != null) && value.matches(".+@.+\\..{2,}");
            }
        });
    }

    public static <T> LiveData<Boolean> equalTo(LiveData<T> input, final T equalTo) {
        return ExternalContentMapper.map(input, new Function<T, Boolean>() {
            @Override
            public Boolean apply(T value) {
                // equals is called on the expected value, so a null input gives false; equalTo
                // itself must not be null.
                return equalTo.equals(value);
            }
        });
    }

    public static LiveData<Boolean> notEmpty(LiveData<String> input) {
        return ExternalContentMapper.map(input, new Function<String, Boolean>() {
            @Override
            public Boolean apply(String value) {
                return !TextUtils.isEmpty(value);
            }
        });
    }
}
