package talnolor

import com.google.gson.JsonParser

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType
import java.util.Calendar
import java.util.Date

/**
 * Parser functions that create [TariffProductDataModel]s from ticket data.
 */
object TariffParser {

    /**
     * Create a tariff product from the given tariff data.
     *
     * The tariff contains the tariff groups with their sales outlets and the texts referenced by them.
     * The tariff content is either the sales outlet path or, for EOS mobile shop tariffs, JSON data.
     *
     * @param tariff tariff extras containing tariff groups, sales outlets and texts wrapped in [TariffContent]
     * @param tariffContent sales outlet path or JSON data as string
     * @param salesOutletId raw sales outlet id
     * @param outletProtocol information about the type of the passed tariff content
     */
    @JvmStatic
    @Suppress("ComplexMethod")
    fun parseTariff(
        tariff: TariffContent?,
        tariffContent: String,
        salesOutletId: String?,
        outletProtocol: TariffType?
    ): TariffProductDataModel {

        val isMobileShop = outletProtocol == TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_SERIAL ||
            outletProtocol == TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_RELATION ||
            outletProtocol == TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_PROD

        // Only RELATION and PROD carry the outlet path inside the JSON; SERIAL uses the raw
        // content as path.
        val hasRelatedSalesOutlet = isMobileShop &&
            (outletProtocol == TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_RELATION ||
                outletProtocol == TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_PROD)

        // for the EOS mobile shop types the SVC is present in the JSON content.
        // Otherwise it is passed in the EOS_SERVICE setting.
        val eosService: String? = if (isMobileShop) {
            // Content that is not valid JSON or lacks SVC yields a null service instead of
            // failing.
            try {
                JsonParser.parseString(tariffContent).asJsonObject.get("SVC").asString
            } catch (e: Exception) {
                null
            }
        } else AppSettings.instance.getString("EOS_SERVICE", "talnolor")

        // path of the sales outlet, read from the JSON content for related sales outlets
        val saleOutletId: String? = if (hasRelatedSalesOutlet) {
            // Missing or unparsable PATH leaves the outlet id null, so the fallback product is
            // returned without searching.
            try {
                JsonParser.parseString(tariffContent).asJsonObject.get("PATH").asString
            } catch (e: Exception) {
                null
            }
        } else tariffContent

        if (saleOutletId != null && tariff != null) {
            val root = tariff.root
            if (root != null) {
                // Flattens the tree below root into one list, deepest groups first; root itself is
                // not part of the result.
                val groups = collectDescendants(listOf(root), arrayListOf(root)) { it.children }
                for (group in groups) {
                    val groupPath = group.path
                    if (groupPath != null) {
                        // A group is only searched when the outlet path starts with the group
                        // path, so unrelated branches are skipped; groups without a path are
                        // always searched.
                        if (!saleOutletId.startsWith(groupPath, false)) {
                            continue
                        }
                        // An exact path match means the path names a group, not an outlet, so only
                        // the raw parts are returned.
                        if (groupPath == saleOutletId) {
                            // the path denotes the group itself, return the given path
                            return TariffProductDataModel(TicketingLibraryType.EOS, saleOutletId, salesOutletId, eosService)
                        }
                    }

                    // The first group holding an outlet with this id wins; groups without it are
                    // skipped.
                    val sa = group.salesOutlets.find { it.id == saleOutletId } ?: continue

                    // A negative or missing operator index yields no operator; an index past the
                    // table end is not guarded here, unlike the description lookup.
                    val operatorString = sa.operatorIndex?.takeIf { it >= 0 }?.let { index ->
                        tariff.entryTable?.entries?.get(index)?.texts?.firstOrNull()
                    }

                    // The validity becomes a date only when both its date and its time are
                    // present; otherwise the product carries no validity date.
                    val validityDate = sa.validity?.takeIf { it.time != null && it.date != null }?.let {
                        val dateTimeModel = TalnolorDateTime()
                        dateTimeModel.setMillis(0L)
                        it.date?.let { dayString ->

                            val dayNum = dayString.toInt()

                            // Values of at least 10000 are read as YYMMDD or YYYYMMDD, e.g. 250314
                            // gives day 14, month 3, year 25; smaller values leave the date at the
                            // zero millis set above.
                            if (dayNum >= 10000) {
                                val day = dayNum % 100
                                // The month goes into Calendar.MONTH as read, without subtracting
                                // one for a zero-based month field.
                                val month = dayNum % 10000 / 100
                                var year = dayNum / 10000

                                // A two-digit year is taken as 20xx, so 25 becomes 2025; a
                                // four-digit year is used unchanged.
                                if (year < 100) {
                                    year += 2000
                                }

                                with(dateTimeModel) {
                                    setField(Calendar.YEAR, year)
                                    setField(Calendar.MONTH, month)
                                    setField(Calendar.DATE, day)
                                }
                            }
                        }

                        // A null time string gives -1, but the block only runs when both time and
                        // date are non-null.
                        val timeInt = it.time?.let { timeString ->
                            val parsedInt = timeString.toInt()
                            // The time is DDHHMMSS with a day offset; days and hours fold into
                            // HHMM, e.g. 1083000 gives 1*2400 + 8*100 + 30 = 3230, and seconds are
                            // dropped.
                            parsedInt / 1000000 * 2400 + parsedInt % 1000000 / 10000 * 100 + parsedInt % 10000 / 100
                        } ?: -1

                        TalnolorDateTime(dateTimeModel.daysSince1980, timeInt).toEpochMillis().let { millis -> Date(millis) }
                    }

                    val descriptionString = sa.descriptionIndex?.let { index ->
                        tariff.entryTable?.entries?.getOrNull(index)?.texts
                            ?.firstOrNull()
                    }

                    val labelString = sa.label?.text

                    val infoString = sa.infoIndex?.let { index ->
                        tariff.entryTable?.entries?.getOrNull(index)?.texts
                            ?.firstOrNull()
                    }

                    val zoneStrings = ArrayList<String>()
                    // An empty index list is handled like a missing one; entries without texts add
                    // no zone string.
                    sa.zones?.zoneIndices?.ifEmpty { null }?.forEach { index ->
                        tariff.entryTable?.entries?.get(index)?.texts
                            ?.firstOrNull()
                            ?.let { zoneStrings.add(it) }
                    }

                    val startLocation = sa.zones?.startIndex?.let { index ->
                        tariff.entryTable?.entries?.getOrNull(index)
                            ?.let { TariffLocationDataModel(it) }
                    }

                    val endLocation = sa.zones?.endIndex?.let { index ->
                        tariff.entryTable?.entries?.getOrNull(index)
                            ?.let { TariffLocationDataModel(it) }
                    }

                    // A missing product gives product class 0.
                    val productClass = sa.product?.productClass ?: 0
                    val tvvId = sa.product?.tvvId

                    // For mobile shop tariffs the free-return flag comes from the protocol, only
                    // PROD allowing it, and the outlet's own flag is ignored.
                    val canBeFollowedByFreeReturn = if (isMobileShop) {
                        outletProtocol == TariffType.TARIFF_WITH_EOS_MOBILE_SHOP_PROD
                    } else {
                        sa.canBeFollowedByFreeReturn
                    }

                    return TariffProductDataModel(
                        TicketingLibraryType.EOS,
                        1,
                        sa.name,
                        operatorString,
                        validityDate,
                        descriptionString,
                        labelString,
                        infoString,
                        zoneStrings,
                        startLocation,
                        null,
                        endLocation,
                        productClass,
                        tvvId,
                        canBeFollowedByFreeReturn,
                        saleOutletId,
                        salesOutletId,
                        eosService
                    )
                }
            }
        }

        // no matching sales outlet found, just return a product containing the given parts
        return TariffProductDataModel(TicketingLibraryType.EOS, saleOutletId, salesOutletId, eosService)
    }

    /**
     * Adds the children of all groups in [list] to [children] and collects all further descendants recursively.
     *
     * @return the deeper descendants followed by the content of [children]
     */
    @JvmStatic
    fun collectDescendants(
        list: List<TariffSalesOutletGroup>,
        children: ArrayList<TariffSalesOutletGroup>,
        childrenSelector: (TariffSalesOutletGroup) -> List<TariffSalesOutletGroup>,
    ): ArrayList<TariffSalesOutletGroup> {
        // Direct children of every group in list are appended to children first.
        for (item in list) {
            children.addAll(childrenSelector(item))
        }
        val nextChildren = ArrayList<TariffSalesOutletGroup>()
        // Grandchildren are gathered level by level; the recursion stops once a level has no
        // children.
        for (group in children.filter { g -> g.children.isNotEmpty() }) {
            nextChildren.addAll(group.children)
        }
        val descendants = nextChildren
            .ifEmpty { null }
            ?.let { firstChildren -> collectDescendants(firstChildren, ArrayList(), childrenSelector).toMutableList() }
            ?: ArrayList()
        // Deeper levels come before the current one, so the order runs from leaves up.
        return ArrayList(descendants + children)
    }
}
