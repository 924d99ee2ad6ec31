// Stand-in for the platform module com.e1c.g5rt.appengine.core.lock.espi.
module com.e1c.g5rt.appengine.core.lock.espi {
    exports com.e1c.g5rt.appengine.core.lock.espi;
}
