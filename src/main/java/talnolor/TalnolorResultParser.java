/*
 * Turns subscription-service responses into ids, channels and flags, and converts subscription
 * data fields. Each extract method reads one service frame. checkNotEmpty and checkNoServiceErrors
 * reject a null, empty or erroneous response, and then the frame's result type and its own result
 * code are checked. Failures become TalnolorException with code -2, or with -9 or -10 through
 * throwForStatus when a user or channel is missing. extractSubscrId and extractUserId declare no
 * checked exception yet pass it on through sneakyThrow, while extractDeleteId returns null instead
 * of throwing.
 */
package talnolor;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrChannelUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserUpdate;
import de.talnolor.hci.model.HCISubscrChannel;
import de.talnolor.hci.model.HCISubscrChannelOption;
import de.talnolor.hci.model.HCISubscrDays;
import de.talnolor.hci.model.HCISubscrError;
import de.talnolor.hci.model.HCISubscrHysteresisCon;
import de.talnolor.hci.model.HCISubscrMonitorFlags;
import de.talnolor.hci.model.HCISubscrResultCode;
import de.talnolor.hci.model.HCISubscrResultStatus;
import de.talnolor.hci.model.HCISubscrType;

import java.util.ArrayList;
import java.util.List;

public final class TalnolorResultParser
{
   /**
    * Returns the deleted subscription id as text only for exactly one frame holding a delete
    * result whose frame error is OK. Any other shape gives null, and the inner result code is not
    * checked.
    */
   public static String extractDeleteId(HCIResult result)
   {
      if (result != null && result.getSvcResL().size() == 1)
      {
         HCIServiceResult r = result.getSvcResL().get(0).getRes();
         if (r instanceof HCIServiceResult_SubscrDelete)
         {
            if (result.getSvcResL().get(0).getErr() == HCIServiceError.OK)
            {
               HCIServiceResult_SubscrDelete subscrDelete = (HCIServiceResult_SubscrDelete)r;
               return ""+subscrDelete.getSubscrId();
            }
         }
      }

      return null;
   }

   /**
    * Accepts exactly one frame holding a create or update result with frame error OK. That
    * result's own code must also be OK, or throwForStatus throws with the internal error number as
    * its default message.
    */
   public static String extractSubscrId(HCIResult result)
   {
      try
      {
         if (result != null && result.getSvcResL().size() == 1)
         {
            HCIServiceResult r = result.getSvcResL().get(0).getRes();
            if (r instanceof HCIServiceResult_SubscrCreate || r instanceof HCIServiceResult_SubscrUpdate)
            {
               if (result.getSvcResL().get(0).getErr() == HCIServiceError.OK)
               {
                  if (r instanceof HCIServiceResult_SubscrUpdate)
                  {
                     HCIServiceResult_SubscrUpdate subscrUpdate = (HCIServiceResult_SubscrUpdate)r;
                     if (subscrUpdate.getResult().getResultCode() != HCISubscrResultCode.OK)
                     {
                        // throwForStatus always throws, so the return below runs only when the
                        // code is OK.
                        throwForStatus(subscrUpdate.getResult(), String.valueOf(subscrUpdate.getResult().getInternalError()));
                     }
                     return ""+subscrUpdate.getSubscrId();
                  }
                  else
                  {
                     HCIServiceResult_SubscrCreate subscrCreate = (HCIServiceResult_SubscrCreate)r;
                     if (subscrCreate.getResult().getResultCode() != HCISubscrResultCode.OK)
                     {
                        throwForStatus(subscrCreate.getResult(), String.valueOf(subscrCreate.getResult().getInternalError()));
                     }
                     return ""+subscrCreate.getSubscrId();
                  }
               }
            }
         }

         // Reached for a null result, a frame count other than one, any other result type, or a
         // frame error.
         throw new TalnolorException(-2, "missing result");
      }
      catch (Throwable t)
      {
         // The checked TalnolorException from throwForStatus goes out unchanged even though this
         // method declares none.
         throw sneakyThrow(t);
      }
   }

