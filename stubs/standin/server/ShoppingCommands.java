// Stand-in for the app's backend (which can't be had): the commands of the Shopping tab: products, purchases, orders, renewals,
// registered on the StandInServer and working on its Store.
package standin.server;

final class ShoppingCommands {
    private ShoppingCommands() { }

    static void register(StandInServer server) {
    }
}
