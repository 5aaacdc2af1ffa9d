/*
 * Keeps the sets of packages left out of junk cleaning and answers scan configuration requests
 * over EventBus. The constructor loads keyword, common-caller and system package sets, plus
 * user-ignored and restored packages read from mDb. getAllWhitelisted merges these sets and then
 * removes the restored ones. Asynchronous subscribers write whitelist rows or ignore states, and
 * keep the in-memory ignored and restored sets in step with the table. getInstance needs a context
 * before first use, register must be called before events arrive, and destroy drops the singleton
 * and closes the helper database.
 */
package com.rensanex.clean.app.perfect.junk.ignore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DesCipher;
import com.rensanex.clean.app.perfect.boost.bean.BoostManager;
import com.rensanex.clean.app.perfect.common.event.ItemInfo;
import com.rensanex.clean.app.perfect.common.event.KeywordSet;
import com.rensanex.clean.app.perfect.common.event.ScanConfig;
import com.rensanex.clean.app.perfect.common.event.ScanConfigRequest;
import com.rensanex.clean.app.perfect.common.event.StringHolder;
import com.rensanex.clean.app.perfect.common.event.TitledCounter;
import com.rensanex.clean.app.perfect.common.util.DatabaseManager;
import com.rensanex.clean.app.perfect.common.util.PackageFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 垃圾白名单管理类
 */
public class JunkWhitelistManager {
    /**
     * Read by the constructor and set only on the first getInstance call, so a context passed in a
     * later call is never stored.
     */
    private static Context mContext = null;
    private static JunkWhitelistManager instance = null;

    /**
     * Opened through WhitelistDbHelper and closed only in destroy; none of the queries or writes
     * below use it, since they all go through mDb.
     */
    private SQLiteDatabase mSqliteDb = null;
    /**
     * Database obtained from DatabaseManager that every query and write here uses; each method
     * checks it for null and then returns an empty result or does nothing.
     */
    private SQLiteDatabase mDb = null;
    private Set<String> whiteAppList = new HashSet<String>();
    private Set<String> mSystemAppList = new HashSet<String>();
    private Set<String> mCallerList = new HashSet<String>();
    /**
     * Packages the user marked as ignored; markIgnored adds to it and markUnignored removes from
     * it, each after its SQL succeeds.
     */
    private Set<String> mIgnoredList = new HashSet<String>();
    /**
     * Packages moved out of the ignored list; getAllWhitelisted subtracts these last, so a
     * restored package is dropped even when a keyword or system set holds it.
     */
    private Set<String> mRestoredList = new HashSet<String>();
    /**
     * Cursor shared by getRemovedPackages and getUserIgnoreList; both are synchronized on this
     * instance, so the two never assign it at the same time.
     */
    private Cursor cur = null;
    private WhitelistDbHelper mDatabaseHelper = null;

    /**
     * 获取单实例
     *
     * @return JunkWhitelistManager
     */
    public static synchronized JunkWhitelistManager getInstance(Context context) {
        // The context from the first call is kept; a later call with another context gets the
        // existing instance unchanged.
        if (instance == null) {
            mContext = context;
            instance = new JunkWhitelistManager();
        }
        return instance;
    }

    /**
     * Reads the static mContext, so it must run after getInstance has stored a context. The two
     * loads at the end query mDb, so they must stay after mDb is assigned; if mDb is null they
     * return empty sets.
     */
    public JunkWhitelistManager() {
        mDatabaseHelper = new WhitelistDbHelper(mContext);
        mSqliteDb = mDatabaseHelper.openDatabase(DesCipher.decrypt(""));
        mDb = DatabaseManager.getInstance(mContext).getDatabase(DesCipher.decrypt(""));
        mCallerList = PackageFilter.getCommonPackageNames();

        // Adds the launcher package to the caller set when BoostManager reports one; a null result
        // leaves the set as PackageFilter returned it.
        String launcherPackage = BoostManager.getLauncherPackage(mContext);
        if (launcherPackage != null) {
            mCallerList.add(launcherPackage);
        }

        whiteAppList = KeywordSet.getKeywords();
        mSystemAppList = PackageFilter.getSystemPackageNames(mContext);
        mIgnoredList = loadIgnoredPackages();
        mRestoredList = loadRestoredPackages();
    }

