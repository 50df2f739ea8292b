/*
 * Supplies an ExpandView with the views for one section of a connection: the product line view as
 * content, and a stop line view for each shown intermediate stop as headers. The constructor
 * resolves the section by index, inflates and configures the product line view, and registers its
 * perl view with the optional PerlUpdater. It then builds the stop views once; later calls reuse
 * them.
 */
package talnolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;
import de.talnolor.spf.R;
import de.talnolor.ui.view.ExpandView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.PerlUpdater;
import de.talnolor.utils.StyledLineResourceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectionDetailsSection implements ExpandView.ContentProvider {
    public Context context;
    public Connection connection;
    public int connectionIndex;
    public ProductLineView productLineView;
    public ArrayList stopViews;
    public PerlView perlView;
    public PerlView[] perlViews;
    public PerlUpdater perlUpdater;
    public ConnectionSection journey;
    public boolean loaded;

    public ConnectionDetailsSection(Context context, Connection connection, int connectionIndex, PerlUpdater perlUpdater, ProductLineView.PartialSearchListener partialSearchListener) {
        this.context = context;
        this.connection = connection;
        this.connectionIndex = connectionIndex;
        // The section comes from connection.getSection(connectionIndex), so the index must be
        // valid for that connection.
        this.journey = connection.getSection(this.connectionIndex);
        this.perlUpdater = perlUpdater;
        this.productLineView = (ProductLineView)LayoutInflater.from((Context)context).inflate(de.talnolor.android.R.layout.haf_view_details_product, null, false);
        this.productLineView.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        this.productLineView.setPartialSearchListener(partialSearchListener);
        this.productLineView.setSection(this.journey, connection);
        this.productLineView.setTag(this.journey);
        this.perlView = this.productLineView.getPerlView();
        // A null PerlUpdater is allowed; the perl view is then left unregistered.
        if (this.perlUpdater != null) {
            this.perlUpdater.addPerl(this.perlView);
        }
        this.buildStopViews();
    }

    @Override
    public List getHeaderViews(ExpandView expandView) {
        // Returns the list built once in buildStopViews, not a copy, so changes made by a caller
        // show up in later calls.
        return this.stopViews;
    }

    @Override
    public ArrayList getFooterViews() {
        // A new empty list on each call; this section has no footer views.
        return new ArrayList();
    }

    @Override
    public final ViewGroup getContentView() {
        // The section is applied again before returning, so the view reflects the current journey
        // and connection.
        this.productLineView.setSection(this.journey, this.connection);
        return this.productLineView;
    }

    /**
     * Builds only on the first call, since later calls see a non-null stopViews and return. A
     * section that is not a JourneySection gets an empty list, and perlViews stays null.
     */
    public void buildStopViews() {
        int n;
        if (this.stopViews != null) {
            return;
        }
        this.stopViews = new ArrayList();
        if (!(this.journey instanceof JourneySection)) {
            return;
        }
        JourneySection journeySection = (JourneySection)this.journey;
        // n is the index of the last stop, so the loop covers stops 1 to n - 1 and leaves out the
        // first and last. Example: 5 stops give n = 4, a perlViews of length 4, and views for
        // stops 1, 2 and 3. Slot 0 and the slots of hidden stops stay null, so perlViews is
        // indexed by stop position.
        int n2 = n = journeySection.getStopCount() - 1;
        this.perlViews = new PerlView[n2];
        Arrays.fill(this.perlViews, null);
        for (int i = 1; i < n; ++i) {
            Stop stop = journeySection.getStop(i);
            // With the hide setting on, a stop whose departure and arrival times are both zero or
            // below gets no view.
            if (AppSettings.instance.isHideStopsWithNoTimes() && stop.getDepartureTime() <= 0 && stop.getArrivalTime() <= 0) continue;
            StopLineView stopLineView = (StopLineView)LayoutInflater.from((Context)this.context).inflate(de.talnolor.android.R.layout.haf_view_details_stopover, null, false);
            stopLineView.setShowBottomDivider(this.context.getResources().getBoolean(R.bool.haf_dividers_enabled));
            MessageMappingRegistry messageMappingRegistry = MessageMappingRegistry.getInstance(this.context);
            MessageAdapter messageAdapter = new MessageAdapter<>(this.context, this.connection, messageMappingRegistry.getContainer("ConnectionDetailsLocation"), new StopMessages(stop));
            MessageSpannables messageSpannables = new MessageSpannables<>(this.context, messageMappingRegistry.getContainer("ConnectionDetailsLocationInfo"), new StopMessages(stop));
            // Each stop view gets the section's line styling, a cancelled flag when the section's
            // problem state is CANCEL, and messages for that stop from the
            // "ConnectionDetailsLocation" and "ConnectionDetailsLocationInfo" containers.
            stopLineView.setStop(stop, StyledLineResourceProvider.forDetails(this.context, this.journey), true, true, true, null, journeySection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL, messageAdapter, null, messageSpannables);
            stopLineView.setTag(stop);
            this.stopViews.add((Object)stopLineView);
            this.perlViews[i] = stopLineView.perlView;
        }
    }
}
