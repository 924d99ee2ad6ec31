// Stand-in for the platform module com.e1c.g5rt.appengine.core.scheduledjob.espi.
module com.e1c.g5rt.appengine.core.scheduledjob.espi {
    exports com.e1c.g5rt.appengine.core.scheduledjob.espi;
}
