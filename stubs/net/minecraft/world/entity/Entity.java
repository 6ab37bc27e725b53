// Stand-in for Minecraft: something in a level, with its position and facing of now and last tick.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import java.util.UUID;

public class Entity {
    public double xo, yo, zo;
    public float yRotO, xRotO;
    protected ServerLevel level;
    private final String name;
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private float yRot, xRot;

    public Entity(ServerLevel level, String name) {
        this.level = level;
        this.name = name;
        // The UUID comes from the name, so equal names share one; Minecraft gives each entity a
        // random UUID.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Moves and turns it; the previous-tick values stay until the tick ends. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public double distanceToSqr(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    public MinecraftServer getServer() {
        return level.server();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
