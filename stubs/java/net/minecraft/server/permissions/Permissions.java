// Stand-in for Minecraft's command permissions that the mod checks.
package net.minecraft.server.permissions;

public enum Permissions {
    COMMANDS_GAMEMASTER
}
