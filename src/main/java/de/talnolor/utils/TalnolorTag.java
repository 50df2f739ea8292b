/*
 * Builds a tree of named tags whose content mixes text and nested tags, and renders the tree
 * recursively through toString. Only SIGNET and HIGHLIGHT count as supported names, and that check
 * is exact and case-sensitive. The add methods return the same instance so calls can be chained.
 */
package de.talnolor.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Small tag tree that prints itself in an XML-like markup for TalnolorTagHandler to parse.
 */
public class TalnolorTag {

    public ArrayList       content;
    public HashMap         attributes;
    public String          tagName;

    public static final String TAG_SIGNET = "SIGNET";
    public static final String TAG_HIGHLIGHT = "HIGHLIGHT";

    public static final String ATTR_BG_COLOR = "BG_COLOR";
    public static final String ATTR_FG_COLOR = "FG_COLOR";
    public static final String ATTR_BG_RESOURCE = "BG_RESOURCE";
    public static final String ATTR_BORDER_COLOR = "BORDER_COLOR";

    public static final ArrayList supportedTags = new ArrayList();

    static {
        supportedTags.add(TalnolorTag.TAG_SIGNET);
        supportedTags.add(TalnolorTag.TAG_HIGHLIGHT);

        ArrayList supportedAttributes = new ArrayList();
        supportedAttributes.add(TalnolorTag.ATTR_BG_COLOR);
        supportedAttributes.add(TalnolorTag.ATTR_FG_COLOR);
        supportedAttributes.add(TalnolorTag.ATTR_BG_RESOURCE);
        supportedAttributes.add(TalnolorTag.ATTR_BORDER_COLOR);
    }

    public TalnolorTag(final String name) {
        this.tagName = name;
        content = new ArrayList();
        attributes = new HashMap();
    }

    public static boolean isSupportedTag(String name) {
        return supportedTags.contains(name);
    }

    public TalnolorTag addAttribute(final String name, final String value) {
        attributes.put(name, value);
        return this;
    }

    public TalnolorTag addContent(final String content) {
        this.content.add(content);
        return this;
    }

    public TalnolorTag addContent(final TalnolorTag content) {
        this.content.add(content);
        return this;
    }

    /**
     * Content text is escaped, nested tags render their own markup and attribute values are put in
     * quotes as given. Attributes appear in HashMap iteration order, not the order they were
     * added. Example: a SIGNET tag with content "A<B" prints <SIGNET>A&lt;B</SIGNET>.
     */
    @Override
    public String toString() {
        String attr = "";
        String cont = "";

        for (Object objectentry : attributes.entrySet()) {
            Map.Entry entry = (Map.Entry) objectentry;
            attr += String.format(Locale.getDefault(), " %s=\"%s\"", entry.getKey(), entry.getValue());
        }

        for (Object objectcont : content) {
            cont += objectcont instanceof String ? escapeText((String) objectcont) : objectcont.toString();
        }

        return String.format(Locale.getDefault(), "<%s%s>%s</%s>", tagName, attr, cont, tagName);
    }

    /**
     * The ampersand is replaced first so the entities produced for angle brackets are not escaped
     * again: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
     */
    private static String escapeText(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
