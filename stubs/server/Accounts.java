// Part of the stand-in server (stubs/server): accounts: phone codes (printed on the console, standing for the SMS service), logins with their uid and session, the user info and profile each uid keeps, session and ban checks.

final class Accounts implements StandInServer.Part {
    private final StandInServer server;

    Accounts(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        return null;
    }
}
