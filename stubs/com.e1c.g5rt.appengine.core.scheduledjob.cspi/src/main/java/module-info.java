// Stand-in for the platform module com.e1c.g5rt.appengine.core.scheduledjob.cspi.
module com.e1c.g5rt.appengine.core.scheduledjob.cspi {
    requires transitive com.e1c.g5rt.appengine.core.scheduledjob.espi;
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;
    requires transitive com.e1c.g5rt.eventlog.clientapi;

    exports com.e1c.g5rt.appengine.core.scheduledjob.cspi;
}
