// Stand-in for the platform module datalayer.
module datalayer {
    exports com.e1c.g5.datalayer;
}
