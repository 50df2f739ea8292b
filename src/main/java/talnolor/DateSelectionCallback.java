package talnolor;

/**
 * Told the date and time picked in a date or time dialog; {@code null} stands for "now".
 */
public interface DateSelectionCallback {
    void onDateSelected(TalnolorDateTime time, boolean departure);
}
