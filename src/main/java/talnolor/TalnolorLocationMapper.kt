/*
 * Converts location data from HCI service results into Location objects, either new ones or by
 * merging onto an existing Location. toLocation, locationFromDetails, collectLocations and
 * getRevitalizedLocations all pick HCILocation entries out of a result and pass them to
 * mergeLocation, together with the HCICommon of the same frame. Many HCILocation fields are
 * indexes into that common's shared lists of remarks, products, icons, content styles and
 * locations, so a location must always be merged with the common of its own frame. mergeLocation
 * calls toLocation again for the main mast and for child locations, so these are converted the
 * same way, each starting from an empty Location.
 */
package talnolor

import talnolor.AppConfig as SettingsStore
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Location
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIContent
import de.talnolor.hci.model.HCIContentStyleDisplayMode
import de.talnolor.hci.model.HCIIcon
import de.talnolor.hci.model.HCILocation
import de.talnolor.hci.model.HCILocationState
import de.talnolor.hci.model.HCILocationType
import de.talnolor.hci.model.HCIProduct
import de.talnolor.hci.model.HCIRemarkType
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIRevitalizedLocationState
import de.talnolor.hci.model.HCIServiceError
import de.talnolor.hci.model.HCIServiceResult_LocDetails
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos
import de.talnolor.hci.model.HCIServiceResult_LocMatch
import de.talnolor.hci.model.HCIServiceResult_LocSearch
import de.talnolor.hci.model.HCIServiceResult_StationBoard
import de.talnolor.hci.model.HCIServiceResult_TripSearch
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.Vector

/**
 * Maps HCI locations to [Location] objects.
 */
object TalnolorLocationMapper {

    @JvmStatic
    fun toLocation(common: HCICommon?, hciLocation: HCILocation): Location {
        // Merges onto an empty Location, so every value the HCI location lacks keeps the empty
        // Location's default.
        return mergeLocation(hciLocation, common, Location(), false)
    }

    /**
     * Reads only the first service frame; the result is merged onto the caller's location rather
     * than a fresh one.
     */
    @JvmStatic
    fun locationFromDetails(result: HCIResult?, location: Location, ignoreMcpData: Boolean): Location? {
        if (result?.svcResL != null) {
            val frame = result.svcResL.firstOrNull()
            if (frame != null) {
                // A frame error that getError reports aborts the call with a ServiceException
                // instead of returning null.
                HciConverters.getError(result, frame.err)?.let { throw ServiceException(it) }
                if (frame.err == HCIServiceError.OK || frame.err == null) {
                    val res = frame.res
                    if (res is HCIServiceResult_LocDetails) {
                        // An empty locL is treated like a missing one, so the method falls through
                        // and returns null.
                        val locL = res.locL?.takeIf { it.isNotEmpty() }
                        if (locL != null) {
                            // Only the first detail location is used; any further entries in locL
                            // are ignored.
                            return mergeLocation(locL.first(), res.common, location, ignoreMcpData)
                        }
                    }
                }
            }
        }
        // Reached for a null result, an empty frame list, an error code other than OK, or a result
        // that is not a LocDetails result.
        return null
    }

