/*
 * Bundles one HCIContent, a list of alternative HCIContent values and five String or Integer
 * values behind getters and setters, with no logic of its own.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of an external provider a location or tariff links to: the main content, alternatives, texts, an icon (index into common.icoL) and the provider.
 */
public class HCIExternalContent
{

    /**
     * Null until set. getContent returns the stored object itself, so its fields are shared with
     * anything else holding that HCIContent.
     */
    private HCIContent content;
    /**
     * Starts as an empty list, so getContentAlt never returns null unless setContentAlt is given
     * null. The setter keeps the caller's list without copying it, so later changes to that list
     * show here.
     */
    private List<HCIContent> contentAlt = new ArrayList<HCIContent>();
    private String text;
    private String textS;
    private Integer icoX;
    private String provider;
    private String providerName;

    public HCIContent getContent()
    {
        return content;
    }

    public List<HCIContent> getContentAlt()
    {
        return contentAlt;
    }

    public String getText()
    {
        return text;
    }

    public String getTextS()
    {
        return textS;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public String getProvider()
    {
        return provider;
    }

    public String getProviderName()
    {
        return providerName;
    }

    public void setContent(HCIContent content)
    {
        this.content = content;
    }

    public void setContentAlt(List<HCIContent> contentAlt)
    {
        this.contentAlt = contentAlt;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setTextS(String textS)
    {
        this.textS = textS;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public void setProviderName(String providerName)
    {
        this.providerName = providerName;
    }
}