   /**
    * Unlike extractSubscrId, more than one frame is accepted here, but every frame must be
    * error-free and only the first frame's result is read.
    */
   public static String extractUserId(HCIResult result)
   {
      try
      {
         checkNotEmpty(result);
         checkNoServiceErrors(result);

         HCIServiceResult r = result.getSvcResL().get(0).getRes();
         if (r instanceof HCIServiceResult_SubscrUserCreate)
         {
            HCIServiceResult_SubscrUserCreate subscrUserCreate = (HCIServiceResult_SubscrUserCreate) r;
            HCISubscrResultStatus status = subscrUserCreate.getResult();
            if (status.getResultCode() != HCISubscrResultCode.OK)
            {
               // The default message is Result error, replaced when the external error names a
               // missing channel or user.
               throwForStatus(status, "Result error");
            }
            return subscrUserCreate.getUserId();
         }
         else if (r instanceof HCIServiceResult_SubscrUserUpdate)
         {
            HCIServiceResult_SubscrUserUpdate subscrUserUpdate = (HCIServiceResult_SubscrUserUpdate) r;
            HCISubscrResultStatus status = subscrUserUpdate.getResult();
            if (status.getResultCode() != HCISubscrResultCode.OK)
            {
               throwForStatus(status, "Result error");
            }
            return subscrUserUpdate.getUserId();
         }
         else
         {
            throw new TalnolorException(-2, "Invalid result");
         }
      }
      catch (Throwable t)
      {
         // Rethrows the caught TalnolorException or runtime failure as it is, without wrapping it.
         throw sneakyThrow(t);
      }
   }

   /**
    * Reads a created or updated channel from the first frame. A non-OK result code throws directly
    * with code -2, so this path never maps to -9 or -10 the way the subscription paths do.
    */
   public static PushChannel extractChannel(HCIResult result) throws TalnolorException
   {
      checkNotEmpty(result);
      checkNoServiceErrors(result);

      HCIServiceResult r = result.getSvcResL().get(0).getRes();

      HCISubscrChannel channel = null;
      if (r instanceof HCIServiceResult_SubscrChannelCreate)
      {
         HCIServiceResult_SubscrChannelCreate subscrChannelCreate = (HCIServiceResult_SubscrChannelCreate) r;
         if (subscrChannelCreate.getResult().getResultCode() == HCISubscrResultCode.OK)
         {
            channel = subscrChannelCreate.getChannel();
         }
         else
         {
            throw new TalnolorException(-2, "Result error");
         }
      }
      else if (r instanceof HCIServiceResult_SubscrChannelUpdate)
      {
         HCIServiceResult_SubscrChannelUpdate subscrChannelUpdate = (HCIServiceResult_SubscrChannelUpdate) r;
         if (subscrChannelUpdate.getResult().getResultCode() == HCISubscrResultCode.OK)
         {
            channel = subscrChannelUpdate.getChannel();
         }
         else
         {
            throw new TalnolorException(-2, "Result error");
         }
      }

      // Null here means the first result was neither a create nor an update, or an OK result
      // carried no channel.
      if (channel == null)
      {
         throw new TalnolorException(-2, "Invalid result");
      }

      return toChannel(channel);
   }

   /**
    * A delete result with a non-OK code returns false rather than throwing; only a missing or
    * wrong result type throws.
    */
   public static boolean isChannelDeleted(HCIResult result) throws TalnolorException
   {
      checkNotEmpty(result);
      checkNoServiceErrors(result);

      HCIServiceResult r = result.getSvcResL().get(0).getRes();
      if (r instanceof HCIServiceResult_SubscrChannelDelete)
      {
         HCIServiceResult_SubscrChannelDelete subscrChannelDelete = (HCIServiceResult_SubscrChannelDelete) r;
         return subscrChannelDelete.getResult().getResultCode() == HCISubscrResultCode.OK;
      }
      else
      {
         throw new TalnolorException(-2, "Invalid result");
      }
   }

   /**
    * Precondition for the other checks: passes only for a non-null result with at least one frame.
    */
   public static void checkNotEmpty(HCIResult result) throws TalnolorException
   {
      if (result != null && result.getSvcResL().size() != 0)
      {
         return;
      }

      throw new TalnolorException(-2, "Empty result");
   }

   /**
    * Run this after checkNotEmpty, because it reads the frame list without a null check; any frame
    * whose error is not OK rejects the whole response.
    */
   public static void checkNoServiceErrors(HCIResult result) throws TalnolorException
   {
      for (HCIServiceResultFrame resFrame : result.getSvcResL())
      {
         if (resFrame.getErr() != HCIServiceError.OK)
         {
            throw new TalnolorException(-2, "Service error");
         }
      }
   }

