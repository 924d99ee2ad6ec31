// Stand-in for the platform module com.e1c.g5rt.backgroundjob.standalone.
module com.e1c.g5rt.backgroundjob.standalone {
    exports com.e1c.g5rt.backgroundjob.standalone;
}
