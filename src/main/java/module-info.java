/**
 * Declares the scheduled job service module. It reads the Spring, chassis lifecycle, application
 * manager, data layer, scheduled job and background job modules its classes use. It exports only
 * the public package and opens the internal packages for reflection.
 */
module com.e1c.g5rt.server.service.scheduledjob {
    requires spring.context;
    requires spring.beans;
    requires spring.core;
    requires com.e1c.annotations;
    requires com.e1c.g5rt.app.manager.domain;
    requires com.e1c.g5rt.app.manager.lifecycle.spi;
    // A transitive requires also makes that module readable to any module that requires this one.
    requires transitive application.runtime.server.rapi;
    requires com.e1c.g5rt.appengine.core.context.rapi;
    requires com.e1c.g5rt.appengine.core.variant.shared;
    requires com.e1c.g5rt.appengine.core.runtime.espi;
    requires transitive com.e1c.g5rt.appengine.core.lock.espi;
    requires com.e1c.g5rt.appengine.core.backgroundjob.espi;
    requires com.e1c.g5rt.appengine.core.scheduledjob.cspi;
    requires com.e1c.g5rt.appengine.core.scheduledjob.espi;
    requires application.runtime.server;
    requires com.e1c.g5rt.server.appengine.context;
    requires transitive com.e1c.g5rt.server.appmanager.system;
    requires com.e1c.g5rt.server.appmanager.repo.external.api;
    requires com.e1c.g5rt.server.service.dbconnections;
    requires com.e1c.chassis.app.lifecycle.api;
    requires com.e1c.chassis.app.instance.api;
    requires com.e1c.g5rt.server.instance.lifecycle;
    requires transitive com.e1c.g5rt.scheduledjob.standalone;
    requires com.e1c.g5rt.backgroundjob.standalone;
    requires com.e1c.g5rt.datalayer.database;
    requires datalayer;
    requires com.e1c.g5rt.server.service.shared;
    requires com.google.common;
    requires com.e1c.g5i18n;
    requires com.e1c.g5rt.server.service.backgroundjob;
    requires org.slf4j;

    // Only ScheduledJobLifecycle and ScheduledJobPaths are visible to other modules; the internal
    // implementation classes stay hidden.
    exports com.e1c.g5rt.server.service.scheduledjob;

    // Opening lets Spring create the package-private configuration and component classes and
    // inject private fields. It also lets the chassis lifecycle module call the @Activate and
    // @Deactivate methods, and lets the i18n module work with the @Localizable interface.
    opens com.e1c.g5rt.server.service.scheduledjob.internal to
        spring.context, spring.beans, spring.core,
        com.e1c.chassis.app.lifecycle,
        com.e1c.g5i18n;

    opens com.e1c.g5rt.server.service.scheduledjob.internal.application.lifecycle to
        spring.context, spring.beans, spring.core;
}
