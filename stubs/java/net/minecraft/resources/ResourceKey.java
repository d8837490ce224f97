// Stand-in for Minecraft: the key of a registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
    public static <T> ResourceKey<T> create(String path) {
        return new ResourceKey<>(Identifier.withDefaultNamespace(path));
    }
}
