// Stand-in for Minecraft: the chat colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    YELLOW, RED, GOLD, GREEN, AQUA
}
