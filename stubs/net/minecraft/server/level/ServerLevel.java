// Stand-in for Minecraft: one dimension of the server's world.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

public record ServerLevel(MinecraftServer server, ResourceKey<ServerLevel> dimension) {
}
