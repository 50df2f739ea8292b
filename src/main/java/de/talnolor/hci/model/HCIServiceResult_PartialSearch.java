/*
 * Adds no members; it is HCIServiceResult_GenericTripSearch under a separate type name.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_PartialSearch extends HCIServiceResult_GenericTripSearch
{

}
