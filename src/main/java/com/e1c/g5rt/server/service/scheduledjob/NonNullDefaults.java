package com.e1c.g5rt.server.service.scheduledjob;

import com.e1c.annotations.ParametersAreNonnullByDefault;

/**
 * Parameters in this type are treated as non-null unless annotated otherwise.
 */
@ParametersAreNonnullByDefault
interface NonNullDefaults {
}
