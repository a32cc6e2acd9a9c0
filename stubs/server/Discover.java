// Part of the stand-in server (stubs/server): discover: recommended, nearby and searched users, from the users that logged in.

final class Discover implements StandInServer.Part {
    private final StandInServer server;

    Discover(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        return null;
    }
}
