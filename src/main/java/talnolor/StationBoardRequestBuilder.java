/*
 * Builds an HCIRequest holding one STATION_BOARD service frame from RequestOptions. The time comes
 * from the options' journey fields when a journey is set, and from target otherwise. Config
 * limits, board type, start station, product filter, first possible destination and QR code are
 * then added. Shared request parts come from the inherited buildRequest and createRequestConfig.
 */
package talnolor;

import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_StationBoard;
import de.talnolor.hci.model.HCIStationBoardType;
import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds the requests for station board calls.
 */
public final class StationBoardRequestBuilder extends HciRequestBuilder {

	public NavigationHelper cache = NavigationHelper.INSTANCE;


	public StationBoardRequestBuilder(final String client, final String service, final HciInterfaceAuthentication authentication,
	                                  final HciInterfaceConfiguration configuration, final HciInterfaceClient client1) {
		super(client, service, authentication, configuration, client1);
	}

	/** This method builds up the requests for StationBoard calls */
	public final HCIRequest buildStationBoardRequest(final RequestOptions requestOptions, final TalnolorDateTime target) {
		final HCIRequest request = buildRequest();

		final List<HCIServiceRequestFrame> serviceRequestFrames = new LinkedList<>();

		final HCIServiceRequestFrame request1 = new HCIServiceRequestFrame();
		request1.setCfg(HciRequestBuilder.createRequestConfig());
		request1.setMeth(HCIServiceMethod.STATION_BOARD);
		final HCIServiceRequest_StationBoard stationBoardRequest = new HCIServiceRequest_StationBoard();
		// With a journey set, the board time depends on which of departure and arrival time is set
		// relative to the board type.
		if (requestOptions.journey != null) {
			TalnolorDateTime mTmpDateTime = null;
			// Example: a departure board with no arrival time and departure 08:30 uses the date
			// and time of 08:30; with neither time set, the current time is used.
			if (requestOptions.isDeparture && requestOptions.getArrivalTime() == null) {
				if (requestOptions.getDepartureTime() != null) {
					mTmpDateTime = requestOptions.getDepartureTime();
				} else {
					mTmpDateTime = new TalnolorDateTime();
				}
			} else if (!requestOptions.isDeparture && requestOptions.getDepartureTime() == null) {
				if (requestOptions.getArrivalTime() != null) {
					mTmpDateTime = requestOptions.getArrivalTime();
				} else {
					mTmpDateTime = new TalnolorDateTime();
				}
			}
			// mTmpDateTime stays null only when the time on the opposite side of the board type is
			// set.
			if (mTmpDateTime != null) {
				stationBoardRequest.setDate(HciConverters.formatDate(mTmpDateTime));
				stationBoardRequest.setTime(HciConverters.formatTime(mTmpDateTime));
			} else {
				// Example: a departure board with arrival 10:15 set sends 10:15 as ATimeS together
				// with the journey id, not as the board time.
				if (requestOptions.isDeparture) {
					stationBoardRequest.setDate(HciConverters.formatDate(requestOptions.getArrivalTime()));
					stationBoardRequest.setATimeS(HciConverters.formatTime(requestOptions.getArrivalTime()));
					stationBoardRequest.setJid(requestOptions.getJid());
				} else {
					stationBoardRequest.setDate(HciConverters.formatDate(requestOptions.getDepartureTime()));
					stationBoardRequest.setDTimeS(HciConverters.formatTime(requestOptions.getDepartureTime()));
					stationBoardRequest.setJid(requestOptions.getJid());
				}
			}
		} else if (target != null) {
			stationBoardRequest.setDate(HciConverters.formatDate(target));
			stationBoardRequest.setTime(HciConverters.formatTime(target));
		}

		final int durationFetchLimit = AppConfig.instance
				.getInt("STATIONTABLE_REQUEST_MAX_DURATION", 0);
		final int journeysFetchLimit = AppConfig.instance
				.getInt("STATIONTABLE_REQUEST_MAX_JOURNEY", 0);
		// Config values of 0, the default, leave duration and journey count unset.
		if (durationFetchLimit > 0) stationBoardRequest.setDur(durationFetchLimit);
		if (journeysFetchLimit > 0) stationBoardRequest.setMaxJny(journeysFetchLimit);
		stationBoardRequest.setType(requestOptions.isDeparture ? HCIStationBoardType.DEP : HCIStationBoardType.ARR);
		if (requestOptions.start != null)
			stationBoardRequest.setStbLoc(HciLocationConversionsKt.toHciLocation(requestOptions.start));

		final LinkedList<HCIJourneyFilter> journeyFilters = new LinkedList<>();
		if (requestOptions.getProducts() != null && requestOptions.getProducts().length() > 0) {
			HCIJourneyFilter jnyFltr = new HCIJourneyFilter();
			jnyFltr.setType(HCIJourneyFilterType.PROD);
			jnyFltr.setMode(HCIJourneyFilterMode.BIT);
			jnyFltr.setValue(requestOptions.getProducts());
			journeyFilters.add(jnyFltr);
		}
		// The filter list is always set, and is empty when there are no products.
		stationBoardRequest.setJnyFltrL(journeyFilters);

		// possibleDestinations must be non-null, and only its first entry becomes the direction.
		if (requestOptions.possibleDestinations.length > 0) {
			stationBoardRequest.setDirLoc(HciLocationConversionsKt.toHciLocation(requestOptions.possibleDestinations[0]));
		}

		if (requestOptions.qrCode != null) {
			stationBoardRequest.setQrCode(requestOptions.qrCode);
		}

		request1.setReq(stationBoardRequest);
		serviceRequestFrames.add(request1);
		request.setSvcReqL(serviceRequestFrames);

		return request;
	}
}
