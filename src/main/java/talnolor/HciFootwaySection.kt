/*
 * Wraps one section of an HCI connection response as a footway section, resolving its indices into
 * the shared lookup lists of common. The init block does the conversion once. It gathers messages
 * and builds remark attributes from child sections and from the section's own remark references.
 * It also converts via locations, the route polyline, the product and traffic messages, and falls
 * back to a polyline built from child sections. Most getters read the section's gis data on each
 * call and return -1 or a default when it or a field is absent. loadDetails starts a route load
 * for this section, and setAltitudes writes into the gis object that the altitude getters read.
 */
package talnolor

import android.text.TextUtils
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.JourneyPropertyList
import de.talnolor.data.Location
import de.talnolor.data.Stop
import de.talnolor.data.StyledProductIcon
import de.talnolor.data.callbacks.LoadDataCallback
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIConSection
import de.talnolor.hci.model.HCIConSectionType
import de.talnolor.hci.model.HCIConnection
import de.talnolor.hci.model.HCIMessageType
import de.talnolor.hci.model.HCIRemarkType
import java.util.ArrayList
import java.util.Vector

/**
 * sectionIndex selects this section in the connection's section list, the departure and arrival
 * stops, and the section handed to the route load task.
 */
class HciFootwaySection(
    private val parentConnection: HciConnection,
    private val connection: HCIConnection,
    private val common: HCICommon,
    val sectionIndex: Int
) : FootwaySection, TextProvider, GisRouteTarget {
    private val section: HCIConSection
    private val messages = ArrayList<Message>()
    private val _attributes = JourneyProperties<JourneyAttribute>()
    private var _polygon: Polyline? = null
    private var _viaLocations: Vector<NavigationElement>? = null
    private var productInfo: TalnolorProduct? = null
    private var trafficInfo: JourneyStops? = null

    init {
        
        // An out-of-range sectionIndex fails here, during construction.
        section = connection.getSecL().get(sectionIndex)
        // Section messages come first, then the gis messages, so getMessage indices follow this
        // order.
        HciConverters.addMessages(messages, section.getMsgL(), this.common, false, null)
        if (section.getGis() != null)
            HciConverters.addMessages(messages, section.getGis().getMsgL(), this.common, false, null)
        // Adds one attribute per child section whose gis product index resolves; children without
        // gis or product add nothing.
        for (i in 0..<section.getChildSecL().size) {
            val section = this.section.getChildSecL().get(i)
            val gis = section.getGis()
            val prod = if (gis != null) HciConverters.getOrNull(common.getProdL(), gis.getProdX()) else null
            val prodInfo = if (prod != null) TalnolorProduct(prod, this.common) else null
            // With the "baim" request option set, the attribute text is the child's remark texts
            // joined by ", " instead of the product label. For example, remarks "A" and "B" give
            // "A, B", and no remarks give an empty text. The priority is -1 either way.
            if (prodInfo != null) if (AppConfig.instance.requestOptions
                    .containsKey("baim")
            ) {
                val baim = StringBuilder()
                if (section.getGis() != null && section.getGis().getRRefL() != null) {
                    for (remRef in section.getGis().getRRefL()) {
                        if (baim.length > 0) baim.append(", ")
                        baim.append(
                                this.common.getRemL().get(remRef).getTxtN()
                        )
                    }
                }
                _attributes.addValue(RemarkAttribute(-1, prodInfo.icon.iconResource, baim.toString()))
            } else {
                _attributes.addValue(RemarkAttribute(-1, prodInfo.icon.iconResource, prodInfo.icon.label))
            }
        }

        // Each remark reference of the section's own gis adds an attribute with that remark's
        // priority and text.
        if (section.getGis() != null && section.getGis().getRRefL() != null) {
            for (remRef in section.getGis().getRRefL()) {
                val icon = HciConverters.getOrNull(common.getIcoL(), this.common
                        .getRemL().get(remRef).getIcoX())
                // The icon resource stays empty for deviation sections or when the remark's icon
                // index does not resolve; getType only reads section, which is already set.
                val res = if (getType() != TalnolorDataTypes.IVGisType.DEVIATION && icon != null) icon.getRes() else ""
                _attributes.addValue(
                    RemarkAttribute(
                        (this.common.getRemL().get(remRef).getPrio()), res,
                        (this.common.getRemL().get(remRef).getTxtN())
                    )
                )
            }
        }

        if ((section.getGis() != null)) {
            _viaLocations =
                    GisRouteConverter.convertSegments(this.common, section.getGis().getSegL())
            _polygon =
                    GisRouteConverter.convertGisRoute(this.common, section.getGis())
            // productInfo stays null when the gis product index does not resolve; getIcon and
            // getName fall back in that case.
            productInfo = section.getGis().getProdX().let { prodX ->
                HciConverters.getOrNull(this.common.getProdL(), prodX)
            }?.let {
                TalnolorProduct(
                    it,
                    this.common
                )
            }
            // Messages collected from the whole gis route are converted into their own list and
            // then appended after those added above.
            val gisMessages = ArrayList<Message>()
            HciConverters.addMessages(
                    gisMessages,
                    GisRouteConverter.collectMessages(section.getGis()),
                    this.common,
                    false,
                    null
            )
            messages.addAll(gisMessages)

            // Traffic messages of the route contribute their locations and colored line parts
            val trafficMessages = GisRouteConverter.collectMessages(section.getGis())
            // trafficInfo is set whenever the route has any collected message, even if none is a
            // traffic message; it then holds no locations and an empty polyline.
            if (!trafficMessages.isEmpty()) {
                val locations = Vector<Location>()
                val polylineBuilder = Polyline.Builder()
                for (message in trafficMessages) {
                    // Only TRAF messages whose traffic message index resolves are used; the rest
                    // are skipped.
                    if (message.getType() != HCIMessageType.TRAF) continue
                    val trafficMessage = HciConverters.getOrNull(this.common.getTrffMsgL(), message.getTrfMsgX())
                        ?: continue
                    val hciLocation = HciConverters.getOrNull(this.common.getLocL(), trafficMessage.getLocX())
                    // A traffic message without a resolvable location still contributes its
                    // polyline parts below.
                    if (hciLocation != null) {
                        var location = TalnolorLocationMapper.toLocation(this.common, hciLocation)
                        if (trafficMessage.getName() != null) {
                            // Copies the mapped location with every field unchanged except the
                            // name, which becomes the traffic message name, and the last argument,
                            // which is null.
                            location = Location(
                                trafficMessage.getName(), location.type, location.geoPoint, location.altitude,
                                location.stationNumber, location.provider, location.distance, location.remoteId,
                                location.isToRefine, location.icon, location.iconResource, location.productMask,
                                location.wasCurrentPosition, location.accuracyInMeters, location.infotexts,
                                location.interAppUrl, location.websiteURL, location.dataGrids, location.messages,
                                location.mainMast, location.isMapSelectable, location.tariff, location.extCont,
                                location.description, location.contentStyle, location.mapDisplayMode,
                                location.mapMarkerContentStyleTemplateId, location.isFavorable, location.isUpToDate,
                                location.products, location.childLocations, location.floorInfo, null
                            )
                        }
                        locations.add(location)
                    }
                    val icon = HciConverters.getOrNull(this.common.getIcoL(), trafficMessage.getIcoX())
                    val color = if (icon != null) HciConverters.colorOf(icon.getBg()) else null
                    val trafficPolyline = GisRouteConverter.convertPolylineGroup(this.common, trafficMessage.getPolyG())
                    // Each part keeps its own style but takes the icon's background colour when
                    // the traffic message has an icon.
                    if (trafficPolyline != null && !trafficPolyline.getParts().isEmpty()) {
                        for (part in trafficPolyline.getParts()) {
                            val style = MutableLineAppearance(part.style)
                            if (color != null) style.backgroundColor = color
                            polylineBuilder.parts.add(StyledPolyline(part.points, style))
                        }
                    }
                }
                val trafficLines = Polyline(polylineBuilder)
                trafficInfo = JourneyStops().also {
                    it.locations = locations
                    it.details = trafficLines
                }
            }
        }
        // Only when no polyline was built from gis, including when there is no gis, and child
        // sections exist, is the polyline built from those child sections.
        if (!hasPolyline()) if (section.getChildSecL().size > 0) this._polygon =
            GisRouteConverter.convertSections(this.common, section.getChildSecL())
    }

    /**
     * Returns -1 when there is no gis or no value; the three altitude getters below follow the
     * same rule and return what setAltitudes stored.
     */
    override fun getMaximumAltitude(): Int =
         if (section.getGis() != null && section.getGis().getMaxAlt() != null) section
            .getGis().getMaxAlt() else -1

    override fun getMinimumAltitude(): Int =
         if (section.getGis() != null && section.getGis().getMinAlt() != null) section
            .getGis().getMinAlt() else -1

    override fun getPositiveAltitude(): Int =
         if (section.getGis() != null && section.getGis().getPosAlt() != null) section
            .getGis().getPosAlt() else -1

    override fun getNegativeAltitude(): Int =
         if (section.getGis() != null && section.getGis().getNegAlt() != null) section
            .getGis().getNegAlt() else -1

    /**
     * Built anew from the connection and section index on each call, not cached.
     */
    override fun getDepartureStop(): Stop =
         StopData.departureFromConnection(this.connection, this.common, this.sectionIndex)

    override fun getTitle(): String? =
         if (section.getGis() != null) section.getGis().getCtx() else null

    override fun getGisContext(): String? =
         getTitle()

    override fun getLabel(showTime: Boolean): String? {
        return DateUtils.getPsCtx(this.section, showTime)
    }

    override fun isSubscribable() = false

    val isPolyRequested: Boolean
        get() {
            val gis = section.getGis()
            // A route polyline counts as requested only if the gis has a non-empty context and its
            // getPoly flag is set.
            return gis != null && !TextUtils.isEmpty(gis.getCtx()) && gis.getGetPoly()
        }

    override fun getArrivalStop(): Stop =
         StopData.arrivalFromConnection(this.connection, this.common, this.sectionIndex)

    val stopList: List<*>
        get() {
            val stops: MutableList<Any> = ArrayList()
            stops.add(this.getDepartureStop())
            if (_viaLocations != null) stops.addAll(this._viaLocations!!)
            stops.add(this.getArrivalStop())
            return stops
        }

    fun hasTextFor(showTime: Boolean) = getLabel(showTime) != null

    override fun getAttributes(): JourneyPropertyList<JourneyAttribute> =
         _attributes

    /**
     * A distance of 0 is reported as -1, the same as a missing one.
     */
    override fun getDistance(): Int =
         if (section.getGis() != null && section.getGis().getDist() != null && section.getGis()
                .getDist() != 0
        ) section.getGis().getDist() else -1

    /**
     * getDurR is preferred over getDurS, and each is parsed by parseTime; -1 when gis or both
     * values are missing.
     */
    override fun getDuration(): Int =
         if (section.getGis() != null && section.getGis().getDurR() != null
        ) HciConverters.parseTime(section.getGis().getDurR())
        else if (section.getGis() != null && section.getGis().getDurS() != null
        ) HciConverters.parseTime(section.getGis().getDurS())
        else -1

    override fun getTrafficInformation(): JourneyStops? =
         trafficInfo

    override fun getMessageCount(): Int =
         messages.size

    override fun getMessage(index: Int): Message {
        // Valid indices run from 0 to getMessageCount() - 1.
        return messages.get(index)
    }

    override fun getChangeRating(): TalnolorDataTypes.ChangeRating? =
         TalnolorDataTypes.ChangeRating.NO_INFO

    val note: String?
        get() = null

    /**
     * The detail style uses the gis ResLDrawStyleX and product; without gis, a default style is
     * returned.
     */
    override fun getDetailStyle(): LineAppearance =
         if (section.getGis() != null) createDetailStyle(
            section.getGis().getResLDrawStyleX(),
            section.getGis().getProdX()
        )
        else DrawableLineStyleData()

    /**
     * Same as the detail style but with the gis SumLDrawStyleX.
     */
    override fun getOverviewStyle(): LineAppearance =
         if (section.getGis() != null) createDetailStyle(
            section.getGis().getSumLDrawStyleX(),
            section.getGis().getProdX()
        )
        else DrawableLineStyleData()

    override fun getIcon(): StyledProductIcon? =
         if (productInfo != null) productInfo!!.icon
        else HciConverters.createStyledProductIcon(null, null)

    fun createDetailStyle(lineStyleIndex: Int?, productIndex: Int?): DrawableLineStyleData {
        // Indices that do not resolve pass null into DrawableLineStyleData.
        val lineStyle = HciConverters.getOrNull(common.getLDrawStyleL(), lineStyleIndex)
        return DrawableLineStyleData(
            this.common, lineStyle, HciConverters.getOrNull(common.getProdL(), productIndex)
        )
    }

    override fun isHidden(): Boolean {
        return this.section.getHide()
    }

    override fun getName(): String? {
        return if (productInfo != null) productInfo!!.name else null
    }

    override fun getType(): TalnolorDataTypes.IVGisType {
            // Section types not listed map to UNKNOWN; DEVIATION also clears the remark icons in
            // init.
            return when (this.section.getType()) {
                HCIConSectionType.TRSF -> TalnolorDataTypes.IVGisType.TRANSFER
                HCIConSectionType.WALK -> TalnolorDataTypes.IVGisType.WALK
                HCIConSectionType.BIKE -> TalnolorDataTypes.IVGisType.BIKE
                HCIConSectionType.KISS -> TalnolorDataTypes.IVGisType.KISSRIDE
                HCIConSectionType.PARK -> TalnolorDataTypes.IVGisType.PARKRIDE
                HCIConSectionType.TAXI -> TalnolorDataTypes.IVGisType.TAXI
                HCIConSectionType.TETA -> TalnolorDataTypes.IVGisType.TETA
                HCIConSectionType.DEVI -> TalnolorDataTypes.IVGisType.DEVIATION
                HCIConSectionType.CHKI -> TalnolorDataTypes.IVGisType.CHECKIN
                HCIConSectionType.CHKO -> TalnolorDataTypes.IVGisType.CHECKOUT
                else -> TalnolorDataTypes.IVGisType.UNKNOWN
            }
        }

    override fun getPolyline(): Polyline? =
         this._polygon

    override fun setPolyline(value: Polyline?) {
        // Setting null makes hasPolyline false.
        _polygon = value
    }

    /** The loaded route becomes the section's route. */
    override fun setResult(polyline: Polyline?) {
        setPolyline(polyline)
    }

    /** The section's messages, which the messages of a loaded route join. */
    override fun getSections(): MutableList<Message> = messages

    override fun getItems(): Vector<NavigationElement>? =
         this._viaLocations

    override fun setItems(value: Vector<NavigationElement>?) {
        this._viaLocations = value
    }

    override fun setAltitudes(min: Int, max: Int, posAlt: Int, negAlt: Int) {
        // Without gis the values are dropped; otherwise they are written into the shared gis
        // object, so the altitude getters return them.
        if (this.section.getGis() == null) return

        this.section.getGis().setMinAlt(min)
        this.section.getGis().setMaxAlt(max)
        this.section.getGis().setPosAlt(posAlt)
        this.section.getGis().setNegAlt(negAlt)
    }

    /**
     * contextHolder must be non-null.
     */
    override fun loadDetails(contextHolder: ContextHolder?, callback: LoadDataCallback?) {
        // Throws NullPointerException on a null contextHolder; the task gets the parent
        // connection, the section index and this section as its target.
        RouteLoadTask(
            contextHolder!!.context,
            this.parentConnection,
            this.sectionIndex,
            this,
            callback
        )
            .execute()
    }

    /**
     * Converts the journey's change duration to minutes; sections without a journey report 0.
     */
    override fun getChangeDuration(): Int =
         if (section.getJny() != null) JourneyHelper.toMinutes(HciConverters.parseTime(section.getJny().getChgDurR()))
        else 0

    /**
     * True only if a remark referenced by the gis has type A and the code "indoor" in any letter
     * case.
     */
    fun hasIndoorRemark(): Boolean {
        if (section.getGis() == null) return false
        val rRefL = section.getGis().getRRefL() ?: return false
        for (i in 0..<rRefL.size) {
            val rem = common.getRemL().get(rRefL.get(i))
            if (HCIRemarkType.A == rem.getType() && rem.getCode() != null && "indoor"
                    .equals(rem.getCode(), ignoreCase = true)
            ) return true
        }
        return false
    }

    override fun hasPolyline(): Boolean {
        // True after init built a polyline or after a non-null setPolyline or setResult.
        return _polygon != null
    }

    override fun hasItems(): Boolean {
        // False when there is no gis and setItems has not been given a value.
        return _viaLocations != null
    }
}
