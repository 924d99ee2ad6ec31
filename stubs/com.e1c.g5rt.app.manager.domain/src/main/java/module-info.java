// Stand-in for the platform module com.e1c.g5rt.app.manager.domain.
module com.e1c.g5rt.app.manager.domain {
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;

    exports com.e1c.g5rt.app.manager.domain.application;
    exports com.e1c.g5rt.app.manager.domain.application.read;
    exports com.e1c.g5rt.app.manager.domain.database;
}
