// Stand-in for Minecraft: the id of an entry in a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<?> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }
}
