/*
 * Builds process-wide path constants and string sets once, when the class is first loaded. Each
 * value comes either from the external storage root reported by Environment or from a string
 * returned by DesCipher.decrypt. Static fields are initialized in declaration order, so touching
 * any member runs every Environment lookup and every decrypt call below before the caller
 * continues. If a failure happens outside the guarded download lookup, initialization of the whole
 * class is aborted. Callers read the sets by exact-string membership and call getPathList for a
 * fresh list, and flag is the only field that can be reassigned.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.os.Environment;

import com.DesCipher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Every member is static and no constructor is declared, so Java supplies a public default one;
 * creating an instance gains nothing over using the class name.
 */
public class StoragePathUtils {
    /**
     * Concatenates the external storage root's absolute path, a separator, one decrypted segment
     * and a trailing separator. For a segment s the result has the shape root + "/" + s + "/", so
     * a caller can append a file name directly without adding another separator.
     */
    public static final String storageDirPrimary = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + DesCipher.decrypt("") + File.separator;
    /**
     * Built the same way as storageDirPrimary, with its own decrypt call for the middle segment
     * and the same trailing separator.
     */
    public static final String storageDirSecondary = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + DesCipher.decrypt("") + File.separator;
    /**
     * Built the same way as storageDirPrimary, with its own decrypt call for the middle segment
     * and the same trailing separator.
     */
    public static final String storageDirTertiary = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + DesCipher.decrypt("") + File.separator;
    /**
     * This is the only non-final field, so its value is shared process-wide and any caller can
     * change it at any time. Nothing in this class reads or writes it after initialization, so its
     * meaning comes entirely from the callers.
     */
    public static boolean flag = false;
    /**
     * Uses getPath() rather than getAbsolutePath() and adds no trailing separator, unlike the
     * three storageDir fields. A caller joining a child name must therefore insert File.separator
     * itself.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
    /**
     * Double-brace initialization creates an anonymous HashSet subclass whose instance initializer
     * fills it. The reference is final but the set contents stay mutable, so any caller can add or
     * remove entries for the whole process.
     */
    public static final HashSet<String> downloadPaths = new HashSet<String>() {
        {
            // Every exception from the lookup is caught and discarded, so class initialization
            // carries on. If the lookup throws, the set is simply left empty and callers get no
            // signal that it failed.
            try {
                // Adds at most one entry, the public downloads directory path. A caller testing
                // membership must pass that exact string, because HashSet.contains compares by
                // equals with no path normalization or case folding.
                add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
            } catch (Exception e) {
            }
        }
    };

    /**
     * Holds the result of 13 decrypt calls. HashSet drops duplicates, so the final size is 13 only
     * if every decrypted value differs and is smaller otherwise. Unlike downloadPaths, these calls
     * are not wrapped in try/catch, so an exception from any of them fails class initialization
     * with ExceptionInInitializerError. Later use of the class then fails with
     * NoClassDefFoundError.
     */
    public static final HashSet<String> stringSetB = new HashSet<String>() {
        {
            // Insertion order here has no effect on iteration order, because HashSet iterates by
            // hash bucket, not by the order of the add calls.
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
        }
    };
    /**
     * Holds the result of 24 decrypt calls, initialized right after stringSetB. It follows the
     * same rules: duplicates collapse, lookups use exact equals, and an unguarded exception aborts
     * class loading.
     */
    public static final HashSet<String> stringSetC = new HashSet<String>() {
        {
            // As in stringSetB, a caller can only ask whether a string is present; the set keeps
            // no record of which add line produced which entry.
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
        }
    };
    /**
     * Holds the result of 315 decrypt calls spread across blank-line-separated groups, so it is
     * the largest cost of loading this class. Every call runs on whichever thread first touches
     * the class, before that thread can continue. Duplicates collapse, so the size is at most 315.
     */
    public static final HashSet<String> stringSetD = new HashSet<String>() {
        {
            // The JVM runs this whole initializer under the class-initialization lock, so other
            // threads touching the class block until all groups finish.
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            // The blank lines only group the calls visually; every group adds into the same single
            // set, and no per-group boundary is kept.
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            // Adding or removing a line here changes only the set contents; no other code in this
            // class depends on its size or on a particular entry.
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

            // Final group of the initializer; once this brace closes, the set is fully populated
            // and is assigned to stringSetD before intMatrix is initialized.
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));
            add(DesCipher.decrypt(""));

        }
    };

    /**
     * This is an empty two-dimensional array, so intMatrix.length is 0 and any index such as
     * intMatrix[0] throws ArrayIndexOutOfBoundsException. The final keyword fixes only the
     * reference, but with no rows there is nothing in it to change.
     */
    public static final int[][] intMatrix = new int[][] {
    };
    /**
     * Returns a new ArrayList on every call, so a caller may sort, add to or clear its copy
     * without affecting other callers or later calls. The list always has exactly 4 entries in a
     * fixed order: three decrypted strings, then the value from AppUtils.getPackageName().
     * ArrayList keeps duplicates, so equal values are not merged the way they are in the HashSet
     * fields.
     */
    public static List<String> getPathList() {
        // Uses the default capacity; with 4 elements added, the list never has to grow beyond its
        // first backing array.
        List<String> lst = new ArrayList<String>();
        // Unlike the static fields, these decrypt calls run again on every invocation of
        // getPathList rather than once at class load. An exception here propagates to the caller
        // instead of failing class initialization.
        lst.add(DesCipher.decrypt(""));
        lst.add(DesCipher.decrypt(""));
        lst.add(DesCipher.decrypt(""));
        // Appended last, so index 3 always holds this value and indexes 0 to 2 hold the decrypted
        // strings in the order they were added.
        lst.add(AppUtils.getPackageName());
        // The caller receives ownership of the list; this class keeps no reference to it.
        return lst;
    }
}
