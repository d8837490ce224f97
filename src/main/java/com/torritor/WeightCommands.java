/*
 * Registers the weight command on the NeoForge event bus and reports a player's weight, capacity
 * and tier. The bare and get forms report on the caller. The get form with a player argument needs
 * gamemaster permission and reports on the named player. All three forms go through show, which
 * refreshes the player's state before reading it.
 */
package com.torritor;

import com.torritor.network.WeightData;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "duatar_weight")
public final class WeightCommands {
	private WeightCommands() {}

	public static void init() {}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
		// getPlayerOrException makes the two caller-only forms fail when run from a non-player
		// source, such as the server console.
		dispatcher.register(Commands.literal("weight")
				.executes(context -> show(context.getSource(), context.getSource().getPlayerOrException()))
				.then(Commands.literal("get")
						.executes(context -> show(context.getSource(), context.getSource().getPlayerOrException()))
						.then(Commands.argument("player", EntityArgument.player())
								.requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
								.executes(context -> show(context.getSource(), EntityArgument.getPlayer(context, "player"))))));
	}

	/**
	 * Returns 1 on success and 0 when weight is disabled for that player. The false flag on
	 * sendSuccess keeps the report from being broadcast to other operators.
	 */
	private static int show(CommandSourceStack source, ServerPlayer player) {
		WeightData.State state = WeightManager.refreshNow(player, true);
		if (!state.enabled) {
			source.sendFailure(Component.translatable("duatar_weight.command.disabled"));
			return 0;
		}

		WeightRules.Tier tier = WeightRules.tier(state.weight, state.capacity);
		source.sendSuccess(() -> Component.translatable(
				"duatar_weight.command.status",
				player.getDisplayName(),
				format(state.weight),
				format(state.capacity),
				Component.translatable(tier.translationKey())), false);
		return 1;
	}

	/**
	 * Locale.ROOT keeps a dot as the decimal separator whatever the server locale is; for example,
	 * 12.345 prints as 12.3.
	 */
	private static String format(double value) {
		return String.format(Locale.ROOT, "%.1f", value);
	}
}
