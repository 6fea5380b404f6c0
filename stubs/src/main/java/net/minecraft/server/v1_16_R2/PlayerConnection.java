// Stand-in for the server's connection to a player: prints each packet.
package net.minecraft.server.v1_16_R2;

public class PlayerConnection {

    private final String name;

    PlayerConnection(String name) {
        this.name = name;
    }

    public void sendPacket(PacketPlayOutPlayerInfo packet) {
        System.out.println(name + ": packet " + packet);
    }
}
