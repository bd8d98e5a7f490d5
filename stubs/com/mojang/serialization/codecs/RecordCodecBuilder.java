// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a codec for a record from its fields,
// written as one JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
		this.field = field;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	public static final class Instance<O> {
		public <A> P1<O, A> group(RecordCodecBuilder<O, A> a) {
			return new P1<>(List.of(a));
		}

		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
			return new P2<>(List.of(a, b));
		}

		public <A, B, C, D, E, F, G, H, I, J> P10<O, A, B, C, D, E, F, G, H, I, J> group(RecordCodecBuilder<O, A> a,
				RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e,
				RecordCodecBuilder<O, F> f, RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i,
				RecordCodecBuilder<O, J> j) {
			return new P10<>(List.of(a, b, c, d, e, f, g, h, i, j));
		}
	}

	public interface Function10<A, B, C, D, E, F, G, H, I, J, R> {
		R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j);
	}

	/** The grouped fields; apply takes the constructor that receives them in order. */
	private abstract static class Product<O> {
		private final List<RecordCodecBuilder<O, ?>> fields;

		private Product(List<RecordCodecBuilder<O, ?>> fields) {
			this.fields = fields;
		}

		Codec<O> build(Function<Object[], O> constructor) {
			return Codec.of(value -> {
				JsonObject json = new JsonObject();
				this.fields.forEach(field -> field.encodeInto(value, json));
				return json;
			}, json -> {
				if (!json.isJsonObject()) throw new IllegalStateException("Not an object: " + json);
				JsonObject object = json.getAsJsonObject();
				return constructor.apply(this.fields.stream().map(field -> field.field.decode(object)).toArray());
			});
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P1<O, A> extends Product<O> {
		private P1(List<RecordCodecBuilder<O, ?>> fields) {
			super(fields);
		}

		/**
		 * The instance argument is ignored in this stub, while in DataFixerUpper it is the
		 * applicative that combines the fields' results.
		 */
		public Codec<O> apply(Instance<O> instance, Function<A, O> constructor) {
			return build(v -> constructor.apply((A) v[0]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P2<O, A, B> extends Product<O> {
		private P2(List<RecordCodecBuilder<O, ?>> fields) {
			super(fields);
		}

		public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> constructor) {
			return build(v -> constructor.apply((A) v[0], (B) v[1]));
		}
	}

	@SuppressWarnings("unchecked")
	public static final class P10<O, A, B, C, D, E, F, G, H, I, J> extends Product<O> {
		private P10(List<RecordCodecBuilder<O, ?>> fields) {
			super(fields);
		}

		public Codec<O> apply(Instance<O> instance, Function10<A, B, C, D, E, F, G, H, I, J, O> constructor) {
			return build(v -> constructor.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7], (I) v[8], (J) v[9]));
		}
	}

	private void encodeInto(O value, JsonObject json) {
		this.field.encode(this.getter.apply(value), json);
	}
}
