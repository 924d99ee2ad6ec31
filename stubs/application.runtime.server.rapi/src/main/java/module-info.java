// Stand-in for the platform module application.runtime.server.rapi.
module application.runtime.server.rapi {
    requires transitive com.e1c.g5rt.appengine.core.context.rapi;
    requires transitive com.e1c.g5rt.appengine.core.scheduledjob.espi;

    exports com.e1c.g5rt.appengine.application.server.rapi;
}
