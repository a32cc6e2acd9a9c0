// Part of the stand-in server (stubs/server): moments: posts with their likes, comments and notifications, voice cards and date voices.

final class Moments implements StandInServer.Part {
    private final StandInServer server;

    Moments(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        return null;
    }
}
