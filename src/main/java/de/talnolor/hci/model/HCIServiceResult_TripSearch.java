/*
 * Trip search result adding no fields or methods to its generic parent.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_TripSearch extends HCIServiceResult_GenericTripSearch
{

}
