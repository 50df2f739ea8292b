package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import de.talnolor.common.R;
import de.talnolor.data.Location;

import talnolor.ErrorCode;
import talnolor.ServiceException;
import talnolor.SearchError;

/**
 * Utility to format errors
 */
public class ErrorMessageFormatter {

    /**
     * Given a {@link Throwable}, return a proper message.
     *
     * @param context Context to use for localization
     * @param ex      Exception
     * @return Message explaining an error to a user
     */
    public static CharSequence formatErrorForOutput(Context context, Throwable ex) {
        Resources resources = context.getResources();
        // Exceptions of this type carry a structured ErrorCode, so they are formatted through the
        // ErrorCode overload and the generic wrapper text is skipped.
        if (ex instanceof ServiceException) {
            return formatErrorForOutput(context, ((ServiceException) ex).details);
        } else {
            String errorText = ex.getMessage();
            // A null message falls back to the exception's class name so the generic text never
            // gets an empty placeholder.
            if (errorText == null)
                errorText = ex.getClass().getName();
            return resources.getString(R.string.haf_error_generic, errorText);
        }
    }

    /**
     * Given an error info object, return a proper message.
     *
     * @param context   Context to use for localization
     * @param errorInfo ErrorCode to format
     * @return Message explaining an error to a user
     */
    public static CharSequence formatErrorForOutput(Context context, ErrorCode errorInfo) {
        // The builder is returned as is, so callers receive a spannable CharSequence rather than a
        // plain String.
        SpannableStringBuilder errorText = new SpannableStringBuilder();
        if (errorInfo.message != null)
            errorText.append(errorInfo.message);
        // Only when the server sent no message text is a localized string looked up for the error.
        if (errorText.length() == 0) {
            int resId;
            Resources resources = context.getResources();
            try {
                String idStr = RequestErrorUtilKt.getMessageIdentifierForRequestError(errorInfo);
                // getIdentifier returns 0 for a name that has no string resource; that case and
                // any exception in the lookup both fall back to the unknown-error text.
                resId = resources.getIdentifier(idStr, "string", context.getPackageName());
                if (resId == 0)
                    resId = R.string.haf_error_unknown;
            } catch (Exception e) {
                resId = R.string.haf_error_unknown;
            }
            errorText.append(resources.getText(resId));
        }
        // The detail is appended in parentheses after either the server message or the localized
        // text, e.g. "Text (detail)".
        if (errorInfo.detail != null)
            errorText.append(" (").append(errorInfo.detail).append(")");
        return errorText;
    }

    /**
     * Given an input validation error, return a proper message.
     *
     * @param context  Context to use for localization
     * @param error    Error to format
     * @param location Location that raised the error (may be {@code null})
     * @return Message explaining an error to a user
     */
    public static String formatErrorForOutput(Context context, SearchError error, Location location) {
        Resources resources = context.getResources();
        // The branches rely on the declaration order of SearchError; reordering or
        // inserting constants changes which text is shown.
        switch (error.ordinal()) {
            case 0:
                return resources.getString(R.string.haf_error_validator_cancelled);
            case 1:
                // Without a location there is no name to insert, so control breaks out and the
                // method returns null.
                if (location != null)
                    return resources.getString(R.string.haf_error_validator_named_location_unknown, location.getName());
                break;
            case 2:
                return resources.getString(R.string.haf_error_validator_incomplete);
            case 3:
                return resources.getString(R.string.haf_error_validator_incomplete_start);
            case 4:
                return resources.getString(R.string.haf_error_validator_incomplete_target);
            case 5:
                return resources.getString(R.string.haf_error_validator_incomplete_start_target);
            case 6:
                return resources.getString(R.string.haf_error_validator_incomplete_station);
            case 7:
                return resources.getString(R.string.haf_error_validator_mode_incompatible);
            case 8:
                return resources.getString(R.string.haf_equivalent_input);
            case 9:
                return resources.getString(R.string.haf_equivalent_station_table_input);
            // This case yields no message at all; callers must handle a null return.
            case 10:
                return null;
            default:
                return resources.getString(R.string.haf_error_unknown);
        }
        return null;
    }

}
