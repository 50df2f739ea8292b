package de.talnolor.utils;

import android.content.Context;

import talnolor.Tariff;
import talnolor.TariffPrice;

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
            int amount = tariffPrice.amount;

            return CurrencyUtilsKt.getCurrencyString(context, amount, tariffPrice.currency);
        }

        return "";
    }

    public static String getShortPriceText(Context context, Tariff tariff) {
        if (tariff == null || tariff.price == null) {
            // Returns null, not an empty string, when there is no tariff or no price.
            return null;
        }

        TariffPrice price = tariff.price;

        final String prefix = price.prefix;
        final String suffix = price.suffix;
        final int amount = price.amount;
        final String currency = price.currency;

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
}
