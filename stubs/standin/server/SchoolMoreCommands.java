// Stand-in for the app's backend (which can't be had): the commands of the Education tab part 2: leave, scores, comments, class notices, timetable, study, cloud disk, games,
// registered on the StandInServer and working on its Store.
package standin.server;

final class SchoolMoreCommands {
    private SchoolMoreCommands() { }

    static void register(StandInServer server) {
    }
}
