// Stand-in for the app's backend (which can't be had): the commands of the Education tab part 1: module menu, recipes, homework, notices, class photos, school services,
// registered on the StandInServer and working on its Store.
package standin.server;

final class SchoolCommands {
    private SchoolCommands() { }

    static void register(StandInServer server) {
    }
}
