// Part of the stand-in server (stubs/server): calls: the match queue and its pairing, call invitations, answers and hang-ups, video-date prices, bookings and evaluations.

final class Calls implements StandInServer.Part {
    private final StandInServer server;

    Calls(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        return null;
    }
}
