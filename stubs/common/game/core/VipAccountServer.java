package common.game.core;

/**
 * Stand-in for the VIP account server, which can't be reached here: it refuses every login.
 */
class VipAccountServer {

    static boolean login(String deviceId, String mobile, String pwd) {
        return false;
    }
}
