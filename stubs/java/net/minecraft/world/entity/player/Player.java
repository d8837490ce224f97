// Stand-in for Minecraft: a player with slots, data attachments, two attributes, effects,
// sprinting, food exhaustion and a game mode; no world.
package net.minecraft.world.entity.player;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Keeps a player's state in plain fields and maps, with no world. tick() only ages the player and
 * counts effects down, so effects do nothing here but expire.
 */
public class Player {
    public final String name;
    public int tickCount;
    /** survival, creative or spectator. */
    public String gameMode = "survival";
    public float foodExhaustion;
    public final Map<Identifier, MobEffectInstance> effects = new LinkedHashMap<>();
    public final Map<Identifier, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Inventory inventory = new Inventory();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<AttachmentType<?>, Object> data = new HashMap<>();
    private boolean sprinting;

    public Player(String name) {
        this.name = name;
        attributes.put(Attributes.MOVEMENT_SPEED, new AttributeInstance());
        attributes.put(Attributes.JUMP_STRENGTH, new AttributeInstance());
    }

    /** One game tick of the player itself: age and effect durations. */
    public void tick() {
        tickCount++;
        effects.values().forEach(effect -> effect.duration--);
        effects.values().removeIf(effect -> effect.duration <= 0);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) data.computeIfAbsent(type.get(), AttachmentType::createDefault);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public AttributeInstance getAttribute(Identifier attribute) {
        return attributes.get(attribute);
    }

    public void addEffect(MobEffectInstance effect) {
        effects.put(effect.effect, effect);
    }

    public boolean isCreative() {
        return gameMode.equals("creative");
    }

    public boolean isSpectator() {
        return gameMode.equals("spectator");
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void causeFoodExhaustion(float exhaustion) {
        foodExhaustion += exhaustion;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }
}
