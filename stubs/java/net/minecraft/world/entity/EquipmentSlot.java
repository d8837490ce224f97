// Stand-in for Minecraft's equipment slots that the mod reads.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    OFFHAND, HEAD, CHEST, LEGS, FEET
}