    /**
     * Gathers locations from every frame without an error, in frame order, into one Vector. A
     * frame of another result type adds nothing, and an empty or null result gives an empty
     * Vector.
     */
    @JvmStatic
    fun collectLocations(result: HCIResult?, ignoreMcpData: Boolean): Vector<Location> {
        val locations = Vector<Location>()
        if (result != null && result.svcResL.isNotEmpty()) {
            // Set when at least one frame is a geo-position result; it decides whether the whole
            // list is sorted by distance at the end.
            var addGeoDistToLoc = false
            val done = result.svcResL.filter { it.err == HCIServiceError.OK || it.err == null }
            for (frame in done) {
                // Each frame brings its own common, and the indexes inside its locations refer
                // only to that common.
                var hciLocationList: Iterable<HCILocation>? = null
                var common: HCICommon? = null
                when (val res = frame.res) {
                    is HCIServiceResult_LocMatch -> {
                        hciLocationList = res.match.locL
                        common = res.common
                    }
                    is HCIServiceResult_LocGeoPos -> {
                        addGeoDistToLoc = true
                        hciLocationList = res.locL
                        common = res.common
                    }
                    is HCIServiceResult_LocSearch -> {
                        hciLocationList = res.locL
                        common = res.common
                    }
                }
                // Locations without coordinates are skipped entirely, so they never reach
                // toLocation.
                hciLocationList?.filter { it.crd != null }?.forEach { hl ->
                    val loc = toLocation(common, hl)
                    // Duplicates are found with Location equality and dropped, except when
                    // ignoreMcpData is true, which keeps every entry.
                    if (ignoreMcpData || !locations.contains(loc)) {
                        locations.add(loc)
                    }
                }
            }
            // Sorting covers every collected location, including those from match or search
            // frames, once any geo-position frame took part.
            if (addGeoDistToLoc && locations.size > 1) {
                // compareValues puts the smaller distance first; for example, distances 250, 40
                // and 900 end up ordered 40, 250, 900.
                val byDistance = Comparator<Location> { o1, o2 -> compareValues(o1.distance, o2.distance) }
                if (locations.size > 1) Collections.sort(locations, byDistance)
            }
        }
        return locations
    }

    /**
     * Reads the requested-location states from the common of the first frame without an error. It
     * returns an empty list when there is no such frame, its result type carries no common, or
     * reqLocL is null.
     */
    @JvmStatic
    fun getRevitalizedLocations(res: HCIResult?): List<StationRevitalisation> {
        var revitalizedLocationList: List<StationRevitalisation>? = null
        if (res != null) {
            val done = res.svcResL?.firstOrNull { it.err == null || it.err == HCIServiceError.OK }
            if (done != null) {
                // Only detail, trip search and station board results are read here; any other
                // result type gives a null common and so an empty list.
                val common: HCICommon? = when (val r = done.res) {
                    is HCIServiceResult_LocDetails -> r.common
                    is HCIServiceResult_TripSearch -> r.common
                    is HCIServiceResult_StationBoard -> r.common
                    else -> null
                }
                if (common != null) {
                    val reqLocL = common.reqLocL
                    if (reqLocL != null) {
                        val list = ArrayList<StationRevitalisation>()
                        reqLocL.forEach { hciRevitalizedLocation ->
                            val eteId = hciRevitalizedLocation.eteId
                            // UP, BR and VA map to their own states; any other state, null
                            // included, counts as VALID.
                            val revitalisationState = when (hciRevitalizedLocation.state) {
                                HCIRevitalizedLocationState.UP -> TalnolorDataTypes.RevitalisationState.UPDATE
                                HCIRevitalizedLocationState.BR -> TalnolorDataTypes.RevitalisationState.BROKEN
                                HCIRevitalizedLocationState.VA -> TalnolorDataTypes.RevitalisationState.VALID
                                else -> TalnolorDataTypes.RevitalisationState.VALID
                            }
                            // An entry without a location still yields a StationRevitalisation,
                            // with a null location.
                            val loc = hciRevitalizedLocation.loc?.let { toLocation(common, it) }
                            list.add(StationRevitalisation(eteId, revitalisationState, loc))
                        }
                        revitalizedLocationList = list
                    }
                }
                if (revitalizedLocationList != null) return revitalizedLocationList
            }
        }
        return emptyList()
    }

