// Stand-in for Fabric API's EventFactory: an event backed by an array of its listeners.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

public final class EventFactory {
	private EventFactory() {
	}

	public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
		return new Event<>() {
			@SuppressWarnings("unchecked")
			private T[] listeners = (T[]) Array.newInstance(type, 0);

			{
				this.invoker = invokerFactory.apply(this.listeners);
			}

			// A null listener is stored here, while Fabric rejects it with a NullPointerException.
			@Override
			public synchronized void register(T listener) {
				this.listeners = Arrays.copyOf(this.listeners, this.listeners.length + 1);
				this.listeners[this.listeners.length - 1] = listener;
				this.invoker = invokerFactory.apply(this.listeners);
			}
		};
	}
}
