/*
 * Lists the kinds of tariff content: none, several URL targets, HTML, app context, a set of
 * TARIFF_WITH_ variants, XBOOK and POST requests.
 */
package talnolor;

public enum TariffType {
    WITHOUT_CONTENT,
    URL_EXT,
    URL_APP,
    URL_INT,
    URL_INT_EMBEDDED,
    URL_UNIVERSAL,
    HTML,
    APP_CTX,
    TARIFF_WITH_LIB,
    TARIFF_WITH_EOS_MOBILE_SHOP,
    TARIFF_WITH_EOS_MOBILE_SHOP_PROD,
    TARIFF_WITH_EOS_MOBILE_SHOP_RELATION,
    TARIFF_WITH_EOS_MOBILE_SHOP_SERIAL,
    TARIFF_WITH_HANSE_COM_LIB,
    TARIFF_WITH_WEB,
    TARIFF_WITH_BYTEMARK,
    TARIFF_XBOOK,
    POST_REQUEST
}
