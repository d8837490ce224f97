// Stand-in for Minecraft's attribute ids that the mod changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public final class Attributes {
    public static final Identifier MOVEMENT_SPEED = Identifier.withDefaultNamespace("movement_speed");
    public static final Identifier JUMP_STRENGTH = Identifier.withDefaultNamespace("jump_strength");

    private Attributes() {
    }
}
