// Stand-in for the app's backend (which can't be had): the commands of the Monitor tab: camera videos, child location, attendance,
// registered on the StandInServer and working on its Store.
package standin.server;

final class MonitorCommands {
    private MonitorCommands() { }

    static void register(StandInServer server) {
    }
}
