// Stand-in for Minecraft's packet buffer, over a real netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Unlike the game's class, it wraps a ByteBuf instead of extending one and carries no registry
 * access.
 */
public final class RegistryFriendlyByteBuf {
    private final ByteBuf source;

    public RegistryFriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public void writeDouble(double value) {
        source.writeDouble(value);
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public double readDouble() {
        return source.readDouble();
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }
}
