// Stand-in for Minecraft: an item type; its id lives in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

public class Item {
}
