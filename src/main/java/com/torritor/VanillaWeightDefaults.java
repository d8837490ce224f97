/*
 * Supplies fallback weights for items in the minecraft namespace, first from a fixed map keyed by
 * item path and then from an ordered list of item tags. The map is filled once at class load by a
 * Builder whose helpers expand shared suffixes and material prefixes into full ids. Because each
 * put overwrites, the last call wins for an id listed twice. The tag list sits in a nested holder,
 * so it is built only when rawWeight first reaches the tag step. Both lookups return null when
 * nothing matches, which leaves the caller to choose a fallback.
 */
package com.torritor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Built-in weights for vanilla items, by exact item id first and then by item tag. */
final class VanillaWeightDefaults {
	/**
	 * Sixteen dye colour prefixes; the loop in createItemWeights turns each into a stained glass
	 * block id and a pane id, so 32 ids get 0.4.
	 */
	private static final String[] COLORS = {
			"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
			"light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
	};
	/**
	 * Built during class initialization from createItemWeights, immutable afterwards, and keyed by
	 * the bare item path without its namespace.
	 */
	private static final Map<String, Double> ITEM_WEIGHTS = createItemWeights();

	private VanillaWeightDefaults() {}

	/**
	 * Returns null for items outside the minecraft namespace and for vanilla items that match
	 * neither the exact map nor any tag. An exact path match always beats a tag, so an item
	 * present in both uses the map value.
	 */
	static Double rawWeight(ItemStack stack) {
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (!"minecraft".equals(id.getNamespace())) return null;

		// A lookup by path alone works here because the namespace check above has already limited
		// the item to minecraft.
		Double exact = ITEM_WEIGHTS.get(id.getPath());
		if (exact != null) return exact;

		// Tags are tried in the order createTagWeights adds them, and the first match wins, so an
		// item in both chest_boats and boats gets 8, not 5. The first read of VALUES here is what
		// builds the tag list.
		for (TagWeight tagWeight : TagWeightsHolder.VALUES) {
			if (stack.is(tagWeight.tag())) return tagWeight.weight();
		}
		return null;
	}

	/**
	 * Checks the exact map only, with no namespace check and no tag step, so a path matched only
	 * by a tag rule yields null here even though rawWeight would find a weight for it.
	 */
	static Double rawWeightForId(String itemPath) {
		return ITEM_WEIGHTS.get(itemPath);
	}

