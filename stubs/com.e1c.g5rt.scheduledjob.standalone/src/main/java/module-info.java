// Stand-in for the platform's scheduler engine, module com.e1c.g5rt.scheduledjob.standalone.
module com.e1c.g5rt.scheduledjob.standalone {
    requires transitive com.e1c.g5rt.appengine.core.backgroundjob.espi;
    requires transitive com.e1c.g5rt.appengine.core.lock.espi;
    requires transitive com.e1c.g5rt.appengine.core.runtime.espi;
    requires transitive com.e1c.g5rt.appengine.core.scheduledjob.cspi;
    requires transitive com.e1c.g5rt.datalayer.database;
    requires transitive com.e1c.g5rt.utils.common;
    requires transitive datalayer;

    exports com.e1c.g5rt.scheduledjob.standalone;
}
