// Stand-in for Brigadier's LiteralArgumentBuilder: a command named by one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import org.jspecify.annotations.Nullable;

/**
 * Keeps only a literal and its command; Brigadier's builder also adds child nodes.
 */
public final class LiteralArgumentBuilder<S> {
	private final String literal;
	private @Nullable Command<S> command;

	private LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public String getLiteral() {
		return this.literal;
	}

	public @Nullable Command<S> getCommand() {
		return this.command;
	}
}
