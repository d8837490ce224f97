/*
 * Defines the server-side weight settings as a NeoForge config spec and exposes each entry as a
 * public static handle that other classes read at runtime. The settings are switches, ranged
 * numbers and two override lists. The static initializer fills every handle inside one "weight"
 * section and builds SPEC last. Override entries are plain strings, and isValidOverride checks
 * them element by element. It validates only the weight after the last '=' and not the key before
 * it.
 */
package com.torritor;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class WeightConfig {
    /**
     * Default exact-item entries, each written as "id=weight". All of them pass isValidOverride.
     */
    private static final List<String> DEFAULT_ITEM_OVERRIDES = List.of(
            "minecraft:iron_ingot=2.0",
            "minecraft:gold_ingot=3.0",
            "minecraft:copper_ingot=2.0",
            "minecraft:netherite_ingot=4.0",
            "minecraft:iron_block=18.0",
            "minecraft:gold_block=27.0",
            "minecraft:copper_block=18.0",
            "minecraft:netherite_block=36.0",
            "minecraft:stone=1.0",
            "minecraft:cobblestone=1.0",
            "minecraft:deepslate=1.2",
            "minecraft:cobbled_deepslate=1.2",
            "minecraft:dirt=0.5",
            "minecraft:sand=0.6",
            "minecraft:gravel=0.8",
            "minecraft:obsidian=5.0",
            "minecraft:anvil=15.0",
            "minecraft:chipped_anvil=12.0",
            "minecraft:damaged_anvil=9.0",
            "minecraft:water_bucket=10.0",
            "minecraft:lava_bucket=12.0"
    );

    /**
     * Default tag entries in the same "key=weight" form. Here the key names an item tag rather
     * than a single item.
     */
    private static final List<String> DEFAULT_TAG_OVERRIDES = List.of(
            "minecraft:logs=0.5",
            "minecraft:planks=0.5",
            "minecraft:wool=0.2"
    );

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue ENABLED;
    public static final ModConfigSpec.BooleanValue SHOW_HUD;
    public static final ModConfigSpec.BooleanValue VANILLA_GROUPS_ENABLED;
    public static final ModConfigSpec.BooleanValue INCLUDE_ARMOR;
    public static final ModConfigSpec.BooleanValue INCLUDE_OFFHAND;
    public static final ModConfigSpec.BooleanValue INCLUDE_CONTAINER_CONTENTS;
    public static final ModConfigSpec.DoubleValue BASE_CAPACITY;
    public static final ModConfigSpec.DoubleValue DEFAULT_ITEM_WEIGHT;
    public static final ModConfigSpec.DoubleValue WEIGHT_DIVISOR;
    public static final ModConfigSpec.IntValue UPDATE_INTERVAL_TICKS;
    public static final ModConfigSpec.IntValue MAX_CONTAINER_DEPTH;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ITEM_OVERRIDES;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> TAG_OVERRIDES;

    static {
        // Every define call below registers on this one builder, so the order of calls is the
        // order of keys in the file.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // push opens the "weight" section, and every key defined until the pop call lands inside
        // it.
        builder.comment("DUATAR: Weight common configuration. The server is authoritative.")
                .push("weight");

        ENABLED = builder
                .comment("Master switch for calculation, penalties and HUD synchronization.")
                .define("enabled", true);

        SHOW_HUD = builder
                .comment("Show the synchronized weight HUD to players.")
                .define("showHud", true);

        VANILLA_GROUPS_ENABLED = builder
                .comment("Apply DUATAR's built-in grouped weights to vanilla minecraft items. Exact item and tag overrides still take priority.")
                .define("vanillaGroupsEnabled", true);

        // The lower bound of 1 keeps capacity positive, so WeightRules.ratio never reaches its
        // zero-capacity branch from this value.
        BASE_CAPACITY = builder
                .comment("Base carrying capacity in weight points.")
                .defineInRange("baseCapacity", 100.0D, 1.0D, 1_000_000.0D);

        DEFAULT_ITEM_WEIGHT = builder
                .comment("Per-item weight when no item or tag override matches.")
                .defineInRange("defaultItemWeight", 0.25D, 0.0D, 1_000_000.0D);

        // For example, a raw total of 250 divided by 100 shows as 2.5.
        WEIGHT_DIVISOR = builder
                .comment("Divide the complete raw inventory weight by this value. 100 makes a raw weight of 1 equal 0.01 HUD weight.")
                .defineInRange("weightDivisor", 100.0D, 1.0D, 1_000_000.0D);

        INCLUDE_ARMOR = builder
                .comment("Count head, chest, legs and feet equipment.")
                .define("includeArmor", true);

        INCLUDE_OFFHAND = builder
                .comment("Count the offhand slot.")
                .define("includeOffhand", true);

        INCLUDE_CONTAINER_CONTENTS = builder
                .comment("Count shulker, bundle and other vanilla container-component contents.")
                .define("includeContainerContents", true);

        // A depth of 0 is allowed, and 16 is the ceiling.
        MAX_CONTAINER_DEPTH = builder
                .comment("Maximum nested container depth. This also protects against malformed modded items.")
                .defineInRange("maxContainerDepth", 4, 0, 16);

        // The minimum of 1 keeps the modulo in WeightManager.onPlayerTick from dividing by zero.
        UPDATE_INTERVAL_TICKS = builder
                .comment("Server recalculation interval. 10 ticks equals half a second.")
                .defineInRange("updateIntervalTicks", 10, 1, 200);

        // An empty list is accepted. The supplier gives the default for a newly added element, and
        // each element must pass isValidOverride.
        ITEM_OVERRIDES = builder
                .comment("Exact item weights in namespace:item=weight format. Exact items override tags.")
                .defineListAllowEmpty("itemOverrides", DEFAULT_ITEM_OVERRIDES, () -> "minecraft:stone=1.0", WeightConfig::isValidOverride);

        TAG_OVERRIDES = builder
                .comment("Item tag weights in namespace:tag=weight format. First matching tag wins.")
                .defineListAllowEmpty("tagOverrides", DEFAULT_TAG_OVERRIDES, () -> "minecraft:logs=0.5", WeightConfig::isValidOverride);

        builder.pop();
        SPEC = builder.build();
    }

    private WeightConfig() {
    }

    /**
     * Returns true only for a String whose text after the last '=' parses as a finite,
     * non-negative double. For "minecraft:stone=1.0" the '=' sits at index 15, the suffix "1.0"
     * parses to 1.0, and the entry is accepted.
     */
    private static boolean isValidOverride(Object value) {
        if (!(value instanceof String string)) {
            return false;
        }

        int separator = string.lastIndexOf('=');
        // A separator of -1 means there is no '=', and 0 means the key is empty. A separator at
        // the last index leaves no weight text, so all three cases are rejected.
        if (separator <= 0 || separator == string.length() - 1) {
            return false;
        }

        try {
            double weight = Double.parseDouble(string.substring(separator + 1).trim());
            // This rejects "NaN", "Infinity" and negative values such as "-1", all of which parse
            // without throwing.
            return Double.isFinite(weight) && weight >= 0.0D;
        } catch (NumberFormatException exception) {
            return false;
        }
    }
}
