// Stand-in for Minecraft: an effect on an entity, counting down its ticks.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffectInstance {
    public final Identifier effect;
    public final int amplifier;
    public int duration;

    public MobEffectInstance(Identifier effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }
}
