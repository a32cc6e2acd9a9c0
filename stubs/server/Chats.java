// Part of the stand-in server (stubs/server): chats: private messages kept and delivered to their receiver (long connection or the fetch calls), conversations and unread counts, group chat, families and red packets.

final class Chats implements StandInServer.Part {
    private final StandInServer server;

    Chats(StandInServer server) {
        this.server = server;
    }

    @Override
    public String answer(StandInServer.Call call) {
        return null;
    }
}
