// Stand-in for Minecraft: a player's 36 non-equipment slots (hotbar and main inventory).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public List<ItemStack> getNonEquipmentItems() {
        return items;
    }
}
