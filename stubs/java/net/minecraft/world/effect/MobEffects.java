// Stand-in for Minecraft's effect ids that the mod applies.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Identifier SLOWNESS = Identifier.withDefaultNamespace("slowness");

    private MobEffects() {
    }
}