    /**
     * 注册EventBus相关事件
     */
    public void register() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取所有的白名单
     */
    public synchronized List<String> getAllWhitelisted() {

        // Builds a new list each call from the ignored, keyword and system sets, so a package
        // found in several sets appears several times; removeAll then strips every copy of each
        // restored package. Example with an empty keyword set: ignored {a}, system {a, b} and
        // restored {b} give [a, a, b], then [a, a].
        List<String> allWhitelisted = new ArrayList<String>();

        // An exception keeps whatever was already added and still returns the list.
        try {
            allWhitelisted.addAll(mIgnoredList);
            allWhitelisted.addAll(whiteAppList);
            allWhitelisted.addAll(mSystemAppList);
            allWhitelisted.removeAll(mRestoredList);
        } catch (Exception e) {
        }

        return allWhitelisted;
    }

    /**
     * Collects the first column of each row from a parameterized query on mDb, or returns an empty
     * list when mDb is null or the query fails; the deep-mode scan configuration uses this list.
     */
    public synchronized List<String> getPatchList() {
        List<String> packages = new ArrayList<String>();

        try {
            if (mDb != null) {
                Cursor c = mDb.rawQuery(DesCipher.decrypt(""), new String[]{DesCipher.decrypt("")});
                while (c.moveToNext()) {
                    packages.add(c.getString(0));
                }
                c.close();
            }
        } catch (Exception e) {
        }
        return packages;
    }

    /**
     * 从数据库读取无需处理的应用
     */
    public synchronized Set<String> loadIgnoredPackages() {
        // Same read pattern as getPatchList but into a set, so duplicate rows collapse; the
        // constructor calls it once to fill mIgnoredList.
        Set<String> ignores = new HashSet<String>();
        try {
            if (mDb != null) {
                Cursor c = mDb.rawQuery(DesCipher.decrypt(""), new String[]{DesCipher.decrypt("")});
                while (c.moveToNext()) {
                    ignores.add(c.getString(0));
                }
                c.close();
            }
        } catch (Exception e) {
        }
        return ignores;
    }

    /**
     * Uses the query helper instead of a raw query and looks up the column index by name on each
     * row; the cursor goes into the shared cur field.
     */
    public synchronized List<String> getRemovedPackages() {
        List<String> removedList = new ArrayList<String>();
        try {
            String sql = DesCipher.decrypt("");
            if (mDb != null) {
                cur = mDb.query(sql, new String[]{DesCipher.decrypt("")}, DesCipher.decrypt(""), new String[]{DesCipher.decrypt("")}, null, null, null, null);
                while (cur.moveToNext()) {
                    int index = cur.getColumnIndex(DesCipher.decrypt(""));
                    removedList.add(cur.getString(index));
                }
                cur.close();
            }
        } catch (Exception e) {
        }

        return removedList;
    }

    /**
     * Runs a raw query with no arguments and collects one named column per row; a failure returns
     * the rows read before it.
     */
    public synchronized List<String> getUserIgnoreList() {
        List<String> packages = new ArrayList<String>();

        try {
            if (mDb != null) {
                cur = mDb.rawQuery(DesCipher.decrypt(""), null);

                while (cur.moveToNext()) {
                    packages.add(cur.getString(cur.getColumnIndex(DesCipher.decrypt(""))));
                }
                cur.close();
            }
        } catch (Exception e) {
        }

        return packages;
    }

    /**
     * Reads the same way as getPatchList; the fast-mode scan configuration uses this list.
     */
    public synchronized List<String> getSystemPatchList() {
        List<String> packages = new ArrayList<String>();

        try {
            if (mDb != null) {
                Cursor c = mDb.rawQuery(DesCipher.decrypt(""), new String[]{DesCipher.decrypt("")});
                while (c.moveToNext()) {
                    packages.add(c.getString(0));
                }
                c.close();
            }
        } catch (Exception e) {
        }
        return packages;
    }

    /**
     * 从数据库读取需要一键处理的应用
     */
    public synchronized Set<String> loadRestoredPackages() {
        // Fills mRestoredList in the constructor; after that, markIgnored and markUnignored keep
        // the set current without querying again.
        Set<String> restores = new HashSet<String>();
        try {
            if (mDb != null) {
                Cursor c = mDb.rawQuery(DesCipher.decrypt(""), new String[]{DesCipher.decrypt("")});
                while (c.moveToNext()) {
                    restores.add(c.getString(0));
                }
                c.close();
            }
        } catch (Exception e) {
        }
        return restores;
    }

