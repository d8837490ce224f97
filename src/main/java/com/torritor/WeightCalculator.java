/*
 * Totals the weight a player carries and scales it with WeightRules.scaleWeight using the
 * configured divisor. Each public entry point first rebuilds the override caches if the configured
 * item or tag lists have changed, then weighs stacks recursively, counting container and bundle
 * contents up to a configured depth. A single item's weight comes from the first source that
 * matches: an exact item override, a tag override, the vanilla defaults when enabled, and then the
 * configured default. The cached fields are static and shared by every call.
 */
package com.torritor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;

public final class WeightCalculator {
	/**
	 * Copies of the config lists the caches were last built from; refreshDefinitionsIfNeeded
	 * compares against these copies to decide whether to rebuild.
	 */
	private static List<String> cachedItemEntries = List.of();
	private static List<String> cachedTagEntries = List.of();
	private static Map<Identifier, Double> cachedItemWeights = Map.of();
	private static List<TagWeight> cachedTagWeights = List.of();

	private WeightCalculator() {}

	/**
	 * The main inventory is always counted; the offhand and the four armor slots are counted only
	 * when their config flags are on.
	 */
	public static double calculate(Player player) {
		refreshDefinitionsIfNeeded();

		double total = 0;
		for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
			total += calculateStack(stack, 0);
		}

		if (WeightConfig.INCLUDE_OFFHAND.get()) {
			total += calculateStack(player.getItemBySlot(EquipmentSlot.OFFHAND), 0);
		}
		if (WeightConfig.INCLUDE_ARMOR.get()) {
			total += calculateStack(player.getItemBySlot(EquipmentSlot.HEAD), 0);
			total += calculateStack(player.getItemBySlot(EquipmentSlot.CHEST), 0);
			total += calculateStack(player.getItemBySlot(EquipmentSlot.LEGS), 0);
			total += calculateStack(player.getItemBySlot(EquipmentSlot.FEET), 0);
		}

		return WeightRules.scaleWeight(total, WeightConfig.WEIGHT_DIVISOR.get());
	}

	public static double calculateStackWeight(ItemStack stack) {
		refreshDefinitionsIfNeeded();
		return WeightRules.scaleWeight(calculateStack(stack, 0), WeightConfig.WEIGHT_DIVISOR.get());
	}

	/**
	 * Contents are multiplied by the stack count along with the unit weight: a count of 2, a unit
	 * weight of 0.5 and children totalling 1 give 2 * 1.5 = 3. Children are weighed at depth + 1,
	 * so with a maximum depth of 1 a nested container adds only its own unit weight.
	 */
	static double calculateStack(ItemStack stack, int depth) {
		if (stack.isEmpty()) return 0;
		double unitWeight = weightForItem(stack);
		double containedWeight = 0;

		if (WeightConfig.INCLUDE_CONTAINER_CONTENTS.get()
				&& depth < WeightConfig.MAX_CONTAINER_DEPTH.get()) {
			ItemContainerContents container = stack.get(DataComponents.CONTAINER);
			if (container != null) {
				containedWeight += container.nonEmptyItemCopyStream()
						.mapToDouble(child -> calculateStack(child, depth + 1))
						.sum();
			}

			BundleContents bundle = stack.get(DataComponents.BUNDLE_CONTENTS);
			if (bundle != null) {
				containedWeight += bundle.itemCopyStream()
						.mapToDouble(child -> calculateStack(child, depth + 1))
						.sum();
			}
		}

		return stack.getCount() * (unitWeight + containedWeight);
	}

	/**
	 * Item overrides match the full id, so they apply in any namespace, unlike the vanilla map,
	 * which is keyed by bare path.
	 */
	private static double weightForItem(ItemStack stack) {
		Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
		Double exact = cachedItemWeights.get(itemId);
		if (exact != null) return exact;

		for (TagWeight tagWeight : cachedTagWeights) {
			if (stack.is(tagWeight.tag())) return tagWeight.weight();
		}

		if (WeightConfig.VANILLA_GROUPS_ENABLED.get()) {
			Double vanillaWeight = VanillaWeightDefaults.rawWeight(stack);
			if (vanillaWeight != null) return vanillaWeight;
		}
		return WeightConfig.DEFAULT_ITEM_WEIGHT.get();
	}

	private static void refreshDefinitionsIfNeeded() {
		List<String> itemEntries = List.copyOf(WeightConfig.ITEM_OVERRIDES.get());
		List<String> tagEntries = List.copyOf(WeightConfig.TAG_OVERRIDES.get());
		// Rebuilds only when a config list differs from the last copy. Entries that fail to parse
		// are still recorded in that copy, so they are not parsed again on every call.
		if (itemEntries.equals(cachedItemEntries) && tagEntries.equals(cachedTagEntries)) {
			return;
		}

		Map<Identifier, Double> itemWeights = new LinkedHashMap<>();
		for (String entry : itemEntries) {
			ParsedOverride parsed = parse(entry);
			// When the same id appears twice, the last entry's weight is kept.
			if (parsed != null) itemWeights.put(parsed.id(), parsed.weight());
		}

		List<TagWeight> tagWeights = new ArrayList<>();
		for (String entry : tagEntries) {
			ParsedOverride parsed = parse(entry);
			if (parsed != null) {
				tagWeights.add(new TagWeight(TagKey.create(Registries.ITEM, parsed.id()), parsed.weight()));
			}
		}

		cachedItemEntries = itemEntries;
		cachedTagEntries = tagEntries;
		cachedItemWeights = Map.copyOf(itemWeights);
		cachedTagWeights = List.copyOf(tagWeights);
	}

	private static ParsedOverride parse(String entry) {
		// Splitting at the last '=' keeps any earlier '=' in the id part. A missing '=', a leading
		// '=' and a trailing '=' are rejected here. For example, "minecraft:stone = 1.5" gives
		// minecraft:stone with 1.5. A negative, NaN or infinite weight, an unparsable number or an
		// invalid id returns null.
		int separator = entry.lastIndexOf('=');
		if (separator <= 0 || separator == entry.length() - 1) return null;

		try {
			Identifier id = Identifier.parse(entry.substring(0, separator).trim());
			double weight = Double.parseDouble(entry.substring(separator + 1).trim());
			return Double.isFinite(weight) && weight >= 0 ? new ParsedOverride(id, weight) : null;
		} catch (RuntimeException ignored) {
			return null;
		}
	}

	private record ParsedOverride(Identifier id, double weight) {}
	private record TagWeight(TagKey<Item> tag, double weight) {}
}
