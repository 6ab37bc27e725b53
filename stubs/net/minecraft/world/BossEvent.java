// Stand-in for Minecraft: the looks of a boss bar.
package net.minecraft.world;

public class BossEvent {
    /**
     * Minecraft has more colours and overlays.
     */
    public enum BossBarColor { BLUE, GREEN, YELLOW }

    public enum BossBarOverlay { PROGRESS }
}
