package de.talnolor.utils;

import android.content.Context;

import talnolor.Connection;
import talnolor.ExternalContentObject;
import talnolor.ExternalLink;
import talnolor.Tariff;
import talnolor.TariffActionHandler;
import talnolor.TariffPrice;
import talnolor.TariffGroup;
import talnolor.TariffList;
import talnolor.Message;

import java.util.ArrayList;

import de.talnolor.app.MainConfig;

public class TariffUtils {

    public static String getContentDescEndSymbol(StringBuilder description) {
        // If the description already ends with ';', only a space is added, which avoids ";;". An
        // empty builder gives "; ".
        if (description.lastIndexOf(";") == description.length() - 1) {
            return " ";
        } else {
            return "; ";
        }
    }

    public static String getCurrencyString(Context context, TariffPrice tariffPrice) {
        if (tariffPrice != null) {
            int amount = tariffPrice.getAmount();

            return CurrencyUtilsKt.getCurrencyString(context, amount, tariffPrice.getCurrency());
        }

        return "";
    }

    public static String getShortPriceText(Context context, Tariff tariff) {
        if (tariff == null || tariff.getTotalPrice() == null) {
            // Returns null, not an empty string, when there is no tariff or no price.
            return null;
        }

        TariffPrice price = tariff.getTotalPrice();

        final String prefix = price.getPrefix();
        final String suffix = price.getSuffix();
        final int amount = price.getAmount();
        final String currency = price.getCurrency();

        StringBuilder priceStr = new StringBuilder();
        if (prefix != null) {
            // A non-breaking space keeps the prefix on the same line as the amount.
            priceStr.append(prefix).append('\u00A0');
        }
        // An amount of -1 means no amount. The currency part is left out only when the amount is
        // -1 and the currency is also null.
        if (amount != -1 || currency != null) {
            priceStr.append(CurrencyUtilsKt.getCurrencyString(context, amount, currency));
        }
        if (suffix != null) {
            priceStr.append(suffix);
        }
        return priceStr.toString();
    }

    /**
     * The action of the tariff button a connection shows in the overview, made from the tariff's overview
     * content for that connection; null when the tariff has no such content or it resolves to no action.
     * The tariff id is read again from the connection when the action is opened.
     */
    public static ExternalLink createTariffAction(Context context, String tariffId, Tariff tariff, Connection connection) {
        ExternalContentObject content = tariff.getOverviewExternalContent();
        if (content == null) {
            return null;
        }
        ExternalLink action = TariffActionHandler.INSTANCE.resolveTariff(context, content, tariff);
        if (action.getType() == null || !TariffActionHandler.INSTANCE.supportsTariffAction(action.getType())) {
            return null;
        }
        action.setConnection(connection);
        return action;
    }

    /**
     * The tariff as the tariff lists show it: its fare sets as groups, its messages, and its external contents
     * resolved into actions for [connection]. A null tariff gives an empty list. With [details] the list mode is
     * the one configured for the connection details, else the one of the tariff screen.
     */
    public static TariffList convertTariff(Context context, Tariff tariff, boolean details, Connection connection) {
        ArrayList<TariffGroup> groups = new ArrayList<>();
        ArrayList<Message> messages = new ArrayList<>();
        if (tariff != null) {
            groups.addAll(tariff.getFareSets());
            messages.addAll(tariff.getMessages());
        }
        MainConfig.TariffListMode listMode = details
                ? MainConfig.instance.getTariffListMode("DETAILS_TARIFF_LIST_MODE", MainConfig.TariffListMode.UNGROUPED)
                : MainConfig.instance.getTariffListMode("TARIFFSCREEN_TARIFF_LIST_MODE", MainConfig.TariffListMode.GROUPED);
        return new TariffList(
                groups,
                tariff != null && tariff.getOverviewExternalContent() != null,
                !groups.isEmpty(),
                tariff != null ? resolveAction(context, tariff.getExternalContent(), tariff, connection) : null,
                tariff != null ? resolveAction(context, tariff.getQuickActionExternalContent(), tariff, connection) : null,
                tariff != null ? resolveAction(context, tariff.getOverviewExternalContent(), tariff, connection) : null,
                tariff != null ? resolveAction(context, tariff.getStickyExternalContent(), tariff, connection) : null,
                new ArrayList<>(messages),
                listMode,
                tariff == null || tariff.getShowTariffInfoBoxesInDetails());
    }

    /**
     * The action of one external content of [tariff], tied to [connection]; null without content or when it
     * resolves to no supported action.
     */
    public static ExternalLink resolveAction(Context context, ExternalContentObject content, Tariff tariff, Connection connection) {
        if (content == null) {
            return null;
        }
        ExternalLink action = TariffActionHandler.INSTANCE.resolveTariff(context, content, tariff);
        if (action.getType() == null || !TariffActionHandler.INSTANCE.supportsTariffAction(action.getType())) {
            return null;
        }
        action.setConnection(connection);
        return action;
    }
}
