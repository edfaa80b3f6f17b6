// Stand-in for the app's backend (which can't be had): the commands of the Find tab: posts, game videos, banners and comments,
// registered on the StandInServer and working on its Store.
package standin.server;

final class FindCommands {
    private FindCommands() { }

    static void register(StandInServer server) {
    }
}
