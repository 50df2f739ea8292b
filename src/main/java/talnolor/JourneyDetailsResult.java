/*
 * Adapts one raw journey record, plus the shared response data it indexes into (products, line
 * styles, URLs), to the app's journey model. Most getters read the raw record directly, while
 * list-valued fields resolve integer indices against lists in the shared data. The full stop
 * sequence is not derived here; it is attached later through setAllStops. Equality and hashing
 * rest only on the journey id.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIDrawableLineStyle;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyFreq;
import de.talnolor.hci.model.HCIJourneySubscriptionState;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIUrl;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsResult extends TalnolorProduct implements Journey, StopSequenceHolder
{
   public final HCIJourney journey;
   /**
    * Null until setAllStops is called, and hasStopSequenceLoaded reports exactly this.
    */
   public JourneyWithAttributes allStops;

   public JourneyDetailsResult(HCICommon common, HCIJourney journey)
   {
      // The product is resolved by the journey's product index into the shared product list before
      // the superclass is built.
      super((HCIProduct) HciConverters.getOrNull(common.getProdL(), journey.getProdX()), common);
      this.journey = journey;
   }

   @Override
   public String getOrigin()
   {
      return null;
   }

   @Override
   public String getDestination()
   {
      return journey.getDirTxt();
   }

   @Override
   public final LineAppearance getOverviewStyle()
   {
      return getLineStyle(journey.getSumLDrawStyleX());
   }

   @Override
   public final LineAppearance getDetailStyle()
   {
      return getLineStyle(journey.getResLDrawStyleX());
   }

   public final DrawableLineStyleData getLineStyle(Integer lineStyleIndex)
   {
      // A null or negative index, or a response without line styles, yields a default style
      // instead of a lookup.
      if (lineStyleIndex != null && lineStyleIndex >= 0 && common.getLDrawStyleL() != null)
      {
         HCIDrawableLineStyle style = common.getLDrawStyleL().get(lineStyleIndex);
         return new DrawableLineStyleData(common, style, product);
      }
      else
      {
         return new DrawableLineStyleData();
      }
   }

   @Override
   public final JourneyWithAttributes getAllStops()
   {
      return allStops;
   }

   @Override
   public final boolean hasStopSequenceLoaded()
   {
      return allStops != null;
   }

   @Override
   public final boolean isSubscribable()
   {
      // A missing subscription state counts as not subscribable, and so does state N.
      return journey.getSubscr() != null && journey.getSubscr() != HCIJourneySubscriptionState.N;
   }

   @Override
   public final boolean isAllStopsAvailable()
   {
      // Stops can be fetched only with a non-empty journey id, which is also the value getHandle
      // passes on.
      return journey.getJid() != null && journey.getJid().length() > 0;
   }

   @Override
   public final void setAllStops(JourneyWithAttributes allStops)
   {
      this.allStops = allStops;
   }

   @Override
   public final JourneyHandle getHandle()
   {
      return new SimpleJourneyHandle(JourneyHandle.Source.HCI, journey.getJid(), null, null);
   }

   @Override
   public final List<String> getImageUrls()
   {
      List<String> imageUrls = new ArrayList<>();
      List<HCIUrl> allUrls = common.getUrlL();
      if (journey.getImgUrlL() == null)
      {
         return imageUrls;
      }

      // Each entry is an index into the shared URL list; for example, indices [2, 0] yield the
      // URLs at positions 2 and 0, in that order.
      for (Integer i : journey.getImgUrlL())
      {
         imageUrls.add(allUrls.get(i).getUrl());
      }

      return imageUrls;
   }

   @Override
   public final JourneySearchResult getFrequency()
   {
      HCIJourneyFreq freq = journey.getFreq();
      if (freq == null)
      {
         return null;
      }

      int min = freq.getMinC();
      int max = freq.getMaxC();

      List<HCIJourney> journeys = freq.getJnyL();
      ArrayList<Journey> journeyList = null;
      // An absent or empty child list leaves journeyList null rather than empty, so consumers get
      // null along with the min and max counts.
      if (journeys != null && journeys.size() != 0)
      {
         journeyList = new ArrayList<>(journeys.size());

         for (int i = 0; i < journeys.size(); i++)
         {
            HCIJourney child = journeys.get(i);
            JourneyDetailsResult detail = new JourneyDetailsResult(common, child);
            // Each child gets a stop model built with an empty list right away, so
            // hasStopSequenceLoaded is already true for it.
            detail.setAllStops(new JourneyDetailsModel(child, common, new ArrayList<>(), null, null));
            journeyList.add(detail);
         }
      }

      return new JourneySearchResultData(journeyList, min, max);
   }

   @Override
   public GeoPoint getPosition()
   {
      if (journey.getPos() == null)
      {
         return null;
      }
      // The y coordinate is passed first and x second, and each is truncated to int.
      return new GeoPoint(journey.getPos().getY().intValue(), journey.getPos().getX().intValue());
   }


   @Override
   public TalnolorDataTypes.ProblemState getProblemState()
   {
      return TalnolorDataTypes.ProblemState.NOINFO;
   }


   @Override
   public final int hashCode()
   {
      // Only the journey id counts, so two wrappers of the same journey match even with different
      // stop data; without an id the hash is 0.
      return journey.getJid() != null ? journey.getJid().hashCode() : 0;
   }

   @Override
   public final boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }
      if (!(o instanceof JourneyDetailsResult))
      {
         return false;
      }
      JourneyDetailsResult that = (JourneyDetailsResult) o;

      // A journey without an id equals only itself, not even another instance that also lacks an
      // id.
      return journey.getJid() != null ? journey.getJid().equals(that.journey.getJid()) : false;
   }
}
