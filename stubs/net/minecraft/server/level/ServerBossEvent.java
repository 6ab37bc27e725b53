// Stand-in for Minecraft: a boss bar shown to some players.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

import java.util.ArrayList;
import java.util.List;

public class ServerBossEvent {
    private final List<ServerPlayer> players = new ArrayList<>();
    private Component name;
    private float progress = 1.0f;

    /**
     * Colour and overlay are dropped in this stub; Minecraft keeps both on the bar.
     */
    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        this.name = name;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        player.bossBars.add(this);
    }

    public void removeAllPlayers() {
        players.forEach(player -> player.bossBars.remove(this));
        players.clear();
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setName(Component name) {
        this.name = name;
    }

    public void setColor(BossEvent.BossBarColor color) {
        // The stand-in shows no colours.
    }

    public Component getName() {
        return name;
    }

    public float getProgress() {
        return progress;
    }
}
