/*
 * Adds no members; it is HCIServiceResult_GenericTripSearch under a separate type name.
 */
package de.talnolor.hci.model;

public class HCIServiceResult_Reconstruction extends HCIServiceResult_GenericTripSearch
{

}
