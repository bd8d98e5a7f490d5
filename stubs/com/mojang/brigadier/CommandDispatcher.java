// Stand-in for Brigadier's CommandDispatcher: registered literal commands, run from a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CommandDispatcher<S> {
	private final Map<String, Command<S>> commands = new LinkedHashMap<>();

	/** A later registration of the same literal replaces the earlier one. */
	public void register(LiteralArgumentBuilder<S> command) {
		this.commands.put(command.getLiteral(), command.getCommand());
	}

	/** Runs "name" or "/name"; an unknown name, a name without action or extra words fail. */
	public int execute(String line, S source) throws CommandSyntaxException {
		String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split("\\s+");
		Command<S> command = this.commands.get(words[0]);
		if (!this.commands.containsKey(words[0])) throw new CommandSyntaxException("Unknown command: " + words[0]);
		if (words.length > 1) throw new CommandSyntaxException("Incorrect argument for command: " + words[1]);
		if (command == null) throw new CommandSyntaxException("Incomplete command: " + words[0]);
		return command.run(new CommandContext<>(source));
	}
}