	/**
	 * Call order decides the final value of any id that appears more than once, because each put
	 * replaces the earlier entry; see the brick and quartz entries below.
	 */
	private static Map<String, Double> createItemWeights() {
		var w = new Builder();
		w.put(0.1, "wheat_seeds", "beetroot_seeds", "melon_seeds", "pumpkin_seeds", "torchflower_seeds",
				"pitcher_pod", "brown_mushroom", "red_mushroom", "crimson_fungus", "warped_fungus",
				"torch", "soul_torch", "string", "feather", "paper", "map", "filled_map", "name_tag",
				"firework_rocket", "firework_star");
		w.put(0.25, "stick", "leather", "bone", "flint", "clay_ball", "brick", "nether_brick", "resin_brick",
				"blaze_powder", "gunpowder", "slime_ball", "ender_pearl", "prismarine_shard",
				"prismarine_crystals", "amethyst_shard", "echo_shard", "redstone", "lapis_lazuli");
		w.put(0.3, "apple", "bread", "porkchop", "cooked_porkchop", "cod", "salmon", "tropical_fish",
				"pufferfish", "cooked_cod", "cooked_salmon", "cookie", "melon_slice", "dried_kelp",
				"beef", "cooked_beef", "chicken", "cooked_chicken", "rotten_flesh", "spider_eye",
				"carrot", "potato", "baked_potato", "poisonous_potato", "golden_carrot", "pumpkin_pie",
				"rabbit", "cooked_rabbit", "mutton", "cooked_mutton", "chorus_fruit", "beetroot",
				"sweet_berries", "glow_berries");
		w.put(1, "mushroom_stew", "rabbit_stew", "beetroot_soup", "suspicious_stew", "golden_apple");
		w.put(2, "cake", "enchanted_golden_apple");
		w.put(0.5, "honey_bottle");
		w.put(0.3, "sponge", "wet_sponge");
		w.put(0.8, "gravel", "clay");
		w.put(0.4, "snow_block");
		w.put(0.6, "ice", "packed_ice", "blue_ice", "frosted_ice");
		w.put(0.4, "glass", "glass_pane", "tinted_glass");
		for (String color : COLORS) {
			w.put(0.4, color + "_stained_glass", color + "_stained_glass_pane");
		}

		w.family(1, "stone", "cobblestone", "mossy_cobblestone", "granite", "polished_granite",
				"diorite", "polished_diorite", "andesite", "polished_andesite", "brick", "mud_brick",
				"resin_brick", "prismarine", "prismarine_brick", "dark_prismarine", "quartz", "purpur");
		w.put(1, "smooth_stone", "stone_bricks", "cracked_stone_bricks", "mossy_stone_bricks",
				"chiseled_stone_bricks", "bricks", "mud_bricks", "resin_bricks", "nether_bricks",
				"red_nether_bricks", "chiseled_nether_bricks", "cracked_nether_bricks", "quartz_bricks",
				"quartz_block", "chiseled_quartz_block", "quartz_pillar");
		w.family(1, "stone_brick", "mossy_stone_brick", "brick", "mud_brick", "resin_brick",
				"nether_brick", "red_nether_brick");
		w.family(0.9, "sandstone", "smooth_sandstone", "cut_sandstone", "red_sandstone",
				"smooth_red_sandstone", "cut_red_sandstone");
		w.put(0.9, "chiseled_sandstone", "chiseled_red_sandstone");
		w.family(1.2, "deepslate", "cobbled_deepslate", "polished_deepslate", "deepslate_brick",
				"deepslate_tile", "blackstone", "polished_blackstone", "polished_blackstone_brick",
				"end_stone_brick");
		w.put(1.2, "deepslate_bricks", "cracked_deepslate_bricks", "deepslate_tiles",
				"cracked_deepslate_tiles", "chiseled_deepslate", "reinforced_deepslate",
				"gilded_blackstone", "polished_blackstone_bricks", "cracked_polished_blackstone_bricks",
				"chiseled_polished_blackstone", "basalt", "polished_basalt", "smooth_basalt",
				"end_stone", "end_stone_bricks");
		w.family(1.1, "tuff", "polished_tuff", "tuff_brick");
		w.put(1.1, "tuff_bricks", "chiseled_tuff", "chiseled_tuff_bricks");
		w.put(5, "obsidian", "crying_obsidian");
		// Runs after the family calls above, so brick, nether_brick and resin_brick end at 0.25
		// instead of the 1 those calls gave them. The stairs, slab and wall ids added by those
		// calls keep 1.
		w.put(0.25, "brick", "nether_brick", "resin_brick");
		// Overwrites quartz, which the family call above set to 1, so quartz ends at 0.5 while
		// quartz_stairs and quartz_slab stay at 1.
		w.put(0.5, "coal", "charcoal", "quartz");
		w.put(1.8, "raw_iron", "raw_copper");
		w.put(2.5, "raw_gold");
		w.put(2, "iron_ingot", "copper_ingot");
		w.put(3, "gold_ingot");
		w.put(1.5, "netherite_scrap");
		w.put(4, "netherite_ingot");
		w.put(1, "diamond", "emerald");
		w.put(4.5, "coal_block");
		// The product is stored, so raw_iron_block weighs 16.2 and netherite_block below weighs
		// 36.
		w.put(18 * 0.9, "raw_iron_block", "raw_copper_block");
		w.put(25 * 0.9, "raw_gold_block");
		w.put(20 * 0.9, "iron_block", "copper_block");
		w.put(30 * 0.9, "gold_block");
		w.put(10 * 0.9, "diamond_block", "emerald_block");
		w.put(40 * 0.9, "netherite_block");

		// Each call builds material_type ids at one weight; for example, iron with pickaxe gives
		// iron_pickaxe.
		w.material(1, "wooden", "sword", "spear", "pickaxe", "axe", "shovel", "hoe");
		w.material(1, "golden", "sword", "spear", "pickaxe", "axe", "shovel", "hoe");
		w.material(1.5, "stone", "sword", "spear", "pickaxe", "axe", "shovel", "hoe");
		w.material(2, "copper", "sword", "spear", "pickaxe", "axe", "shovel", "hoe");
		w.material(2, "iron", "sword", "spear", "pickaxe", "axe", "shovel", "hoe");
		w.material(2.5, "diamond", "sword", "spear", "pickaxe", "axe", "shovel", "hoe");
		w.material(3, "netherite", "sword", "spear", "pickaxe", "axe", "shovel", "hoe");
		w.put(1, "bow", "shears");
		w.put(2, "crossbow");
		w.put(3, "shield", "trident");
		w.put(4, "mace");
		w.put(0.5, "fishing_rod", "flint_and_steel", "compass", "recovery_compass", "clock", "brush");

		// The arguments are the helmet, chestplate, leggings and boots weights, in that order; the
		// golden, copper and iron call gives all three materials the same 2, 5, 4 and 2.
		w.armor(1, 2, 2, 1, "leather");
		w.armor(1.5, 3, 2.5, 1.5, "chainmail");
		w.armor(2, 5, 4, 2, "golden", "copper", "iron");
		w.armor(2.5, 6, 5, 2.5, "diamond");
		w.armor(3.5, 8, 6, 3.5, "netherite");
		w.put(2, "turtle_helmet");
		w.put(4, "elytra");
		w.put(3, "wolf_armor");
		w.put(4, "leather_horse_armor");
		w.put(5, "copper_horse_armor", "copper_nautilus_armor");
		w.put(6, "iron_horse_armor", "iron_nautilus_armor");
		w.put(7, "golden_horse_armor", "golden_nautilus_armor");
		w.put(8, "diamond_horse_armor", "diamond_nautilus_armor");

		// Repeats the 0.25 already set for redstone, so the value does not change.
		w.put(0.25, "redstone");
		w.put(0.5, "repeater", "comparator", "lever", "stone_button", "polished_blackstone_button",
				"light_weighted_pressure_plate", "heavy_weighted_pressure_plate", "stone_pressure_plate",
				"polished_blackstone_pressure_plate");
		w.put(0.2, "redstone_torch");
		w.put(3, "observer");
		w.put(5, "piston", "dispenser", "dropper");
		w.put(5.5, "sticky_piston");
		w.put(8, "hopper");
		w.put(2, "redstone_lamp");
		w.put(1.5, "sculk_sensor", "calibrated_sculk_sensor");

		w.put(2, "crafting_table");
		w.put(5, "furnace", "stonecutter", "grindstone");
		w.put(6, "smoker");
		w.put(8, "blast_furnace", "enchanting_table");
		w.put(4, "smithing_table");
		w.put(3, "cartography_table", "brewing_stand");
		w.put(2.5, "loom");
		w.put(15, "anvil");
		w.put(12, "chipped_anvil");
		w.put(9, "damaged_anvil");
		w.put(3, "chest");
		w.put(3.5, "trapped_chest");
		w.put(4, "barrel");
		w.put(8, "ender_chest");
		w.put(1, "bucket");
		w.put(10, "water_bucket");
		w.put(8, "milk_bucket");
		w.put(12, "lava_bucket");
		w.put(7, "powder_snow_bucket");
		w.put(10.5, "cod_bucket", "salmon_bucket", "pufferfish_bucket", "tropical_fish_bucket",
				"axolotl_bucket", "tadpole_bucket", "nautilus_bucket");
		w.put(0.1, "glass_bottle");
		w.put(0.5, "potion", "splash_potion", "lingering_potion");
		w.put(8, "minecart");
		w.put(11, "chest_minecart");
		w.put(13, "furnace_minecart");
		w.put(16, "hopper_minecart");
		w.put(12, "tnt_minecart");
		w.put(3, "saddle");
		w.put(0.5, "enchanted_book", "ender_eye");
		w.put(1, "totem_of_undying");
		w.put(2, "nether_star", "heart_of_the_sea");
		w.put(10, "dragon_egg");
		w.put(15, "beacon");
		w.put(5, "conduit");
		w.put(0.5, "music_disc_13", "music_disc_cat", "music_disc_blocks", "music_disc_chirp",
				"music_disc_far", "music_disc_mall", "music_disc_mellohi", "music_disc_stal",
				"music_disc_strad", "music_disc_ward", "music_disc_11", "music_disc_wait",
				"music_disc_pigstep", "music_disc_otherside", "music_disc_5", "music_disc_relic",
				"music_disc_creator", "music_disc_creator_music_box", "music_disc_precipice",
				"music_disc_tears", "music_disc_lava_chicken");
		// Zero is a real weight, not a miss: rawWeight returns 0.0 for these ids, so any fallback
		// in the caller is not reached.
		w.put(0, "bedrock", "barrier", "structure_block", "structure_void", "command_block",
				"chain_command_block", "repeating_command_block", "command_block_minecart",
				"jigsaw", "debug_stick", "light");
		// The copy does not keep the LinkedHashMap's insertion order, which lookups by path do not
		// need.
		return w.build();
	}