   /**
    * Converts the channel field by field; the channel type, each subscription type and each option
    * type are mapped by their enum names.
    */
   public static PushChannel toChannel(HCISubscrChannel subscrChannel)
   {
      String channelId = subscrChannel.getChannelId();
      String name = subscrChannel.getName();
      String address = subscrChannel.getAddress();
      boolean active = subscrChannel.getActive();
      int type = ChannelTypes.typeOf(subscrChannel.getType().name());

      List<HCISubscrType> inputTypes = subscrChannel.getSubscrTypes();
      List<PushChannel.SubscriptionType> subscrTypes = new ArrayList<>();
      for (HCISubscrType st : inputTypes)
      {
         subscrTypes.add(PushChannel.SubscriptionType.valueOf(st.name()));
      }

      String language = subscrChannel.getLanguage();

      List<HCISubscrChannelOption> inputOptions = subscrChannel.getOptions();
      List<PushChannel.Option> options = new ArrayList<>();
      for (HCISubscrChannelOption hco : inputOptions)
      {
         int optType = StringFormatter.parseOptionType(hco.getType().name());
         String optValue = hco.getValue();
         options.add(new PushChannel.Option(optType, optValue));
      }
      return new ProfileImpl(channelId, name, address, active, type, subscrTypes, language, options);
   }

   /**
    * Missing hysteresis values fall back to 20 for lead time, 5 for initial delay and -1 for
    * departure without real time.
    */
   public static void applyHysteresis(PushAbo abo, HCISubscrHysteresisCon hystDef)
   {
      abo.setNotifyLeadTime(hystDef.getNotificationStart() != null ? hystDef.getNotificationStart() : 20);
      abo.setNotifyInitialDelay(hystDef.getMinDeviationInterval() != null ? hystDef.getMinDeviationInterval() : 5);
      abo.setNotifyDepartureWithoutRTMin(hystDef.getNotifyDepartureWithoutRT() != null ? hystDef.getNotifyDepartureWithoutRT() : -1);
   }

   /**
    * Joins the flag names with commas and no spaces, so [A, B] gives A,B and an empty list gives
    * an empty string.
    */
   public static String joinMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags)
   {
      StringBuilder out = new StringBuilder();
      for (HCISubscrMonitorFlags mf : monitorFlags)
      {
         if (out.length() == 0)
         {
            out.append(mf.name());
         }
         else
         {
            out.append(",");
            out.append(mf.name());
         }
      }

      return out.toString();
   }

   /**
    * Position i is true when character i is 1, so 1100000 marks the first two slots; a null
    * pattern gives all false.
    */
   public static boolean[] parseWeekdays(String dayPattern)
   {
      boolean[] weekdays = new boolean[7];
      if (dayPattern == null)
      {
         return weekdays;
      }

      for (int i = 0; i < dayPattern.length(); i++)
      {
         weekdays[i] = dayPattern.charAt(i) == '1';
      }

      return weekdays;
   }

   /**
    * Folds a per-date selection string, which starts at the begin date, onto seven weekday slots;
    * date i falls in slot (i + begin days since 1980) mod 7.
    */
   public static boolean[] toWeekdays(HCISubscrDays subscrDays)
   {
      int[] weekdayCount = new int[7];

      int beginWeekday = HciConverters.parseDate(subscrDays.getBeginDate()).getDaysSince1980() % 7;
      String sd = subscrDays.getSelectedDays();
      // A missing selection string counts as empty, which leaves every weekday false.
      int sdLength = sd != null ? sd.length() : 0;
      for (int i = 0; i < sdLength; i++)
      {
         int pos = (i + beginWeekday) % 7;
         if (sd.charAt(i) == '1')
         {
            weekdayCount[pos]++;
         }
      }

      boolean[] weekdays = new boolean[] { false, false, false, false, false, false, false };
      for (int i = 0; i<7; i++)
      {
         // A weekday is set only when more than one of its dates is selected; one marked date sets
         // nothing, while the same weekday marked in two weeks sets it.
         if (weekdayCount[i] > 1)
         {
            weekdays[i] = true;
         }
      }

      return weekdays;
   }


   /**
    * Always throws: -10 with No such channel, or -9 with No such user, for those external errors,
    * and otherwise -2 with the given message.
    */
   public static void throwForStatus(HCISubscrResultStatus status, String defaultMessage) throws TalnolorException
   {
      String message = defaultMessage;
      int exCode = -2;

      if (status.getExternalError() == HCISubscrError.NO_SUCH_CHANNEL)
      {
         exCode = -10;
         message = "No such channel";
      }
      else if (status.getExternalError() == HCISubscrError.NO_SUCH_USER)
      {
         exCode = -9;
         message = "No such user";
      }

      throw new TalnolorException(exCode, message);
   }

   // Rethrows any throwable, including checked ones, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The RuntimeException return type is there only so callers can write throw sneakyThrow(t)
      // and satisfy the compiler's reachability check.
      throw (T) thrown;
   }
}
