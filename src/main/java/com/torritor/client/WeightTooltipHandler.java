/*
 * Adds a gray weight line to item tooltips on the client when weight is enabled in the config. A
 * stack of one shows its unit weight, and a larger stack shows unit weight, count and total.
 * Numbers are formatted for the client's current language.
 */
package com.torritor.client;

import com.torritor.WeightCalculator;
import com.torritor.WeightConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = "duatar_weight", value = Dist.CLIENT)
public final class WeightTooltipHandler {
    private WeightTooltipHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.isEmpty()) {
            return;
        }

        try {
            if (!WeightConfig.ENABLED.get()) {
                return;
            }

            // A one-item copy of the stack gives the per-item weight without changing the real
            // stack.
            ItemStack single = stack.copyWithCount(1);
            double unitWeight = WeightCalculator.calculateStackWeight(single);
            double totalWeight = WeightCalculator.calculateStackWeight(stack);
            // The stack key takes unit weight, count and total in that order, e.g. 0.5, 4 and 2.
            MutableComponent line = stack.getCount() > 1
                    ? Component.translatable(
                            "duatar_weight.tooltip.stack",
                            format(unitWeight),
                            stack.getCount(),
                            format(totalWeight))
                    : Component.translatable("duatar_weight.tooltip.single", format(unitWeight));
            event.getToolTip().add(line.withStyle(ChatFormatting.GRAY));
        } catch (IllegalStateException ignored) {
            // No weight line is added when the config values cannot be read.
        }
    }

    /**
     * The pattern prints up to four decimals and drops trailing zeros, so 2.5 stays 2.5 and
     * 1.23456 becomes 1.2346. The locale picks the decimal separator, for example 2,5 in German.
     * Grouping is off, so 12345 prints without separators.
     */
    private static String format(double value) {
        Locale locale = Minecraft.getInstance().getLanguageManager().getJavaLocale();
        DecimalFormat format = new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(locale));
        format.setGroupingUsed(false);
        return format.format(value);
    }
}
