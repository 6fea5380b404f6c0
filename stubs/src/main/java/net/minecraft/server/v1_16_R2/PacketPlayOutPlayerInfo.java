// Stand-in for the server's player-list packet.
package net.minecraft.server.v1_16_R2;

import java.util.Arrays;

public class PacketPlayOutPlayerInfo {

    private final EnumPlayerInfoAction action;
    private final EntityPlayer[] players;

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.action = action;
        this.players = players;
    }

    public String toString() {
        return action + " " + Arrays.toString(players);
    }

    public enum EnumPlayerInfoAction {
        /**
         * Two of the real packet's five actions only.
         */
        ADD_PLAYER, REMOVE_PLAYER
    }
}
