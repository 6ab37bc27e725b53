// Stand-in for Minecraft: the registry of dimensions.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceKey<Object> DIMENSION = new ResourceKey<>(ResourceLocation.parse("root"), ResourceLocation.parse("dimension"));
}
