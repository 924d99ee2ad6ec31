// Stand-in for the platform module com.e1c.g5rt.server.appmanager.repo.external.api.
module com.e1c.g5rt.server.appmanager.repo.external.api {
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;

    exports com.e1c.g5rt.server.appmanager.repo.external.api;
}
