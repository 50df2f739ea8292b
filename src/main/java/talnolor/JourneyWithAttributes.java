package talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;

public interface JourneyWithAttributes extends MessageList, JourneyBase {
   int getDuration();

   JourneyPropertyList<JourneyAttribute> getAttributes();

   JourneyPropertyList<OperationDay> getOperationDays();

   JourneyPropertyList<String> getInfoTexts();

   JourneyPropertyList<String> getRemarkTexts();

   int getSectionCount();

   Stop getStop(int index);

   int getTransferCount();

   JourneyPropertyList<String> getHintTexts();

   TalnolorDateTime getTariffInfo();

   boolean isCancelled();

   /**
    * The index of the stop the journey passed last, or -1 when that is not known.
    */
   default int getLastPassIndex() {
      return -1;
   }

   /**
    * The progress of the vehicle after the stop it passed last, in percent, or -1 when that is not known.
    */
   default int getProgressPercent() {
      return -1;
   }

   /**
    * The stop the journey passed last, where it is now, or null when that is not known.
    */
   default Stop getCurrentStop() {
      int index = getLastPassIndex();
      return index >= 0 && index < getStopCount() ? getStop(index) : null;
   }

   /**
    * Whether the sequence holds the stops of the journey (not only the ones of a section); a sequence with stops
    * counts as complete unless it knows better.
    */
   default boolean isComplete() {
      return getStopCount() > 0;
   }
}
