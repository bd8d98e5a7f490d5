// Stand-in for Minecraft's SavedDataStorage: saved data as JSON files <namespace>/<path>.json in a
// level's data folder, read on first use and written back when dirty.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import org.jspecify.annotations.Nullable;

public final class SavedDataStorage {
	private final Path folder;
	private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
	private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();

	public SavedDataStorage(Path folder) {
		this.folder = folder;
	}

	private Path file(Identifier id) {
		// Data is kept as JSON here, whereas Minecraft stores saved data as compressed NBT .dat
		// files.
		return this.folder.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> @Nullable T get(SavedDataType<T> type) {
		SavedData cached = this.cache.get(type.id());
		if (cached != null) return (T) cached;
		Path file = file(type.id());
		if (!Files.isRegularFile(file)) return null;
		try (Reader reader = Files.newBufferedReader(file)) {
			// Decodes with no data fixing and ignores dataFixType, whereas Minecraft upgrades old
			// data through it.
			T data = type.codec().decode(JsonParser.parseReader(reader));
			set(type, data);
			return data;
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public <T extends SavedData> void set(SavedDataType<T> type, T data) {
		this.cache.put(type.id(), data);
		this.types.put(type.id(), type);
	}

	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		T data = get(type);
		if (data == null) {
			data = type.constructor().get();
			set(type, data);
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	public void saveAll() {
		this.cache.forEach((id, data) -> {
			if (!data.isDirty()) return;
			SavedDataType<SavedData> type = (SavedDataType<SavedData>) this.types.get(id);
			try {
				Files.createDirectories(file(id).getParent());
				Files.writeString(file(id), new GsonBuilder().setPrettyPrinting().create().toJson(type.codec().encode(data)));
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		});
		this.cache.values().forEach(data -> data.setDirty(false));
	}
}
