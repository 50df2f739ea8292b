/*
 * Presents one journey from a station board service result as a journey item. The station board
 * comes from the first service result; the constructor picks the journey by index and builds the
 * reference stop from it. toDestinationMode decides whether the direction text is reported as
 * destination or origin. The problem state combines stop-level and journey-level cancellation.
 */
package talnolor;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_StationBoard;

public final class StationBoardJourney extends JourneyDetailsResult implements JourneyItem
{
  public StopInfo stop;
  public boolean toDestinationMode;

  public StationBoardJourney(HCIResult hciResult, int journeyRef, final boolean toDestinationMode)
  {
    // journeyRef is an index into the station board's journey list.
    super(getStationBoard(hciResult).getCommon(), getStationBoard(hciResult).getJnyL().get(journeyRef));
    this.toDestinationMode = toDestinationMode;
    stop = new StopInfo(getStationBoard(hciResult).getCommon(), journey, toDestinationMode);
  }

  private static HCIServiceResult_StationBoard getStationBoard(HCIResult hciResult)
  {
    return (HCIServiceResult_StationBoard) hciResult.getSvcResL().get(0).getRes();
  }

  @Override
  public Stop getReferenceStop()
  {
    return stop;
  }

  @Override
  public JourneyPropertyList<JourneyAttribute> getAttributes()
  {
    JourneyProperties<JourneyAttribute> journeyAttributes = new JourneyProperties<>();
    for (HCIJourneyRemark remark : journey.getRemL())
    {
      HCIRemark hciRemark = HciConverters.getOrNull(common.getRemL(), remark.getRemX());
      // Only remarks of type A become attributes, each keeping its priority, code and text.
      if (hciRemark.getType() == HCIRemarkType.A)
      {
        String code = hciRemark.getCode();
        String text = hciRemark.getTxtN();
        int priority = hciRemark.getPrio();
        RemarkAttribute remarkAttribute = new RemarkAttribute(priority, code, text);
        journeyAttributes.addValue(remarkAttribute);
      }
    }
    return journeyAttributes;
  }

  @Override
  public String getDestination()
  {
    return toDestinationMode ? journey.getDirTxt() : null;
  }

  @Override
  public String getOrigin()
  {
    return !toDestinationMode ? journey.getDirTxt() : null;
  }

  @Override
  public GeoPoint getPosition()
  {
    if (journey.getPos() == null)
    {
      return null;
    }
    else
    {
      // The position's Y becomes latitude and its X longitude.
      return new GeoPoint(journey.getPos().getY(), journey.getPos().getX());
    }
  }

  @Override
  public TalnolorDataTypes.ProblemState getProblemState()
  {
    // A null entry or exit flag is ignored; an explicit false, or a departure or arrival
    // cancellation, marks the stop cancelled. E.g. with dInR null and no cancellations, the
    // journey-level flag decides.
    if (journey.getStbStop().getDInR() != null && !journey.getStbStop().getDInR()
        || journey.getStbStop().getAOutR() != null && !journey.getStbStop().getAOutR()
        || journey.getStbStop().getDCncl() || journey.getStbStop().getACncl())
    {
      return TalnolorDataTypes.ProblemState.CANCEL;
    }
    else
    {
      if (journey.getIsCncl())
      {
        return TalnolorDataTypes.ProblemState.CANCEL;
      }
      else
      {
        return TalnolorDataTypes.ProblemState.INTIME;

      }
    }
  }

  @Override
  public TalnolorDateTime getDateTime()
  {
    return HciConverters.parseDate(journey.getDate());
  }

}
