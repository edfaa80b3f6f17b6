// Stand-in for the app's backend (which can't be had): the commands of the Talk tab and contacts: friends, groups, requests, profiles,
// registered on the StandInServer and working on its Store.
package standin.server;

final class TalkCommands {
    private TalkCommands() { }

    static void register(StandInServer server) {
    }
}
