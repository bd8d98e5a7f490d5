// Stand-in for Minecraft's Identifier: a namespace and a path, validated like the game does.
package net.minecraft.resources;

import org.jspecify.annotations.Nullable;

public final class Identifier implements Comparable<Identifier> {
	public static final String DEFAULT_NAMESPACE = "minecraft";
	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		if (!valid(namespace, false) || !valid(path, true)) {
			// IllegalArgumentException here, where the game throws its own identifier exception
			// type.
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
		}
		this.namespace = namespace;
		this.path = path;
	}

	private static boolean valid(String value, boolean path) {
		if (value.isEmpty() && !path) return false;
		for (char c : value.toCharArray()) {
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/')) {
				return false;
			}
		}
		return true;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier(DEFAULT_NAMESPACE, path);
	}

	/** "a:b" or a bare path in the default namespace; throws on a bad id. */
	public static Identifier parse(String value) {
		// An empty namespace, as in ":stone", throws here, while the game falls back to the
		// default namespace.
		int separator = value.indexOf(':');
		return separator < 0 ? withDefaultNamespace(value)
				: new Identifier(value.substring(0, separator), value.substring(separator + 1));
	}

	public static @Nullable Identifier tryParse(String value) {
		try {
			return parse(value);
		} catch (IllegalArgumentException exception) {
			return null;
		}
	}

	public String getNamespace() {
		return this.namespace;
	}

	public String getPath() {
		return this.path;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Identifier id && id.namespace.equals(this.namespace) && id.path.equals(this.path);
	}

	@Override
	public int hashCode() {
		return 31 * this.namespace.hashCode() + this.path.hashCode();
	}

	@Override
	public int compareTo(Identifier other) {
		int result = this.path.compareTo(other.path);
		return result != 0 ? result : this.namespace.compareTo(other.namespace);
	}

	@Override
	public String toString() {
		return this.namespace + ":" + this.path;
	}
}
