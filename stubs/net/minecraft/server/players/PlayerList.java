// Stand-in for Minecraft: the players online.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names match case-sensitively here, unlike Minecraft, which ignores case.
        return players.stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null);
    }
}
