/*
 * Loads four data tables shipped as zipped assets into shared in-memory maps and lists. load
 * copies each asset's first zip entry into the app's files directory when the copy is missing or
 * empty, clears every collection, then parses each file as CRLF-separated rows after a header row.
 * Application rows go to primaryEntries or secondaryEntries by their size field, group rows to
 * groups keyed by summary, junk rows to itemsByKey, and the first field of each row of the last
 * file to names. All of this runs under dataLock, which getDataLock exposes so callers can read
 * consistently. The getters return the live collections, not copies.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.DesCipher;
import com.rensanex.clean.app.perfect.junk.bean.JunkSelection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

/**
 * A single shared instance is reached through getInstance. The public constructor also registers
 * itself as the instance if none exists yet.
 */
public final class ConfigManager {
    private static ConfigManager instance = null;
    private static Object instanceLock = new Object();
    /**
     * Maps a summary string to the list of FileEntry rows sharing it.
     */
    private Map groups;
    /**
     * Guards load. Readers that need a consistent view should synchronize on the object returned
     * by getDataLock.
     */
    private Object dataLock = new Object();
    boolean loaded = false;
    /**
     * Package name mapped to the AppDetail rows whose size field is 1. Rows with any other size go
     * to secondaryEntries.
     */
    private Map primaryEntries;
    private Map secondaryEntries;
    private Map overflowEntries;
    private Map lookupCache;
    private Map itemsByKey;
    private List names;

    public ConfigManager() {
        // Whichever object is built first becomes the shared instance. This check is not under
        // instanceLock, unlike getInstance.
        if (instance == null)
            instance = this;
        primaryEntries = new ConcurrentHashMap<String, Object>();
        groups = new ConcurrentHashMap<String, Object>();
        secondaryEntries = new ConcurrentHashMap<String, Object>();
        overflowEntries = new ConcurrentHashMap<String, Object>();
        lookupCache = new ConcurrentHashMap<String, Object>();
        itemsByKey = new ConcurrentHashMap<String, Object>();
        names = new ArrayList<String>();
    }

