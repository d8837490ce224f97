// Stand-in for Minecraft: the stacks held by a bundle.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;

public record BundleContents(List<ItemStack> items) {
    public Stream<ItemStack> itemCopyStream() {
        return items.stream().map(stack -> stack.copyWithCount(stack.getCount()));
    }
}
