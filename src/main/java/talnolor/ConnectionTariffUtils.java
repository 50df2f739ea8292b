package talnolor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.android.R;
import de.talnolor.utils.TariffUtils;

/**
 * What the connection details show of a connection's tariff.
 */
public final class ConnectionTariffUtils {

    /**
     * The summary of [tariff] for the connection details: its short price text and the actions of its external
     * content and sticky buttons; with [tariffListButton] also the action opening the tariff list screen for
     * [connection], shown only when the tariff has fare sets.
     */
    public static TariffSummary buildTariffSummary(Context context, Tariff tariff, boolean tariffListButton, Connection connection) {
        if (tariff == null) {
            return new TariffSummary(null, null, null, null);
        }
        ExternalLink tariffListAction = null;
        if (tariffListButton && !tariff.getFareSets().isEmpty()) {
            tariffListAction = new ExternalLink(context.getString(R.string.haf_tariff_search_start), null, TariffType.APP_CTX, "TariffOverviewScreen");
            tariffListAction.setConnection(connection);
        }
        return new TariffSummary(
                TariffUtils.getShortPriceText(context, tariff),
                TariffUtils.resolveAction(context, tariff.getExternalContent(), tariff, connection),
                TariffUtils.resolveAction(context, tariff.getStickyExternalContent(), tariff, connection),
                tariffListAction);
    }

    /**
     * The info box groups of [tariff] the connection details list below the summary; empty when the tariff has
     * none or shows none in the details.
     */
    public static List<TariffInfoBoxGroup> buildTariffInfoGroups(Context context, Tariff tariff, Connection connection) {
        List<TariffInfoBoxGroup> groups = new ArrayList<>();
        if (tariff != null && tariff.getShowTariffInfoBoxesInDetails()) {
            groups.addAll(tariff.getInfoBoxGroups());
        }
        return groups;
    }
}
