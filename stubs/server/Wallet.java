// Part of the stand-in server (stubs/server): wallet: the gift catalogue an operator posts, balances, gifts sent, charge orders (unpaid), sign-ins, pushes an operator sends, the newest version, uploaded logs and reports.

final class Wallet implements StandInServer.Part {
    private final StandInServer server;

    Wallet(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        return null;
    }
}
