// Stand-in for the app's backend (which can't be had): the commands of the banner (JQ) shop, banner records and giving banners to friends (issue 7),
// registered on the StandInServer and working on its Store.
package standin.server;

final class JqCommands {
    private JqCommands() { }

    static void register(StandInServer server) {
    }
}
