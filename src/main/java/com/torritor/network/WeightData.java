package com.torritor.network;

import com.torritor.TorriTorMod;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Weight data holder and simple network synchronization protocol.
 *
 * <p>Server-side state is stored as an entity data attachment named {@code player_weight}.
 * The synchronization packet is only sent from server to client and is used to populate the client HUD.</p>
 */
public final class WeightData {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "duatar_weight");

    public static final Supplier<AttachmentType<State>> PLAYER_WEIGHT = ATTACHMENT_TYPES.register(
            "player_weight",
            () -> AttachmentType.builder(State::new).build());

    static {
        // The payload is registered only when this class is initialized, so the class must be
        // loaded before network registration runs.
        TorriTorMod.addNetworkMessage(
                WeightSyncMessage.TYPE,
                WeightSyncMessage.STREAM_CODEC,
                WeightSyncMessage::handleData);
    }

    private WeightData() {
    }

    /**
     * Sends the current server-side weight state to one player.
     */
    public static void sync(ServerPlayer player) {
        // getData creates a default State if the player has none yet.
        State state = player.getData(PLAYER_WEIGHT);
        PacketDistributor.sendToPlayer(
                player,
                new WeightSyncMessage(state.weight, state.capacity, state.enabled, state.showHud));
    }

    /**
     * Mutable data object stored by NeoForge attachments.
     */
    public static final class State {
        public double weight;
        /**
         * Holds until the first sync overwrites it.
         */
        public double capacity = 100.0D;
        /**
         * Starts false, so the HUD stays hidden until the server sends enabled and showHud.
         */
        public boolean enabled;
        public boolean showHud;

        /**
         * All four fields are replaced together, so no field keeps a value from an earlier sync.
         */
        public void set(double weight, double capacity, boolean enabled, boolean showHud) {
            this.weight = weight;
            this.capacity = capacity;
            this.enabled = enabled;
            this.showHud = showHud;
        }
    }

    /**
     * Lightweight packet used by the server to update the client HUD.
     *
     * @param weight   current carried weight.
     * @param capacity carrying capacity.
     * @param enabled  whether the weight system is enabled.
     * @param showHud  whether the HUD is shown.
     */
    public record WeightSyncMessage(double weight, double capacity, boolean enabled, boolean showHud)
            implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<WeightSyncMessage> TYPE =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("duatar_weight", "weight_sync"));

        /**
         * The writer and the reader must keep the same order: two doubles, then two booleans, 18
         * bytes in all. Changing either side alone shifts every later field.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, WeightSyncMessage> STREAM_CODEC = StreamCodec.of(
                (buffer, message) -> {
                    buffer.writeDouble(message.weight());
                    buffer.writeDouble(message.capacity());
                    buffer.writeBoolean(message.enabled());
                    buffer.writeBoolean(message.showHud());
                },
                buffer -> new WeightSyncMessage(
                        buffer.readDouble(),
                        buffer.readDouble(),
                        buffer.readBoolean(),
                        buffer.readBoolean()));

        @Override
        public CustomPacketPayload.Type<WeightSyncMessage> type() {
            return TYPE;
        }

        public static void handleData(WeightSyncMessage message, IPayloadContext context) {
            // Only server-to-client delivery is accepted, so the client state is set by the server
            // alone.
            if (context.flow() != PacketFlow.CLIENTBOUND) {
                return;
            }

            // The attachment is changed on the main thread, not the network thread. If that work
            // fails, the error is logged and the connection is closed rather than leaving stale
            // HUD data.
            context.enqueueWork(() -> context.player().getData(PLAYER_WEIGHT)
                            .set(message.weight(), message.capacity(), message.enabled(), message.showHud()))
                    .exceptionally(error -> {
                        TorriTorMod.LOGGER.error("Failed to apply weight synchronization", error);
                        context.connection().disconnect(Component.literal("DUATAR weight synchronization failed"));
                        return null;
                    });
        }
    }
}
