// Stand-in for the platform module com.e1c.g5rt.eventlog.clientapi.
package com.e1c.g5rt.eventlog.clientapi;

/**
 * The event log of an application.
 */
public interface IEventLog {
}
