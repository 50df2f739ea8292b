package de.talnolor.data.request.connection.groups;

/**
 * One configured request of the connection groups; the groups name it by id in their request ids.
 */
public class RequestConfiguration {
}