    /**
     * 反注册EventBus
     */
    public void destroy() {
        // Clearing instance first means the next getInstance builds a new manager and reloads
        // every set; only the helper database is closed, and mDb is not closed here.
        instance = null;
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (mSqliteDb != null) {
            mSqliteDb.close();
        }
    }

    /**
     * EventBus的ThreadMode为异步
     *
     * @param item
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ItemInfo item) {
        // Runs on an EventBus background thread, and the synchronized writers make concurrent
        // events take turns. Type one writes a path-only row. Types two and three pass name as the
        // patch column, summary as package and title as descript.
        if (ItemInfo.TYPE_ONE == item.getType() && mDb != null) {
            setPatchWhitelist(item.getName());
        }
        if (ItemInfo.TYPE_TWO == item.getType()) {
            setWhitelistEntry(item.getName(), item.getSummary(), item.getTitle());
        }
        if (ItemInfo.TYPE_THREE == item.getType()) {
            setPkgWhitelistEntry(item.getName(), item.getSummary(), item.getTitle());
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StringHolder event) {
        // Marks the event's value as ignored; any exception is swallowed here, so none reaches
        // EventBus.
        try {
            markIgnored(event.getValue());
        } catch (Exception e) {
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(TitledCounter event) {
        // Moves the event's name out of the ignored list; exceptions are swallowed as in the
        // StringHolder handler.
        try {
            markUnignored(event.getName());
        } catch (Exception e) {

        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanConfigRequest event) {
        // Reads a static state rather than a field of the event. Both branches rebuild the
        // whitelist: STATE_ON pairs it with the system patch list and fast mode, STATE_OFF with
        // the full patch list and deep mode, and any other state posts nothing.
        if (ScanConfigRequest.getState() == ScanConfigRequest.STATE_ON) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ScanConfig(getAllWhitelisted(), mSystemAppList, getSystemPatchList(), ScanConfig.MODE_FAST));
        }
        if (ScanConfigRequest.getState() == ScanConfigRequest.STATE_OFF) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ScanConfig(getAllWhitelisted(), mSystemAppList, getPatchList(), ScanConfig.MODE_DEEP));
        }
    }

    /**
     * 更新无需处理应用列表(state=1)
     *
     * @param packageName
     */
    private final synchronized void markIgnored(String packageName) {
        // A null package or database makes this a no-op. The row is written before the sets
        // change, so if the SQL throws, both sets stay as they were.
        if (mDb == null || packageName == null)
            return;
        try {
            mDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;", new Object[]{packageName});
            mIgnoredList.add(packageName);
            mRestoredList.remove(packageName);
        } catch (Exception e) {
        }
    }

    private final synchronized void setWhitelistEntry(String path, String pkg, String summary) {
        try {
            if (mDb != null) {
                // Deleting before inserting replaces any earlier type 2 row for the same path and
                // package, so a repeated event leaves one row instead of adding another.
                mDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;", new Object[]{path, pkg});
                mDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;", new Object[]{path, pkg, summary});
            }
        } catch (Exception e) {
        }
    }

    private final synchronized void setPatchWhitelist(String pkgName) {
        try {
            if (mDb != null) {
                // Type 1 rows are keyed by path alone, so the delete ignores the package column.
                mDb.execSQL("delete from  junkwhitelist where patch=? and type=1;", new Object[]{pkgName});
                mDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;", new Object[]{pkgName});
            }
        } catch (Exception e) {
        }
    }

    private final synchronized void setPkgWhitelistEntry(String path, String pkg, String summary) {
        try {
            if (mDb != null) {
                // Same replace pattern as setWhitelistEntry, applied to type 3 rows.
                mDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;", new Object[]{path, pkg});
                mDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;", new Object[]{path, pkg, summary});
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将应用移出无需处理列表(state=2)
     *
     * @param packageName
     */
    private final synchronized void markUnignored(String packageName) {
        // Mirror of markIgnored: the package moves from the ignored set to the restored set, which
        // getAllWhitelisted subtracts, so the next scan request leaves it out of the whitelist.
        if (mDb == null || packageName == null)
            return;
        try {
            mDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;", new Object[]{packageName});
            mIgnoredList.remove(packageName);
            mRestoredList.add(packageName);
        } catch (Exception e) {
        }
    }
}