	/**
	 * Each path becomes a minecraft item tag. A broader tag that shares items with an earlier one
	 * must come after it, because rawWeight stops at the first match.
	 */
	private static List<TagWeight> createTagWeights() {
		List<TagWeight> rules = new ArrayList<>();
		addTag(rules, "chest_boats", 8);
		addTag(rules, "boats", 5);
		addTag(rules, "shulker_boxes", 3);
		addTag(rules, "bundles", 0.5);
		addTag(rules, "arrows", 0.05);
		addTag(rules, "flowers", 0.1);
		addTag(rules, "saplings", 0.1);
		addTag(rules, "candles", 0.1);
		addTag(rules, "dyes", 0.1);
		addTag(rules, "leaves", 0.1);
		addTag(rules, "wool", 0.2);
		addTag(rules, "wool_carpets", 0.2);
		addTag(rules, "dirt", 0.5);
		addTag(rules, "sand", 0.6);
		addTag(rules, "meat", 0.3);
		addTag(rules, "fishes", 0.3);
		addTag(rules, "logs", 0.5);
		addTag(rules, "planks", 0.5);
		addTag(rules, "wooden_stairs", 0.5);
		addTag(rules, "wooden_slabs", 0.5);
		addTag(rules, "wooden_fences", 0.5);
		addTag(rules, "fence_gates", 0.5);
		addTag(rules, "wooden_doors", 0.5);
		addTag(rules, "wooden_trapdoors", 0.5);
		addTag(rules, "wooden_buttons", 0.5);
		addTag(rules, "wooden_pressure_plates", 0.5);
		addTag(rules, "signs", 0.5);
		addTag(rules, "hanging_signs", 0.5);
		addTag(rules, "wooden_shelves", 0.5);
		addTag(rules, "bamboo_blocks", 0.5);
		addTag(rules, "rails", 0.5);
		addTag(rules, "banners", 1);
		addTag(rules, "skulls", 2);
		// The returned list is unmodifiable and keeps the order above, which is the match order.
		return List.copyOf(rules);
	}

