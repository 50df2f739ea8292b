package talnolor;

import java.util.ArrayList;
import java.util.Calendar;

public final class WeekdayPattern
{
   public static final class TimeRange
   {
      public final String start;

      public final String end;
      /**
       * "24:00" is stored as "23:59" and turned back by toString, so both spellings compare equal.
       */
      public TimeRange(String start, String end)
      {
         this.start = start.equals("24:00") ? "23:59" : start;
         this.end = end.equals("24:00") ? "23:59" : end;
      }

      public final TalnolorDateTime toStartCalendar()
      {
         // The time is parsed as an hhmm number, e.g. "07:30" becomes 730.
         TalnolorDateTime cal = new TalnolorDateTime( 0,
                  Integer.parseInt(this.start.replace(":", "")));

         if (this.start.equals("23:59"))
         {
            // Seconds are set to 59 so "23:59" reaches the end of the day, standing for 24:00.
            cal.setField(Calendar.SECOND, 59);
         }

         return cal;
      }

      public final TalnolorDateTime toEndCalendar()
      {
         int startValue = Integer.parseInt(this.start.replace(":", ""));
         int endValue = Integer.parseInt(this.end.replace(":", ""));
         int startDate = 0;

         // an end before the start lies on the next day
         if (startValue > endValue) {
            // For example 22:00 to 06:00 gives 2200 > 600, so the end falls on day 1.
            startDate++;
         }

         final TalnolorDateTime cal = new TalnolorDateTime(startDate, endValue);

         if (this.end.equals("23:59"))
         {
            cal.setField(Calendar.SECOND, 59);
         }

         return cal;
      }

      @Override
      public final boolean equals(Object o)
      {
         boolean equal;
         if (o != null)
         {
            Class otherClass = o.getClass();
            if (TimeRange.class == otherClass)
            {
               // Equality compares the toString forms, so 23:59 and 24:00 ranges match.
               equal = this.toString().equals(o.toString());
               return equal;
            }
         }

         equal = false;
         return equal;
      }

      @Override
      public final String toString()
      {
         String realStart = this.start.equals("23:59") ? "24:00" : this.start;

         String realEnd = this.end.equals("23:59") ? "24:00" : this.end;

         return realStart + ";" + realEnd;
      }
   }


   public static final boolean[] ALL_DAYS = new boolean[]{true, true, true, true, true, true, true};
   public java.lang.String pattern;
   public ArrayList<TimeRange> timeRanges = new ArrayList();

   /**
    * Creates an alarm with the given values.
    *
    * @param name     The alarm's name.
    * @param weekdays The selected weekdays.
    * @param trange   The time range for start and end, or null.
    */
   public static PidStatisticsAbo createAlarm(java.lang.String name, boolean[] weekdays, TimeRange trange)
   {
      PidStatisticsAbo result = new PidStatisticsAbo();

      // the line's node id is the product id the subscription filters on
      result.name = name;
      result.pid = name;
      result.setSelectedWeekdays(weekdays);
      result.setStatus(PushAbo.AboStatus.ACTIVE);

      // Without a range, start and end of the alarm stay unset.
      if (trange != null)
      {
         result.start = trange.toStartCalendar();
         result.end = trange.toEndCalendar();
      }

      return result;
   }

   /**
    * Parses the pattern string for one definite weekday set.
    * @return <code>true</code> for days of week that should be included
    * in the pattern, <code>false</code> otherwise.
    */
   public boolean[] toWeekdays()
   {
      if (pattern == null)
      {
         return null;
      }

      // A pattern longer than 7 characters throws ArrayIndexOutOfBoundsException; a shorter one
      // leaves the remaining days false.
      int len = pattern.length();
      boolean[] weekdays = new boolean[7];

      for (int i = 0; i < len; i++)
      {
         weekdays[i] = pattern.charAt(i) == '1';
      }

      return weekdays;
   }
}
