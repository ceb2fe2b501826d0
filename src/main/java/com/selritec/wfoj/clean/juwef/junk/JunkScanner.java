/*
 * Scans device storage for removable junk on four background threads and reports each finding as a
 * JunkItem posted on the default EventBus. The constructor takes a snapshot of the
 * installed-package map, the storage roots, the whitelist and the rule tables; startScanning then
 * launches the app-size query, the storage/rule scan, the uninstall-residual scan and the
 * per-package cache scan, and a static flag can skip each of them. The threads share the cancelled
 * flag, the foundPaths set (reset under this object's lock) and the package-visible counters, and
 * every result goes through postItem, which drops items from any scanner but the newest. Each
 * thread posts its own CountHolder code when done, and stopScanning posts all four at once.
 */
package com.selritec.wfoj.clean.juwef.junk;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.selritec.wfoj.clean.R;
import com.selritec.wfoj.clean.StringDecoder;
import com.selritec.wfoj.clean.common.bean.SettingsBean;
import com.selritec.wfoj.clean.common.event.ScanStoppedEvent;
import com.selritec.wfoj.clean.common.event.CountHolder;
import com.selritec.wfoj.clean.common.event.ItemHolder;
import com.selritec.wfoj.clean.common.event.TokenHolder;
import com.selritec.wfoj.clean.common.event.ValueHolder;
import com.selritec.cleaner.clean.common.util.AppUtil;
import com.selritec.cleaner.clean.common.util.ConfigCache;
import com.selritec.cleaner.clean.common.util.FileEntry;
import com.selritec.cleaner.clean.common.util.FileSizeHelper;
import com.selritec.cleaner.clean.common.util.JunkCleaner;
import com.selritec.cleaner.clean.common.util.PathInfo;
import com.selritec.cleaner.clean.common.util.StringLists;
import com.selritec.cleaner.clean.common.util.SystemUtil;
import com.selritec.wfoj.clean.juwef.JuJCActivity;
import com.selritec.wfoj.clean.juwef.bean.CheckedStringPair;
import com.selritec.wfoj.clean.juwef.bean.ScanOptions;
import com.selritec.wfoj.clean.juwef.model.JunkItem;
import com.selritec.wfoj.clean.main.JuApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four stages run with no join or ordering between them: each posts items as it finds them and
 * ends with its own CountHolder code, so listeners receive items from all stages interleaved.
 */
final class JunkScanner {

	private static final String TAG = JunkScanner.class.getSimpleName();
	/**
	 * Static, so it is shared by all instances; each constructor call increments it. If scanner A
	 * is constructed and then scanner B, the counter holds B's id, so A's postItem and done posts
	 * return early from then on.
	 */
	private static long scanCounter = 0;
	private final Set<String> scanPaths;
	private List<SettingsBean> junkItems;
	private boolean scanFinished = false;
	/**
	 * True while no app-size query is outstanding. queryAppCacheSizes sets it to false before
	 * querying. It goes back to true on a failed query, when the permission check fails, on stop,
	 * or when JunkCollectTask's wait ends, and a true value also ends that wait early.
	 */
	boolean scanIdle = true;
	/**
	 * Directories from the application's last-scan list, read at the start of scanUninstalled;
	 * only their direct child files are checked, in its third phase.
	 */
	private Set lastScanPaths;
	/**
	 * Start of the app-size query and the reference point for JunkCollectTask's 30-second limit.
	 */
	private long scanBeginTime = 0;
	long packageCacheSize = 0;
	/**
	 * sizeCounter, totalJunkSize and finishedCount are reset in queryAppCacheSizes and are not
	 * advanced anywhere in this class; they are package-visible so code outside it, such as the
	 * observer that receives this scanner, can update them. totalJunkSize becomes the size of the
	 * aggregate item in reportJunk, and finishedCount is compared with the package count to end
	 * the wait.
	 */
	long sizeCounter = 0;
	long totalJunkSize = 0;
	int finishedCount = 0;
	/**
	 * Set by stopScanning and checked inside the scan loops; each loop tests it only at its own
	 * points, so a step already under way finishes before the loop returns.
	 */
	private boolean cancelled = false;
	/**
	 * Installed packages keyed by package name. The keys decide whether a folder is the cache of
	 * an installed app or the residue of a removed one, and scanUninstallResidual compares the
	 * values with lower-cased rule names through containsValue.
	 */
	private final Map knownPackages;
	/**
	 * Storage roots. Most rule paths are appended directly to each root, so nearly every check in
	 * this class runs once per root.
	 */
	private final List<String> storagePaths;
	/**
	 * Relative path keys mapped to lists of PathInfo. They drive the second phase of
	 * scanUninstallResidual and the prefix test in matchesCache.
	 */
	private final Map pathRules;
	Context context;
	private PackageManager packageManager;
	private SystemUtil cacheHelper;
	/**
	 * Absolute paths the user excluded. matchRule with no entries tests only exact membership, so
	 * a whitelisted folder hides itself; a child is hidden only where a caller checks the parent
	 * path, as scanUninstalled does.
	 */
	private final Set<String> whitelist;
	/**
	 * filePaths, emptyDirPaths and miscPaths are filled by walkFiles and posted as three aggregate
	 * items. ResidualScanTask creates them right before scanResidualFiles, which needs them
	 * because it clears them first.
	 */
	private Set<String> filePaths;
	private Set<String> emptyDirPaths;
	/**
	 * Relative paths mapped to a pair. The pair's expanded flag chooses leaf-only or full
	 * collection in scanAll, and its value and selected flag become the item's display text and
	 * level.
	 */
	private final Map<String, CheckedStringPair> scanRules;
	/**
	 * Package names mapped to their FileEntry rules. A fileType of 0 marks a literal path; any
	 * other value marks a pattern that collectRuleItem or scanRuleFiles expands.
	 */
	private final Map<String, List<FileEntry>> cacheRules;
	private String thumbnailsFolder;
	/**
	 * Scratch set shared by the collect methods. A new set is created for each item, because the
	 * posted item keeps a reference to it and clearing would empty the earlier item. Replacements
	 * happen under this object's monitor (scanJunkPaths is synchronized, the others use
	 * synchronized blocks), so two threads can't mix paths into one item.
	 */
	private Set<String> foundPaths;
	/**
	 * Start time of walkFiles; every recursive call gives up once 30 seconds have passed since it.
	 */
	private long scanStartTime;
	private Set<String> miscPaths;
	/**
	 * One stage per thread; startScanning decides which of them start.
	 */
	private final Thread storageThread = new Thread(new StorageScanTask());
	private final Thread junkThread = new Thread(new JunkCollectTask());
	private final Thread cacheThread = new Thread(new CacheScanTask());
	private final Thread residualThread = new Thread(new ResidualScanTask());
	private long residualSize = 0;

	// Only the scanner created last may post results
	private final long scanId;

	/**
	 * Incrementing scanCounter here makes this the only scanner whose items postItem lets through.
	 * A null or empty knownPackages falls back to the installed-app map from SystemUtil.
	 * scanPaths, whitelist, cacheRules and pathRules are copied with collection copy constructors,
	 * which throw on null. storagePaths and scanRules are kept by reference, so any later change
	 * the caller makes to those two is seen by the running threads.
	 */
	public JunkScanner(Context context, List storagePaths, Map scanRules, Set scanPaths, 
					   Set whitelist, Map knownPackages, Map cacheRules, Map pathRules) {
		scanId = ++scanCounter;
		this.context = context;
		this.cacheHelper = new SystemUtil(this.context);
		this.thumbnailsFolder = this.context.getResources().getString(R.string.thumbnails_folder);

		if (knownPackages != null && knownPackages.size() != 0) {
			this.knownPackages = new HashMap(knownPackages);
		} else {
			this.knownPackages = cacheHelper.getInstalledAppLabels();
		}
		this.scanPaths = new HashSet(scanPaths);
		this.storagePaths = storagePaths;
		this.scanRules = scanRules;
		this.whitelist = new HashSet(whitelist);
		this.cacheRules = new HashMap(cacheRules);
		this.pathRules = new HashMap(pathRules);
		this.packageManager = this.context.getPackageManager();
		Log.i(TAG, StringDecoder.decode("") + toString());
	}

	/**
	 * Builds a one-line summary of the rule-table sizes and counters for the log. When the
	 * constructor logs it, junkItems is still unset and prints as null.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(StringDecoder.decode("")).append(junkItems);
		stringBuilder.append(StringDecoder.decode("")).append(cacheRules.size());
		stringBuilder.append(StringDecoder.decode("")).append(pathRules.size());
		stringBuilder.append(StringDecoder.decode("")).append(whitelist.size());
		stringBuilder.append(StringDecoder.decode("")).append(storagePaths.size());
		stringBuilder.append(StringDecoder.decode("")).append(knownPackages.size());
		stringBuilder.append(StringDecoder.decode("")).append(totalJunkSize);
		stringBuilder.append(StringDecoder.decode("")).append(finishedCount);
		stringBuilder.append(StringDecoder.decode("")).append(scanPaths.size());
		stringBuilder.append(StringDecoder.decode("")).append(scanRules.size());
		stringBuilder.append(StringDecoder.decode(""));
		return stringBuilder.toString();
	}

	/**
	 * Null gives 0, a regular file gives its length, and anything else, including a directory or a
	 * missing path, gives the total reported by FileSizeHelper.
	 */
	private static long getFileSize(File f) {
		return f == null ? 0 : (f.isFile() ? f.length() :FileSizeHelper.getInstance().getSizeInBytes(f.getPath()));
	}

	/**
	 * Runs first on the storage thread, in three phases that each post single files through
	 * addFileItem: the configured scanPaths, then the rule folders under every storage root, then
	 * the folders from the last-scan list. A file qualifies when it exists, ends with a decoded
	 * suffix and its parent folder isn't whitelisted. The selected flag is the negation of
	 * JunkCleaner.judgeJunkCleanability for the parent folder. A cancel check before each file
	 * returns from the whole method.
	 */
	private static void scanUninstalled(final JunkScanner scanner) {
		Context applicationContext = scanner.context.getApplicationContext();
		if (applicationContext != null)
			scanner.lastScanPaths = ((JuApplication)applicationContext).getLastScanPathList();

		JunkWhitelistManager jdbManager = JunkWhitelistManager.getInstance(applicationContext);

		File uninstallResidualFile = null;
		// Read once and passed to every cleanability check below.
		List residualNames = jdbManager.queryColumnValues();

		// Phase one passes false as the last argument of judgeJunkCleanability; the later phases
		// pass true.
		for (String uninstallResidualPath : scanner.scanPaths) {
			uninstallResidualFile = new File(uninstallResidualPath);
			if (scanner.cancelled)
				return;

			if (uninstallResidualFile.exists() 
				&& uninstallResidualPath.endsWith(StringDecoder.decode(""))
					&& !scanner.matchRule(uninstallResidualFile.getParentFile().getAbsolutePath(), null)) {
				scanner.notifyScanning(uninstallResidualFile.getPath());

				scanner.addFileItem(uninstallResidualFile, !JunkCleaner.judgeJunkCleanability(applicationContext,
						uninstallResidualFile.getParentFile().getAbsolutePath(), residualNames, false));
			}
		}

		// Rule folder names are the config cache names, the PathListFactory list and one decoded
		// name. Being a set, it visits each folder once per storage root even when the sources
		// overlap.
		Set<String> scanRuleKeys = new HashSet<>(ConfigCache.getInstance().getNames());
		scanRuleKeys.addAll(PathListFactory.createPathList());
		scanRuleKeys.add(StringDecoder.decode(""));
		for (String ruleName : scanRuleKeys) {
			for (String storagePath : scanner.storagePaths) {
				// The one decoded name is walked recursively by scanDirectory. The other names are
				// read one level deep, and only files found there are considered.
				if (ruleName.equals(StringDecoder.decode(""))) {
					scanDirectory(new File(storagePath + ruleName), uninstallResidualFile, scanner, residualNames, applicationContext);
				} else {
					uninstallResidualFile = new File(storagePath + ruleName);
					File[] walkFiles = uninstallResidualFile.listFiles();
					if (walkFiles != null && walkFiles.length > 0) {
						for (File uninstallResidual : walkFiles) {
							if (scanner.cancelled)
								return;
							if (uninstallResidual != null
								&& uninstallResidual.exists()
									&& uninstallResidual.getAbsolutePath().endsWith(StringDecoder.decode(""))
										&& uninstallResidual.isFile() 
											&& !scanner.matchRule(uninstallResidual.getParentFile().getAbsolutePath(), null)) {
								scanner.notifyScanning(uninstallResidual.getPath());

								// A file whose parent ends with a junk keyword is posted
								// unselected without calling judgeJunkCleanability.
								if (JunkCleaner.endsWithJunkKeyword(uninstallResidual.getParentFile()
										.getAbsolutePath())) {
									scanner.addFileItem(uninstallResidual, false); 
								} else {
									scanner.addFileItem(uninstallResidual, !JunkCleaner.judgeJunkCleanability(applicationContext,
											uninstallResidual.getParentFile().getAbsolutePath(), residualNames,
											true));
								}
							}
						}
					}
				}
			}
		}

		// Phase three looks only at the direct children of each last-scan directory; it does not
		// enter subfolders.
		if (scanner.lastScanPaths != null && scanner.lastScanPaths.size() > 0) {
			for (Iterator lastDir = scanner.lastScanPaths.iterator(); lastDir.hasNext();) {
				File lastScanFile = new File((String) lastDir.next());

				File lastScanFileFiles[] = lastScanFile.listFiles();
				if (lastScanFileFiles != null) {
					int fileCount = lastScanFileFiles.length;
					for (int j = 0; j < fileCount; j++) {
						File lastScanFileChildFile = lastScanFileFiles[j];
						if (scanner.cancelled)
							return;
						if (lastScanFileChildFile != null 
							&& lastScanFileChildFile.exists() 
								&& lastScanFileChildFile.getAbsolutePath().endsWith(StringDecoder.decode("")) 
									&& lastScanFileChildFile.isFile() 
										&& !scanner.matchRule(lastScanFileChildFile.getParentFile().getAbsolutePath(), null)) {
							scanner.notifyScanning(lastScanFileChildFile.getPath());

							scanner.addFileItem(lastScanFileChildFile, !JunkCleaner.judgeJunkCleanability(applicationContext,
									lastScanFileChildFile.getParentFile().getAbsolutePath(), residualNames, true));
						}
					}

				}
			}
		}
	}

