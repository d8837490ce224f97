/*
 * Loads the weight mod once, the way the runner does, from a common config file written in a
 * static initializer, then drives a simulated server and client with text lines such as join,
 * give, tick, status, hud and tooltip. Most tests compare the captured output, read the weight
 * state the client received, or inspect attribute modifiers; others call WeightCalculator and
 * WeightRules directly. Players in Main.PLAYERS, config values and the selected language are
 * shared by all tests, so each test joins its own player name and restore() reloads the file and
 * language after every test.
 */
package com.torritor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torritor.network.WeightData;
import com.torritor.network.WeightData.WeightSyncMessage;

import io.netty.buffer.Unpooled;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The mod loaded once, as the runner loads it, with this config file; then driven by the runner's lines.
 */
class WeightModTest {
    /**
     * Relative to the working directory; restore() reloads this same file, so anything a test
     * changes with set() is undone.
     */
    private static final Path CONFIG = Path.of("config", "duatar_weight-common.toml");

    static {
        try {
            // Files.writeString fails if the config folder is missing, so the folder is created
            // first.
            Files.createDirectories(CONFIG.getParent());
            // Divisor 1 shows raw weights; 99 is out of range and "minecraft:dirt=" fails isValidOverride.
            Files.writeString(CONFIG, """
                    [weight]
                    weightDivisor = 1.0
                    baseCapacity = 200.0
                    maxContainerDepth = 99
                    itemOverrides = ["minecraft:stone=7", "minecraft:dirt=", "Bad Id=2"]
                    """);
            // The file must be written before Main.load, because the mod reads its config while
            // loading.
            Main.load();
        } catch (Exception exception) {
            // A static initializer cannot throw a checked exception, so it is wrapped; the class
            // then fails to load and every test errors.
            throw new ExceptionInInitializerError(exception);
        }
    }

