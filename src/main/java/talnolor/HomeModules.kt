package talnolor

import de.talnolor.spf.R
import de.talnolor.utils.Text

/**
 * The modules the home screen knows, by the ids the HOME_MODULE setting and the saved module list
 * use. A module's type is its position here; HomeModuleAdapter builds the module's view by it.
 */
object HomeModules {
    @JvmField
    val all: List<HomeModule> = listOf(
        HomeModule("TAKEME", 0, Text.FromResource(R.string.haf_title_home_module_takeme), "takeme"),
        HomeModule("MAP", 1, Text.FromResource(R.string.haf_title_home_module_map), "map"),
        HomeModule("CUSTOMER_LINK", 2, Text.FromResource(R.string.haf_title_home_module_customerlink), "customerlink"),
        HomeModule("NEARBY_DEPARTURES", 3, Text.FromResource(R.string.haf_title_home_module_nearbydepartures), "nearbydepartures"),
        HomeModule("FAVORITE_CONNECTIONS", 4, Text.FromResource(R.string.haf_title_home_module_favoriteconnections), "favoriteconnections"),
        HomeModule("CONNECTION_REQUEST", 5, Text.FromResource(R.string.haf_title_home_module_connectionrequest), "connectionrequest"),
        HomeModule("PLANNED_CONNECTIONS", 6, Text.FromResource(R.string.haf_title_home_module_plannedconnections), "plannedconnections"),
        HomeModule("ONE_FIELD_SEARCH", 7, Text.FromResource(R.string.haf_title_home_module_onefieldsearch), "onefieldsearch"),
        HomeModule("SIMPLE_SEARCH", 8, Text.FromResource(R.string.haf_title_home_module_simplesearch), "simplesearch"),
        HomeModule("TICKET_LINK_LIST", 9, Text.FromResource(R.string.haf_title_home_module_ticketlinklist), "ticketlinklist"),
        HomeModule("ACTIVE_CONNECTION", 10, Text.FromResource(R.string.haf_title_home_module_activeconnection), "activeconnection"),
        HomeModule("SHORTCUTS", 11, Text.FromResource(R.string.haf_title_home_module_shortcuts), "shortcuts"),
        HomeModule("RSS_TABS", 12, Text.FromResource(R.string.haf_title_home_module_rsstabs), "rsstabs"),
        HomeModule("RSS_0", 13, Text.FromResource(R.string.haf_title_home_module_rss_0), "rss_0"),
        HomeModule("RSS_1", 14, Text.FromResource(R.string.haf_title_home_module_rss_1), "rss_1"),
        HomeModule("RSS_2", 15, Text.FromResource(R.string.haf_title_home_module_rss_2), "rss_2"),
        HomeModule("RSS_3", 16, Text.FromResource(R.string.haf_title_home_module_rss_3), "rss_3"),
        HomeModule("NEARBY_POI", 17, Text.FromResource(R.string.haf_title_home_module_nearbypoi), "nearbypoi"),
        HomeModule("EOS_TICKETS", 18, Text.FromResource(R.string.haf_title_home_module_eostickets), "eostickets"),
    )

    /**
     * The known module with this id, or null for an unknown id.
     */
    @JvmStatic
    fun findModule(id: String): HomeModule? = all.firstOrNull { it.id == id.trim() }

    /**
     * The known modules of these ids in the given order; unknown ids are left out.
     */
    @JvmStatic
    fun toModules(ids: List<String>): List<HomeModule> = ids.mapNotNull(::findModule)
}
