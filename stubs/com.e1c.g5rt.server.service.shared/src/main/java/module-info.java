// Stand-in for the platform module com.e1c.g5rt.server.service.shared, of which the scheduled-job module uses nothing.
module com.e1c.g5rt.server.service.shared {
}
