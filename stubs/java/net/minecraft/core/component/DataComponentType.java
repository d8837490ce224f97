// Stand-in for Minecraft: the type of a component an item stack may carry.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
