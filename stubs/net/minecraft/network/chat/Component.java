// Stand-in for Minecraft's Component: literal or translatable text, with appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

/**
 * Equality is identity here; the game compares content, style and siblings.
 */
public final class Component {
	private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
	private final String text;
	private final boolean translatable;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();

	private Component(String text, boolean translatable, Object[] args) {
		this.text = text;
		this.translatable = translatable;
		this.args = args;
	}

	public static Component literal(String text) {
		return new Component(text, false, new Object[0]);
	}

	public static Component empty() {
		return literal("");
	}

	public static Component translatable(String key, Object... args) {
		return new Component(key, true, args);
	}

	public Component append(Component sibling) {
		this.siblings.add(sibling);
		return this;
	}

	public Component append(String text) {
		return append(literal(text));
	}

	/** The translation key, or the literal text. */
	public String key() {
		return this.text;
	}

	/** The text as shown: the current language's format with its arguments, then the siblings. */
	public String getString() {
		StringBuilder result = new StringBuilder(this.translatable ? format(Language.getInstance().getOrDefault(this.text)) : this.text);
		this.siblings.forEach(sibling -> result.append(sibling.getString()));
		return result.toString();
	}

	private String format(String pattern) {
		Matcher matcher = ARGUMENT.matcher(pattern);
		StringBuilder result = new StringBuilder();
		int next = 0;
		while (matcher.find()) {
			String value = "%";
			if (matcher.group(2).equals("s")) {
				int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
				// A missing argument becomes empty text here; the game shows the unformatted
				// pattern instead.
				Object arg = index < this.args.length ? this.args[index] : "";
				value = arg instanceof Component component ? component.getString() : String.valueOf(arg);
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/**
	 * A plain String here, not the game's FormattedCharSequence.
	 */
	public String getVisualOrderText() {
		return getString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
