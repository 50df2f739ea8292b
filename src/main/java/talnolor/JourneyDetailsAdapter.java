/*
 * Builds the flat list of detail rows for a connection by handling one section index at a time and
 * linking each new row to the row before it. A journey section yields a departure stop row, a
 * journey row and an arrival stop row, plus a change walk row when the next section is also a
 * journey. Any other section yields a walk row, preceded by a trip start row when it is first and
 * followed by an arrival stop row when it is last. When the connection is cancelled, only the
 * first departure, the final arrival and the trip start row are flagged.
 */
package talnolor;

import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.utils.StyledLineResourceProvider;

import java.util.List;

public final class JourneyDetailsAdapter extends SectionedItemsBuilder {

  public final boolean cancelled;
  public final Context context;
  public final KidsStopFormatter styleProvider;

  public JourneyDetailsAdapter(Context context, Connection connection) {
    super(context, connection);
    this.context = context;
    // Read once at construction, so later changes to the connection's problem state are not picked
    // up.
    cancelled = connection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    styleProvider = new KidsStopFormatter(context);
  }

  @Override
  public final void addSectionItems(int position) {
    if (getSection(position) instanceof JourneySection) {
      final ConnectionSection section = getSection(position);
      if (section == null) {
        throw new IllegalStateException("section must not be null");
      }
      final StyledLineResourceProvider styledLineResourceProvider = StyledLineResourceProvider.forDetails(context, section);
      // Only the departure of section 0 carries the cancelled flag. For example, with three
      // sections of a cancelled connection, only this row in section 0 and the arrival row of
      // section 2 are flagged.
      add(new StopPartItem(section, true, position == 0 && cancelled, styleProvider));
      add(new JourneyPartItem((Journey) section, styledLineResourceProvider));
      // The arrival row is flagged only for the last section, which is index size - 1.
      add(new StopPartItem(section, false, position == ((List) sections).size() - 1 && cancelled, styleProvider));
      // For the last section this asks for position + 1, one past the end, so getSection must not
      // throw for that index. The false walk row marks a change between two consecutive journeys.
      if (getSection(position + 1) instanceof JourneySection) {
        add(new WalkPartItem(false, StyledLineResourceProvider.forChange(context)));
      }
    } else {
      final ConnectionSection section = getSection(position);
      final StyledLineResourceProvider styledLineResourceProvider = StyledLineResourceProvider.forDetails(context, section);
      // A non-journey section at index 0 opens the list with a trip start row carrying the
      // cancelled state.
      if (position == 0) {
        add(new TripStartItem(section, cancelled, styleProvider));
      }
      add(new WalkPartItem(true, styledLineResourceProvider));
      // A non-journey section that is last closes the list with an arrival stop row.
      if (position == ((List) sections).size() - 1) {
        add(new StopPartItem(section, false, position == ((List) sections).size() - 1 && cancelled, styleProvider));
      }
    }
  }

  /**
   * Add a delegate item and make it the successor of the previous item
   */
  public final void add(TripPartItem item) {
    // Each new row points back to the current last row. The first row added gets no predecessor,
    // and the rows must be added in display order for the chain to match.
    if (((List) items).size() > 0) {
      item.setPredecessor(((List<TripPartItem>) items).get(((List) items).size() - 1));
    }
    ((List) items).add(item);
  }
}
