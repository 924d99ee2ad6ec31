// Stand-in for the platform module com.e1c.g5rt.eventlog.clientapi.
package com.e1c.g5rt.eventlog.clientapi;

import java.util.UUID;

/**
 * Identifies the operation that event log records belong to.
 */
public record OperationContextId(UUID uuid) {
}
