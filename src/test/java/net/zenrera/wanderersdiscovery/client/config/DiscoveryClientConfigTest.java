/*
 * Tests DiscoveryClientConfig's file-backed options, where initialize points the config at a path
 * and loads it, options returns what was loaded, and save writes new options and reports whether
 * it succeeded. Each test calls initialize first because the config is reached through static
 * methods, so its state carries over between tests.
 */
package net.zenrera.wanderersdiscovery.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiscoveryClientConfigTest {
	@TempDir
	Path folder;

	@Test
	void savedOptionsAreReadBackAndAMissingFileGivesTheDefaults() {
		Path file = this.folder.resolve("config/wanderers_discovery.json");
		DiscoveryClientConfig.initialize(file);
		assertEquals(DiscoveryClientOptions.DEFAULTS, DiscoveryClientConfig.options());

		DiscoveryClientOptions changed = new DiscoveryClientOptions(false, true, 0.25, true);
		assertTrue(DiscoveryClientConfig.save(changed));
		// Loading a different path before reloading the first one shows that the saved values come
		// back from the file, not from the options already held.
		DiscoveryClientConfig.initialize(this.folder.resolve("elsewhere.json"));
		DiscoveryClientConfig.initialize(file);
		assertEquals(changed, DiscoveryClientConfig.options());
	}

	@Test
	void missingKeysKeepTheirDefaultsAndAnUnreadableFileGivesTheDefaults() throws Exception {
		Path file = this.folder.resolve("partial.json");
		Files.writeString(file, "{\"banners\": false}");
		DiscoveryClientConfig.initialize(file);
		// Only banners is in the file, so the other three components keep their default values.
		assertEquals(new DiscoveryClientOptions(false, true, 0.5, false), DiscoveryClientConfig.options());

		Files.writeString(file, "{not json");
		DiscoveryClientConfig.initialize(file);
		assertEquals(DiscoveryClientOptions.DEFAULTS, DiscoveryClientConfig.options());
	}

	@Test
	void aFailedSaveAnswersFalseAndKeepsTheCurrentOptions() throws Exception {
		Path blocker = this.folder.resolve("blocker");
		// A plain file sits where the config's parent folder belongs, so that folder cannot be
		// created and the write fails.
		Files.writeString(blocker, "a file where a folder should be");
		DiscoveryClientConfig.initialize(blocker.resolve("wanderers_discovery.json"));

		assertFalse(DiscoveryClientConfig.save(new DiscoveryClientOptions(false, false, 0.0, true)));
		// The defaults loaded by initialize remain, because a failed save does not apply the new
		// options.
		assertEquals(DiscoveryClientOptions.DEFAULTS, DiscoveryClientConfig.options());
	}
}
