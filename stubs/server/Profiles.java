// Part of the stand-in server (stubs/server): profiles: profile edits, follows, the black list, visits, settings, account deletion and verification.

final class Profiles implements StandInServer.Part {
    private final StandInServer server;

    Profiles(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        return null;
    }
}
