// Stand-in for the game and its mod loader: loads the mods as the loader does, then plays an
// integrated client and server (Dist.CLIENT) in one process, driven by lines on standard input.
// It adds no behaviour of the mod's own; see the README for the lines it reads.
package net.minecraft.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Runs the mod outside the game. load() constructs each mod named in neoforge.mods.toml from the
 * classes under that file's root and posts the startup events. run() then turns each input line
 * into a change to a player, an event on the game bus or a command on DISPATCHER. Players are kept
 * by name in PLAYERS, so a line that names a player needs an earlier join.
 */
public final class Main {
    public static final Map<String, ServerPlayer> PLAYERS = new LinkedHashMap<>();
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    private static final Set<String> OPS = new HashSet<>();
    private static boolean loaded;
    private final PrintStream out;

    public Main(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        load();
        Main main = new Main(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            main.run(line);
        }
    }

    /** Loads every mod of neoforge.mods.toml as the loader does, once per process. */
    public static synchronized void load() throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        URL modsToml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(file -> file.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        List<Config> mods = new TomlParser().parse(new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)).get("mods");
        for (Config mod : mods) {
            String modId = mod.get("modId");
            Class<?> modClass = classes.stream()
                    .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for mod " + modId));
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId);
            Minecraft.getInstance().getLanguageManager().namespaces.add(modId);
            Constructor<?> constructor = modClass.getConstructors()[0];
            // Each constructor parameter is filled by its type: the mod's bus, its container, or
            // Dist.CLIENT for any other type. Only the first public constructor is used.
            constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                    .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : Dist.CLIENT).toArray());
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Subscribers not marked for CLIENT are skipped, because the runner always plays
                // the client side.
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    NeoForge.EVENT_BUS.register(type);
                }
            }
            // Each registration event is posted once per mod, on that mod's own bus. The game
            // instead fires RegisterEvent once per registry.
            modBus.post(new RegisterEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
        }
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
    }

    /** Carries out one line; a line it cannot read is reported and the runner goes on. */
    public void run(String line) {
        // A limit of 4 keeps any spaces inside the last word. So "give Alex 0
        // minecraft:chest[minecraft:stone*2]" leaves the whole item text in words[3].
        String[] words = line.trim().split(" +", 4);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    ServerPlayer player = new ServerPlayer(words[1]);
                    PLAYERS.put(player.name, player);
                    if (words.length > 2 && words[2].equals("op")) {
                        OPS.add(player.name);
                    }
                    post(new PlayerEvent.PlayerLoggedInEvent(player));
                }
                case "leave" -> post(new PlayerEvent.PlayerLoggedOutEvent(PLAYERS.remove(player(words[1]).name)));
                case "give" -> {
                    ItemStack stack = item(words[3]);
                    if (words[2].matches("\\d+")) {
                        player(words[1]).getInventory().getNonEquipmentItems().set(Integer.parseInt(words[2]), stack);
                    } else {
                        player(words[1]).setItemSlot(EquipmentSlot.valueOf(words[2].toUpperCase(Locale.ROOT)), stack);
                    }
                }
                case "gamemode" -> {
                    if (!List.of("survival", "creative", "spectator").contains(words[2])) {
                        throw new IllegalArgumentException("no game mode " + words[2]);
                    }
                    player(words[1]).gameMode = words[2];
                }
                case "sprint" -> player(words[1]).setSprinting(true);
                case "respawn" -> post(new PlayerEvent.PlayerRespawnEvent(player(words[1])));
                case "dimension" -> post(new PlayerEvent.PlayerChangedDimensionEvent(player(words[1])));
                case "tick" -> {
                    for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                        for (ServerPlayer player : PLAYERS.values()) {
                            player.tick();
                            post(new PlayerTickEvent.Post(player));
                        }
                    }
                }
                case "status" -> status(player(words[1]));
                // The line is split again into three parts so the command keeps its spaces: "as
                // Alex /a b c" runs "/a b c".
                case "as" -> command(player(words[1]), line.trim().split(" +", 3)[2]);
                case "hud" -> hud(player(words[1]), words.length > 2 ? words[2] : "hud.png");
                case "tooltip" -> {
                    List<Component> lines = new ArrayList<>(List.of(Component.literal(words[1])));
                    post(new ItemTooltipEvent(item(words[1]), lines));
                    lines.forEach(tooltip -> out.println("  " + tooltip.getString()
                            + (tooltip instanceof MutableComponent text && text.style != null ? "  (" + text.style + ")" : "")));
                }
                case "language" -> Minecraft.getInstance().getLanguageManager().setSelected(words[1]);
                default -> command(null, line.trim());
            }
        } catch (Exception exception) {
            out.println("Cannot do \"" + line.trim() + "\": " + exception);
        }
    }

    /**
     * ITEM is id[*count][[ITEM,ITEM,...]]: the bracketed stacks go into a bundle's bundle contents or
     * any other item's container contents. minecraft:air is the empty stack.
     */
    public static ItemStack item(String text) {
        // A one-element array serves as the cursor shared through the recursive parse. Any text
        // left after the top stack is an error.
        int[] position = {0};
        ItemStack stack = item(text, position);
        if (position[0] != text.length()) {
            throw new IllegalArgumentException("unexpected " + text.substring(position[0]));
        }
        return stack;
    }

    private static ItemStack item(String text, int[] position) {
        int start = position[0];
        while (position[0] < text.length() && "*[],".indexOf(text.charAt(position[0])) < 0) {
            position[0]++;
        }
        Identifier id = Identifier.parse(text.substring(start, position[0]));
        int count = 1;
        if (next(text, position, '*')) {
            start = ++position[0];
            while (position[0] < text.length() && Character.isDigit(text.charAt(position[0]))) {
                position[0]++;
            }
            count = Integer.parseInt(text.substring(start, position[0]));
        }
        List<ItemStack> contents = null;
        if (next(text, position, '[')) {
            contents = new ArrayList<>();
            do {
                position[0]++;
                contents.add(item(text, position));
            } while (next(text, position, ','));
            if (!next(text, position, ']')) {
                throw new IllegalArgumentException("expected ] in " + text);
            }
            position[0]++;
        }
        // This check comes after the brackets are read, so they are still consumed. A path of air
        // in any namespace gives EMPTY, and its count and contents are dropped.
        if (id.getPath().equals("air")) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id), count);
        if (contents != null && id.getPath().endsWith("bundle")) {
            stack.set(DataComponents.BUNDLE_CONTENTS, new BundleContents(contents));
        } else if (contents != null) {
            stack.set(DataComponents.CONTAINER, new ItemContainerContents(contents));
        }
        return stack;
    }

    private static boolean next(String text, int[] position, char expected) {
        return position[0] < text.length() && text.charAt(position[0]) == expected;
    }

    private static ServerPlayer player(String name) {
        ServerPlayer player = PLAYERS.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private static void post(Event event) {
        NeoForge.EVENT_BUS.post(event);
    }

    private void command(ServerPlayer player, String command) {
        if (!command.startsWith("/")) {
            throw new IllegalArgumentException("neither a verb nor a /command: " + command);
        }
        // Console commands, which have no player, always count as op.
        CommandSourceStack source = new CommandSourceStack(player, player == null || OPS.contains(player.name));
        try {
            DISPATCHER.execute(command.substring(1), source);
        } catch (CommandSyntaxException exception) {
            source.replies.add("failure: " + exception.getMessage());
        }
        source.replies.forEach(reply -> out.println("[to " + (player == null ? "Server" : player.name) + "] " + reply));
    }

    private void status(ServerPlayer player) {
        out.printf(Locale.ROOT, "%s: %s, sprinting %b, food exhaustion %.2f%n",
                player.name, player.gameMode, player.isSprinting(), player.foodExhaustion);
        player.attributes.forEach((attribute, instance) -> instance.modifiers.values().forEach(modifier ->
                out.printf(Locale.ROOT, "  %s modifier %s %.4f%n", attribute, modifier.id(), modifier.amount())));
        player.effects.values().forEach(effect ->
                out.printf("  effect %s amplifier %d, %d ticks left%n", effect.effect, effect.amplifier, effect.duration));
    }

    private void hud(ServerPlayer player, String file) throws Exception {
        Minecraft.getInstance().player = player.client;
        GuiGraphics graphics = new GuiGraphics(320, 240);
        post(new RenderGuiEvent.Post(graphics));
        graphics.calls.forEach(call -> out.println("  " + call));
        ImageIO.write(graphics.image, "png", new File(file));
        out.println("  frame written to " + file);
    }
}