	/**
	 * Depth-first walk that posts qualifying files with the same tests as the second phase of
	 * scanUninstalled. It recurses into a directory before checking for cancellation, and a return
	 * ends only the current directory's loop, so each enclosing call stops at its own next file. A
	 * directory whose listFiles returns null is skipped.
	 */
	private static void scanDirectory(File rootDir, File lastFoundFile, JunkScanner scanner, List<String> residualNames, Context context) {
		File rootFiles[] = rootDir.listFiles();

		if (rootFiles == null)
			return;
		int rootFilesLength = rootFiles.length;
		for (int i = 0; i < rootFilesLength; i++) {
			File rootDirFile = rootFiles[i];
			if (rootDirFile.isDirectory())
				scanDirectory(rootDirFile, lastFoundFile,  scanner, residualNames, context);
			else {

				if (scanner.cancelled) {
					return;
				}
				
				if (rootDirFile.exists() 
					&& rootDirFile.getAbsolutePath().endsWith(StringDecoder.decode("")) 
						&& rootDirFile.isFile() 
							&& !scanner.matchRule(rootDirFile.getParentFile().getAbsolutePath(), null)) {
					scanner.notifyScanning(rootDirFile.getPath());

					if (JunkCleaner.endsWithJunkKeyword(rootDirFile.getParentFile().getAbsolutePath())) {
						scanner.addFileItem(rootDirFile, false);
					} else {
						scanner
								.addFileItem(
										rootDirFile,
										!JunkCleaner.judgeJunkCleanability(context,
												rootDirFile.getParentFile().getAbsolutePath(),
												 residualNames, true));
					}
				}
				lastFoundFile = rootDirFile;
			}
		}
	}

	/**
	 * Posts one aggregate item (itemType 1) whose services list is junkItems sorted by
	 * SizeComparator; it posts nothing when the total is 0 or less. JunkCollectTask calls it only
	 * after its wait has ended.
	 */
	private static void reportJunk(JunkScanner junkScanner, long junkSize) {
		if (junkSize > 0) {
			JunkItem junkItem = new JunkItem(2, null, junkSize, "", 2,
					true, "", "", "", null);
			junkItem.itemType = 1;
			Collections.sort(junkScanner.junkItems, new SizeComparator());
			junkItem.services = junkScanner.junkItems;
			junkItem.size = junkSize;
			junkScanner.postItem(junkItem);
		}
	}

	/**
	 * Every result passes through here. An item is dropped if a newer scanner has been constructed
	 * since this one or the scan was stopped. It is also dropped when its key contains any of the
	 * StringLists blank words, compared case-insensitively; a null key skips that word check.
	 * Accepted items go out as an ItemHolder on the default EventBus.
	 */
	private void postItem(JunkItem item) {
		if (scanId != scanCounter || cancelled)
			return;

		String keyword = item.key;
		boolean containsBlankWord = false;

		if (keyword != null) {
			for (String blankWord : StringLists.getBlankWords()) {
				if (keyword.toLowerCase().contains(blankWord.toLowerCase())) {
					containsBlankWord = true;
					break;
				}
			}
		}

		if (!containsBlankWord) {
			EventBus.getDefault().post(new ItemHolder(item));
		}
	}

	/**
	 * Posts a residue item (first argument 5) for a path. The caller computes the size, and label
	 * fills both of the item's name slots.
	 */
	private void addJunk(File file, String pkgName, String label, long size) {
		postItem(new JunkItem(5, null, size, pkgName, 2, true,
				label, label, file.getPath(), null));
	}

	/**
	 * Posts one cache item for an app. The label falls back to AppUtil's app label, then to a
	 * decoded default, and the sanitized label with the junk_suffix string appended becomes the
	 * display text. The whitelisted flag picks 2 or 1 for the fifth argument and is also passed as
	 * the sixth. The size is filled in first; a directory is then posted only when it lists at
	 * least one entry, and a file only when its size is above 0.
	 */
	private void addCacheItem(File cacheDir, String packageLabel, String pkgName, String cacheName,
							  boolean whitelisted) {
		String appLabel = packageLabel;
		if (TextUtils.isEmpty(appLabel)) {
			appLabel = AppUtil.getAppLabel(context, pkgName);
			if (TextUtils.isEmpty(appLabel)) {
				appLabel = StringDecoder.decode("");
			}
		}
		JunkItem junkItem = new JunkItem(2, null, 0, pkgName, whitelisted ? 2 : 1, whitelisted, cacheName,
				AppUtil.sanitizeText(appLabel).replaceAll("", "")
						+ context.getString(R.string.junk_suffix), cacheDir.getAbsolutePath(), null);
		junkItem.itemType = 0;
		junkItem.size = getFileSize(cacheDir);
		long cacheDirSize = junkItem.size;

		if (cacheDir.isDirectory()) {
			try {

				File cacheDirFiles[] = cacheDir.listFiles();
				if (cacheDirFiles != null && cacheDirFiles.length > 0) {
					postItem(junkItem);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {

			if (cacheDirSize > 0) {
				postItem(junkItem);
			}
		}
	}

	/**
	 * Posts a single file (first argument 1) with its own length as the size. The app label is
	 * derived from the path twice, once for the package slot and once for the name slot, and
	 * selected becomes the sixth argument.
	 */
	private void addFileItem(File data, boolean selected) {
		postItem(new JunkItem(1, null,
				data.length(), AppUtil.getAppLabelFromPath(context,
						data.getAbsolutePath()), 2, selected,
				data.getPath(),
				AppUtil.getAppLabelFromPath(context, data.getAbsolutePath()),
				data.getAbsolutePath(), null));
	}

	/**
	 * Progress only: posts the path being examined as a TokenHolder. Unlike postItem it does not
	 * compare scan ids, so an older scanner that is still running keeps posting progress until it
	 * is cancelled.
	 */
	private void notifyScanning(String path) {
		if (!cancelled)
			EventBus.getDefault().post(new TokenHolder(path));
	}

	/**
	 * Static package-visible wrapper around notifyScanning.
	 */
	static void notifyPath(JunkScanner scanner, String path) {
		scanner.notifyScanning(path);
	}

	/**
	 * Adds to foundPaths the files under path that match options. Unless topLevelOnly is set, it
	 * also records and recurses into each subfolder; with topLevelOnly, subfolders are neither
	 * recorded nor entered. With allFiles every file is added. Otherwise a file is added only when
	 * the text after the last decoded separator in its name is in options.items, and nothing is
	 * added when items is null or empty. The only caller, scanJunkPaths, holds the monitor that
	 * guards foundPaths.
	 */
	private void collectFiles(String path, ScanOptions options, boolean topLevelOnly) {
		if (cancelled)
			return;

		File file = new File(path);
		if (!file.exists() || !file.isDirectory())
			return;

		try {
			File files[] = file.listFiles();
			if (files != null && files.length > 0) {
				int fileCount = files.length;
				for (int i = 0; i < fileCount; i++) {
					File pathFile = files[i];
					if (cancelled) {
						return;
					}
					if (pathFile == null || !pathFile.exists()) {
						continue;
					}

					if (pathFile.isDirectory()) {
						if (!topLevelOnly) {
							foundPaths.add(pathFile.getAbsolutePath());
							collectFiles(pathFile.getAbsolutePath(), options, false);
						}
					} else {

						if (!options.allFiles) {
							if (options.items != null
									&& options.items.size() > 0) {
								String fileName = pathFile.getName(); 
								// For a 9-character name with the separator at index 5,
								// substring(6) keeps the last 3 characters. A separator at index 0
								// or a missing separator gives an empty suffix.
								int dotIndex = fileName.lastIndexOf(StringDecoder.decode("")); 
								if (dotIndex != -1 && dotIndex != 0) { 
									fileName = fileName.substring(dotIndex + 1);
								} else {
									fileName = "";
								}

								if (options.items.contains(fileName)) {
									foundPaths.add(pathFile
											.getAbsolutePath());
								}
							}
						} else {
							foundPaths.add(pathFile.getAbsolutePath());
						}
					}
				}

			}
		} catch (StackOverflowError stackOverflow) {
			// A very deep tree ends the recursion at the frame that catches the error; paths
			// already added stay in foundPaths.
			stackOverflow.printStackTrace();
		} catch (OutOfMemoryError outOfMemory) {
			outOfMemory.printStackTrace();
		}
	}

	/**
	 * Posts all empty folders as one item (itemType 2) with the set as tagSet. The size sums
	 * getFileSize for the folders that still exist.
	 */
	private void addEmptyFolders(final Set<String> folders) {
		JunkItem emptyFolderItem = new JunkItem(10, null, 0, null, 2, true,
				null, null, null, null);
		emptyFolderItem.itemType = 2;
		emptyFolderItem.tagSet = folders;
		emptyFolderItem.name = context.getResources().getString(R.string.empty_folder);

		long emptyFolderTotalSize = 0;
		Iterator emptyFolderFoldersIterator = folders.iterator();
		while (emptyFolderFoldersIterator.hasNext()) {
			File emptyFolderFile = new File((String) emptyFolderFoldersIterator.next());
			if (emptyFolderFile.exists()) {
				emptyFolderTotalSize += getFileSize(emptyFolderFile);
			}
		}
		emptyFolderItem.size = emptyFolderTotalSize;
		emptyFolderItem.level = 2;
		postItem(emptyFolderItem);
	}

	/**
	 * Posts one rule-matched folder. rootPaths becomes the item's pathSet, the size covers the
	 * whole root, rootPair.selected picks 2 or 1 for the fifth argument, and rootPair.value is the
	 * display text.
	 */
	private void addRuleItem(Set rootPaths, final File rootFile, final CheckedStringPair rootPair) {
		JunkItem rootItem = new JunkItem(10, null, 0, null, rootPair.selected ? 2 : 1, true, null,
				rootPair.value, rootFile
						.getAbsolutePath(), null);

		rootItem.itemType = 4;
		rootItem.pathSet = rootPaths;

		rootItem.size = getFileSize(rootFile);

		rootItem.level = 2;
		postItem(rootItem);
	}

	/**
	 * Used by scanPackageCacheDirs, which looks at a package's extra system-cache folder only when
	 * this returns true. With no cache rules at all the result is true. A lower-cased key equal to
	 * one decoded name gives false, and a package with no rules gives true. Otherwise the result
	 * is false as soon as a rule whose rulePath contains pathValue (case-insensitive) names an
	 * existing directory under basePath larger than 4 KB: a size of 5000 bytes gives false, while
	 * 4096 gives true.
	 */
	private boolean shouldSkipPath(final String pathKey, final String pathValue, final String basePath) {
		if (cacheRules.size() == 0)
			return true;
		if (pathKey.toLowerCase().equals(StringDecoder.decode("")))
			return false;
		if (!cacheRules.containsKey(pathKey))
			return true;

		Iterator ruleIterator = ((List) cacheRules.get(pathKey)).iterator();
		while (ruleIterator.hasNext()) {
			FileEntry fileEntry = (FileEntry) ruleIterator.next();

			String rulePath = fileEntry.rulePath;
			if (rulePath.toLowerCase().contains(pathValue.toLowerCase())) {
				File file = new File(basePath + rulePath);

				if (file.exists() && file.isDirectory()) {
					long cacheStateFileSize = FileSizeHelper.getInstance().getSizeInBytes(file.getAbsolutePath());
					if (cacheStateFileSize > 4 * 1024) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Handles a child of the data folder whose name matches the strip regex. If the folder is a
	 * non-empty directory and isn't whitelisted, the name minus its last four characters is looked
	 * up as a package: a name like abcdefgh is looked up as abcd. A known package produces a cache
	 * item labelled cacheName; otherwise the folder is posted as residue under the
	 * uninstallResidual label. Returning true makes scanPackageCacheDirs skip every other check
	 * for that child. Any exception, including a name shorter than four characters, gives false.
	 */
	private boolean scanPackageDir(final String currentDir, final String host, final String strip, final String cacheName,
								   final String uninstallResidual) {
		try {
			if (JunkCleaner.checkMatchPathRegex(strip, currentDir)) {
				File uninstallResidualFile = new File(host + File.separator + currentDir);

				if (uninstallResidualFile.exists() && uninstallResidualFile.isDirectory()
					&& !isEmptyDir(uninstallResidualFile.getAbsolutePath()) 
						&& !matchRule(uninstallResidualFile.getAbsolutePath(), null)) {
					String trimmedStrip = currentDir.substring(0, currentDir.length() - 4);
					if (knownPackages.containsKey(trimmedStrip)) {
						addCacheItem(uninstallResidualFile, "", trimmedStrip, cacheName, true);
					} else {
						notifyScanning(uninstallResidualFile.getAbsolutePath());
						addJunk(uninstallResidualFile, uninstallResidual, uninstallResidual, getFileSize
								(uninstallResidualFile));
					}

					return true;
				}
			}
		} catch (Exception e) {

		}

		return false;
	}

	/**
	 * Returns true when a path must be left alone. With cacheEntries null it checks only exact
	 * membership in the whitelist. With entries, it strips the storage root from the path, and
	 * each entry whose rulePath is empty or contains a decoded marker becomes a regex with that
	 * marker removed. If that regex finds the stripped path and also finds any whitelist entry,
	 * the result is true.
	 */
	private boolean matchRule(final String pathName, final List<FileEntry> cacheEntries) {
		if (cacheEntries == null) { 
			try {
				if (whitelist != null) {
					if (whitelist.contains(pathName)) {
						return true;
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { 
			if (!TextUtils.isEmpty(pathName)) {
				String stripPrefix = cacheHelper.stripPrefix(storagePaths, pathName);
				for (FileEntry fileEntry : cacheEntries) {
					if (TextUtils.isEmpty(fileEntry.rulePath)
							|| fileEntry.rulePath.contains(StringDecoder.decode(""))) {
						Pattern rulePattern = Pattern.compile(fileEntry.rulePath
								.replace(StringDecoder.decode(""), ""));
						Matcher stripMatcher = rulePattern.matcher(stripPrefix);
						if (stripMatcher.find()) {
							for (String whitePathItem : whitelist) {
								Matcher whitePathMatcher = rulePattern.matcher(whitePathItem);
								if (whitePathMatcher.find()) { 
									return true;
								} 
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Collects the paths described by EntryLoader's ScanOptions into one item (itemType 41). Each
	 * existing title adds its full size to residualSize, whatever collectFiles later keeps. A
	 * directory title is expanded by collectFiles and added itself only when includeFolder is set;
	 * a file title is added as is. The method is synchronized because it replaces foundPaths,
	 * which the other stages reset under the same lock. Nothing is posted when the list is empty
	 * or no path was found.
	 */
	private synchronized void scanJunkPaths() {
		residualSize = 0;
		ArrayList<ScanOptions> scanOptionList = EntryLoader.loadEntries(context);
		if (scanOptionList.size() > 0) {
			foundPaths = new HashSet<>();
			for (ScanOptions scanOptions : scanOptionList) {
				if (cancelled)
					return;

				if (scanOptions == null || TextUtils.isEmpty(scanOptions.title))
					continue;

				File scanFile = new File(scanOptions.title);
				if (scanFile.exists()) {
					residualSize += getFileSize(scanFile);
					String folderPath = scanOptions.title;
					if (scanFile.isDirectory()) {
						collectFiles(folderPath, scanOptions, scanOptions.topLevelOnly);
						if (scanOptions.includeFolder)
							foundPaths.add(folderPath);
					} else {
						foundPaths.add(folderPath);
					}
				}
			}
			if (foundPaths.size() > 0) {
				JunkItem residualItem = new JunkItem(2, null, 0, null, 2, true, null, "", "", null);
				residualItem.itemType = 41;
				residualItem.pathSet = foundPaths;
				residualItem.size = residualSize;
				residualItem.level = 2;
				postItem(residualItem);
			}
		}
	}

	/**
	 * Checks a fixed table of folders that particular apps leave behind. gameMap maps a path
	 * relative to the storage root to an inner map of package pattern to label. If the folder
	 * under a root is a non-empty, non-whitelisted directory and no installed package matches any
	 * inner pattern, the whole folder is posted as residue. Building and checking share one try,
	 * so an exception stops the rest of the table.
	 */
	private static void scanKnownResidual(final JunkScanner scanner) {
		try {
			Map gameMap = new ArrayMap<>();
			Map greenlifeMap = new ArrayMap<>();
			greenlifeMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.greenlife_apps));
			gameMap.put(StringDecoder.decode(""), greenlifeMap);

			Map greenlifeMap2 = new ArrayMap<>();
			greenlifeMap2.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.greenlife_apps));
			gameMap.put(StringDecoder.decode(""), greenlifeMap2);

			Map denaMap = new ArrayMap<>();
			denaMap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
			gameMap.put(StringDecoder.decode(""), denaMap);

			Map heroCraftMap = new ArrayMap<>();
			heroCraftMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.hero_craft));
			gameMap.put(StringDecoder.decode(""), heroCraftMap);

			Map playScapeMap = new ArrayMap<>();
			playScapeMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.play_scape));
			gameMap.put(StringDecoder.decode(""), playScapeMap);

			Map securaxMap = new ArrayMap<>();
			securaxMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.securax_ltd));
			gameMap.put(StringDecoder.decode(""), securaxMap);

			Map acerMap = new ArrayMap<>();
			acerMap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.acer_inc));
			gameMap.put(StringDecoder.decode(""), acerMap);

			Map xunleiMap = new ArrayMap<>();
			xunleiMap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			gameMap.put(StringDecoder.decode(""), xunleiMap);

			Map xunleiMap2 = new ArrayMap<>();
			xunleiMap2.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
			gameMap.put(StringDecoder.decode(""), xunleiMap2);

			Map neteaseMap = new ArrayMap<>();
			neteaseMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.netease_game));
			gameMap.put(StringDecoder.decode(""), neteaseMap);
			
			Map kof97Map = new ArrayMap<>();
			kof97Map.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.kof97));
			gameMap.put(StringDecoder.decode(""), kof97Map);

			Map fishingJoy3Map = new ArrayMap<>();
			fishingJoy3Map.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.fishingjoy3));
			gameMap.put(StringDecoder.decode(""), fishingJoy3Map);

			Map ubisoftMap = new ArrayMap<>();
			ubisoftMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.ubisoft_entertainment));
			gameMap.put(StringDecoder.decode(""), ubisoftMap);

