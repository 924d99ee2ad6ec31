// Stand-in for the platform module com.e1c.chassis.app.instance.api.
module com.e1c.chassis.app.instance.api {
    exports com.e1c.chassis.app.instance.api;
}
