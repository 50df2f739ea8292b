/*
 * A Connection with no state of its own, whose every getter returns a constant or a newly built
 * value: two sections, no transfers, a duration of 555, a changeover of 1123, no subscription and
 * an unknown reservation state. setTariff discards its argument, so getTariff keeps answering with
 * a freshly built tariff.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

public final class ConnectionAboConfig extends BaseJourney implements Connection {
   @Override
   public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
      // Matches getSubscriptionStatus, which answers NO as well.
      return TalnolorDataTypes.SubscriptionState.NO;
   }

   @Override
   public Stop getDepartureStop() {
      // Both ends share the same empty stop from JourneyDefaults.
      return JourneyDefaults.emptyStop;
   }

   @Override
   public Stop getArrivalStop() {
      return JourneyDefaults.emptyStop;
   }

   @Override
   public TalnolorDataTypes.ReservationState getReservationState() {
      return TalnolorDataTypes.ReservationState.UNKNOWN;
   }

   @Override
   public TalnolorDateTime getDate() {
      // A new date object is built on each call, so two calls never return the same instance.
      return new TalnolorDateTime();
   }

   @Override
   public TalnolorDataTypes.SubscriptionState getSubscriptionStatus() {
      return TalnolorDataTypes.SubscriptionState.NO;
   }

   @Override
   public Tariff getTariff() {
      // Built anew on every call with a price argument of 10000 and empty lists; the tariff passed
      // to setTariff is never used here.
      return new Tariff(new java.util.ArrayList<>(), new TariffPrice(10000, null, "", null, -1), null, null, null, null, null, new java.util.ArrayList<>(), new java.util.ArrayList<>(), null, null, null, null, true);
   }

   @Override
   public ConnectionSection getSection(int index) {
      // Only index 0 selects the first section; every other index, including negative ones or
      // those past getSectionCount, yields the second.
      return index == 0?SampleConnectionData.FIRST_SECTION:SampleConnectionData.SECOND_SECTION;
   }

   @Override
   public EcoValue getRealtimeInfo() {
      return new EcoValue(3, 123.45D);
   }

   @Override
   public ConnectionSection getSectionByKey(String key) {
      // A null key selects the first section and any non-null key the second, whatever its text.
      return key == null?SampleConnectionData.FIRST_SECTION:SampleConnectionData.SECOND_SECTION;
   }

   @Override
   public int getChangeCount() {
      return 0;
   }

   @Override
   public TalnolorDataTypes.Alternatives getAlternatives() {
      return null;
   }

   @Override
   public TalnolorDataTypes.ChangeRating getChangeRating() {
      return null;
   }

   @Override
   public int getChangeover() {
      return 1123;
   }

   @Override
   public String getId() {
      return null;
   }

   @Override
   public TalnolorDataTypes.ConnectionErrorType getErrorType() {
      return null;
   }

   @Override
   public TalnolorDataTypes.ConnectionGisType getGisType() {
      return null;
   }

   @Override
   public boolean isBookable() {
      return false;
   }

   @Override
   public String getReconstructionKey() {
      return null;
   }

   @Override
   public int getPlatformCount() {
      return 0;
   }

   @Override
   public boolean isPartial() {
      return false;
   }

   @Override
   public int getSectionCount() {
      // Two, matching the two distinct sections that getSection and getSectionByKey hand out.
      return 2;
   }

   @Override
   public int getTransferCount() {
      return 0;
   }

   @Override
   public void setTariff(Tariff tariff) {
   }

   @Override
   public OperationDay getOperationDays() {
      return null;
   }

   @Override
   public int getDistance() {
      return 0;
   }

   @Override
   public int getDuration() {
      return 555;
   }

   @Override
   public TalnolorDataTypes.ProblemState getProblemState() {
      return null;
   }

   @Override
   public JourneyInfo getTimeline() {
      return null;
   }

   @Override
   public boolean hasProblem() {
      return false;
   }

   @Override
   public String getCategory() {
      return null;
   }

   @Override
   public String getTitle() {
      return null;
   }
}