			Map cyouMap = new ArrayMap<>();
			cyouMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.cyou));
			gameMap.put(StringDecoder.decode(""), cyouMap);

			Map superdreamMap = new ArrayMap<>();
			superdreamMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.superdream_info_company));
			gameMap.put(StringDecoder.decode(""), superdreamMap);

			Map kongregateMap = new ArrayMap<>();
			kongregateMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.kongregate));
			gameMap.put(StringDecoder.decode(""), kongregateMap);

			Map pocketGemsMap = new ArrayMap<>();
			pocketGemsMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.pocketgems));
			gameMap.put(StringDecoder.decode(""), pocketGemsMap);

			Map scoompaMap = new ArrayMap<>();
			scoompaMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.scoompa));
			gameMap.put(StringDecoder.decode(""), scoompaMap);

			Map neteaseMap2 = new ArrayMap<>();
			neteaseMap2.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.netease_game));
			gameMap.put(StringDecoder.decode(""), neteaseMap2);

			Map runtasticMap = new ArrayMap<>();
			runtasticMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.runtastic));
			gameMap.put(StringDecoder.decode(""), runtasticMap);

			Map mismarcadoresMap = new ArrayMap<>();
			mismarcadoresMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mismarcadores));
			gameMap.put(StringDecoder.decode(""), mismarcadoresMap);

			Map bfGameMap = new ArrayMap<>();
			bfGameMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.bf_game));
			gameMap.put(StringDecoder.decode(""), bfGameMap);

			Map coloplMap = new ArrayMap<>();
			coloplMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.colopl));
			gameMap.put(StringDecoder.decode(""), coloplMap);

			Map hiKittiesMap = new ArrayMap<>();
			hiKittiesMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.hi_kitties));
			gameMap.put(StringDecoder.decode(""), hiKittiesMap);

			Map hiDogsMap = new ArrayMap<>();
			hiDogsMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.hi_dogs));
			gameMap.put(StringDecoder.decode(""), hiDogsMap);

			Map mojangMap = new ArrayMap<>();
			mojangMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mojang_ab));
			mojangMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mojang_ab));
			gameMap.put(StringDecoder.decode(""), mojangMap);

			Map smilegateMap = new ArrayMap<>();
			smilegateMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.smilegate_megaport));
			smilegateMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.smilegate_megaport));
			gameMap.put(StringDecoder.decode(""), smilegateMap);

			Map zeptolabMap = new ArrayMap<>();
			zeptolabMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.zeptolab));
			zeptolabMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.zeptolab));
			zeptolabMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.zeptolab));
			zeptolabMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.zeptolab));
			gameMap.put(StringDecoder.decode(""), zeptolabMap);

			Map tjxmMap = new ArrayMap<>();
			tjxmMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.tjxm_game));
			tjxmMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.tjxm_game));
			gameMap.put(StringDecoder.decode(""), tjxmMap);

			Map catStudioMap = new ArrayMap<>();
			catStudioMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			catStudioMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			gameMap.put(StringDecoder.decode(""), catStudioMap);

			Map mantanoMap = new ArrayMap<>();
			mantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			mantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			gameMap.put(StringDecoder.decode(""), mantanoMap);

			Map catStudioMantanoMap = new ArrayMap<>();
			catStudioMantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.cat_studio_hk_game));
			catStudioMantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioMantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioMantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioMantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioMantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			catStudioMantanoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mantano_sas));
			gameMap.put(StringDecoder.decode(""), catStudioMantanoMap);

			Map smilegateMap2 = new ArrayMap<>();
			smilegateMap2.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.smilegate_megaport));
			smilegateMap2.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.smilegate_megaport));
			gameMap.put(StringDecoder.decode(""), smilegateMap2);

			Map zdworksMap = new ArrayMap<>();
			zdworksMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.residual_zdworks));
			gameMap.put(StringDecoder.decode(""), zdworksMap);

			Map zdworksMap2 = new ArrayMap<>();
			zdworksMap2.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.residual_zdworks));
			gameMap.put(StringDecoder.decode(""), zdworksMap2);

			Map cityMapsMap = new ArrayMap<>();
			cityMapsMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.city_maps_togo));
			gameMap.put(StringDecoder.decode(""), cityMapsMap);

			Map camelGamesMap = new ArrayMap<>();
			camelGamesMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.camel_games));
			gameMap.put(StringDecoder.decode(""), camelGamesMap);

			Map mafengwoMap = new ArrayMap<>();
			mafengwoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mafengwo_mobile));
			gameMap.put(StringDecoder.decode(""), mafengwoMap);

			Map mafengwoMap2 = new ArrayMap<>();
			mafengwoMap2.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mafengwo_mobile));
			gameMap.put(StringDecoder.decode(""), mafengwoMap2);

			Map mafengwoMap3 = new ArrayMap<>();
			mafengwoMap3.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mafengwo_mobile));
			gameMap.put(StringDecoder.decode(""), mafengwoMap3);

			Map telltaleMap = new ArrayMap<>();
			telltaleMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.telltale_games));
			gameMap.put(StringDecoder.decode(""), telltaleMap);

			Map fishingJoyMap = new ArrayMap<>();
			fishingJoyMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.fishing_joy));
			gameMap.put(StringDecoder.decode(""), fishingJoyMap);

			Map fishingJoy2Map = new ArrayMap<>();
			fishingJoy2Map.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.fishing_joy_2));
			gameMap.put(StringDecoder.decode(""), fishingJoy2Map);

			Map boyaaMap = new ArrayMap<>();
			boyaaMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.boyaa_game));
			gameMap.put(StringDecoder.decode(""), boyaaMap);

			Map qqGameMap = new ArrayMap<>();
			qqGameMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.qq_game));
			gameMap.put(StringDecoder.decode(""), qqGameMap);

			Map nuanNewMap = new ArrayMap<>();
			nuanNewMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.nuan_new));
			gameMap.put(StringDecoder.decode(""), nuanNewMap);

			Map douGuoMap = new ArrayMap<>();
			douGuoMap.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dou_guo));
			gameMap.put(StringDecoder.decode(""), douGuoMap);

			Map moqikakaMap = new ArrayMap<>();
			moqikakaMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.moqikaka));
			moqikakaMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.moqikaka));
			gameMap.put(StringDecoder.decode(""), moqikakaMap);

			Map mofGameMap = new ArrayMap<>();
			mofGameMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.mof_game));
			gameMap.put(StringDecoder.decode(""), mofGameMap);

			Map qihooMap = new ArrayMap<>();
			qihooMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.qihoo_software));
			gameMap.put(StringDecoder.decode(""), qihooMap);

			Map fcNesMap = new ArrayMap<>();
			fcNesMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.fc_nes_game));
			fcNesMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.fc_nes_game));
			gameMap.put(StringDecoder.decode(""), fcNesMap);

			Map fcNesMap2 = new ArrayMap<>();
			fcNesMap2.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.fc_nes_game));
			gameMap.put(StringDecoder.decode(""), fcNesMap2);

			Map locojoyMap = new ArrayMap<>();
			locojoyMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.locojoy_game));
			gameMap.put(StringDecoder.decode(""), locojoyMap);

			Map orangeMap = new ArrayMap<>();
			orangeMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.orange_game));
			gameMap.put(StringDecoder.decode(""), orangeMap);

			Map king2Map = new ArrayMap<>();
			king2Map.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.king2_game));
			gameMap.put(StringDecoder.decode(""), king2Map);

			Map cuttMap = new ArrayMap<>();
			cuttMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.cutt_company));
			gameMap.put(StringDecoder.decode(""), cuttMap);

			Map oneNineEightMap = new ArrayMap<>();
			oneNineEightMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.onenineeight_game));
			gameMap.put(StringDecoder.decode(""), oneNineEightMap);

			Map daxinMap = new ArrayMap<>();
			daxinMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.daxin_residual));
			daxinMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.daxin_residual));
			daxinMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.daxin_residual));
			gameMap.put(StringDecoder.decode(""), daxinMap);

			Map townshipMap = new ArrayMap<>();
			townshipMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.township_residual));
			gameMap.put(StringDecoder.decode(""), townshipMap);

			Map fifaMap = new ArrayMap<>();
			fifaMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.fifa_residual));
			gameMap.put(StringDecoder.decode(""), fifaMap);

			Map royalGameMap = new ArrayMap<>();
			royalGameMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.royal_game_residual));
			gameMap.put(StringDecoder.decode(""), royalGameMap);

			Map yiyaEducationMap = new ArrayMap<>();
			yiyaEducationMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.yiya_education_residual));
			gameMap.put(StringDecoder.decode(""), yiyaEducationMap);

			Map hotSchoolMap = new ArrayMap<>();
			hotSchoolMap.put(StringDecoder.decode(""), scanner.context.getResources()
					.getString(R.string.hot_school_game_residual));
			gameMap.put(StringDecoder.decode(""), hotSchoolMap);

			Map hilikMap = new ArrayMap<>();
			hilikMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.hilik_game_residual));
			hilikMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.hilik_game_residual));
			gameMap.put(StringDecoder.decode(""), hilikMap);

			Map hotSchoolMap2 = new ArrayMap<>();
			hotSchoolMap2.put(StringDecoder.decode(""), scanner.context.getResources()
					.getString(R.string.hot_school_game_residual));
			gameMap.put(StringDecoder.decode(""), hotSchoolMap2);

			Map hotSchoolMap3 = new ArrayMap<>();
			hotSchoolMap3.put(StringDecoder.decode(""), scanner.context.getResources()
					.getString(R.string.hot_school_game_residual));
			gameMap.put(StringDecoder.decode(""), hotSchoolMap3);

			Map qixiongMap = new ArrayMap<>();
			qixiongMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.qixiong_game_residual));
			gameMap.put(StringDecoder.decode(""), qixiongMap);

			Map playCrabMap = new ArrayMap<>();
			playCrabMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.play_crab_game_residual));
			gameMap.put(StringDecoder.decode(""), playCrabMap);

			Map lakooMap = new ArrayMap<>();
			lakooMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.lakoo_game_residual));
			gameMap.put(StringDecoder.decode(""), lakooMap);

			Map joyceMap = new ArrayMap<>();
			joyceMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.joyce_game_residual));
			gameMap.put(StringDecoder.decode(""), joyceMap);

			Map sporeMiracleMap = new ArrayMap<>();
			sporeMiracleMap.put(StringDecoder.decode(""), scanner.context.getResources()
					.getString(R.string.spore_miracle_game_residual));
			gameMap.put(StringDecoder.decode(""), sporeMiracleMap);

			Map iuGameMap = new ArrayMap<>();
			iuGameMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.iu_game_residual));
			gameMap.put(StringDecoder.decode(""), iuGameMap);

			Map weckjMap = new ArrayMap<>();
			weckjMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.weckj_game_residual));
			gameMap.put(StringDecoder.decode(""), weckjMap);

			Map yandexNavigatorMap = new ArrayMap<>();
			yandexNavigatorMap.put(StringDecoder.decode(""),
					scanner.context.getResources()
							.getString(R.string.yandex_navigator_residual));
			gameMap.put(StringDecoder.decode(""), yandexNavigatorMap);

			Map spilGamesMap = new ArrayMap<>();
			spilGamesMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.spil_games_residual));
			gameMap.put(StringDecoder.decode(""), spilGamesMap);

			Map tinyScannerMap = new ArrayMap<>();
			tinyScannerMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.tiny_scanner_residual));
			gameMap.put(StringDecoder.decode(""), tinyScannerMap);

			Map touchtaoMap = new ArrayMap<>();
			touchtaoMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.touchtao_game_residual));
			gameMap.put(StringDecoder.decode(""), touchtaoMap);

			Map soulHuntersMap = new ArrayMap<>();
			soulHuntersMap.put(StringDecoder.decode(""),
					scanner.context.getResources().getString(R.string.soul_hunters_residual));
			gameMap.put(StringDecoder.decode(""), soulHuntersMap);

			for (String mainPath : (Set<String>) gameMap.keySet()) {
				for (String storage : scanner.storagePaths) {
					File path = new File(storage + mainPath);
					if (path.isDirectory() && !isEmptyDir(path.getAbsolutePath())
							&& !scanner.matchRule(path.getAbsolutePath(), null)) {
						// foundPackage becomes true if any inner pattern matches any installed
						// package key. residualName ends up holding the label of the last inner
						// key iterated, and that label is used for the posted item.
						boolean foundPackage = false;
						String residualName = null;

						Map subPath = (Map) gameMap.get(mainPath);
						for (String folderName : (Set<String>) subPath.keySet()) {
							residualName = (String) subPath.get(folderName);
							for (String infoKey : (Set<String>) scanner.knownPackages
									.keySet()) {
								if (JunkCleaner.checkMatchPathRegex(folderName, infoKey)) {
									foundPackage = true;
								}
							}
						}

						if (!foundPackage) {
							scanner.notifyScanning(path.getAbsolutePath());
							long cacheSize = getFileSize(path);
							scanner.addJunk(path, residualName,
									residualName, cacheSize);
						}
					}
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * Adds to foundPaths each empty or unreadable directory and each file whose path ends with a
	 * decoded suffix. A directory with entries is only descended into and is not added itself.
	 * scanAll uses this for rules marked expanded.
	 */
	private void collectLeafFiles(File file) {
		if (!cancelled && file.exists()) {
			if (!file.isFile()) {
				try {
					File[] files = file.listFiles();
					if (files != null && files.length > 0) {
						for (File child : files) {
							collectLeafFiles(child);
						}
					} else {
						foundPaths.add(file.getAbsolutePath());
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			} else if (!TextUtils.isEmpty(file.getAbsolutePath())
					&& file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
				foundPaths.add(file.getAbsolutePath());
			}
		}
	}

	/**
	 * For each storage root, posts as residue every non-empty, non-whitelisted subfolder of
	 * childPath whose name, with packagePrefix in front, is not an installed package key. A
	 * subfolder named x is posted only if packagePrefix + x is absent from knownPackages.
	 */
	private void scanChildDirs(String packagePrefix, String childPath, String label) {
		for (String storage : storagePaths) {
			File dir = new File(storage + childPath);
			if (dir.exists() && dir.isDirectory()) {
				try {
					File[] children = dir.listFiles();
					if (children != null) {
						for (File child : children) {
							if (child != null && child.exists() && child.isDirectory()
									&& !knownPackages.containsKey(packagePrefix + child.getName())
									&& !isEmptyDir(child.getAbsolutePath())
									&& !matchRule(child.getAbsolutePath(), null)) {
								notifyScanning(child.getAbsolutePath());
								addJunk(child, label, label, getFileSize(child));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts the log-file set as one item (itemType 5, set stored as keySet). Sizes are plain file
	 * lengths of the paths that still exist; walkFiles adds only files to this set.
	 */
	private void addLogFiles(Set<String> logFiles) {
		long totalSize = 0;
		JunkItem logItem = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		logItem.itemType = 5;
		logItem.keySet = logFiles;
		logItem.name = context.getResources().getString(R.string.logFiles);
		for (String path : logFiles) {
			File file = new File(path);
			if (file.exists()) {
				totalSize += file.length();
			}
		}
		logItem.size = totalSize;
		logItem.level = 2;
		postItem(logItem);
	}

	/**
	 * True when some pathRules key is a path prefix of path according to JunkCleaner.isPathPrefix
	 * and one of that key's PathInfo entries names an installed package. scanUninstallResidual
	 * uses it to hold back residue that still belongs to an installed app. An exception gives
	 * false.
	 */
	private boolean matchesCache(String path) {
		try {
			for (String ruleKey : (Set<String>) pathRules.keySet()) {
				if (JunkCleaner.isPathPrefix(path, ruleKey)) {
					Iterator infoIterator = ((List) pathRules.get(ruleKey)).iterator();
					while (infoIterator.hasNext()) {
						if (isKnownPackage(((PathInfo) infoIterator.next()).path)) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Collects the installed packages that match one decoded pattern. If there are any, the
	 * decoded folder under each root is posted as a cache item once per matched package, so two
	 * matches give two items for the same folder. With no match, the folder is posted once per
	 * root as residue.
	 */
	private void scanDefaultCache() {
		List<String> matchedPackages = new ArrayList<>();
		for (String knownPackage : (Set<String>) knownPackages.keySet()) {
			if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)) {
				matchedPackages.add(knownPackage);
			}
		}
		if (matchedPackages.size() > 0) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					for (String matchedPackage : matchedPackages) {
						addCacheItem(dir, "", matchedPackage, context.getString(R.string.degoo_game_cache), true);
					}
				}
			}
		} else {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					long cacheSize = getFileSize(dir);
					addJunk(dir, context.getResources().getString(R.string.degoo_game_residual),
							context.getResources().getString(R.string.degoo_game_residual), cacheSize);
				}
			}
		}
	}

	/**
	 * Looks only at one thumbnails folder inside the public DCIM directory. A folder with entries
	 * is posted once (itemType 3) with its getFileSize total, which replaces the File.length value
	 * passed to the constructor. The break at the end stops after the first posted folder; a
	 * missing or empty folder, or an OutOfMemoryError, moves on to the next path.
	 */
	private static void scanDcimThumbnails(JunkScanner scanner) {
		Set<String> thumbnailPaths = new HashSet<>();
		thumbnailPaths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
				+ File.separator + StringDecoder.decode(""));
		for (String path : thumbnailPaths) {
			if (scanner.cancelled) {
				break;
			}
			File file = new File(path);
			if (!file.exists() || !file.isDirectory()) {
				continue;
			}
			try {
				File[] files = file.listFiles();
				if (files == null || files.length <= 0) {
					continue;
				}
				scanner.notifyScanning(path);
				JunkItem thumbnailItem = new JunkItem(10, null, file.length(), scanner.thumbnailsFolder, 2, true,
						file.getPath(), scanner.thumbnailsFolder, file.getAbsolutePath(), null);
				thumbnailItem.itemType = 3;
				thumbnailItem.size = getFileSize(file);
				thumbnailItem.level = 2;
				scanner.postItem(thumbnailItem);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				continue;
			}
			break;
		}
	}

	/**
	 * Adds every file and every directory under file to foundPaths, each directory after its
	 * children; used for folders that are removed whole.
	 */
	private void collectAllFiles(File file) {
		if (!cancelled && file.exists()) {
			if (file.isFile()) {
				foundPaths.add(file.getAbsolutePath());
			} else {
				try {
					File[] files = file.listFiles();
					if (files != null && files.length > 0) {
						for (File child : files) {
							collectAllFiles(child);
						}
					}
					foundPaths.add(file.getAbsolutePath());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts dirPath under each storage root as residue when no installed package matches
	 * packagePattern. knownPackage stays null until a match is seen and is never cleared
	 * afterwards. Empty and whitelisted folders are skipped.
	 */
	private void scanDirsIfUnknown(String packagePattern, String dirPath, String label) {
		Integer knownPackage = null;
		for (String pkg : (Set<String>) knownPackages.keySet()) {
			knownPackage = JunkCleaner.checkMatchPathRegex(packagePattern, pkg) ? Integer.valueOf(1) : knownPackage;
		}
		if (knownPackage == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + dirPath);
				if (dir.exists() && dir.isDirectory()) {
					try {
						if (!isEmptyDir(dir.getAbsolutePath()) && !matchRule(dir.getAbsolutePath(), null)) {
							notifyScanning(dir.getAbsolutePath());
							addJunk(dir, label, label, getFileSize(dir));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Posts the installed apps' system-cache folders as one item (itemType 7, set stored as
	 * extraSet). Sizes are File.length values, not recursive totals.
	 */
	private void addSystemCache(Set cachePaths) {
		long totalSize = 0;
		JunkItem cacheItem = new JunkItem(2, null, 0, null, 2, true, null, null, null, null);
		cacheItem.itemType = 7;
		cacheItem.extraSet = cachePaths;
		cacheItem.name = context.getResources().getString(R.string.system_cache);
		for (String path : (Set<String>) cachePaths) {
			File file = new File(path);
			if (file.exists()) {
				totalSize += file.length();
			}
		}
		cacheItem.size = totalSize;
		cacheItem.level = 2;
		postItem(cacheItem);
	}

	/**
	 * Decides whether pkg belongs to an installed app. If it contains a decoded separator, it is
	 * split and true is returned as soon as a trimmed part is a package key; no matching part
	 * gives false. Otherwise the whole string must be a key, and null or empty gives false.
	 */
	private boolean isKnownPackage(String pkg) {
		boolean known = true;
		if (!TextUtils.isEmpty(pkg) && pkg.contains(StringDecoder.decode(""))) {
			for (String part : pkg.split("")) {
				if (!TextUtils.isEmpty(part) && knownPackages.containsKey(part.trim())) {
					return known;
				}
			}
			return false;
		}
		if (TextUtils.isEmpty(pkg) || !knownPackages.containsKey(pkg)) {
			known = false;
		}
		return known;
	}

	/**
	 * Sets five flags from the installed packages using decoded patterns, then scans one or two
	 * decoded folders for each flag that is still null. A package that matches either of the first
	 * two patterns sets only sixSevenKnown. Otherwise the remaining patterns are tried in order
	 * and the first match wins, so one package sets at most one flag. A folder is posted as
	 * residue when it exists, has entries and isn't whitelisted.
	 */
	private void scanGameResidual() {
		Integer greenleafKnown = null;
		Integer herocraftKnown = null;
		Integer mominisKnown = null;
		Integer sinyeeKnown = null;
		Integer sixSevenKnown = null;
		for (String knownPackage : (Set<String>) knownPackages.keySet()) {
			if (!JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)
					&& !JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)) {
				if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)) {
					sinyeeKnown = 1;
				} else if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)) {
					mominisKnown = 1;
				} else if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)) {
					herocraftKnown = 1;
				} else {
					greenleafKnown = JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)
							? Integer.valueOf(1) : greenleafKnown;
				}
			} else {
				sixSevenKnown = 1;
			}
		}
		if (sixSevenKnown == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.sixseven_game_cache),
							context.getResources().getString(R.string.sixseven_game_cache), getFileSize(dir));
				}
			}
		}
		if (sinyeeKnown == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.sinyee_residual),
							context.getResources().getString(R.string.sinyee_residual), getFileSize(dir));
				}
			}
		}
		if (mominisKnown == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.mominis_residual),
							context.getResources().getString(R.string.mominis_residual), getFileSize(dir));
				}
			}
		}
		if (herocraftKnown == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.herocraft_residual),
							context.getResources().getString(R.string.herocraft_residual), getFileSize(dir));
				}
			}
		}
		// Two folders per root depend on this flag and share the same label.
		if (greenleafKnown == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.greenleaf_translator),
							context.getResources().getString(R.string.greenleaf_translator), getFileSize(dir));
				}
				File secondDir = new File(storage + File.separator + StringDecoder.decode(""));
				if (secondDir.exists() && secondDir.isDirectory() && !isEmptyDir(secondDir.getAbsolutePath())
						&& !matchRule(secondDir.getAbsolutePath(), null)) {
					notifyScanning(secondDir.getAbsolutePath());
					addJunk(secondDir, context.getResources().getString(R.string.greenleaf_translator),
							context.getResources().getString(R.string.greenleaf_translator), getFileSize(secondDir));
				}
			}
		}
	}

	/**
	 * Signals the end of the storage thread with CountHolder(4), only for the newest scanner and
	 * only while it is not cancelled; stopScanning posts the same code itself.
	 */
	private static void postApkScanDone(JunkScanner scanner) {
		if (scanner.scanId == scanCounter && !scanner.cancelled) {
			EventBus.getDefault().post(new CountHolder(4));
		}
	}

	private void addTempFiles(Set tempFiles) {
		long totalSize = 0;
		JunkItem tempItem = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
		tempItem.itemType = 6;
		tempItem.fileSet = tempFiles;
		tempItem.name = context.getResources().getString(R.string.tempFiles);
		for (String path : (Set<String>) tempFiles) {
			File file = new File(path);
			if (file.exists()) {
				totalSize += file.length();
			}
		}
		tempItem.size = totalSize;
		tempItem.level = 2;
		postItem(tempItem);
	}

	/**
	 * True for an empty directory, and also for a missing path, a regular file or an unreadable
	 * directory, since listFiles returns null for those; an OutOfMemoryError also counts as empty.
	 * Callers therefore treat a false result as proof of an existing directory with entries.
	 */
	private static boolean isEmptyDir(String path) {
		boolean empty = true;
		try {
			File[] files = new File(path).listFiles();
			if (files != null && files.length != 0) {
				empty = false;
			}
		} catch (OutOfMemoryError e) {
		}
		return empty;
	}

	/**
	 * Unlike the regex checks elsewhere, this is a lower-cased prefix test: any package key
	 * starting with the decoded prefix counts as installed and suppresses the folder.
	 */
	private void scanPokerResidual() {
		Integer knownPackage = null;
		for (String pkg : (Set<String>) knownPackages.keySet()) {
			knownPackage = pkg != null && pkg.toLowerCase().startsWith(StringDecoder.decode(""))
					? Integer.valueOf(1) : knownPackage;
		}
		if (knownPackage == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.pokercity_residual),
							context.getResources().getString(R.string.pokercity_residual), getFileSize(dir));
				}
			}
		}
	}

	/**
	 * Resets the counters and starts the clock for JunkCollectTask's wait, then queries each
	 * installed package's size in turn. Up to API 22 the queries always run; above that they run
	 * only when isPermissionGranted allows it. After a full loop, scanIdle stays false so the wait
	 * continues until the counts arrive; on the other path it is set back to true and the wait
	 * ends at once.
	 */
	private static void queryAppCacheSizes(JunkScanner scanner) {
		try {
			scanner.scanIdle = false;
			scanner.sizeCounter = 0;
			scanner.totalJunkSize = 0;
			scanner.finishedCount = 0;
			scanner.scanBeginTime = System.currentTimeMillis();
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || isPermissionGranted(scanner.context)) {
				for (String pkg : (Set<String>) scanner.knownPackages.keySet()) {
					if (scanner.cancelled) {
						return;
					}
					scanner.queryPackageSize(pkg);
				}
				return;
			}
			scanner.scanIdle = true;
		} catch (Exception e) {
			scanner.scanIdle = true;
			e.printStackTrace();
		}
	}

	/**
	 * Posts the residue folders from scanPackageCacheDirs as one item (itemType 2, the same type
	 * as the empty-folder item) under its own resource name. Unlike addEmptyFolders, it posts
	 * nothing when the summed size is 0.
	 */
	private void addUnityFolders(Set folders) {
		if (folders.size() != 0) {
			JunkItem unityItem = new JunkItem(10, null, 0, null, 2, true, null, null, null, null);
			unityItem.itemType = 2;
			unityItem.tagSet = folders;
			unityItem.name = context.getResources().getString(R.string.unity_3d_folder);
			long totalSize = 0;
			for (String path : (Set<String>) folders) {
				File file = new File(path);
				if (file.exists()) {
					totalSize += getFileSize(file);
				}
			}
			unityItem.size = totalSize;
			unityItem.level = 2;
			if (totalSize > 0) {
				postItem(unityItem);
			}
		}
	}

	/**
	 * Same shape as scanDirsIfUnknown, with the decoded folder joined to each root by a separator.
	 */
	private void scanYodawnla() {
		Integer knownPackage = null;
		for (String pkg : (Set<String>) knownPackages.keySet()) {
			knownPackage = JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : knownPackage;
		}
		if (knownPackage == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator
						+ StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.yodawnla_game_cache),
							context.getResources().getString(R.string.yodawnla_game_cache), getFileSize(dir));
				}
			}
		}
	}

	/**
	 * Same shape as scanDirsIfUnknown, with its own pattern, folder and label.
	 */
	private void scanGameloft() {
		Integer knownPackage = null;
		for (String pkg : (Set<String>) knownPackages.keySet()) {
			knownPackage = JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), pkg) ? Integer.valueOf(1) : knownPackage;
		}
		if (knownPackage == null) {
			for (String storage : storagePaths) {
				File dir = new File(storage + File.separator + StringDecoder.decode(""));
				if (dir.exists() && dir.isDirectory() && !isEmptyDir(dir.getAbsolutePath())
						&& !matchRule(dir.getAbsolutePath(), null)) {
					notifyScanning(dir.getAbsolutePath());
					addJunk(dir, context.getResources().getString(R.string.gameloft_game_cache),
							context.getResources().getString(R.string.gameloft_game_cache), getFileSize(dir));
				}
			}
		}
	}

	/**
	 * Finds leftovers of apps that were installed before and no longer are. The previous app list
	 * is read as a JSON array from the global preferences; each object gives a package name and a
	 * label under decoded keys, and a package missing from the current install map becomes
	 * residue. A malformed stored value throws JSONException out of this method, which
	 * ResidualScanTask catches before moving on. A second phase then expands every pathRules key
	 * into concrete paths and posts those not owned by an installed app.
	 */
	private static void scanUninstallResidual(final JunkScanner scanner) throws JSONException {

		Map residualAppMap = new HashMap();

		if (scanner.cancelled) {
			return;
		}

		String installedAppStr = JuApplication.getInstance().getGlobalSettingPreference()
				.getString(JuApplication.UNINSTALL_RESIDUAL_CACHE, StringDecoder.decode(""));
		// An empty value, or one equal to the decoded default, means there is no saved list, so
		// only the pathRules phase runs.
		if (!TextUtils.isEmpty(installedAppStr) && !installedAppStr.equals(StringDecoder.decode(""))) {
			JSONArray installedAppArray = new JSONArray(installedAppStr);

			for (int i = 0; i < installedAppArray.length(); i++) {
				JSONObject appObject = installedAppArray.getJSONObject(i);
				String packagekey = appObject.getString(StringDecoder.decode(""));
				String appLabel = appObject.getString(StringDecoder.decode(""));

				// 判断当前包名是否还在
				if (!JuApplication.getInstance().getInstallAppMap().containsKey(packagekey)) {
					residualAppMap.put(packagekey, appLabel);
				}
			}
		}

		for (String packageName : (Set<String>) residualAppMap.keySet()) {
			if (scanner.cancelled) {
				return;
			}
			if (TextUtils.isEmpty(packageName)) {
				continue;
			}
			String trim = packageName.trim();
			if (residualAppMap.get(trim) != null) {
				String residualLabel = (String) residualAppMap.get(trim);

				boolean shouldSkip = false;
				// Each rule is handled as scanCacheRules handles installed apps, but posts residue
				// through addJunk. A literal rule (fileType 0) posts each existing path under each
				// root; a pattern rule goes through scanRuleFiles unless the whitelist matches it.
				if (scanner.cacheRules.containsKey(trim)) {
					for (FileEntry fileEntry : scanner.cacheRules.get(trim)) {
						// Reset for each rule, so a whitelisted rule doesn't hide the next one.
						shouldSkip = false;

						for (String storage : scanner.storagePaths) {
							if (scanner.matchRule(storage + fileEntry.rulePath, null)) {
								shouldSkip = true;
								break;
							}
						}

						if (!shouldSkip) {
							if (fileEntry.fileType == 0) {
								scanner.notifyScanning(fileEntry.rulePath);
								for (String tempPath : scanner.storagePaths) {
									File file = new File(tempPath + fileEntry.rulePath);
									long fileSize = getFileSize(file);
									if (file.exists()) {
										scanner.addJunk(file, trim, residualLabel,
												fileSize);
									}
								}
							} else {

								for (String storage : scanner.storagePaths) {
									if (scanner.matchRule(storage + fileEntry.rulePath,
											scanner.cacheRules.get(trim))) {
										shouldSkip = true;
										break;
									}
								}

								if (!shouldSkip) {
									try {
										scanner.scanRuleFiles(fileEntry, trim, residualLabel);
									} catch (Exception e) {
										try {
											e.printStackTrace();
										} catch (Exception e2) {
											e2.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Second phase: every pathRules key, relative to the storage roots, whether or not a saved
		// app list existed.
		for (String ruleKey : (Set<String>) scanner.pathRules.keySet()) {
			if (scanner.cancelled) {
				return;
			}
			if (TextUtils.isEmpty(ruleKey)) {
				continue;
			}
			String trim = ruleKey.trim();
			if (scanner.pathRules.get(trim) != null) {

				// A key that is whitelisted under any root is skipped entirely.
				boolean shouldSkipMatchable = false;

				for (String storage : scanner.storagePaths) {
					String filePath = storage + trim;
					if (scanner.matchRule(filePath, null)) {
						shouldSkipMatchable = true;
						break;
					}
				}

				if (shouldSkipMatchable) {
					continue;
				}

				for (PathInfo pathInfo : (List<PathInfo>) scanner.pathRules.get(trim)) {
					// A key that contains the decoded marker more than once (its first and last
					// index differ) leaves this loop at once with shouldSkipMatchable false.
					// Otherwise, a PathInfo that names an installed package, or whose trimmed
					// lower-case name equals an installed value, marks the key as belonging to an
					// installed app.
					if (trim.contains(StringDecoder.decode(""))
							&& trim.lastIndexOf(StringDecoder.decode("")) != trim.indexOf(StringDecoder.decode(""))) {
						break;
					} else {
						if (scanner.isKnownPackage(pathInfo.path)) {
							shouldSkipMatchable = true;
							break;

						} else if (!TextUtils.isEmpty(pathInfo.name)) {

							String lowerName = pathInfo.name.trim().toLowerCase();
							if (TextUtils.isEmpty(lowerName) || !scanner.knownPackages.containsValue(lowerName)) {
								shouldSkipMatchable = false;
							} else {
								shouldSkipMatchable = true;
							}
							if (shouldSkipMatchable) {
								break;
							}
						}
					}
				}

				if (!shouldSkipMatchable) {

					for (String storage : scanner.storagePaths) {
						String parentFile = storage + File.separator + trim;
						List stringList = new ArrayList();
						// Several markers: the directory part of the prefix before the first
						// marker is listed. The rule with every marker removed serves as a regex
						// against each child's absolute path, and matches whose part after the
						// prefix isn't an installed package are collected and posted under a fixed
						// residual label resource.
						if (parentFile.contains(StringDecoder.decode(""))
								&& trim.lastIndexOf(StringDecoder.decode("")) != trim.indexOf(StringDecoder.decode(""))) {
							String matchedName = parentFile.substring(parentFile.indexOf(StringDecoder.decode("")))
									.replace(StringDecoder.decode(""), "");
							String pathPrefix = parentFile.substring(0, parentFile.indexOf(StringDecoder.decode("")));
							String pathRegex = parentFile.replace(StringDecoder.decode(""), "");
							if ((File.separator + trim).split(StringDecoder.decode("")) != null) {
								try {
									File[] listFiles = new File(pathPrefix.substring(0,
											pathPrefix.lastIndexOf(File.separator) + 1)).listFiles();
									if (listFiles != null && listFiles.length != 0) {
										for (File candidate : listFiles) {
											if (scanner.cancelled) {
												return;
											}
											if (candidate != null && candidate.exists()) {
												Pattern pattern = Pattern.compile(pathRegex);
												scanner.cacheHelper.stripPrefix(scanner.storagePaths, candidate.getAbsolutePath());
												if (pattern.matcher(candidate.getAbsolutePath()).find()) {
													// matchedName keeps the suffix of the last match and
													// is passed as the package argument of every addJunk
													// below, so all paths collected for this root share
													// it.
													matchedName = candidate.getAbsolutePath().substring(pathPrefix.length());
													if (!scanner.isKnownPackage(matchedName)) {
														stringList.add(candidate.getAbsolutePath());
													}
												}
											}
										}
										try {
											if (stringList.size() > 0) {
												for (String matchedPath : (List<String>) stringList) {
													File matchedFile = new File(matchedPath);
													if (matchedFile.exists()) {
														scanner.notifyScanning(parentFile);
														scanner.addJunk(matchedFile, matchedName,
																scanner.context.getResources()
																		.getString(R.string.mobisystems_residual_files),
																getFileSize(matchedFile));
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
								}
							}
						} else {
							// One marker: the folder before the marker is listed. For each child,
							// a regex is built from the rule's segments up to and including the
							// first segment that starts with a decoded wildcard prefix, and it is
							// matched against the child's root-stripped path. A match rebuilds the
							// rule with every wildcard segment replaced by the child's name and
							// collects the result under this root.
							if (parentFile.contains(StringDecoder.decode(""))) {
								String searchRoot = parentFile.substring(0,
										parentFile.indexOf(StringDecoder.decode("")));
								String[] splitDots = (File.separator + trim).split(StringDecoder.decode(""));
								if (splitDots == null) {
									continue;
								}
								try {
									File[] listFiles = new File(searchRoot).listFiles();
									if (listFiles != null && listFiles.length != 0) {
										for (File child : listFiles) {
											if (scanner.cancelled) {
												return;
											}
											if (child != null && child.exists()) {
												String strippedPath = scanner.cacheHelper.stripPrefix(scanner.storagePaths,
														child.getAbsolutePath());
												StringBuilder patternBuilder = new StringBuilder();
												for (int i = 0; i < splitDots.length; i++) {
													if (scanner.cancelled) {
														return;
													}
													if (!TextUtils.isEmpty(splitDots[i])) {
														patternBuilder.append(StringDecoder.decode("")).append(splitDots[i]);
													}
													if (splitDots[i].startsWith(StringDecoder.decode(""))) {
														break;
													}
												}
												if (!Pattern.compile(patternBuilder.toString()
														.replace(StringDecoder.decode(""), ""))
														.matcher(strippedPath).find()) {
													continue;
												}
												StringBuilder stringBuilder = new StringBuilder();
												String[] parts = new String[splitDots.length];
												for (int i = 0; i < splitDots.length; i++) {
													if (scanner.cancelled) {
														return;
													}
													if (!TextUtils.isEmpty(splitDots[i]) && splitDots[i].startsWith(StringDecoder.decode(""))) {
														parts[i] = child.getName();
													} else {
														parts[i] = splitDots[i];
													}
												}
												for (String part : parts) {
													if (!TextUtils.isEmpty(part)) {
														stringBuilder.append(StringDecoder.decode("")).append(part);
													}
												}
												stringList.add(storage + stringBuilder.toString());
											}
										}
									}
								} catch (OutOfMemoryError e4) {
									e4.printStackTrace();
								}
							}

							// Expanded paths that exist are posted with the path and name of the
							// first non-null PathInfo, unless matchesCache finds an installed
							// owner; the literal check below is then skipped for this root.
							if (stringList.size() > 0) {
								for (String matchedPath : (List<String>) stringList) {
									File matchedFile = new File(matchedPath);
									if (matchedFile.exists()) {
										scanner.notifyScanning(parentFile);
										long fileSize = getFileSize(matchedFile);
										Iterator infoIterator = ((List) scanner.pathRules.get(trim)).iterator();
										PathInfo pathInfo = null;
										// The empty loop stops at the first non-null PathInfo;
										// pathInfo stays null when every entry is null or the list
										// is empty.
										while (infoIterator.hasNext() && (pathInfo = (PathInfo) infoIterator.next()) == null) {
										}
										if (pathInfo != null && !scanner.matchesCache(trim)) {
											scanner.addJunk(matchedFile, pathInfo.path,
													pathInfo.name, fileSize);
										}
									}
								}
								continue;
							}
							// With no expansion results, the rule is taken literally as storage
							// root, separator and key.
							File ruleFile = new File(parentFile);
							if (ruleFile.exists()) {
								scanner.notifyScanning(parentFile);
								long fileSize = getFileSize(ruleFile);
								Iterator infoIterator = ((List) scanner.pathRules.get(trim)).iterator();
								PathInfo pathInfo = null;
								while (infoIterator.hasNext() && (pathInfo = (PathInfo) infoIterator.next()) == null) {
								}
								if (pathInfo != null && !scanner.matchesCache(trim)) {
									scanner.addJunk(ruleFile, pathInfo.path,
											pathInfo.name, fileSize);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * True if any installed package matches the decoded pattern; the loop doesn't stop at the
	 * first match, but the result is the same.
	 */
	private boolean hasAnyKnown() {
		boolean hasKnown = false;
		for (String pkg : (Set<String>) knownPackages.keySet()) {
			hasKnown = JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), pkg) ? true : hasKnown;
		}
		return hasKnown;
	}

	/**
	 * Three flags: auraKnown from an exact key lookup, auraPatternKnown and tuomiKnown from
	 * patterns. With tuomiKnown null, one folder per root is posted. When neither aura flag is
	 * set, two folders per root are posted; when only the exact key is installed and no package
	 * matches the pattern, a single folder is; when the pattern matches, none is.
	 */
	private void scanTuomi() {
		Integer auraKnown = knownPackages.containsKey(StringDecoder.decode("")) ? 1 : null;

		Integer auraPatternKnown = null;
		Integer tuomiKnown = null;
		for (String knownPackage : (Set<String>) knownPackages.keySet()) {
			auraPatternKnown = JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage) ? 1 : auraPatternKnown;

			if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)
					|| JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)) {
				tuomiKnown = 1;
			}
		}
		if (tuomiKnown == null) {
			for (String storage : storagePaths) {
				File path = new File(storage + StringDecoder.decode(""));
				if (path.exists() && path.isDirectory() && !isEmptyDir(path.getAbsolutePath()) && !matchRule(path.getAbsolutePath(), null)) {
					notifyScanning(path.getAbsolutePath());
					long cacheSize = getFileSize(path);
					addJunk(path, context.getResources().getString(R.string.tuomi_game),
					context.getResources().getString(R.string.tuomi_game), cacheSize);
				}
			}
		}

		if (auraKnown != null || auraPatternKnown != null) {
			if (auraKnown != null && auraPatternKnown == null) {

				for (String storage : storagePaths) {
					File path = new File(storage + StringDecoder.decode(""));
					if (path.exists() && path.isDirectory() && !isEmptyDir(path.getAbsolutePath()) && !matchRule(path.getAbsolutePath(), null)) {
						notifyScanning(path.getAbsolutePath());
						long cacheSize = getFileSize(path);
						addJunk(path,
								context.getResources().getString(R.string.aura_game_cache),
								context.getResources().getString(R.string.aura_game_cache), cacheSize);
					}
				}
			}

		} else {
			for (String storage : storagePaths) {
				String path = storage + StringDecoder.decode("");
				String secondPath = storage + StringDecoder.decode("");

				File firstDir = new File(path);
				if (firstDir.exists() && firstDir.isDirectory() && !isEmptyDir(firstDir.getAbsolutePath()) && !matchRule(firstDir.getAbsolutePath(), null)) {
					notifyScanning(firstDir.getAbsolutePath());
					long cacheSize = getFileSize(firstDir);
					addJunk(firstDir,
							context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), cacheSize);
				}

				File secondDir = new File(secondPath);
				if (secondDir.exists() && secondDir.isDirectory() && !isEmptyDir(secondDir.getAbsolutePath()) && !matchRule(secondDir.getAbsolutePath(), null)) {
					notifyScanning(secondDir.getAbsolutePath());
					long cacheSize = getFileSize(secondDir);
					addJunk(secondDir,
							context.getResources().getString(R.string.aura_game_cache),
							context.getResources().getString(R.string.aura_game_cache), cacheSize);
				}
			}


		}
	}

	/**
	 * Signals the end of the residual thread with CountHolder(3) under the same
	 * newest-and-not-cancelled condition.
	 */
	private static void postResidualScanDone(JunkScanner scanner) {
		if (scanner.scanId == scanCounter && !scanner.cancelled) {
			EventBus.getDefault().post(new CountHolder(3));
		}
	}

	/**
	 * Counts the installed packages that match two groups of decoded patterns. With no match in
	 * the first group, a decoded root folder is posted whole, and every subfolder of a second
	 * decoded folder is posted unless a decoded prefix plus its name is an installed key. With no
	 * match in the second group, the subfolders of a third folder whose names match a decoded
	 * pattern are posted. Both parts share one try, so an exception in the first also skips the
	 * second.
	 */
	private void scanQq() {
		try {
			Iterator packageIterator = knownPackages.keySet().iterator();
			int qqMatches = 0;
			int mobisystemsMatches = 0;
			while (packageIterator.hasNext()) {
				String knownPackage = (String) packageIterator.next();
				if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)
						|| JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)) {
					qqMatches++;
				}
				mobisystemsMatches = JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), knownPackage)
						? mobisystemsMatches + 1 : mobisystemsMatches;
			}

			if (qqMatches == 0) {
				for (String storage : storagePaths) {
					File qqRoot = new File(storage + File.separator + StringDecoder.decode(""));

					if (qqRoot.exists() && qqRoot.isDirectory() && !isEmptyDir(qqRoot.getAbsolutePath()) && !matchRule(qqRoot.getAbsolutePath(), null)) {
						notifyScanning(qqRoot.getAbsolutePath());
						long cacheSize = getFileSize(qqRoot);
						addJunk(qqRoot,
								context.getResources().getString(R.string.qq_game_residual),
								context.getResources().getString(R.string.qq_game_residual), cacheSize);
					}

					File qqChildRoot = new File(storage + File.separator + StringDecoder.decode(""));
					if (qqChildRoot.exists() && qqChildRoot.isDirectory()) {
						File[] children = qqChildRoot.listFiles();
						for (File child : children) {
							if (child != null && child.isDirectory()
									&& !knownPackages.keySet().contains(StringDecoder.decode("") + child.getName())
									&& !isEmptyDir(child.getAbsolutePath())
									&& !matchRule(child.getAbsolutePath(), null)) {
								notifyScanning(child.getAbsolutePath());
								long cacheSize = getFileSize(child);
								addJunk(child,
										context.getResources().getString(R.string.qq_game_residual),
										context.getResources().getString(R.string.qq_game_residual), cacheSize);
							}
						}
					}
				}
			}

			if (mobisystemsMatches == 0) {
				for (String storage : storagePaths) {
					File mobisystemsRoot = new File(storage + StringDecoder.decode(""));
					if (mobisystemsRoot.exists() && mobisystemsRoot.isDirectory() && !isEmptyDir(mobisystemsRoot.getAbsolutePath()) && !matchRule(mobisystemsRoot.getAbsolutePath(), null)) {
						File[] subDirs = mobisystemsRoot.listFiles();
						if (subDirs != null && subDirs.length > 0) {
							for (File subDir : subDirs) {
								if (subDir != null && subDir.exists() && subDir.isDirectory() &&
										!isEmptyDir(subDir.getAbsolutePath()) && !matchRule(subDir.getAbsolutePath(), null)
										&& JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), subDir.getName())) {
									notifyScanning(subDir.getAbsolutePath());
									long cacheSize = getFileSize(subDir);
									addJunk(subDir,
											context.getResources().getString(R.string.mobisystems_residual_files),
											context.getResources().getString(R.string.mobisystems_residual_files), cacheSize);
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the size of one package by invoking a PackageManager method that is looked up by
	 * reflection under a decoded name. The request carries a CacheSizeObserver built from this
	 * scanner, the package name and junkItems. From API 17 the method also takes a user id. Any
	 * failure marks the scanner idle so JunkCollectTask stops waiting.
	 */
	private void queryPackageSize(String host) {
		if (host == null)
			return;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Method sizeMethod = packageManager.getClass().getDeclaredMethod(
						StringDecoder.decode(""), String.class, Integer.TYPE, IPackageStatsObserver.class);
				int uid = android.os.Process.myUid();
				// Android assigns each user a block of 100000 uids, so uid 1010123 maps to user 10
				// and uid 10123 to user 0.
				int userId = uid / 100000;
				CacheSizeObserver observer = new CacheSizeObserver(this, host, junkItems);
				sizeMethod.invoke(packageManager, host, Integer.valueOf(userId), observer);
			} else {

				Method legacySizeMethod = packageManager.getClass().getDeclaredMethod(
						StringDecoder.decode(""), String.class, IPackageStatsObserver.class);
				legacySizeMethod.invoke(packageManager, host, new CacheSizeObserver(this, host,
						junkItems));
			}

		} catch (Exception e) {
			scanIdle = true;
			e.printStackTrace();
		}
	}

	/**
	 * Returns the number of pieces the absolute path splits into at the separator, or 0 for a
	 * missing file or on error. The leading separator yields an empty first piece, so
	 * /storage/emulated/0/a/b gives 6, and one more level gives 7, which walkFiles rejects as
	 * deeper than 6.
	 */
	private int pathDepth(File file) {
		try {
			if (file != null && file.exists()) {
				String curPath = file.getAbsolutePath();
				if (storagePaths != null) {
					Iterator storageIterator = storagePaths.iterator();
					while (storageIterator.hasNext()) {
						String storage = (String) storageIterator.next();
						if (curPath.contains(storage)) {
							curPath.substring(storage.length());
							break;
						}
					}
				}
				return curPath.split(File.separator).length;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/**
	 * Signals the end of the cache thread with CountHolder(2) under the same
	 * newest-and-not-cancelled condition.
	 */
	private void postCacheEvent() {
		if (scanId == scanCounter && !cancelled) {
			EventBus.getDefault().post(new CountHolder(2));
		}
	}

	/**
	 * Walks the per-app folders under a decoded data folder of each root, where each child name is
	 * treated as a package name. For each child it tries, in order: two scanPackageDir checks that
	 * end handling of the child when they succeed, a whole-folder rule item for unknown names
	 * matching a pattern, and a long list of decoded cache subfolders. A subfolder of an installed
	 * package becomes its own cache item; the same subfolder of an unknown package goes into
	 * residualPaths, which are all posted together at the end.
	 */
	private void scanPackageCacheDirs() {
		Set<String> residualPaths = new HashSet<>();
		Set<String> systemCachePaths = new HashSet<>();
		for (String storage : storagePaths) {
			String dataRoot = storage + File.separator + StringDecoder.decode("");
			File dataDir = new File(dataRoot);

			if (dataDir.exists()) {
				try {
					File[] dirChildren = dataDir.listFiles();
					if (dirChildren != null && dirChildren.length != 0) {
						for (File dirChild : dirChildren) {
							if (cancelled)
								return;
							if (dirChild == null || !dirChild.exists()) {
								continue;
							}
							String dirChildName = dirChild.getName();
							if (TextUtils.isEmpty(dirChildName))
								continue;
							// Two strip patterns are tried with different residual labels; the
							// first that handles the child ends its processing.
							if (scanPackageDir(dirChildName, dataRoot, StringDecoder.decode(""), context.getString(R.string.tencent_game_cache), context.getString(R.string.tencent_game_residual)))
								continue;
							if (scanPackageDir(dirChildName, dataRoot, StringDecoder.decode(""),
									context.getString(R.string.tencent_game_cache),
									context.getString(R.string.qq_game_residual))) {
								continue;
							}

							// Unknown names matching this pattern are posted whole as a rule item,
							// and the child still goes through the subfolder checks below.
							if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), dirChildName) && !isKnownPackage(dirChildName)) {
								File uninstalledFile = new File(
										dataRoot + File.separator + dirChildName);
								if (uninstalledFile.exists() && !matchRule(uninstalledFile.getAbsolutePath(), null)
										&& !isEmptyDir(uninstalledFile.getAbsolutePath())) {
									// foundPaths is replaced under the lock because other stages
									// reset the same field.
									synchronized (this) {
										foundPaths = new HashSet<>();
										notifyScanning(dirChildName);
										collectAllFiles(uninstalledFile);
										addRuleItem(foundPaths, uninstalledFile, new CheckedStringPair(uninstalledFile.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
									}
								}

							}
							// isEmptyFolder stays true unless one of the next seven candidate
							// folders exists, isn't whitelisted and has entries; missing or
							// whitelisted folders leave it unchanged.
							boolean isEmptyFolder = true;
							File cacheDir = new File(
									dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (cacheDir.exists() && !matchRule(cacheDir.getAbsolutePath(), null)) {
								isEmptyFolder = isEmptyFolder && isEmptyDir(cacheDir.getAbsolutePath());
								if (isKnownPackage(dirChildName)) {
									addCacheItem(cacheDir, "", dirChildName, context.getString(R.string.cache_name),
											true);

								} else {
									residualPaths.add(cacheDir.getAbsolutePath());
								}
							}
							File imageCacheDir = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (imageCacheDir.exists() && !matchRule(imageCacheDir.getAbsolutePath(), null)) {
								isEmptyFolder = isEmptyFolder && isEmptyDir(imageCacheDir.getAbsolutePath());
								if (isKnownPackage(dirChildName)) {
									addCacheItem(imageCacheDir, "", dirChildName, context.getString(R.string.image_cache_name),
											true);

								} else {
									residualPaths.add(imageCacheDir.getAbsolutePath());
								}

							}
							File videoCacheDir = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (videoCacheDir.exists() && !matchRule(videoCacheDir.getAbsolutePath(), null)) {
								isEmptyFolder = isEmptyFolder && isEmptyDir(videoCacheDir.getAbsolutePath());
								if (isKnownPackage(dirChildName)) {
									addCacheItem(videoCacheDir, "", dirChildName, context.getString(R.string.video_cache_name),
											true);

								} else {
									residualPaths.add(videoCacheDir.getAbsolutePath());
								}

							}
							File imageCacheDir2 = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (imageCacheDir2.exists() && !matchRule(imageCacheDir2.getAbsolutePath(), null)) {
								isEmptyFolder = isEmptyFolder && isEmptyDir(imageCacheDir2.getAbsolutePath());
								if (isKnownPackage(dirChildName)) {
									addCacheItem(imageCacheDir2, "", dirChildName, context.getString(R.string.image_cache_name),
											true);
								} else {
									residualPaths.add(imageCacheDir2.getAbsolutePath());
								}

							}

							File cacheDir2 = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (cacheDir2.exists() && !matchRule(cacheDir2.getAbsolutePath(), null)) {
								isEmptyFolder = isEmptyFolder && isEmptyDir(cacheDir2.getAbsolutePath());
								if (isKnownPackage(dirChildName)) {
									addCacheItem(cacheDir2, "", dirChildName, context.getString(R.string.cache_name),
											true);
								} else {
									residualPaths.add(cacheDir2.getAbsolutePath());
								}

							}

							File cacheDir3 = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (cacheDir3.exists() && !matchRule(cacheDir3.getAbsolutePath(), null)) {
								isEmptyFolder = isEmptyFolder && isEmptyDir(cacheDir3.getAbsolutePath());
								if (isKnownPackage(dirChildName)) {
									addCacheItem(cacheDir3, "", dirChildName, context.getString(R.string.cache_name),
											true);
								} else {
									residualPaths.add(cacheDir3.getAbsolutePath());
								}

							}
							File cacheDir4 = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (cacheDir4.exists() && !matchRule(cacheDir4.getAbsolutePath(), null)) {
								isEmptyFolder = isEmptyFolder && isEmptyDir(cacheDir4.getAbsolutePath());
								if (isKnownPackage(dirChildName)) {
									addCacheItem(cacheDir4, "", dirChildName, context.getString(R.string.cache_name),
											true);

								} else {
									residualPaths.add(cacheDir4.getAbsolutePath());
								}

							}
							// Only looked at when every cache folder above was empty or missing
							if (isEmptyFolder && shouldSkipPath(dirChildName,
									StringDecoder.decode("")
											+ File.separator + dirChildName + StringDecoder.decode(""), storage)) {
								File systemCacheDir = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (systemCacheDir.exists() && !matchRule(systemCacheDir.getAbsolutePath(), null)) {
									// Above API 22, an installed package's folder goes to
									// systemCachePaths unless its name is in
									// JunkCleaner.getJunkDirNames. Up to API 22, only an unknown
									// package's folder is collected, as residue.
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
										if (!isKnownPackage(dirChildName)) {
											residualPaths.add(systemCacheDir.getAbsolutePath());
										} else if (!JunkCleaner.getJunkDirNames().contains(dirChildName)) {
											systemCachePaths.add(systemCacheDir.getAbsolutePath());
										}
									} else if (!isKnownPackage(dirChildName)) {
										residualPaths.add(systemCacheDir.getAbsolutePath());

									}
								}
							}

							// handled is set when the pattern-matched folder exists, isn't
							// whitelisted and has entries, and then the whole block below is
							// skipped. Inside the block, a non-empty default-junk folder sets it
							// again, which skips the last two candidates.
							boolean handled = false;
							if (JunkCleaner.matchesAnyPattern(dirChildName)) {
								File patternCacheDir = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (patternCacheDir.exists() && !matchRule(patternCacheDir.getAbsolutePath(), null)) {
									if (!isEmptyDir(patternCacheDir.getAbsolutePath())) {
										handled = true;
									}
									if (isKnownPackage(dirChildName)) {
										addCacheItem(patternCacheDir, "", dirChildName, context.getString(R.string.cache_name),
												true);
									} else {
										residualPaths.add(patternCacheDir.getAbsolutePath());
									}

								}
							}

							if (!handled) {
								if (JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), dirChildName)) {
									File extraCacheDir = new File(
											dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
									if (extraCacheDir.exists() && !matchRule(extraCacheDir.getAbsolutePath(), null)) {
										if (isKnownPackage(dirChildName)) {
											addCacheItem(extraCacheDir, "", dirChildName, context.getString(R.string.cache_name),
													true);
										} else {
											residualPaths.add(extraCacheDir.getAbsolutePath());
										}
									}
									File extraCacheDir2 = new File(
											dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
									if (extraCacheDir2.exists() && !matchRule(extraCacheDir2.getAbsolutePath(), null)) {
										if (isKnownPackage(dirChildName)) {
											addCacheItem(extraCacheDir2, "", dirChildName, context.getString(R.string.cache_name),
													true);
										} else {
											residualPaths.add(extraCacheDir2.getAbsolutePath());
										}
									}
								}

								File gameCacheDir = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (gameCacheDir.exists() && !matchRule(gameCacheDir.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(gameCacheDir, "", dirChildName, context.getString(R.string.game_cache),
												true);

									} else {
										residualPaths.add(gameCacheDir.getAbsolutePath());
									}
								}

								File cacheDir5 = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (cacheDir5.exists() && !matchRule(cacheDir5.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(cacheDir5, "", dirChildName, context.getString(R.string.cache_name),
												true);

									} else {
										residualPaths.add(cacheDir5.getAbsolutePath());
									}
								}

								File cacheDir6 = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (cacheDir6.exists() && !matchRule(cacheDir6.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(cacheDir6, "", dirChildName, context.getString(R.string.cache_name),
												true);
									} else {
										residualPaths.add(cacheDir6.getAbsolutePath());
									}
								}

								File cacheDir7 = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (cacheDir7.exists() && !matchRule(cacheDir7.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(cacheDir7, "", dirChildName, context.getString(R.string.cache_name),
												true);

									} else {
										residualPaths.add(cacheDir7.getAbsolutePath());
									}
								}

								File imageCacheDir3 = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (imageCacheDir3.exists() && !matchRule(imageCacheDir3.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(imageCacheDir3, "", dirChildName, context.getString(R.string.image_cache_name),
												true);

									} else {
										residualPaths.add(imageCacheDir3.getAbsolutePath());
									}
								}

								File logCacheDir = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (logCacheDir.exists() && !matchRule(logCacheDir.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(logCacheDir, "", dirChildName, context.getString(R.string.mi_log_cache),
												true);

									} else {
										residualPaths.add(logCacheDir.getAbsolutePath());
									}
								}

								if (JunkCleaner.defaultJunkPathMatch(dirChildName)) {
									File defaultCacheDir = new File(
											dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
									if (defaultCacheDir.exists() && !matchRule(defaultCacheDir.getAbsolutePath(), null)) {
										if (!isEmptyDir(defaultCacheDir.getAbsolutePath())) {
											handled = true;
										}
										if (isKnownPackage(dirChildName)) {
											addCacheItem(defaultCacheDir, "", dirChildName,
													context.getString(R.string.cache_name), true);
										} else {
											residualPaths.add(defaultCacheDir.getAbsolutePath());
										}
									}
								}

								File cacheDir8 = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (cacheDir8.exists() && !handled && !matchRule(cacheDir8.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(cacheDir8, "", dirChildName,
												context.getString(R.string.cache_name), true);

									} else {
										residualPaths.add(cacheDir8.getAbsolutePath());
									}
								}

								File imageCacheDir4 = new File(
										dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
								if (imageCacheDir4.exists() && !handled && !matchRule(imageCacheDir4.getAbsolutePath(), null)) {
									if (isKnownPackage(dirChildName)) {
										addCacheItem(imageCacheDir4, "", dirChildName,
												context.getString(R.string.image_cache_name),
												true);

									} else {
										residualPaths.add(imageCacheDir4.getAbsolutePath());
									}
								}
							}

							// The last two candidates are checked for every child, whatever
							// handled says.
							File testData = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (testData.exists() && !matchRule(testData.getAbsolutePath(), null)) {
								if (isKnownPackage(dirChildName)) {
									addCacheItem(testData, "", dirChildName, context.getString(R.string.test_data_cache),
											true);

								} else {
									residualPaths.add(testData.getAbsolutePath());
								}

							}
							File logFile = new File(dataRoot + File.separator + dirChildName + StringDecoder.decode(""));
							if (logFile.exists() && !matchRule(logFile.getAbsolutePath(),
									null)) {
								if (isKnownPackage(dirChildName)) {
									addCacheItem(logFile, "", dirChildName, context.getString(R.string.debug_cache),
											true);

								} else {
									residualPaths.add(logFile.getAbsolutePath());
								}

							}
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}

		// Residue from all roots is posted as one item; system-cache paths are posted only when
		// isPermissionGranted allows it.
		if (residualPaths.size() > 0) {
			addUnityFolders(residualPaths);
		}
		if (systemCachePaths.size() > 0 && isPermissionGranted(context)) {
			addSystemCache(systemCachePaths);
		}
	}

	// Always denied, so system cache sizes are only queried up to API 22
	private static boolean isPermissionGranted(Context context) {
		return false;
	}

	/**
	 * Main body of the storage thread after scanUninstalled. It posts a rule item for every
	 * scanRules key found under each root, then runs scanJunkPaths, then checks single folders and
	 * pattern-based locations that apply only when no matching app is installed. Last, it posts as
	 * whole-folder items the children of two decoded folders whose names match a pattern but
	 * aren't installed packages. Exceptions in scanJunkPaths and in the grouped folder checks are
	 * printed, and the scan goes on.
	 */
	private final void scanAll() {
		for (String key : (Set<String>) scanRules.keySet()) {
			if (cancelled) {
				return;
			}

			for (String storage : storagePaths) {
				String path = storage + key;
				if (!matchRule(path, null)) {
					File file = new File(path);
					if (file.exists()) {
						synchronized (this) {
							foundPaths = new HashSet<>();
							notifyScanning(path);
							// expanded keeps only leaf entries (empty folders and suffix-matching
							// files); otherwise every file and folder below is kept.
							if (scanRules.get(key).expanded) {
								collectLeafFiles(file);
							} else {
								collectAllFiles(file);
							}
							addRuleItem(foundPaths, file, scanRules.get(key));
						}
					}
				}
			}
		}
		
		try {
			scanJunkPaths();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The folder is posted as residue only when no installed package matches the hasAnyKnown
		// pattern.
		if (!hasAnyKnown()) {
			for (String storage : storagePaths) {
				File nonZoneFile = new File(storage + File.separator + StringDecoder.decode(""));
				if (nonZoneFile.exists() && !isEmptyDir(nonZoneFile.getAbsolutePath()) && !matchRule(nonZoneFile.getAbsolutePath(), null)) {
					notifyScanning(nonZoneFile.getAbsolutePath());
					long cacheSize = getFileSize(nonZoneFile);
					addJunk(nonZoneFile, context.getResources().getString(R.string.icloud_zone_cache),
							context.getResources().getString(R.string.icloud_zone_cache), cacheSize);
				}
			}
		}
		// These checks share one try, so an exception in one skips the ones after it.
		try {
			scanDefaultCache();
			scanGameResidual();
			scanPokerResidual();
			scanGameloft();
			scanYodawnla();
			scanChildDirs(StringDecoder.decode(""),
					StringDecoder.decode(""), context.getResources()
							.getString(R.string.weplay_game_cache));
			scanTuomi();
			scanDirsIfUnknown(
					StringDecoder.decode(""),
					StringDecoder.decode(""), context.getResources()
							.getString(R.string.glu_gwallet_residual));
			scanDirsIfUnknown(
					StringDecoder.decode(""),
					StringDecoder.decode(""), context.getResources()
							.getString(R.string.tuyoo_game_residual));
			scanQq();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The second folder is reached only when the first one exists and lists entries; a missing
		// or empty first folder moves on to the next root.
		for (String storage : storagePaths) {
			String path = storage + File.separator + StringDecoder.decode("");
			File file = new File(path);
			if (file.exists()) {
				File[] files = file.listFiles();
				if (files == null || files.length == 0) {
					continue;
				}
				for (File pkgFile : files) {
					if (cancelled) {
						return;
					}
					if (pkgFile == null || !pkgFile.exists()) {
						continue;
					}
					String pkg = pkgFile.getName();
					if (TextUtils.isEmpty(pkg) || !JunkCleaner
							.checkMatchPathRegex(StringDecoder.decode(""), pkg)) {
						continue;
					}
					if (isKnownPackage(pkg)) {
						continue;
					}
					File pkgFile2 = new File(path + File.separator + pkg);
					if (pkgFile2.exists() && !matchRule(pkgFile2.getAbsolutePath(), null)
							&& !isEmptyDir(pkgFile2.getAbsolutePath())) {

						synchronized (this) {
							foundPaths = new HashSet<>();
							notifyScanning(pkg);
							collectAllFiles(pkgFile2);
							addRuleItem(foundPaths, pkgFile2, new CheckedStringPair(pkgFile2.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
						}
					}
				}
				path = storage + File.separator + StringDecoder.decode("");
				File file2 = new File(path);
				if (file2.exists()) {
					files = file2.listFiles();
					if (files == null || files.length == 0) {
						continue;
					}
					for (File pkgFile : files) {
						if (cancelled) {
							return;
						}
						if (pkgFile == null || !pkgFile.exists()) {
							continue;
						}
						String pkg = pkgFile.getName();
						if (TextUtils.isEmpty(pkg) || !JunkCleaner.checkMatchPathRegex(StringDecoder.decode(""), pkg)) {
							continue;
						}
						if (isKnownPackage(pkg)) {
							continue;
						}
						File pkgFile2 = new File(path + File.separator + pkg);
						// The empty branch skips missing, whitelisted or empty folders; only the
						// else branch posts.
						if (!pkgFile2.exists() || matchRule(pkgFile2.getAbsolutePath(), null)
								|| isEmptyDir(pkgFile2.getAbsolutePath())) {
						}
						else{
							synchronized (this) {
								foundPaths = new HashSet<>();
								notifyScanning(pkg);
								collectAllFiles(pkgFile2);
								addRuleItem(foundPaths, pkgFile2, new CheckedStringPair(pkgFile2.getAbsolutePath(), context.getString(R.string.useless_game_cache)));
							}
						}
					}
				}
			}
		}


	}

	/**
	 * Expands a pattern rule for an installed app into concrete paths and posts each existing one
	 * as a cache item marked ruleMatched and carrying the rule path. basePath is the part of
	 * rulePath before the decoded marker, and pathItems are its segments. For each child of the
	 * base folder under a root, a regex built from the segments up to the first wildcard segment
	 * must find the child's root-stripped path. The path is then rebuilt with wildcard segments
	 * replaced by the child's name. A checked value of 1 gives level 2 and a selected item; any
	 * other value gives 1 and an unselected item.
	 */
	private void collectRuleItem(FileEntry fileEntry) {
		if (cancelled) {
			return;
		}
		if (!fileEntry.rulePath.contains(StringDecoder.decode(""))) {
			return;
		}
		String basePath = fileEntry.rulePath.substring(0, fileEntry.rulePath.indexOf(StringDecoder.decode("")));
		String[] pathItems = fileEntry.rulePath.split(StringDecoder.decode(""));
		for (String storage : storagePaths) {
			if (cancelled) {
				return;
			}
			String path = storage + basePath;
			File file = new File(path);
			if (!file.exists()) {
				basePath = path;
				continue;
			}
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				continue;
			}
			int fileCount = files != null ? files.length : 0;
			for (int index = 0; index < fileCount; index++) {
				File subFile = files[index];
				if (cancelled) {
					return;
				}
				if (subFile == null || !subFile.exists()) {
					continue;
				}
				String subPath = cacheHelper.stripPrefix(storagePaths, subFile.getAbsolutePath());
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < pathItems.length; i++) {
					if (cancelled) {
						return;
					}
					if (!TextUtils.isEmpty(pathItems[i])) {
						sb.append(StringDecoder.decode("")).append(pathItems[i]);
					}
					if (pathItems[i].startsWith(StringDecoder.decode(""))) {
						break;
					}
				}
				// With segments p, w, q where w starts with the wildcard prefix, the regex uses p
				// and w and stops. The rebuilt path is p, then the child's name, then q, joined by
				// the decoded separator.
				Pattern p = Pattern.compile(sb.toString().replace(StringDecoder.decode(""), ""));
				if (!p.matcher(subPath).find()) {
					continue;
				}
				sb = new StringBuilder();
				String[] items = new String[pathItems.length];
				for (int i = 0; i < pathItems.length; i++) {
					if (cancelled) {
						return;
					}
					if (!TextUtils.isEmpty(pathItems[i]) && pathItems[i].startsWith(StringDecoder.decode(""))) {
						items[i] = subFile.getName();
					}
					else{
						items[i] = pathItems[i];
					}
				}
				for (String item : items) {
					if (!TextUtils.isEmpty(item)) {
						sb.append(StringDecoder.decode("")).append(item);
					}
				}
				File ruleFile = new File(storage + sb.toString());
				if (!ruleFile.exists()) {
					continue;
				}
				String name = fileEntry.name;
				String packageName = fileEntry.packageName;
				String md5 = fileEntry.md5;
				String rulePath = fileEntry.rulePath;
				boolean checked = false;
				if (1 == fileEntry.checked) {
					checked = true;
				}

				// With no rule name, the display text comes from the app label, or from a decoded
				// default if that is empty too.
				if (TextUtils.isEmpty(name)) {
					basePath = AppUtil.getAppLabel(context, packageName);
					if (TextUtils.isEmpty(basePath)) {
						basePath = StringDecoder.decode("");
					}
				}
				JunkItem junkItem = new JunkItem(2, null, 0, packageName, checked ? 2 : 1,
						checked, md5,
						AppUtil.sanitizeText(basePath).replaceAll("", "")
								+ context.getString(R.string.junk_suffix),
						ruleFile.getAbsolutePath(), null);
				junkItem.itemType = 0;
				junkItem.rulePath = rulePath;
				junkItem.ruleMatched = true;
				junkItem.size = getFileSize(ruleFile);
				long size = junkItem.size;
				// Same posting rule as addCacheItem: a directory needs at least one entry, a file
				// a size above 0.
				if (ruleFile.isDirectory()) {
					try {
						File[] files2 = ruleFile.listFiles();
						if (files2 != null && files2.length > 0) {
							postItem(junkItem);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
				else if (size > 0) {
					postItem(junkItem);
				}
			}
		}
	}

	/**
	 * Runs on the cache thread. For each installed package with cacheRules, every rule that isn't
	 * whitelisted under any root is handled. A literal rule (fileType 0) posts each existing path
	 * through addCacheItem, with the app label and the rule's md5 as cache name. A pattern rule is
	 * skipped when matchRule with the package's rules finds a whitelisted match and is otherwise
	 * expanded by collectRuleItem. An exception in one expansion is printed, and the next rule
	 * continues.
	 */
	private void scanCacheRules() {
		for (String pkg : (Set<String>) knownPackages.keySet()) {
			if (cancelled) {
				break;
			}
			if (TextUtils.isEmpty(pkg)) {
				continue;
			}
			String trim = pkg.trim();
			// A key counts only when its trimmed form maps to a non-null value and has cache
			// rules.
			if (knownPackages.get(trim) != null && cacheRules.containsKey(trim)) {
				List<FileEntry> packageRules = cacheRules.get(trim);
				for (FileEntry fileEntry : packageRules) {
					boolean inWhitelist = false;
					for (String storage : storagePaths) {
						if (matchRule(storage + fileEntry.rulePath, null)) {
							inWhitelist = true;
							break;
						}
					}
					if (!inWhitelist) {
						if (fileEntry.fileType == 0) {
							notifyScanning(fileEntry.rulePath);
							for (String tempPath : storagePaths) {
								File file = new File(tempPath + fileEntry.rulePath);
								if (file.exists()) {
									addCacheItem(file, AppUtil.getAppLabel(context, fileEntry.packageName),
											fileEntry.packageName, fileEntry.md5,
											1 == fileEntry.checked);
								}
							}
						} else {
							boolean matched = false;
							for (String storage : storagePaths) {
								if (matchRule(storage + fileEntry.rulePath, packageRules)) {
									matched = true;
									break;
								}
							}
							if (matched) {
								continue;
							}
							try {
								collectRuleItem(fileEntry);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Third step of the residual thread. It walks each storage root and the primary external
	 * storage directory, collecting empty folders and two kinds of files into the three sets, then
	 * posts one aggregate item per non-empty set. A root that is whitelisted, contains a decoded
	 * marker or is missing is skipped, and a root with no entries is itself recorded as an empty
	 * folder. The sets must exist before this call, since they are cleared first.
	 */
	private final void scanResidualFiles() {
		scanStartTime = System.currentTimeMillis();
		emptyDirPaths.clear();
		filePaths.clear();
		miscPaths.clear();
		// A HashSet, so the external storage directory isn't walked twice when it is also one of
		// the storagePaths.
		Set rootPaths = new HashSet();
		rootPaths.add(Environment.getExternalStorageDirectory().getPath());
		if (storagePaths != null) {
			Iterator it = storagePaths.iterator();
			while (it.hasNext()) {
				String root = (String) it.next();
				rootPaths.add(root);
			}
		}
		Iterator rootPathsIterator = rootPaths.iterator();
		while (rootPathsIterator.hasNext()) {
			String rootPath = (String) rootPathsIterator.next();
			if (cancelled) {
				return;
			}
			if (!TextUtils.isEmpty(rootPath) && !matchRule(rootPath, null) && !rootPath.toLowerCase().contains(StringDecoder.decode(""))) {
				File file = new File(rootPath);
				if (file.exists() && file.isDirectory() && !file.getPath().contains(StringDecoder.decode(""))) {
					try {
						if (file.listFiles() != null && file.listFiles().length != 0) {
							walkFiles(file);
						} else {
							notifyScanning(rootPath);
							emptyDirPaths.add(rootPath);
						}
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (emptyDirPaths.size() > 0)
			addEmptyFolders(emptyDirPaths);
		if (filePaths.size() > 0)
			addLogFiles(filePaths);
		if (miscPaths.size() > 0)
			addTempFiles(miscPaths);
	}

	/**
	 * Same expansion as collectRuleItem, but each existing result is posted as residue through
	 * addJunk under the given package and label. Only a root whose base folder lists entries moves
	 * on to the next root. An empty or unreadable base folder returns from the whole method, while
	 * an OutOfMemoryError moves on to the next root.
	 */
	private void scanRuleFiles(FileEntry fileEntry, String pkgName, String pkgLabel) {
		if (cancelled) {
			return;
		}
		if (!fileEntry.rulePath.contains(StringDecoder.decode(""))) {
			return;
		}
		String basePath = fileEntry.rulePath.substring(0, fileEntry.rulePath.indexOf(StringDecoder.decode("")));
		String[] pathItems = fileEntry.rulePath.split(StringDecoder.decode(""));
		for (String storage : storagePaths) {
			if (cancelled) {
				return;
			}
			String path = storage + basePath;
			File file = new File(path);
			if (!file.exists()) {
				basePath = path;
				continue;
			}
			try {
				File[] files = file.listFiles();
				if (files != null && files.length != 0) {
					for (File subFile : files) {
						if (cancelled) {
							return;
						}
						if (subFile == null || !subFile.exists()) {
							continue;
						}
						String subPath = cacheHelper.stripPrefix(storagePaths, subFile.getAbsolutePath());

						StringBuilder pathBuilder = new StringBuilder();

						for (int i = 0; i < pathItems.length; i++) {
							if (cancelled) {
								return;
							}
							if (!TextUtils.isEmpty(pathItems[i])) {
								pathBuilder.append(StringDecoder.decode("") + pathItems[i]);

							}
							if (pathItems[i].startsWith(StringDecoder.decode(""))) {

								break;
							}
						}

						Pattern p = Pattern.compile(pathBuilder.toString().replace(StringDecoder.decode(""), ""));
						if (!p.matcher(subPath).find()) {
							continue;
						}
						pathBuilder = new StringBuilder();
						String[] items = new String[pathItems.length];
						for (int i = 0; i < pathItems.length; i++) {
							if (cancelled) {
								return;
							}
							if (!TextUtils.isEmpty(pathItems[i]) && pathItems[i].startsWith(StringDecoder.decode(""))) {

								items[i] = subFile.getName();

							} else {
								items[i] = pathItems[i];
							}
						}

						for (String item : items) {
							if (!TextUtils.isEmpty(item)) {
								pathBuilder.append(StringDecoder.decode("")).append(item);
							}
						}
						File ruleFile = new File(storage + pathBuilder.toString());
						if (ruleFile.exists()) {
							addJunk(ruleFile, pkgName, pkgLabel, getFileSize(ruleFile));
						}
					}
					continue;
				}
				return;
			} catch (OutOfMemoryError e) {
				basePath = path;
			}
		}
	}

	/**
	 * Recursive walk for scanResidualFiles, limited to 30 seconds from scanStartTime and to
	 * directories whose pathDepth is between 1 and 6. An empty or unreadable directory is recorded
	 * as an empty folder unless its path contains an ignored part from StringLists, is whitelisted
	 * or contains a decoded marker. Two child names are never entered. A file with one decoded
	 * suffix goes to filePaths (posted as log files); a file with either of two other suffixes
	 * goes to miscPaths (posted as temp files).
	 */
	private void walkFiles(File file) {
		if (cancelled || System.currentTimeMillis() - scanStartTime > 30000L) {
			return;
		}
		if (file == null || !file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			if (file.getPath().contains(StringDecoder.decode("")) || pathDepth(file) == 0
					|| pathDepth(file) > 6) {
				return;
			}
			File[] files = null;
			try {
				files = file.listFiles();
			} catch (OutOfMemoryError e) {
			}
			boolean ignore = false;
			if (files == null || files.length == 0) {
				Iterator iterator = StringLists.getIgnoredEmptyDirParts().iterator();
				while (iterator.hasNext()) {
					String ignoredDirItem = (String) iterator.next();
					if (file.getAbsolutePath().toLowerCase().contains(ignoredDirItem.toLowerCase())) {
						ignore = true;
						break;
					}
				}
				if (!ignore && !matchRule(file.getAbsolutePath(), null)
						&& file.getAbsolutePath().toLowerCase().indexOf(StringDecoder.decode("")) == -1) {
					notifyScanning(file.getAbsolutePath());
					emptyDirPaths.add(file.getAbsolutePath());
				}
			} else {
				try {
					for (File childFile : files) {
						if (cancelled || System.currentTimeMillis() - scanStartTime > 30000) {
							return;
						}
						try {
							if (childFile != null && childFile.exists()
									&& !childFile.getName().equals(StringDecoder.decode(""))
									&& !childFile.getName().equals(StringDecoder.decode(""))) {
								walkFiles(childFile);
							}
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					}
					return;
				} catch (OutOfMemoryError e) {
					return;
				}
			}
			return;
		}
		if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
			String absolutePath = file.getAbsolutePath();
			ArrayList arrayList = new ArrayList();

			arrayList.add(StringDecoder.decode(""));
			Iterator it2 = arrayList.iterator();
			while (it2.hasNext() && !absolutePath.contains((String) it2.next())) {
			}
			filePaths.add(file.getAbsolutePath());
			return;
		}
		if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))
				|| file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
			miscPaths.add(file.getAbsolutePath());
		}
	}

	/**
	 * Starts each of the four stages on its own thread unless its static JuJCActivity flag says to
	 * skip it. The Thread fields are created with the instance, and a Java Thread can be started
	 * only once, so a second call on the same scanner throws IllegalThreadStateException for any
	 * thread already started.
	 */
	public final void startScanning() {
		Log.i(TAG, StringDecoder.decode(""));
		cancelled = false;
		scanFinished = false;
		
		boolean isStopResidual = JuJCActivity.isStopResidualScan;
		boolean isStopCacheScan = JuJCActivity.isStopCacheScan;
		boolean isStopApkScan = JuJCActivity.isStopApkScan;
		boolean isStopAppCacheScan = JuJCActivity.isStopAppCacheScan;

		if(!isStopAppCacheScan)
			junkThread.start();
		
		if(!isStopApkScan)
			storageThread.start();

		if(!isStopResidual)
			residualThread.start();

		if(!isStopCacheScan)
			cacheThread.start();
	}

	/**
	 * Sets cancelled so the checking loops stop, and marks the size query idle so
	 * JunkCollectTask's wait ends. It then posts the four completion codes the threads would post
	 * (5, 3, 4, 2), a ScanStoppedEvent and ValueHolder(2). The threads' own done posts all require
	 * cancelled to be false, so once it is set they add nothing further.
	 */
	public final void stopScanning() {

		cancelled = true;
		scanIdle = true;
		EventBus.getDefault().post(new CountHolder(5));
		EventBus.getDefault().post(new CountHolder(3));
		EventBus.getDefault().post(new CountHolder(4));
		EventBus.getDefault().post(new CountHolder(2));
		EventBus.getDefault().post(new ScanStoppedEvent());
		EventBus.getDefault().post(new ValueHolder(2));
	}

	/**
	 * App-size stage. It creates the synchronized junkItems list that each CacheSizeObserver
	 * receives, starts the queries, then polls every 50 ms. scanFinished ensures the aggregate
	 * item and CountHolder(5) are produced only once.
	 */
	private final class JunkCollectTask implements Runnable {

		public final void run() {
			junkItems = Collections.synchronizedList(new ArrayList<>());
			queryAppCacheSizes(JunkScanner.this);
			// Wait until every package reported its size, the scan stopped or 30 s passed
			while (finishedCount < knownPackages.size() && !scanIdle
					&& System.currentTimeMillis() - scanBeginTime <= 30000) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// startScanning resets scanFinished to false, so this block runs once per start.
			if (!scanFinished) {
				scanFinished = true;
				scanIdle = true;
				reportJunk(JunkScanner.this, totalJunkSize);
				if (scanId == scanCounter && !cancelled) {
					EventBus.getDefault().post(new CountHolder(5));
				}
			}
		}
	}

	/**
	 * Cache stage: runs scanCacheRules, then posts CountHolder(2).
	 */
	private final class CacheScanTask implements Runnable {

		public final void run() {
			scanCacheRules();
			postCacheEvent();
		}
	}

	/**
	 * Residual stage: the saved-app and pathRules residue, then the per-app data folders, then the
	 * storage walk, then CountHolder(3). A JSONException from the saved list does not stop the
	 * later steps, and the walk's sets are created here just before scanResidualFiles clears them.
	 */
	private final class ResidualScanTask implements Runnable {

		public final void run() {
			try {
				scanUninstallResidual(JunkScanner.this);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			scanPackageCacheDirs();
			try {
				emptyDirPaths = new HashSet<>();
				filePaths = new HashSet<>();
				miscPaths = new HashSet<>();
				scanResidualFiles();
			} catch (Exception e) {
				e.printStackTrace();
			}
			postResidualScanDone(JunkScanner.this);
		}
	}

	/**
	 * Storage stage, in order: single files from the scan paths and rule folders, the rule and
	 * pattern folders, the fixed residual table, the DCIM thumbnails, then CountHolder(4).
	 */
	private final class StorageScanTask implements Runnable {

		public final void run() {
			scanUninstalled(JunkScanner.this);
			scanAll();
			scanKnownResidual(JunkScanner.this);
			scanDcimThumbnails(JunkScanner.this);
			postApkScanDone(JunkScanner.this);
		}
	}

}
