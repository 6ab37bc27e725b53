// Stand-in for Minecraft: a player; it keeps and prints what it is told, and where it teleports to
// (a teleport is not walking: it leaves no movement to see).
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public class ServerPlayer extends Entity {
    public final List<Component> messages = new ArrayList<>();
    public final List<ServerBossEvent> bossBars = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel serverLevel() {
        return level;
    }

    /**
     * Only kept and printed here; Minecraft sends it to the player's client.
     */
    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
        setOldPosAndRot();
        System.out.println(getName().getString() + " is now in " + level.dimension().location() + " at " + x + " " + y + " " + z);
    }
}
