/*
 * Drives the AppCache singleton through a named space's whole life (create, put, read, statistics,
 * remove, clear, delete), the global space behind the key-only overloads, and how unknown spaces
 * are reported. All tests share one instance, so each removes what it adds.
 */
package com.obvivex.pub.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obvivex.pub.framework.exception.SystemException;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class AppCacheTest {

	private final AppCache cache = AppCache.getInstance();

	@Test
	void spaceLifecycleWithData() throws Exception {
		cache.createCacheSpace("TEST_SPACE");
		assertTrue(cache.isCacheSpaceExists("TEST_SPACE"));
		// CODE_TABLE is present without any create call here, so configured spaces exist before a
		// test touches the cache.
		assertTrue(Arrays.asList(cache.getCacheSpaceNames()).contains("CODE_TABLE"));

		cache.putData("TEST_SPACE", "k1", "v1");
		cache.putData("TEST_SPACE", "k2", "v2");
		assertEquals("v1", cache.getData("TEST_SPACE", "k1"));
		assertNull(cache.getData("TEST_SPACE", "none"));
		assertEquals(2, cache.getSize("TEST_SPACE"));
		assertEquals(2, cache.getAllKey("TEST_SPACE").size());
		assertTrue(cache.getAllData("TEST_SPACE").contains("v2"));
		assertEquals("v2", cache.getAllKeyAndData("TEST_SPACE").get("k2"));

		HashMap stats = cache.getStatistics("TEST_SPACE");
		// The statistics map is raw, so the hit count is read as a Number and compared with the
		// dedicated getter.
		assertEquals(Long.valueOf(cache.getHitCount("TEST_SPACE")), Long.valueOf(((Number) stats.get(AppCache.STATISTICS_HIT_COUNTS)).longValue()));
		// The k1 lookup above is a hit and the "none" lookup a miss, so each counter is at least
		// 1.
		assertTrue(cache.getHitCount("TEST_SPACE") >= 1);
		assertTrue(cache.getMissCountNotFound("TEST_SPACE") >= 1);

		cache.removeData("TEST_SPACE", "k1");
		assertNull(cache.getData("TEST_SPACE", "k1"));
		cache.clearCacheSpace("TEST_SPACE");
		assertEquals(0, cache.getSize("TEST_SPACE"));

		cache.deleteCacheSpace("TEST_SPACE");
		assertFalse(cache.isCacheSpaceExists("TEST_SPACE"));
		// A deleted space reports size -1, which tells it apart from an empty space reporting 0.
		assertEquals(-1, cache.getSize("TEST_SPACE"));
		assertNull(cache.getStatistics("TEST_SPACE"));
	}

	@Test
	void globalSpaceHoldsData() throws Exception {
		cache.putData("global-key", 42);
		assertEquals(42, cache.getData("global-key"));
		assertTrue(cache.getAllKey().contains("global-key"));
		cache.removeData("global-key");
		assertNull(cache.getData("global-key"));
	}

	@Test
	void refusesGlobalSpaceDeletionAndMissingSpaces() {
		// Deleting the global space is refused, and the next line confirms it survives the
		// attempt.
		assertThrows(SystemException.class, () -> cache.deleteCacheSpace("APPLICATION_GLOBAL_CACHESPACE"));
		assertTrue(cache.isCacheSpaceExists("APPLICATION_GLOBAL_CACHESPACE"));
		// Put and get on an unknown space throw, while the bulk readers below return null instead.
		assertThrows(SystemException.class, () -> cache.putData("NO_SUCH_SPACE", "k", "v"));
		assertThrows(SystemException.class, () -> cache.getData("NO_SUCH_SPACE", "k"));
		assertNull(cache.getAllData("NO_SUCH_SPACE"));
		assertNull(cache.getAllKeyAndData("NO_SUCH_SPACE"));
	}

	@Test
	void listsTheSpacesOfTheConfigurationFile() throws Exception {
		// Compares an ordered list, so the names must come back in the configuration file's order.
		assertEquals(Arrays.asList("APPLICATION_GLOBAL_CACHESPACE", "CODE_TABLE"), cache.getCacheSpaceNameConfigured());
	}
}
