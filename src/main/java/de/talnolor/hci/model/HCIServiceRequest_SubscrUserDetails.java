package de.talnolor.hci.model;

public class HCIServiceRequest_SubscrUserDetails extends HCIServiceRequest
{

}