    public static ConfigManager getInstance() {
        // The lock makes concurrent first calls create at most one instance through this path.
        synchronized (instanceLock) {
            if (instance == null)
                instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * A missing or zero-length file is replaced by the decompressed asset, and an existing
     * non-empty file is kept. Errors are printed and swallowed, so a failed copy can leave an
     * empty file that the next load tries again.
     */
    private void copyAssetIfMissing(File file, AssetManager assets, String assetName) {
        if (!file.exists() || file.length() <= 0L) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (OutputStream os = new FileOutputStream(file);
                 InputStream is = assets.open(assetName)) {
                copyZipEntry(is, os);
                os.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses fields 1 to 3 as title, path and summary, and ignores field 0. Rows are grouped by
     * summary and keep file order within a group.
     */
    private void addGroupEntry(String[] fields) {
        FileEntry fileEntry = new FileEntry();
        fileEntry.title = fields[1];
        fileEntry.path = fields[2];
        fileEntry.summary = fields[3];
        if (groups.keySet().contains(fileEntry.summary)) {
            List value = (List) groups.get(fileEntry.summary);
            value.add(fileEntry);
        } else {
            List value = new ArrayList();
            value.add(fileEntry);
            groups.put(fileEntry.summary, value);
        }
    }

    /**
     * Example: the fields 12, pkg.a, Name, (empty), p, 1, 3 give id 12, the default description
     * and size 1, so the entry is appended under pkg.a in primaryEntries. A non-numeric id, size
     * or count throws NumberFormatException, which load does not catch.
     */
    private void addConfigEntry(String fields[]) {
        AppDetail appDetail = new AppDetail();
        appDetail.id = Integer.parseInt(fields[0]);
        appDetail.packageName = fields[1];
        appDetail.name = fields[2];
        appDetail.description = fields[3];
        // The raw path field is passed with the package name to AppInfoUtil.expandPathPrefix.
        appDetail.path = AppInfoUtil.expandPathPrefix(fields[4], appDetail.packageName);
        if (TextUtils.isEmpty(appDetail.description))
            appDetail.description = DesCipher.decrypt("");
        appDetail.size = Integer.parseInt(fields[5]);
        appDetail.count = Integer.parseInt(fields[6]);
        if (appDetail.size == 1) {
            if (primaryEntries.keySet().contains(appDetail.packageName)) {
                List value = (List) primaryEntries.get(appDetail.packageName);
                value.add(appDetail);
            } else {
                List value = new ArrayList();
                value.add(appDetail);
                primaryEntries.put(appDetail.packageName, value);
            }
        } else {
            if (secondaryEntries.keySet().contains(appDetail.packageName)) {
                List value = (List) secondaryEntries.get(appDetail.packageName);
                value.add(appDetail);
            } else {
                List value = new ArrayList();
                value.add(appDetail);
                secondaryEntries.put(appDetail.packageName, value);
            }
        }
    }

    /**
     * Callers must run this before the getters return data, because until then every collection is
     * empty.
     */
    public final void load(Context context) {
        synchronized (dataLock) {
            File file = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(DesCipher.decrypt("")).toString());
            if (!file.exists())
                file.mkdir();
            File applistFile = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(DesCipher.decrypt("")).toString());
            File configTitleFile = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(DesCipher.decrypt("")).toString());
            File configJunkFile = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(DesCipher.decrypt("")).toString());
            File applicationFile = new File((new StringBuilder(String.valueOf(context.getFilesDir().getPath()))).append(DesCipher.decrypt("")).toString());
            AssetManager assets = context.getAssets();
            // Each asset is copied only when its target is missing or empty, so existing files on
            // disk take precedence over bundled assets.
            copyAssetIfMissing(applistFile, assets, DesCipher.decrypt(""));
            copyAssetIfMissing(configTitleFile, assets, DesCipher.decrypt(""));
            copyAssetIfMissing(configJunkFile, assets, DesCipher.decrypt(""));
            copyAssetIfMissing(applicationFile, assets, DesCipher.decrypt(""));
            // Everything is cleared before parsing, so a reload replaces earlier data rather than
            // merging with it.
            primaryEntries.clear();
            groups.clear();
            secondaryEntries.clear();
            overflowEntries.clear();
            lookupCache.clear();
            itemsByKey.clear();
            names.clear();

            String fileContent = FileSizeReader.getInstance().readFileContent(applistFile.getPath());
            StringReader stringReader = new StringReader(fileContent);
            // Row 0 is a header. Data rows start at index 1.
            String[] lines = fileContent.split("\r\n");
            String[] headerFields = lines[0].split("");
            // When the first two header fields match and the third is not a long, load returns
            // here. The collections stay cleared and the other three files are not read.
            if (headerFields[0].equals(DesCipher.decrypt("")) && headerFields[1].equals(DesCipher.decrypt(""))) {
                try {
                    Long.parseLong(headerFields[2]);
                } catch (Exception e) {
                    return;
                }
            }
            for (int index = 1; index < lines.length; index++) {
                String[] fields = lines[index].split("");
                // Rows without exactly seven fields are skipped.
                if (fields.length == 7)
                    addConfigEntry(fields);
            }
            fileContent = FileSizeReader.getInstance().readFileContent(configTitleFile.getPath());
            lines = fileContent.split("\r\n");
            headerFields = lines[0].split("");
            if (headerFields[0].equals(DesCipher.decrypt("")) && headerFields[1].equals(DesCipher.decrypt(""))) {}
            for (int index = 1; index < lines.length; index++) {
                String[] fields = lines[index].split("");
                // Only four-field rows become group entries.
                if (fields.length == 4)
                    addGroupEntry(fields);
            }
            fileContent = FileSizeReader.getInstance().readFileContent(configJunkFile.getPath());
            lines = fileContent.split("\r\n");
            headerFields = lines[0].split("");
            if (headerFields[0].equals(DesCipher.decrypt("")) && headerFields[1].equals(DesCipher.decrypt(""))) {}
            for (int index = 1; index < lines.length; index++) {
                String[] fields1 = lines[index].split("");
                if (fields1.length == 2) {
                    JunkSelection junkSelection = new JunkSelection(fields1[0], fields1[1]);
                    // Keyed by the selection's name, so a later row with the same name replaces an
                    // earlier one.
                    itemsByKey.put(junkSelection.name, junkSelection);
                }
            }
            fileContent = FileSizeReader.getInstance().readFileContent(applicationFile.getPath());
            lines = fileContent.split("\r\n");
            headerFields = lines[0].split("");
            if (headerFields[0].equals(DesCipher.decrypt("")) && headerFields[1].equals(DesCipher.decrypt(""))) {}
            for (int index = 1; index < lines.length; index++) {
                String[] fields1 = lines[index].split("");
                // Every data row contributes its first field, whatever its field count.
                names.add(fields1[0]);
            }
        }
    }

    /**
     * Decompresses only the first entry of the zip stream and ignores any later entries.
     */
    protected final void copyZipEntry(InputStream input, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ZipInputStream zipInputStream = new ZipInputStream(input);
        zipInputStream.getNextEntry();
        int read;
        // Copies in 1 KB chunks until read reports no more bytes.
        for (read = zipInputStream.read(buffer); read > 0; read = zipInputStream.read(buffer))
            outputStream.write(buffer, 0, read);
    }

    /**
     * Returns the live list that load clears and refills, so iterating it during a reload is not
     * isolated.
     */
    public final List getNames() {
        return names;
    }

    public final Map getPrimaryEntries() {
        return primaryEntries;
    }

    public final Map getGroups() {
        return groups;
    }

    /**
     * Lets callers hold the same lock that load uses while they read the collections.
     */
    public final Object getDataLock() {
        return dataLock;
    }

    public final Map getItemsByKey() {
        return itemsByKey;
    }

}
