/*
 * Declares property-style getter and setter pairs for a connection search request: location lists,
 * boxed option flags and limits, and optional nested parameter objects. Only the four bf strings,
 * program, ecoParams and trfReq getters are marked @Nullable. Only the departure and arrival
 * setters require a non-null list.
 */
package de.talnolor.hci.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public interface HCIServiceRequest_ConnectionData
{
    List<HCIAntiViaLocation> getAntiViaLocL();

    List<HCILocation> getArrLocL();

    @Nullable
    String getBfAndroidEnd();

    @Nullable
    String getBfAndroidStart();

    @Nullable
    String getBfIOSEnd();

    @Nullable
    String getBfIOSStart();

    /**
     * Integer and Boolean return types are boxed, so any of these values can be unset (null) as
     * well as set. Unboxing a null into int or boolean throws NullPointerException.
     */
    Integer getCMZE();

    Integer getCTFS();

    List<HCILocation> getDepLocL();

    @Nullable
    HCIEcoParams getEcoParams();

    Boolean getEconomic();

    Integer getExtChgTime();

    /**
     * The property names themselves begin with get, which is why these accessors read getGet....
     */
    Boolean getGetAltCoordinates();

    Boolean getGetAnnotations();

    Boolean getGetEco();

    Boolean getGetEcoCmp();

    Boolean getGetIST();

    Boolean getGetIV();

    Boolean getGetLastPass();

    Boolean getGetPT();

    Boolean getGetPasslist();

    Boolean getGetPolyline();

    Boolean getGetSimpleTrainComposition();

    Boolean getGetTariff();

    Boolean getGetTrainComposition();

    List<HCIGisFilter> getGisFltrL();

    List<HCIGisPreferredLocation> getGisPrefLocL();

    Boolean getIndoor();

    List<HCIJourneyFilter> getJnyFltrL();

    Boolean getLiveSearch();

    Integer getMaxChg();

    Integer getMaxChgTime();

    Integer getMinChgTime();

    Boolean getOutFrwd();

    Boolean getPolySplitting();

    List<HCILocation> getPrefLocL();

    @Nullable
    String getProgram();

    HCIPTSearchMode getPt();

    Boolean getRetFrwd();

    Integer getSupplChgTime();

    @Nullable
    HCITariffRequest getTrfReq();

    Boolean getUshrp();

    List<HCIViaLocation> getViaLocL();

    void setAntiViaLocL(List<HCIAntiViaLocation> antiViaLocL);

    void setArrLocL(@NonNull List<HCILocation> arrLocL);

    void setBfAndroidEnd(String bfAndroidEnd);

    void setBfAndroidStart(String bfAndroidStart);

    void setBfIOSEnd(String bfIOSEnd);

    void setBfIOSStart(String bfIOSStart);

    void setCMZE(Integer cmze);

    void setCTFS(Integer ctfs);

    void setDepLocL(@NonNull List<HCILocation> depLocL);

    void setEcoParams(HCIEcoParams ecoParams);

    void setEconomic(Boolean economic);

    void setExtChgTime(Integer extChgTime);

    void setGetAltCoordinates(Boolean getAltCoordinates);

    void setGetAnnotations(Boolean getAnnotations);

    void setGetEco(Boolean getEco);

    void setGetEcoCmp(Boolean getEcoCmp);

    void setGetIST(Boolean getIST);

    void setGetIV(Boolean getIV);

    void setGetLastPass(Boolean getLastPass);

    void setGetPT(Boolean getPT);

    void setGetPasslist(Boolean getPasslist);

    void setGetPolyline(Boolean getPolyline);

    void setGetSimpleTrainComposition(Boolean getSimpleTrainComposition);

    void setGetTariff(Boolean getTariff);

    void setGetTrainComposition(Boolean getTrainComposition);

    void setGisFltrL(List<HCIGisFilter> gisFltrL);

    void setGisPrefLocL(List<HCIGisPreferredLocation> gisPrefLocL);

    void setIndoor(Boolean indoor);

    void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL);

    void setLiveSearch(Boolean liveSearch);

    void setMaxChg(Integer maxChg);

    void setMaxChgTime(Integer maxChgTime);

    void setMinChgTime(Integer minChgTime);

    void setOutFrwd(Boolean outFrwd);

    void setPolySplitting(Boolean polySplitting);

    void setPrefLocL(List<HCILocation> prefLocL);

    void setProgram(String program);

    void setPt(HCIPTSearchMode pt);

    void setRetFrwd(Boolean retFrwd);

    void setSupplChgTime(Integer supplChgTime);

    void setTrfReq(HCITariffRequest trfReq);

    void setUshrp(Boolean ushrp);

    void setViaLocL(List<HCIViaLocation> viaLocL);
}
