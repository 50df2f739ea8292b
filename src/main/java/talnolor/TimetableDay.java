package talnolor;

public interface TimetableDay {

    TalnolorDateTime getTimetableBegin();

    TalnolorDateTime getTimetableEnd();

    String getSelectableWeekdaysBitfield();

    String getOperationDaysText();

    TalnolorDateTime getAboStartDate();

    /** How many selectable days each weekday has from today on, see {@link CountHelper}. */
    default int[] getCountAtWeekdays() {
        return CountHelper.countPerWeekday(this);
    }

    final class CountHelper {
        /**
         * Counts the set days of the weekdays bitfield per weekday, starting from today.
         *
         * @return integer array with the count of each of the 7 weekdays
         */
        public static int[] countPerWeekday(TimetableDay timetableDay) {
            // Each char of the bitfield is one day, counted from the timetable begin. '1' marks a
            // selectable day.
            String selectableWeekdaysBitfield = timetableDay.getSelectableWeekdaysBitfield();
            TalnolorDateTime timetableBegin = timetableDay.getTimetableBegin();
            Integer timetableBeginDays = timetableBegin != null ? timetableBegin.getDaysSince1980() : null;
            int[] returnArray = {0, 0, 0, 0, 0, 0, 0};

            // With no bitfield or no begin date, all seven counts are zero.
            if (selectableWeekdaysBitfield == null || timetableBeginDays == null) {
                return returnArray;
            }

            TalnolorDateTime today = new TalnolorDateTime();
            int daysSince1980ForToday = today.getDaysSince1980();

            // from one week until offset (bitfield length) via a week jump
            for (int weekday = 0; weekday < selectableWeekdaysBitfield.length(); weekday += 7) {
                for (int dayOfTheWeek = 0; dayOfTheWeek < 7; dayOfTheWeek++) {
                    int weekdaysBitfieldIndex = weekday + dayOfTheWeek;


                    if (weekdaysBitfieldIndex >= selectableWeekdaysBitfield.length()) {
                        break; // avoid index out of bounds
                    }

                    // Shifts the slot by the begin day's weekday. For example, a begin day count
                    // of 3 mod 7 with dayOfTheWeek 5 gives 8, which wraps to slot 1.
                    int index = dayOfTheWeek + (timetableBeginDays % 7);
                    if (index >= 7) {
                        index -= 7; // basically a modulo 7
                    }

                    // Only count set days of the bitfield from today on
                    if (selectableWeekdaysBitfield.charAt(weekdaysBitfieldIndex) == '1' && weekdaysBitfieldIndex >= (daysSince1980ForToday - timetableBeginDays)) {
                        returnArray[index]++;
                    }
                }
            }
            return returnArray;
        }

    }
}
