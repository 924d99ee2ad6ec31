// Stand-in for the platform module com.e1c.g5rt.eventlog.clientapi.
module com.e1c.g5rt.eventlog.clientapi {
    exports com.e1c.g5rt.eventlog.clientapi;
}
