// Stand-in for DataFixerUpper's MapCodec: one named field of a JSON object, required or with a
// default.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<T> {
	private final String name;
	private final Codec<T> codec;
	private final T defaultValue;
	private final boolean optional;

	MapCodec(String name, Codec<T> codec, T defaultValue, boolean optional) {
		this.name = name;
		this.codec = codec;
		this.defaultValue = defaultValue;
		this.optional = optional;
	}

	public <O> RecordCodecBuilder<O, T> forGetter(Function<O, T> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}

	/**
	 * Always writes the field in this stub, while DataFixerUpper's optionalFieldOf leaves out a
	 * value equal to its default.
	 */
	public void encode(T value, JsonObject json) {
		json.add(this.name, this.codec.encode(value));
	}

	public T decode(JsonObject json) {
		if (!json.has(this.name)) {
			if (this.optional) return this.defaultValue;
			throw new IllegalStateException("No key " + this.name + " in " + json);
		}
		return this.codec.decode(json.get(this.name));
	}
}
