// Stand-in for the server's internal player.
package net.minecraft.server.v1_16_R2;

public class EntityPlayer {

    private final String name;
    public PlayerConnection playerConnection;

    public EntityPlayer(String name) {
        this.name = name;
        playerConnection = new PlayerConnection(name);
    }

    /**
     * Gives only the name, unlike the server's fuller entity text.
     */
    public String toString() {
        return name;
    }
}
