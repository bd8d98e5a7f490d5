// Stand-in for DataFixerUpper's Codec: turns a value into Gson JSON and back. A value that does
// not decode throws IllegalStateException.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<T> {
	Codec<String> STRING = of(JsonPrimitive::new, json -> primitive(json).getAsString());
	Codec<Long> LONG = of(JsonPrimitive::new, json -> primitive(json).getAsLong());
	Codec<Integer> INT = of(JsonPrimitive::new, json -> primitive(json).getAsInt());

	JsonElement encode(T value);

	/**
	 * Bad input throws IllegalStateException in this stub, unlike DataFixerUpper, whose decoding
	 * returns an error DataResult.
	 */
	T decode(JsonElement json);

	static <T> Codec<T> of(Function<T, JsonElement> encoder, Function<JsonElement, T> decoder) {
		return new Codec<>() {
			@Override
			public JsonElement encode(T value) {
				return encoder.apply(value);
			}

			@Override
			public T decode(JsonElement json) {
				return decoder.apply(json);
			}
		};
	}

	private static JsonPrimitive primitive(JsonElement json) {
		if (!json.isJsonPrimitive()) throw new IllegalStateException("Not a primitive: " + json);
		return json.getAsJsonPrimitive();
	}

	default Codec<List<T>> listOf() {
		return of(values -> {
			JsonArray array = new JsonArray();
			values.forEach(value -> array.add(encode(value)));
			return array;
		}, json -> {
			if (!json.isJsonArray()) throw new IllegalStateException("Not a list: " + json);
			List<T> values = new ArrayList<>();
			json.getAsJsonArray().forEach(element -> values.add(decode(element)));
			return List.copyOf(values);
		});
	}

	default MapCodec<T> fieldOf(String name) {
		return new MapCodec<>(name, this, null, false);
	}

	default MapCodec<T> optionalFieldOf(String name, T defaultValue) {
		return new MapCodec<>(name, this, defaultValue, true);
	}
}
