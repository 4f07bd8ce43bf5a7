/*
 * Wraps a single ehcache CacheManager behind a static singleton, built eagerly from appCache.xml
 * at the classpath root. The configuration must define the global space. The one-argument data
 * methods use that space without checking that it exists, while the variants that take a space
 * name check cacheExists first. A missing space is handled three ways: deleting or clearing it
 * logs and returns, the size and counter getters return -1 while getStatistics and getAllKey
 * return null, and the named put, get and remove throw SystemException. Spaces can also be added
 * at runtime, with default or caller-supplied settings, and shutdown() closes the manager for
 * every user of the singleton.
 */
package com.obvivex.pub.cache;

import com.obvivex.pub.framework.exception.GenericException;
import com.obvivex.pub.framework.exception.SystemException;
import com.obvivex.pub.log.Log;
import com.obvivex.pub.log.LogFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Statistics;
import net.sf.ehcache.store.MemoryStoreEvictionPolicy;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class AppCache {
	private static Log log = LogFactory.getLog(AppCache.class);

	/**
	 * The constructor requires this space to exist and deleteCacheSpace refuses to remove it.
	 * putData, getData, removeData, getAllKey, getAllData and getAllKeyAndData target it when
	 * called without a space name.
	 */
	private static final String APPLICATION_GLOBAL_CACHESPACE_NAME = "APPLICATION_GLOBAL_CACHESPACE";

	/**
	 * Looked up from the classpath root, with a leading slash, by both the constructor and
	 * getCacheSpaceNameConfigured.
	 */
	private static final String CONFIG_FILE_NAME = "appCache.xml";

	/**
	 * These defaults are used by createCacheSpace when the matching argument is null. Because
	 * eternal is false, entries expire 120 seconds after creation or 120 seconds after last
	 * access, whichever comes first.
	 */
	private static final int DEFAULT_MAXELEMENTSINMEMORY = 10000;

	private static final int DEFAULT_MAXELEMENTSONDISK = 100000;

	private static final boolean DEFAULT_ETERNAL = false;

	private static final boolean DEFAULT_OVERFLOWTODISK = true;

	private static final long DEFAULT_TIMETOIDLESECONDS = 120;

	private static final long DEFAULT_TIMETOLIVESECONDS = 120;

	private static final boolean DEFAULT_DISKPERSISTENT = false;

	private static final long DEFAULT_DISKEXPIRYTHREADINTERVALSECONDS = 120;

	private static final MemoryStoreEvictionPolicy DEFAULT_MEMORYSTOREEVICTIONPOLICY = MemoryStoreEvictionPolicy.LRU;

	/**
	 * createCacheSpace matches these names case-insensitively; any other string, including null,
	 * falls back to LRU.
	 */
	public static final String MEMORYSTOREEVICTIONPOLICY_LRU = "LRU";

	public static final String MEMORYSTOREEVICTIONPOLICY_LFU = "LFU";

	public static final String MEMORYSTOREEVICTIONPOLICY_FIFO = "FIFO";

	/**
	 * Keys of the map returned by getStatistics.
	 */
	public static final String STATISTICS_AVERAGE_GET_TIME = "AVERAGE_GET_TIME";

	public static final String STATISTICS_HIT_COUNTS = "HIT_COUNTS";

	public static final String STATISTICS_MISS_COUNTS = "MISS_COUNTS";

	public static final String STATISTICS_EVICTION_COUNTS = "EVICTION_COUNTS";

	public static final String STATISTICS_HIT_INMEMORY_COUNTS = "HIT_INMEMORY_COUNTS";

	public static final String STATISTICS_HIT_INDISK_COUNTS = "HIT_INDISK_COUNTS";

	public static final String STATISTICS_OBJECT_COUNTS = "OBJECT_COUNTS";

	/**
	 * Created during class initialisation. If the constructor throws, the first access to AppCache
	 * gets an ExceptionInInitializerError and later accesses get NoClassDefFoundError, so
	 * getInstance never returns a half-built instance.
	 */
	private static AppCache appCache = new AppCache();

	private CacheManager ehcacheManager = null;

	private AppCache() {
		// With the leading slash, getResource resolves from the classpath root, not from this
		// class's package; a null URL means the file is absent.
		URL url = this.getClass().getResource("/" + CONFIG_FILE_NAME);
		log.info("Create AppCache using configure file: " + url);

		if (url == null) {
			log.error("找不到配置文件" + CONFIG_FILE_NAME);
			throw new RuntimeException("找不到配置文件" + CONFIG_FILE_NAME);
		}

		// The manager reads every space defined in the file here, and the check below then
		// requires the global space to be among them.
		this.ehcacheManager = new CacheManager(url);

		// 检查是否已经建立应用范围内的全局cache空间
		if (!this.ehcacheManager.cacheExists(APPLICATION_GLOBAL_CACHESPACE_NAME)) {
			log.error("初始化appCache时创建全局缓存空间失败！");
			throw new RuntimeException("初始化appCache时创建全局缓存空间失败！");
		}
	}

	public static AppCache getInstance() {
		return appCache;
	}

	/**
	 * Acts on the shared instance, and nothing in this class rebuilds the manager afterwards, so
	 * this belongs at application end.
	 */
	public static void shutdown() {
		appCache.ehcacheManager.shutdown();
	}

	/**
	 * 返回CONFIG_FILE_NAME所配置的缓存空间清单
	 * 
	 * @return
	 * @throws GenericException
	 * @throws DocumentException
	 */
	public List getCacheSpaceNameConfigured() throws GenericException, DocumentException {
		// Parses the XML separately from the manager, so spaces added at runtime by
		// createCacheSpace are missing from this list, while getCacheSpaceNames includes them.
		URL url = this.getClass().getResource("/" + CONFIG_FILE_NAME);
		log.info("Create AppCache using configure file: " + url);

		if (url == null) {
			log.error("找不到配置文件" + CONFIG_FILE_NAME);
			throw new RuntimeException("找不到配置文件" + CONFIG_FILE_NAME);
		}

		List cacheSpaceName = new ArrayList();

		// 获取配置文件中<ehcache......>下的值
		SAXReader reader = new SAXReader();
		Document document = reader.read(url);// 读取XML文件
		Element root = document.getRootElement();// 得到根节点
		Element tree = null;
		// The root must be named ehcache, in any case, or the empty list is returned. Only direct
		// children named cache are read, so defaultCache is not listed, and a cache element with
		// no name attribute adds null. For example, a root holding cache elements named a and b
		// yields [a, b].
		if (root != null && root.getName() != null && root.getName().equalsIgnoreCase("ehcache")) {
			// 逐个读取名为cache的子节点的name属性
			Iterator iterator = root.elementIterator("cache");
			while (iterator.hasNext()) {
				tree = (Element) iterator.next();
				String treeName = tree.attributeValue("name");
				cacheSpaceName.add(treeName);
			}
			return cacheSpaceName;
		}
		return cacheSpaceName;
	}

	/**
	 * 创建一个缓存空间，采用默认的配置参数
	 * 
	 * @param cacheSpaceName
	 */
	public void createCacheSpace(String cacheSpaceName) {
		// An existing space is left untouched, so a repeat call with the same name keeps the
		// settings from the first creation.
		if (this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is already existed, it will not be created again.");
			return;
		}

		// Arguments follow the ehcache constructor order. The three nulls are the disk store path,
		// the registered event listeners and the bootstrap cache loader.
		net.sf.ehcache.Cache cacheSpace = new net.sf.ehcache.Cache(cacheSpaceName, DEFAULT_MAXELEMENTSINMEMORY, DEFAULT_MEMORYSTOREEVICTIONPOLICY, DEFAULT_OVERFLOWTODISK, null, DEFAULT_ETERNAL,
				DEFAULT_TIMETOLIVESECONDS, DEFAULT_TIMETOIDLESECONDS, DEFAULT_DISKPERSISTENT, DEFAULT_DISKEXPIRYTHREADINTERVALSECONDS, null, null, DEFAULT_MAXELEMENTSONDISK);

		// After addCache the space is registered under its name, so cacheExists and getCache find
		// it.
		this.ehcacheManager.addCache(cacheSpace);
	}

	/**
	 * 创建一个缓存空间
	 * 
	 * @param aCacheSpaceName
	 */
	public void createCacheSpace(String aCacheSpaceName, Integer aMaxElementsInMemory, Boolean aEternal, Boolean aOverflowToDisk, Long aTimeToLiveSeconds,
			Long aTimeToIdleSeconds, Integer aMaxElementsOnDisk, Boolean aDiskPersistent, Long aDiskExpiryThreadIntervalSeconds, String aMemoryStoreEvictionPolicy) {
		if (this.ehcacheManager.cacheExists(aCacheSpaceName)) {
			log.info(aCacheSpaceName + " is already existed, it will not be created again.");
			return;
		}

		// Each wrapper argument below is handled the same way: null takes the class default,
		// otherwise it is unboxed. For example, passing only aMaxElementsInMemory=500 gives a
		// 500-element LRU space, eternal false, 120-second TTL and TTI, and 100000 entries on
		// disk.
		int maxElementsInMemory;
		if (aMaxElementsInMemory != null) {
			maxElementsInMemory = aMaxElementsInMemory;
		} else {
			maxElementsInMemory = DEFAULT_MAXELEMENTSINMEMORY;
		}

		int maxElementsOnDisk;
		if (aMaxElementsOnDisk != null) {
			maxElementsOnDisk = aMaxElementsOnDisk;
		} else {
			maxElementsOnDisk = DEFAULT_MAXELEMENTSONDISK;
		}

		MemoryStoreEvictionPolicy memoryStoreEvictionPolicy;
		// Calling equalsIgnoreCase on the constant keeps a null policy from throwing. "lfu"
		// selects LFU, while "MRU" or null reach the final branch and get LRU.
		if (MEMORYSTOREEVICTIONPOLICY_FIFO.equalsIgnoreCase(aMemoryStoreEvictionPolicy)) {
			memoryStoreEvictionPolicy = MemoryStoreEvictionPolicy.FIFO;
		} else if (MEMORYSTOREEVICTIONPOLICY_LFU.equalsIgnoreCase(aMemoryStoreEvictionPolicy)) {
			memoryStoreEvictionPolicy = MemoryStoreEvictionPolicy.LFU;
		} else if (MEMORYSTOREEVICTIONPOLICY_LRU.equalsIgnoreCase(aMemoryStoreEvictionPolicy)) {
			memoryStoreEvictionPolicy = MemoryStoreEvictionPolicy.LRU;
		} else {
			memoryStoreEvictionPolicy = DEFAULT_MEMORYSTOREEVICTIONPOLICY;
		}

		boolean overflowToDisk;
		if (aOverflowToDisk != null) {
			overflowToDisk = aOverflowToDisk;
		} else {
			overflowToDisk = DEFAULT_OVERFLOWTODISK;
		}

		boolean eternal;
		if (aEternal != null) {
			eternal = aEternal;
		} else {
			eternal = DEFAULT_ETERNAL;
		}

		long timeToLiveSeconds;
		if (aTimeToLiveSeconds != null) {
			timeToLiveSeconds = aTimeToLiveSeconds;
		} else {
			timeToLiveSeconds = DEFAULT_TIMETOLIVESECONDS;
		}

		long timeToIdleSeconds;
		if (aTimeToIdleSeconds != null) {
			timeToIdleSeconds = aTimeToIdleSeconds;
		} else {
			timeToIdleSeconds = DEFAULT_TIMETOIDLESECONDS;
		}

		boolean diskPersistent;
		if (aDiskPersistent != null) {
			diskPersistent = aDiskPersistent;
		} else {
			diskPersistent = DEFAULT_DISKPERSISTENT;
		}

		long diskExpiryThreadIntervalSeconds;
		if (aDiskExpiryThreadIntervalSeconds != null) {
			diskExpiryThreadIntervalSeconds = aDiskExpiryThreadIntervalSeconds;
		} else {
			diskExpiryThreadIntervalSeconds = DEFAULT_DISKEXPIRYTHREADINTERVALSECONDS;
		}

		// Same constructor order as the default version, with the resolved values in place of the
		// defaults.
		net.sf.ehcache.Cache cacheSpace = new net.sf.ehcache.Cache(aCacheSpaceName, maxElementsInMemory, memoryStoreEvictionPolicy, overflowToDisk, null, eternal, timeToLiveSeconds, timeToIdleSeconds,
				diskPersistent, diskExpiryThreadIntervalSeconds, null, null, maxElementsOnDisk);

		this.ehcacheManager.addCache(cacheSpace);
	}

	/**
	 * 判断cacheSpaceName缓存空间是否已经存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public boolean isCacheSpaceExists(String cacheSpaceName) {
		return this.ehcacheManager.cacheExists(cacheSpaceName);
	}

	/**
	 * 返回当前已经创建出来的所有缓存空间名称，注意，包括在配置文件中设定的缓存空间，和运行时手工建立的缓存空间。
	 * 
	 * @return
	 */
	public String[] getCacheSpaceNames() {
		return this.ehcacheManager.getCacheNames();
	}

	/**
	 * 返回当前已经创建出来的所有缓存空间名称，与getCacheSpaceNames相同
	 * 
	 * @return
	 */
	public String[] getCacheSpaceNames1() {
		return this.ehcacheManager.getCacheNames();
	}

	/**
	 * 将指定名称的Cache空间删除，包括其中的数据
	 * 
	 * @param cacheSpaceName
	 * @throws SystemException
	 */
	public void deleteCacheSpace(String cacheSpaceName) throws SystemException {
		// Checked before the existence test, so the global space, which the single-key data
		// methods depend on, cannot be removed through this class.
		if (APPLICATION_GLOBAL_CACHESPACE_NAME.equals(cacheSpaceName)) {
			log.error("It is illegal to delete application scope global cache space.");
			throw new SystemException("It is illegal to delete application scope global cache space.");
		}

		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed, nothing will be done.");
			return;
		}

		this.ehcacheManager.removeCache(cacheSpaceName);
	}

	/**
	 * 将指定名称的Cache空间中数据清除，但保留Cache空间本身
	 * 
	 * @param cacheSpaceName
	 */
	public void clearCacheSpace(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed, nothing will be done.");
			return;
		}

		// removeAll empties the space but keeps its settings and registration, unlike
		// deleteCacheSpace, which removes the space itself.
		this.ehcacheManager.getCache(cacheSpaceName).removeAll();
	}

	/**
	 * 返回cacheSpaceName缓存空间的统计信息
	 * <p>
	 * 包括以下信息：
	 * <p>
	 * AVERAGE_GET_TIME,平均每次请求数据时间
	 * <p>
	 * HIT_COUNTS,命中次数
	 * <p>
	 * MISS_COUNTS,不命中次数
	 * <p>
	 * EVICTION_COUNTS,eviction处理次数（缓存数量超过最大值）
	 * <p>
	 * HIT_INMEMORY_COUNTS,内存中命中次数
	 * <p>
	 * HIT_INDISK_COUNTS,磁盘中命中次数
	 * <p>
	 * OBJECT_COUNTS,缓存对象数量
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public HashMap getStatistics(String cacheSpaceName) {
		// An unknown name yields null, not an empty map, so callers must check for null before
		// reading keys.
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return null;
		}

		HashMap infos = new HashMap();

		// The values are read once and boxed into the map at call time, so later cache activity
		// does not update the returned map.
		Statistics statistics = this.ehcacheManager.getCache(cacheSpaceName).getStatistics();

		infos.put(STATISTICS_AVERAGE_GET_TIME, statistics.getAverageGetTime());
		infos.put(STATISTICS_EVICTION_COUNTS, statistics.getEvictionCount());
		infos.put(STATISTICS_HIT_COUNTS, statistics.getCacheHits());
		infos.put(STATISTICS_HIT_INDISK_COUNTS, statistics.getOnDiskHits());
		infos.put(STATISTICS_HIT_INMEMORY_COUNTS, statistics.getInMemoryHits());
		infos.put(STATISTICS_MISS_COUNTS, statistics.getCacheMisses());
		infos.put(STATISTICS_OBJECT_COUNTS, statistics.getObjectCount());

		return infos;
	}

	/**
	 * 返回cacheSpaceName缓存空间中缓存元素数量，-1表示cacheSpaceName不存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public int getSize(String cacheSpaceName) {
		// -1 is the not-found marker shared by every size and counter getter below, since a real
		// count is never negative.
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getSize();
	}

	/**
	 * 返回cacheSpaceName缓存空间中内存中缓存元素数量，-1表示cacheSpaceName不存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public long getMemoryStoreSize(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getMemoryStoreSize();
	}

	/**
	 * 返回cacheSpaceName缓存空间中磁盘上缓存元素数量，-1表示cacheSpaceName不存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public long getDiskStoreSize(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getDiskStoreSize();
	}

	/**
	 * 返回cacheSpaceName缓存空间中命中计数，-1表示cacheSpaceName不存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public int getHitCount(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getHitCount();
	}

	/**
	 * 返回cacheSpaceName缓存空间中内存中命中计数，-1表示cacheSpaceName不存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public int getMemoryStoreHitCount(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getMemoryStoreHitCount();
	}

	/**
	 * 返回cacheSpaceName缓存空间中硬盘上命中计数，-1表示cacheSpaceName不存在
	 * @param cacheSpaceName
	 * @return
	 */
	public int getDiskStoreHitCount(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getDiskStoreHitCount();
	}

	/**
	 * 返回cacheSpaceName缓存空间中因数据不存在而未命中的计数，-1表示cacheSpaceName不存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public int getMissCountNotFound(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getMissCountNotFound();
	}

	/**
	 * 返回cacheSpaceName缓存空间中因数据过期而未命中的计数，-1表示cacheSpaceName不存在
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public int getMissCountExpired(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return -1;
		}

		net.sf.ehcache.Cache cache = this.ehcacheManager.getCache(cacheSpaceName);
		return cache.getMissCountExpired();
	}

	/**
	 * 将数据放入应用级别的全局cache空间。
	 * 
	 * @param keyObject
	 * @param valueObject
	 */
	public void putData(Object keyObject, Object valueObject) {
		// Goes straight to getCache without cacheExists, relying on the constructor's check that
		// the global space exists. Putting an existing key replaces its element.
		this.ehcacheManager.getCache(APPLICATION_GLOBAL_CACHESPACE_NAME).put(new net.sf.ehcache.Element(keyObject, valueObject));
	}

	/**
	 * 将数据放入指定的cache空间。
	 * 
	 * @param cacheSpaceName
	 * @param keyObject
	 * @param valueObject
	 * @throws SystemException
	 */
	public void putData(String cacheSpaceName, Object keyObject, Object valueObject) throws SystemException {
		// Unlike the getters above, writing to an unknown space is an error, not a silent no-op.
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.error(cacheSpaceName + " is not existed.");
			throw new SystemException(cacheSpaceName + " is not existed.");
		}

		this.ehcacheManager.getCache(cacheSpaceName).put(new net.sf.ehcache.Element(keyObject, valueObject));
	}

	/**
	 * 从应用级别的全局cache空间中取数据
	 * 
	 * @param keyObject
	 * @return
	 */
	public Object getData(Object keyObject) {
		net.sf.ehcache.Element element = this.ehcacheManager.getCache(APPLICATION_GLOBAL_CACHESPACE_NAME).get(keyObject);
		// A missing or expired key returns null, and so does a stored null value, so callers
		// cannot tell these cases apart.
		return (element == null) ? null : element.getObjectValue();
	}

	/**
	 * 从指定的cache空间中取数据
	 * 
	 * @param cacheSpaceName
	 * @param keyObject
	 * @return
	 * @throws SystemException
	 */
	public Object getData(String cacheSpaceName, Object keyObject) throws SystemException {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.error(cacheSpaceName + " is not existed.");
			throw new SystemException(cacheSpaceName + " is not existed.");
		}

		net.sf.ehcache.Element element = this.ehcacheManager.getCache(cacheSpaceName).get(keyObject);
		return (element == null) ? null : element.getObjectValue();
	}

	/**
	 * 获取应用缓存中的所有点key集合，key是你缓存数据时自定义的pojo。
	 * 
	 * @return
	 */
	public List getAllKey() {
		// Delegates to the named version, which checks existence even for the global space.
		return getAllKey(APPLICATION_GLOBAL_CACHESPACE_NAME);
	}

	/**
	 * 获取指定缓存空间中的所有key集合。
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public List getAllKey(String cacheSpaceName) {
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.info(cacheSpaceName + " is not existed.");
			return null;
		}

		// The key list can include keys whose entries have already expired, which is why
		// getAllData and getAllKeyAndData null-check each element they fetch.
		return this.ehcacheManager.getCache(cacheSpaceName).getKeys();
	}

	/**
	 * 获取应用缓存中的所有数据值集合。
	 * 
	 * @return
	 */
	public List getAllData() {
		return getAllData(APPLICATION_GLOBAL_CACHESPACE_NAME);
	}

	/**
	 * 获取指定缓存空间中的所有数据值集合。
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public List getAllData(String cacheSpaceName) {
		// Values come back in the same order as the keys, with null for any entry that expired
		// between listing and fetching. Each get here also counts toward the space's hit and miss
		// statistics.
		List keys = this.getAllKey(cacheSpaceName);
		if (keys == null) {
			return null;
		}
		List datas = new ArrayList();
		for (int i = 0; i < keys.size(); i++) {
			net.sf.ehcache.Element element = this.ehcacheManager.getCache(cacheSpaceName).get(keys.get(i));
			datas.add((element == null) ? null : element.getObjectValue());
		}
		return datas;
	}

	/**
	 * 获取应用缓存中的所有key和data集合。
	 * 
	 * @return
	 */
	public HashMap getAllKeyAndData() {
		return getAllKeyAndData(APPLICATION_GLOBAL_CACHESPACE_NAME);
	}

	/**
	 * 获取指定缓存空间中的所有key和data集合。
	 * 
	 * @param cacheSpaceName
	 * @return
	 */
	public HashMap getAllKeyAndData(String cacheSpaceName) {
		List keys = this.getAllKey(cacheSpaceName);
		if (keys == null) {
			return null;
		}
		// Keys whose entries expired still appear in the map, paired with null.
		HashMap hs = new HashMap();
		for (int i = 0; i < keys.size(); i++) {
			net.sf.ehcache.Element element = this.ehcacheManager.getCache(cacheSpaceName).get(keys.get(i));
			hs.put(keys.get(i), (element == null) ? null : element.getObjectValue());
		}
		return hs;
	}

	/**
	 * 从应用级别的全局cache空间中删除keyObject对应的数据
	 * 
	 * @param keyObject
	 * @throws SystemException
	 */
	public void removeData(Object keyObject) throws SystemException {
		// Like the one-argument putData, this skips the existence check; removing an absent key
		// changes nothing.
		this.ehcacheManager.getCache(APPLICATION_GLOBAL_CACHESPACE_NAME).remove(keyObject);
	}

	/**
	 * 从指定缓存空间中删除keyObject对应的数据
	 * 
	 * @param cacheSpaceName
	 * @param keyObject
	 * @throws SystemException
	 */
	public void removeData(String cacheSpaceName, Object keyObject) throws SystemException {
		// An unknown space throws here, while deleteCacheSpace and clearCacheSpace log the same
		// case and return.
		if (!this.ehcacheManager.cacheExists(cacheSpaceName)) {
			log.error(cacheSpaceName + " is not existed.");
			throw new SystemException(cacheSpaceName + " is not existed.");
		}

		this.ehcacheManager.getCache(cacheSpaceName).remove(keyObject);
	}

}
