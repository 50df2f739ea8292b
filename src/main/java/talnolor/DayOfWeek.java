/*
 * Lists the seven days of the week in order, starting from Monday.
 */
package talnolor;

public enum DayOfWeek {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY,
}
