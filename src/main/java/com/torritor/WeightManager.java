/*
 * Keeps each server player's carried-weight state current and turns it into penalties. Login,
 * respawn and dimension change recompute the weight and force a client sync. Regular player ticks
 * recompute every UPDATE_INTERVAL_TICKS and sync only when a value moved. Logout removes the
 * attribute modifiers. Penalties are applied on every tick from the stored PLAYER_WEIGHT state
 * rather than from a fresh calculation, so they can trail a change in the inventory by up to one
 * interval.
 */
package com.torritor;

import com.torritor.network.WeightData;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "duatar_weight")
public final class WeightManager {
    /**
     * These ids are fixed, so re-adding a modifier each tick replaces the previous one instead of
     * stacking. They also let clearModifiers find the modifiers again.
     */
    private static final Identifier MOVEMENT_MODIFIER_ID = Identifier.fromNamespaceAndPath("duatar_weight", "carried_weight_movement");
    private static final Identifier JUMP_MODIFIER_ID = Identifier.fromNamespaceAndPath("duatar_weight", "carried_weight_jump");

    private WeightManager() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshNow(player, true);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshNow(player, true);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            refreshNow(player, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            clearModifiers(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The check is based on tickCount, so players recompute at different phases of the
        // interval rather than all on the same tick.
        if (player.tickCount % WeightConfig.UPDATE_INTERVAL_TICKS.get() == 0) {
            refreshNow(player, false);
        }

        // This runs every tick, even between recalculations, so switching to creative or spectator
        // drops the modifiers at once.
        applyPenalties(player);
    }

    /**
     * While weight is disabled, the stored weight is 0 and the HUD is hidden, but capacity still
     * follows the config. The returned object is the player's attached state, updated in place.
     */
    public static WeightData.State refreshNow(ServerPlayer player, boolean forceSync) {
        boolean enabled = WeightConfig.ENABLED.get();
        double capacity = WeightConfig.BASE_CAPACITY.get();
        double weight = enabled ? WeightCalculator.calculate(player) : 0.0D;
        boolean showHud = enabled && WeightConfig.SHOW_HUD.get();
        WeightData.State state = player.getData(WeightData.PLAYER_WEIGHT);

        // The change test must run before set overwrites the old values. The 0.001 tolerance keeps
        // tiny floating-point drift from triggering a sync.
        boolean changed = Math.abs(state.weight - weight) > 0.001D
                || Math.abs(state.capacity - capacity) > 0.001D
                || state.enabled != enabled
                || state.showHud != showHud;

        state.set(weight, capacity, enabled, showHud);

        if (changed || forceSync) {
            WeightData.sync(player);
        }

        return state;
    }

    private static void applyPenalties(ServerPlayer player) {
        WeightData.State state = player.getData(WeightData.PLAYER_WEIGHT);
        // Clearing returns movement and jump to normal, but an already applied Slowness effect is
        // left to run out its remaining 30-tick duration.
        if (!state.enabled || player.isCreative() || player.isSpectator()) {
            clearModifiers(player);
            return;
        }

        WeightRules.Tier tier = WeightRules.tier(state.weight, state.capacity);
        int slownessAmplifier = WeightRules.slownessAmplifier(tier);

        applyModifier(
                player.getAttribute(Attributes.MOVEMENT_SPEED),
                MOVEMENT_MODIFIER_ID,
                WeightRules.slownessMovementCorrection(tier)
        );

        // Reapplying a 30-tick effect every 10 ticks keeps Slowness continuous. The flags set it
        // as not ambient, with no particles, but with its icon shown.
        if (slownessAmplifier >= 0 && player.tickCount % 10 == 0) {
            player.addEffect(new MobEffectInstance(
                    MobEffects.SLOWNESS,
                    30,
                    slownessAmplifier,
                    false,
                    false,
                    true
            ));
        }

        applyModifier(
                player.getAttribute(Attributes.JUMP_STRENGTH),
                JUMP_MODIFIER_ID,
                WeightRules.jumpModifier(tier)
        );

        // Sprinting is cancelled on every tick for as long as the tier forbids it, so pressing
        // sprint again has no lasting effect.
        if (!WeightRules.canSprint(tier)) {
            player.setSprinting(false);
        }

        // Every 20 ticks is one second at the normal server rate, which matches the per-second
        // exhaustion values.
        if (player.tickCount % 20 == 0) {
            float exhaustion = WeightRules.exhaustionPerSecond(tier);
            if (exhaustion > 0.0F) {
                player.causeFoodExhaustion(exhaustion);
            }
        }
    }

    /**
     * A null attribute is skipped. An amount of zero removes the modifier rather than keeping a
     * no-op one. ADD_MULTIPLIED_TOTAL scales the final value by (1 + amount), so a jump amount of
     * -0.35 leaves 65% of jump strength.
     */
    private static void applyModifier(AttributeInstance attribute, Identifier id, double amount) {
        if (attribute == null) {
            return;
        }

        if (amount == 0.0D) {
            attribute.removeModifier(id);
            return;
        }

        attribute.addOrUpdateTransientModifier(new AttributeModifier(
                id,
                amount,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        ));
    }

    /**
     * Both modifiers are removed by their fixed ids, and any attribute that is missing is skipped.
     */
    private static void clearModifiers(ServerPlayer player) {
        AttributeInstance movement = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (movement != null) {
            movement.removeModifier(MOVEMENT_MODIFIER_ID);
        }

        AttributeInstance jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump != null) {
            jump.removeModifier(JUMP_MODIFIER_ID);
        }
    }
}