	/**
	 * Wraps the path in the default namespace, so every rule names a minecraft item tag.
	 */
	private static void addTag(List<TagWeight> rules, String path, double weight) {
		rules.add(new TagWeight(TagKey.create(
				Registries.ITEM,
				Identifier.withDefaultNamespace(path)), weight));
	}

	/**
	 * Holder-class idiom: the JVM initializes this class, and so builds the tag list, on the first
	 * read of VALUES rather than when the outer class loads.
	 */
	private static final class TagWeightsHolder {
		private static final List<TagWeight> VALUES = createTagWeights();
	}

	private record TagWeight(TagKey<Item> tag, double weight) {}

	/**
	 * Collects path-to-weight pairs in insertion order. Every helper ends in put, so a repeated id
	 * keeps the value from the last call that names it.
	 */
	private static final class Builder {
		private final Map<String, Double> values = new LinkedHashMap<>();

		void put(double weight, String... itemPaths) {
			for (String itemPath : itemPaths) values.put(itemPath, weight);
		}

		/**
		 * Expands each base into four ids at the given weight; for example, tuff yields tuff,
		 * tuff_stairs, tuff_slab and tuff_wall.
		 */
		void family(double weight, String... bases) {
			for (String base : bases) {
				put(weight, base, base + "_stairs", base + "_slab", base + "_wall");
			}
		}

		void material(double weight, String material, String... types) {
			for (String type : types) put(weight, material + "_" + type);
		}

		/**
		 * Applies the four slot weights to every listed material, producing the material_helmet,
		 * material_chestplate, material_leggings and material_boots ids.
		 */
		void armor(double helmet, double chestplate, double leggings, double boots, String... materials) {
			for (String material : materials) {
				put(helmet, material + "_helmet");
				put(chestplate, material + "_chestplate");
				put(leggings, material + "_leggings");
				put(boots, material + "_boots");
			}
		}

		Map<String, Double> build() {
			return Map.copyOf(values);
		}
	}
}
