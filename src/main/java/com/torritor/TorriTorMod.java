package com.torritor;

import com.torritor.network.WeightData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The mod's entry point, constructed by the loader with the mod bus and the mod's container.
 */
@Mod("duatar_weight")
public final class TorriTorMod {
    public static final Logger LOGGER = LogManager.getLogger("duatar_weight");

    /**
     * Payloads queued by addNetworkMessage until the payload registration event runs.
     */
    private static final List<Consumer<PayloadRegistrar>> NETWORK_MESSAGES = new ArrayList<>();

    public TorriTorMod(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.COMMON, WeightConfig.SPEC);
        // Reading ATTACHMENT_TYPES initializes WeightData, whose static block queues the payload
        // before the registration event below can run.
        WeightData.ATTACHMENT_TYPES.register(modBus);
        modBus.addListener(TorriTorMod::registerPayloads);
    }

    public static <T extends CustomPacketPayload> void addNetworkMessage(
            CustomPacketPayload.Type<T> type,
            StreamCodec<RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler) {
        NETWORK_MESSAGES.add(registrar -> registrar.playToClient(type, codec, handler));
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload goes from server to client; the client never reports its own weight.
        PayloadRegistrar registrar = event.registrar("1");
        NETWORK_MESSAGES.forEach(message -> message.accept(registrar));
    }
}
