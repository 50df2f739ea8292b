/*
 * Three reminder channel constants, SMS, MAIL and CALENDAR, with ordinals in that order.
 */
package talnolor;

public enum ReminderChannel
{
    SMS,

    MAIL,

    CALENDAR;
}
