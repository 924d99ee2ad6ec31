// Stand-in for the platform module com.e1c.g5rt.datalayer.database.
module com.e1c.g5rt.datalayer.database {
    exports com.e1c.g5rt.datalayer.database;
}