    /**
     * Each call uses a fresh Main, but all its lines print to one buffer, so the result is every
     * line's output joined. UTF-8 keeps the "×" in tooltip lines intact.
     */
    private static String run(String... lines) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Main main = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));
        for (String line : lines) {
            main.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    private static WeightData.State clientState(String name) {
        // Reads the client's copy of the attachment, so it shows what the sync packets delivered,
        // not what the server computed.
        return Main.PLAYERS.get(name).client.getData(WeightData.PLAYER_WEIGHT);
    }

    private static double weightOf(String item) {
        // Main.item takes item specs in the form these tests use: an id, an optional *count and
        // bracketed contents.
        return WeightCalculator.calculateStackWeight(Main.item(item));
    }

    @AfterEach
    void restore() {
        WeightConfig.SPEC.load(CONFIG);
        Minecraft.getInstance().getLanguageManager().setSelected("en_us");
    }

    @Test
    void loadRegistersConfigAttachmentPayloadListenersAndCommand() {
        String reply = run("join Load", "as Load /weight");
        assertTrue(clientState("Load").enabled);
        assertEquals("[to Load] Load carries 0.0 / 200.0 (Normal)\n", reply);
    }

    @Test
    void carriedWeightCountsSlotsOffhandArmourAndContentsEveryInterval() {
        run("join Carry", "give Carry 0 minecraft:stone*2",
                "give Carry 35 minecraft:shulker_box[minecraft:iron_ingot*10,minecraft:bundle[minecraft:oak_log*4]]",
                "give Carry offhand minecraft:oak_log*4", "give Carry head minecraft:iron_helmet", "tick 9");
        // Nothing is synced after nine ticks; the weight first arrives on the tenth tick below.
        assertEquals(0.0, clientState("Carry").weight);
        run("tick");
        // 2 stone at 7 each give 14, the shulker box 0.25, its 10 iron ingots at 2 give 20, the
        // bundle 0.25, its 4 logs at 0.5 give 2, the offhand logs 2 and the helmet 2, for 40.5.
        assertEquals(14 + 0.25 + 20 + 0.25 + 2 + 2 + 2, clientState("Carry").weight, 1e-9);
        WeightConfig.INCLUDE_OFFHAND.set(false);
        WeightConfig.INCLUDE_ARMOR.set(false);
        // 40.5 less the offhand logs (2) and the helmet (2) is 36.5, so /weight recomputes with
        // the current config rather than repeating the last synced value.
        assertEquals("[to Carry] Carry carries 36.5 / 200.0 (Normal)\n", run("as Carry /weight"));
    }

    @Test
    void penaltiesFollowTheTier() {
        run("join Heavy", "give Heavy 0 minecraft:netherite_block*7", "sprint Heavy", "tick 20");
        // The player was sprinting before the ticks; the status shows sprinting turned off along
        // with the speed and jump modifiers, the slowness effect and the food exhaustion.
        assertEquals("""
                Heavy: survival, sprinting false, food exhaustion 0.12
                  minecraft:movement_speed modifier duatar_weight:carried_weight_movement -0.0909
                  minecraft:jump_strength modifier duatar_weight:carried_weight_jump -0.3500
                  effect minecraft:slowness amplifier 2, 30 ticks left
                """, run("status Heavy"));
    }

    @Test
    void creativeAndLogoutClearTheModifiers() {
        run("join Free", "give Free 0 minecraft:netherite_block*7", "tick 10", "gamemode Free creative", "tick");
        ServerPlayer player = Main.PLAYERS.get("Free");
        // Switching to creative removes the modifiers on the next tick, and switching back to
        // survival applies them again.
        assertTrue(player.getAttribute(Attributes.MOVEMENT_SPEED).modifiers.isEmpty());
        run("gamemode Free survival", "tick");
        assertFalse(player.getAttribute(Attributes.JUMP_STRENGTH).modifiers.isEmpty());
        run("leave Free");
        // Leaving clears both modifiers even without a further tick.
        assertTrue(player.getAttribute(Attributes.MOVEMENT_SPEED).modifiers.isEmpty());
        assertTrue(player.getAttribute(Attributes.JUMP_STRENGTH).modifiers.isEmpty());
    }

    @Test
    void syncIsForcedOnLoginRespawnAndDimensionElseSentOnlyOnChange() {
        run("join Sync");
        WeightData.State client = clientState("Sync");
        assertTrue(client.enabled && client.showHud);
        // Changes only the client copy; the server's value stays 0.
        client.weight = 99;
        run("tick 10");
        // The server's weight did not change, so no packet is sent and the local 99 survives.
        assertEquals(99, client.weight);
        run("respawn Sync");
        // Respawn forces a sync, overwriting 99 with the server's 0; the dimension change below
        // does the same.
        assertEquals(0, client.weight);
        client.weight = 99;
        run("dimension Sync");
        assertEquals(0, client.weight);
        run("give Sync 0 minecraft:stone", "tick 10");
        // One stone changes the weight to 7, and that change is sent.
        assertEquals(7, client.weight);
    }

    @Test
    void payloadIsEighteenBytesAndRoundTrips() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        WeightSyncMessage message = new WeightSyncMessage(12.5, 100, true, false);
        WeightSyncMessage.STREAM_CODEC.encode(buffer, message);
        // Two doubles of 8 bytes and two booleans of 1 byte: 8 + 8 + 1 + 1 = 18.
        assertEquals(18, buffer.readableBytes());
        assertEquals(message, WeightSyncMessage.STREAM_CODEC.decode(buffer));
    }

    /**
     * The smallest IPayloadContext for the handler test.
     */
    private record Context(PacketFlow flow, Player player, Connection connection) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // With Runnable::run as the executor the task runs at once on the calling thread, so
            // its effects are visible as soon as handleData returns.
            return CompletableFuture.runAsync(task, Runnable::run);
        }
    }

    @Test
    void handlerIgnoresServerboundAndDisconnectsWhenTheUpdateFails() {
        Player client = new Player("Handler");
        WeightSyncMessage message = new WeightSyncMessage(5, 50, true, true);
        WeightSyncMessage.handleData(message, new Context(PacketFlow.SERVERBOUND, client, new Connection()));
        // A serverbound message is ignored, so the client state keeps enabled false.
        assertFalse(client.getData(WeightData.PLAYER_WEIGHT).enabled);
        Connection connection = new Connection();
        // A null player makes the update fail, and the handler disconnects with the translated
        // reason.
        WeightSyncMessage.handleData(message, new Context(PacketFlow.CLIENTBOUND, null, connection));
        assertEquals("DUATAR weight synchronization failed", connection.disconnectReason.getString());
    }

    @Test
    void weightCommandShowsTheCallersStatus() {
        // "get" with no target gives the same reply as plain /weight.
        assertEquals("[to Own] Own carries 0.0 / 200.0 (Normal)\n", run("join Own", "as Own /weight get"));
    }

    @Test
    void weightCommandFailsForConsoleWithoutGamemasterAndWhileDisabled() {
        run("join Plain", "join Admin op");
        // The console source has no player, so getPlayerOrException fails.
        assertEquals("[to Server] failure: A player is required to run this command here\n", run("/weight"));
        // Plain is not opped, so the node taking a target player is hidden and the dispatcher
        // reports an unknown command.
        assertTrue(run("as Plain /weight get Admin").startsWith("[to Plain] failure: Unknown or incomplete command"));
        assertEquals("[to Admin] Plain carries 0.0 / 200.0 (Normal)\n", run("as Admin /weight get Plain"));
        WeightConfig.ENABLED.set(false);
        assertEquals("[to Plain] failure: The weight system is disabled.\n", run("as Plain /weight"));
    }

    @Test
    void hudDrawsLabelAndTierColouredBarOnceEnabledAndShown() throws Exception {
        String frame = run("join Hud", "give Hud 0 minecraft:stone*21", "tick 10", "hud Hud hud-test.png");
        // 21 stone at 7 make 147 of 200, a ratio of 0.735, which is above the 0.70 NORMAL bound;
        // the bar below takes that tier's colour.
        assertTrue(frame.contains("text 8,208 #FFFFFFFF \"Weight: 147.0 / 200.0\""), frame);
        assertTrue(frame.contains("fill 8,221 101,228 #FFFFD43B"), frame);
        // Pixel 9,222 lies inside the filled rectangle from 8,221 to 101,228, so the colour was
        // actually painted.
        assertEquals(0xFFFFD43B, ImageIO.read(new File("hud-test.png")).getRGB(9, 222));
        clientState("Hud").showHud = false;
        // With showHud off, nothing is drawn and only the frame line is printed.
        assertEquals("  frame written to hud-test.png\n", run("hud Hud hud-test.png"));
    }

    @Test
    void tooltipShowsUnitCountAndTotalInTheClientsLanguage() {
        assertEquals("  minecraft:stone\n  Weight: 7  (GRAY)\n", run("tooltip minecraft:stone"));
        // One item shows only its unit weight; a stack shows unit × count = total. The de_de case
        // below checks that the client's locale sets the decimal comma.
        assertEquals("  minecraft:stone*3\n  Weight: 7 × 3 = 21  (GRAY)\n", run("tooltip minecraft:stone*3"));
        assertTrue(run("language de_de", "tooltip minecraft:oak_log*3").contains("Weight: 0,5 × 3 = 1,5"));
        WeightConfig.ENABLED.set(false);
        assertEquals("  minecraft:stone\n", run("tooltip minecraft:stone"));
    }

    @Test
    void configFileValuesAreUsedAndInvalidEntriesDropped() {
        // "minecraft:dirt=" is dropped while the config loads, but "Bad Id=2" passes and is
        // skipped later by the calculator; the out-of-range depth 99 becomes 4.
        assertEquals(List.of("minecraft:stone=7", "Bad Id=2"), WeightConfig.ITEM_OVERRIDES.get());
        assertEquals(4, WeightConfig.MAX_CONTAINER_DEPTH.get());
        assertEquals("[to Conf] Conf carries 14.0 / 200.0 (Normal)\n",
                run("join Conf", "give Conf 0 minecraft:stone*2", "as Conf /weight"));
    }

    @Test
    void tierBoundsAreInclusive() {
        // Bounds use weight over capacity: 0.70 is still NORMAL, 1.00 is HEAVY, 1.20 is still
        // OVERLOADED, anything above is CRITICAL, and zero capacity always gives NORMAL.
        assertEquals(WeightRules.Tier.NORMAL, WeightRules.tier(70, 100));
        assertEquals(WeightRules.Tier.BURDENED, WeightRules.tier(70.01, 100));
        assertEquals(WeightRules.Tier.HEAVY, WeightRules.tier(100, 100));
        assertEquals(WeightRules.Tier.OVERLOADED, WeightRules.tier(120, 100));
        assertEquals(WeightRules.Tier.CRITICAL, WeightRules.tier(121, 100));
        assertEquals(WeightRules.Tier.NORMAL, WeightRules.tier(500, 0));
    }

    @Test
    void itemOverrideBeatsTagOverrideBeatsVanillaBeatsDefault() {
        WeightConfig.ITEM_OVERRIDES.set(List.of("minecraft:oak_log=9"));
        WeightConfig.TAG_OVERRIDES.set(List.of("minecraft:logs=0.9", "minecraft:boats=4", "minecraft:chest_boats=6"));
        // The item override 9 beats the logs tag 0.9, which still applies to birch_log.
        assertEquals(9, weightOf("minecraft:oak_log"));
        assertEquals(0.9, weightOf("minecraft:birch_log"));
        // The chest boat gets 4 from the boats entry, not 6, and the tag beats the vanilla 8 seen
        // in the next test.
        assertEquals(4, weightOf("minecraft:oak_chest_boat"));
        assertEquals(2, weightOf("minecraft:iron_ingot"));
        assertEquals(0.25, weightOf("test:widget"));
        WeightConfig.VANILLA_GROUPS_ENABLED.set(false);
        // With vanilla groups off, the ingot falls from 2 to the default 0.25.
        assertEquals(0.25, weightOf("minecraft:iron_ingot"));
    }

    @Test
    void vanillaTableTakesExactIdsFirstLastWritesAndMinecraftOnly() {
        assertEquals(1, weightOf("minecraft:bucket"));
        assertEquals(8, weightOf("minecraft:oak_chest_boat"));
        assertEquals(0.25, weightOf("minecraft:brick"));
        assertEquals(1, weightOf("minecraft:brick_stairs"));
        assertEquals(0.5, weightOf("minecraft:quartz"));
        assertEquals(0.25, weightOf("other:skull"));
        // The vanilla table applies only to the minecraft namespace, so other:iron_ingot gets the
        // default.
        assertEquals(0.25, weightOf("other:iron_ingot"));
    }

    @Test
    void containerContentsStopAtMaxDepthAndMultiplyByCount() {
        // Contents are counted once per item and multiplied by the stack count: 3 × (0.25 + 7) =
        // 21.75.
        assertEquals(3 * (0.25 + 7), weightOf("minecraft:shulker_box*3[minecraft:stone]"));
        WeightConfig.MAX_CONTAINER_DEPTH.set(1);
        // At depth 1 the outer box counts its inner box but not the stone inside it: 0.25 + 0.25.
        assertEquals(0.25 + 0.25, weightOf("minecraft:shulker_box[minecraft:shulker_box[minecraft:stone]]"));
        WeightConfig.MAX_CONTAINER_DEPTH.set(0);
        // At depth 0 no contents are counted.
        assertEquals(0.25, weightOf("minecraft:bundle[minecraft:stone]"));
    }

    @Test
    void overridesTheCalculatorCannotParseAreSkipped() {
        // The entries without "=", with an empty, negative or NaN value, and with an invalid id
        // are each skipped; the valid entry after them still applies.
        WeightConfig.ITEM_OVERRIDES.set(List.of("test:a", "test:b=", "test:c=-1", "test:d=NaN", "Bad Id=2", "test:e=3"));
        for (String item : List.of("test:a", "test:b", "test:c", "test:d")) {
            assertEquals(0.25, weightOf(item), item);
        }
        assertEquals(3, weightOf("test:e"));
    }
}
