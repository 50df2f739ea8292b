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
}
