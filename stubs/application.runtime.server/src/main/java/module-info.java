// Stand-in for the platform module application.runtime.server, of which the scheduled-job module uses nothing.
module application.runtime.server {
}
