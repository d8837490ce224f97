/*
 * Draws a bottom-left weight panel after each GUI render from the player's weight attachment: a
 * translucent box, a label showing weight and capacity to one decimal, and a bar whose fill
 * follows the weight ratio and whose color follows the weight tier.
 */
package com.torritor.client;

import com.torritor.WeightRules;
import com.torritor.network.WeightData;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "duatar_weight", value = Dist.CLIENT)
public final class WeightHudOverlay {
    private static final int X = 8;
    private static final int BOTTOM_MARGIN = 8;
    private static final int WIDTH = 110;
    private static final int BAR_HEIGHT = 7;

    private WeightHudOverlay() {
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }

        WeightData.State state = minecraft.player.getData(WeightData.PLAYER_WEIGHT);
        // Nothing is drawn unless both the system flag and the HUD flag are set.
        if (!state.enabled || !state.showHud) {
            return;
        }

        WeightRules.Tier tier = WeightRules.tier(state.weight, state.capacity);
        int color = colorFor(tier);
        String value = String.format(Locale.ROOT, "%.1f / %.1f", state.weight, state.capacity);
        Component label = Component.translatable("duatar_weight.hud.label").append(": ").append(value);
        int textWidth = minecraft.font.width(label);
        // The panel is at least 110 wide and widens to fit long labels, e.g. 120 px of text gives
        // 128.
        int panelWidth = Math.max(WIDTH, textWidth + 8);
        int height = event.getGuiGraphics().guiHeight();
        // With guiHeight 240 and lineHeight 9: contentY 217, textY 208, barY 221, bar bottom 228
        // and panel bottom 232, so the panel sits 8 above the screen edge.
        int contentY = height - BOTTOM_MARGIN - 4 - BAR_HEIGHT - 4;
        int textY = contentY - minecraft.font.lineHeight;
        int barY = textY + minecraft.font.lineHeight + 4;

        event.getGuiGraphics().fill(X - 4, textY - 4, X + panelWidth, barY + BAR_HEIGHT + 4, 0xB0000000);
        event.getGuiGraphics().text(minecraft.font, label, X, textY, 0xFFFFFFFF, true);

        event.getGuiGraphics().fill(X, barY, X + panelWidth - 8, barY + BAR_HEIGHT, 0xFF333333);
        // The ratio is capped at 1 so an overloaded player fills the track without overflowing. A
        // 102-wide track at ratio 0.5 fills 51.
        double clamped = Math.min(1.0, WeightRules.ratio(state.weight, state.capacity));
        int filledWidth = (int) Math.round((panelWidth - 8) * clamped);
        // A fill that rounds to zero or less is skipped.
        if (filledWidth > 0) {
            event.getGuiGraphics().fill(X, barY, X + filledWidth, barY + BAR_HEIGHT, color);
        }
    }

    private static int colorFor(WeightRules.Tier tier) {
        return switch (tier) {
            case NORMAL -> 0xFF44CC55;
            case BURDENED -> 0xFFFFD43B;
            case HEAVY -> 0xFFFF922B;
            // The two highest tiers share one red.
            case OVERLOADED, CRITICAL -> 0xFFFF4D4D;
        };
    }
}
