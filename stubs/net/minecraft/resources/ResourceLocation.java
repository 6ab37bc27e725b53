// Stand-in for Minecraft: a namespaced id such as minecraft:overworld.
package net.minecraft.resources;

public record ResourceLocation(String id) {
    public static ResourceLocation parse(String id) {
        // No character check, unlike Minecraft, which throws on invalid ids.
        return new ResourceLocation(id.contains(":") ? id : "minecraft:" + id);
    }

    @Override
    public String toString() {
        return id;
    }
}