    /**
     * Builds a new Location that starts from every value of loc and overwrites only those the HCI
     * location supplies; loc itself is never assigned to. When ignoreMcpData is true, name, type
     * and description stay as in loc, while all other fields are still merged.
     */
    @JvmStatic
    fun mergeLocation(hl: HCILocation, common: HCICommon?, loc: Location, ignoreMcpData: Boolean): Location {
        var name = loc.name
        var type = loc.type
        var geoPoint = loc.geoPoint
        var altitude = loc.altitude
        var stationNumber = loc.stationNumber
        var provider = loc.provider
        var distance = loc.distance
        var remoteId = loc.remoteId
        var toRefine = loc.isToRefine
        var icon = loc.icon
        // iconResource, wasCurrentPosition, accuracyInMeters and upToDate are never reassigned, so
        // they are always copied from loc unchanged.
        val iconResource = loc.iconResource
        var productMask = loc.productMask
        val wasCurrentPosition = loc.wasCurrentPosition
        val accuracyInMeters = loc.accuracyInMeters
        var infoTextList: List<InfoText> = loc.infotexts
        var extInfoUrlString = loc.interAppUrl
        var websiteUrlString = loc.websiteURL
        var dynamicDataGridList: List<DynamicDataGrid> = loc.dataGrids
        var messageList: List<Message> = loc.messages
        var mainMast = loc.mainMast
        var mapSelectable = loc.isMapSelectable
        var tariff = loc.tariff
        var externalContent = loc.extCont
        var description = loc.description
        var locationStyle = loc.contentStyle
        var mapDisplayMode = loc.mapDisplayMode
        var markerStyle = loc.mapMarkerContentStyleTemplateId
        var isFavorable = loc.isFavorable
        val upToDate = loc.isUpToDate
        var productList = loc.products
        var childLocationList = loc.childLocations
        var floorInfo = loc.floorInfo

        if (!ignoreMcpData) {
            name = hl.name ?: ""
            // The letter types become integer codes; an unknown or null type gives 0.
            type = when (hl.type) {
                HCILocationType.A -> 2
                HCILocationType.P -> 3
                HCILocationType.C -> 4
                HCILocationType.S -> 1
                HCILocationType.HL -> 8
                HCILocationType.MCP -> 9
                else -> 0
            }
            description = hl.descr
        }
        // remoteId is always replaced, even when hl.lid is null, unlike distance, which keeps the
        // old value when dist is missing.
        remoteId = hl.lid
        val intValue = hl.dist?.toInt()
        if (intValue != null) distance = intValue

        // A non-numeric external ID keeps the old number; for example "8000105" gives 8000105,
        // while "A12" keeps stationNumber.
        stationNumber = hl.extId?.toIntOrNull() ?: stationNumber
        val crd = hl.crd
        if (crd != null) {
            // The coordinate's y value is passed to GeoPoint before x, and both are truncated to
            // Int.
            geoPoint = GeoPoint(crd.y.toInt(), crd.x.toInt())
            altitude = crd.z.toInt()
            // Floor info is replaced only when at least one floor view results, so an empty
            // conversion keeps the previous floor info.
            FloorViewUtils.toFloorViews(common, crd.viewAlternatives).takeIf { it.isNotEmpty() }?.let { floorInfo = FloorInfo(it) }
        }
        // Marks the location for refinement when the state is missing or equals M.
        toRefine = hl.state == null || hl.state == HCILocationState.M

        // A product class of 0 or null keeps the previous mask, so a non-zero mask is never
        // cleared to zero.
        productMask = hl.pCls?.takeIf { it.toInt() != 0 }?.toInt() ?: productMask
        mapSelectable = hl.isRoutable

        if (common != null) {
            val stationInfoList = ArrayList<InfoText>()
            hl.rRefL.map { common.remL[it] }.forEach { remark ->
                when (remark.type) {
                    HCIRemarkType.I -> stationInfoList.add(InfoText(remark.code, remark.txtN))
                    HCIRemarkType.W -> remark.url.takeIf { !it.isNullOrEmpty() }?.let { websiteUrlString = it }
                    else -> { }
                }
                // Assigned inside the loop, so the info texts from loc are replaced only when
                // rRefL holds at least one index.
                infoTextList = stationInfoList
            }

            hl.msgL?.let { msgL ->
                val msgList = ArrayList<Message>(msgL.size)
                // The location name is passed in as it stands at this point, after the name was
                // taken from hl.
                HciConverters.addMessages(msgList, msgL, common, false, name)
                // the first web link among the message remarks becomes the website
                msgL.asSequence()
                    .mapNotNull { message -> HciConverters.getOrNull(common.remL, message.remX) }
                    .firstOrNull { remark -> remark.type == HCIRemarkType.W && !remark.url.isNullOrEmpty() }
                    ?.let { websiteUrlString = it.url }
                messageList = msgList
            }

            val prefL = hl.pRefL.takeIf { it.isNotEmpty() }
            if (prefL != null) {
                val productLItem = ArrayList<HCIProduct>()
                // Product indexes whose entry in prodL is null are skipped, so productList can be
                // shorter than pRefL.
                prefL.forEach { index -> common.prodL[index]?.let { productLItem.add(it) } }
                val productGL = productLItem.map { hciProduct ->
                    GenericProduct(TalnolorProduct(hciProduct, common)).also {
                        if (hciProduct.himIdL != null) {
                            it.himMessageIds = hciProduct.himIdL
                        }
                    }
                }
                productList = productGL
            }

            if (common.icoL != null) {
                (HciConverters.getOrNull(common.icoL, hl.icoX) as HCIIcon?)?.let { icon = HciConverters.createStyledProductIcon(it, null) }
            }

            // Grids are built only when the incoming loc has neither opening hours nor service
            // information; otherwise the grids from loc are kept.
            if (hl.gridL.size != 0 && !loc.hasOpeningHours() && !loc.hasServiceInformation()) {
                val grids = hl.gridL.filterNotNull()
                val newGrids = grids.map { grid ->
                    DynamicDataGrid(grid.type.toString(), grid.nCols.toInt(), grid.nRows.toInt(), grid.title).also { newGrid ->
                        grid.itemL.forEach { gridItem ->
                            // we only use the last known existing remark
                            val lastExistingRemarkIndex = gridItem.remL.findLast { remarkIndex -> remarkIndex >= 0 }
                            if (lastExistingRemarkIndex != null) {
                                val column = gridItem.col.toInt()
                                val row = gridItem.row.toInt()
                                val remark = common.remL[lastExistingRemarkIndex].txtN
                                // Cells outside the grid size declared by nCols and nRows are
                                // dropped; entries is indexed by column first, then row.
                                if (column in 0..newGrid.entries.size - 1 && row in 0..newGrid.entries[column].size - 1) {
                                    // For example, with nCols 2 and nRows 3 a cell at column 2 or
                                    // row 3 is outside and dropped, while column 1, row 2 is
                                    // written.
                                    newGrid.entries[column][row] = remark
                                }
                            }
                        }
                    }
                }
                dynamicDataGridList = newGrids
            }

            // The mcpData block is read regardless of ignoreMcpData, so provider, external content
            // and the click-out URL are merged in either case.
            hl.mcpData?.let { mcpData ->
                mcpData.extCont?.let { externalContent = ExternalContentMapper.toExternalContent(it, common) }
                mcpData.provider?.let { providerValue ->
                    if (SettingsStore.instance.getBoolean("NAME_PROVIDER", false)) {
                        // With the NAME_PROVIDER setting on, provider "X" and name "Y" give the
                        // name "X (Y)"; this overrides the name set above.
                        name = "$providerValue (${hl.name})"
                    }
                    provider = providerValue
                }
                extInfoUrlString = mcpData.clickout ?: extInfoUrlString
            }

            // Only an explicit false for isMainMast leads here, and only a main mast index inside
            // common.locL is converted.
            if (common.locL != null && hl.isMainMast == false) {
                val mMastLocX = hl.mMastLocX
                if (mMastLocX != null && (mMastLocX >= 0 && mMastLocX < common.locL.size)) {
                    mainMast = toLocation(common, common.locL[mMastLocX])
                }
            }

            val mapMrkCntStyX = hl.mapMrkCntStyX
            if (mapMrkCntStyX != null) {
                // The marker template changes only when the referenced content style exists and
                // has a template; otherwise the value from loc stays.
                common.cntStyleL[mapMrkCntStyX]?.tpl?.let { markerStyle = it }
            }
        }

        val childLocL = hl.childLocL
        if (childLocL != null) {
            // An empty child list keeps the children from loc instead of clearing them.
            childLocL.takeIf { it.isNotEmpty() }?.map { toLocation(common, it) }?.let { childLocationList = it }
        }

        // Always overwritten from hl, with no fallback to loc.
        isFavorable = hl.isFavrbl

        // A tariff needs a common, so a tariff result without one leaves the tariff from loc in
        // place.
        hl.trfRes?.let { if (common != null) tariff = HciConverters.createTariff(it, hl.ovwTrfRefL, null, common) }

        // Handle hl.mapDtlCntStyX -> locationStyle
        val mapDtlCntStyX = hl.mapDtlCntStyX
        // locationStyle is always recomputed from hl; a missing or negative index, or a template
        // outside the three listed, gives null even when loc had a style.
        locationStyle = if (mapDtlCntStyX != null && mapDtlCntStyX >= 0) {
            val templateType = when (common?.cntStyleL?.get(mapDtlCntStyX)?.tpl) {
                TalnolorDataTypes.ContentStyleTemplateDefinition.TPL_DEF_BOOKEE.toString() -> LocationContentStyle.Template.BOOKEE
                TalnolorDataTypes.ContentStyleTemplateDefinition.TPL_DEF_PLACE.toString() -> LocationContentStyle.Template.STATION
                TalnolorDataTypes.ContentStyleTemplateDefinition.TPL_DEF_POI.name -> LocationContentStyle.Template.POI
                else -> null
            }
            if (templateType != null) {
                val keyValueMap = HashMap<String, String>()
                // Only remarks whose code is one of the listed keys and whose text is present go
                // into the map; a later remark with the same code overwrites an earlier one.
                hl.rRefL.forEach { remarkIndex ->
                    val hciRemark = HciConverters.getOrNull(common?.remL, remarkIndex)
                    if (hciRemark != null) {
                        val key: String? = hciRemark.code
                        if (key != null) {
                            when (key) {
                                "CHARGE_LEVEL", "WW", "TE", "OP", "MA", "BT", "PRICING_DESCRIPTION", "IMAGE_LINK" -> {
                                    hciRemark.txtN?.let { txtN -> keyValueMap[key] = txtN }
                                }
                                // Unsupported key
                                else -> {}
                            }
                        }
                    }
                }
                LocationContentStyle(templateType, keyValueMap)
            } else null
        } else null

        val mapDtlCntStyX1 = hl.mapDtlCntStyX
        // The display mode becomes EXPANDED only when the referenced content style says so; every
        // other case, including a missing style, gives COLLAPSED.
        mapDisplayMode = if (mapDtlCntStyX1 == null || mapDtlCntStyX1 < 0) TalnolorDataTypes.LocationMapDisplayMode.COLLAPSED else
            when (common?.cntStyleL?.get(mapDtlCntStyX1)?.dspMode) {
                HCIContentStyleDisplayMode.COLLAPSED -> {
                    TalnolorDataTypes.LocationMapDisplayMode.COLLAPSED
                }
                HCIContentStyleDisplayMode.EXPANDED -> {
                    TalnolorDataTypes.LocationMapDisplayMode.EXPANDED
                }
                else -> {
                    TalnolorDataTypes.LocationMapDisplayMode.COLLAPSED
                }
            }

        // searches an empty content list, so the value is always null
        val stationBoardGeoRectangle = ArrayList<HCIContent>().firstOrNull { it.type.toString() == "GEO_SVCAREA" }?.content

        // The values are passed in the order the Location constructor takes them, so adding a
        // field means inserting it at the matching position here.
        return Location(
            name,
            type,
            geoPoint,
            altitude,
            stationNumber,
            provider,
            distance,
            remoteId,
            toRefine,
            icon,
            iconResource,
            productMask,
            wasCurrentPosition,
            accuracyInMeters,
            infoTextList,
            extInfoUrlString,
            websiteUrlString,
            dynamicDataGridList,
            messageList,
            mainMast,
            mapSelectable,
            tariff,
            externalContent,
            description,
            locationStyle,
            mapDisplayMode,
            markerStyle,
            isFavorable,
            upToDate,
            productList,
            childLocationList,
            floorInfo,
            stationBoardGeoRectangle
        )
    }
}
