// Stand-in for Minecraft: the player who runs a command.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Never throws; Minecraft throws when the source isn't a player.
     */
    public ServerPlayer getPlayerOrException() {
        return player;
    }

    public void sendSystemMessage(Component message) {
        player.sendSystemMessage(message);
    }
}
