// Stand-in for Minecraft's ResourceManager: files under assets/ or data/ of the classpath folders
// and of any data-pack folders given; a later root overrides an earlier one.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/**
 * This stub is a final class, whereas Minecraft's ResourceManager is an interface.
 */
public final class ResourceManager {
	private final List<Path> roots;

	/** Each root is a folder that holds the namespaces, such as classes/data or a pack's data. */
	public ResourceManager(List<Path> roots) {
		this.roots = List.copyOf(roots);
	}

	public static ResourceManager assets() {
		return new ResourceManager(classpath("assets"));
	}

	/** The classpath's data folders, then each data-pack folder's data/. */
	public static ResourceManager data(List<Path> packs) {
		List<Path> roots = new ArrayList<>(classpath("data"));
		packs.forEach(pack -> roots.add(pack.resolve("data")));
		return new ResourceManager(roots);
	}

	private static List<Path> classpath(String type) {
		try {
			List<Path> roots = new ArrayList<>();
			for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(type))) {
				// Only folder roots are read here, whereas Minecraft also reads resources packed
				// inside jars.
				if (url.getProtocol().equals("file")) roots.add(Path.of(url.toURI()));
			}
			return roots;
		} catch (IOException | URISyntaxException exception) {
			throw new IllegalStateException(exception);
		}
	}

	public Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter) {
		Map<Identifier, Resource> found = new TreeMap<>();
		for (Path root : this.roots) {
			try (Stream<Path> namespaces = Files.isDirectory(root) ? Files.list(root) : Stream.empty()) {
				for (Path namespace : namespaces.toList()) {
					Path start = namespace.resolve(directory);
					if (!Files.isDirectory(start)) continue;
					try (Stream<Path> files = Files.walk(start)) {
						files.filter(Files::isRegularFile).forEach(file -> {
							Identifier id = Identifier.tryParse(namespace.getFileName() + ":"
									+ namespace.relativize(file).toString().replace('\\', '/'));
							if (id != null && filter.test(id)) found.put(id, new Resource(file));
						});
					}
				}
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		}
		return found;
	}

	public Resource getResourceOrThrow(Identifier id) throws FileNotFoundException {
		for (int index = this.roots.size() - 1; index >= 0; index--) {
			Path file = this.roots.get(index).resolve(id.getNamespace()).resolve(id.getPath());
			if (Files.isRegularFile(file)) return new Resource(file);
		}
		throw new FileNotFoundException(id.toString());
	}
}
