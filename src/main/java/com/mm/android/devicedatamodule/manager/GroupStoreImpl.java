/*
 * Keeps the user's DHGroup list cached in memory, loaded lazily from a JSON file in the app's
 * files directory and rewritten whole after every change. Each public method is synchronized and
 * starts from load, which reads the file only while the cache is null. It then changes the cached
 * list and hands it to write, which makes it the cache and serializes it. release clears the cache
 * so the next call reads the file again. Read and write errors are only printed.
 */
package com.mm.android.devicedatamodule.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mm.android.mobilecommon.entity.device.DHGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import core.global.context.env.AppContextProvider;

/**
 * The groups of the user, kept in a JSON file of the app's files directory and read once into memory.
 */
public class GroupStoreImpl implements GroupStore {
    private static final String FILE_NAME = "device_groups.json";

    private final Gson gson = new Gson();
    private List<DHGroup> groups;

    @Override
    public synchronized void saveGroups(List<DHGroup> newGroups) {
        // A saved group replaces every stored group with the same id and is appended at the end,
        // e.g. stored [1,2,3] and saving 2 gives [1,3,2].
        List<DHGroup> all = load();
        for (DHGroup group : newGroups) {
            remove(all, group.getGroupId());
            all.add(group);
        }
        write(all);
    }

    @Override
    public synchronized List<DHGroup> getGroups() {
        // Only the list is copied; the DHGroup objects are shared with the cache.
        return new ArrayList<>(load());
    }

    @Override
    public synchronized void deleteAll() {
        // The file is kept and holds an empty JSON array rather than being deleted.
        write(new ArrayList<DHGroup>());
    }

    @Override
    public synchronized void deleteGroups(List<Long> listId) {
        List<DHGroup> all = load();
        for (Long id : listId) {
            remove(all, id);
        }
        write(all);
    }

    @Override
    public synchronized void updateGroupName(long groupId, String groupName) {
        List<DHGroup> all = load();
        // No break, so every group with this id is renamed; with no match the file is still
        // rewritten unchanged.
        for (DHGroup group : all) {
            if (group.getGroupId() == groupId) {
                group.setGroupName(groupName);
            }
        }
        write(all);
    }

    /**
     * Drops the groups held in memory; the next call reads the file again.
     */
    @Override
    public synchronized void release() {
        groups = null;
    }

    /**
     * Removes all entries with the id, through the iterator so the list can shrink during the
     * loop.
     */
    private static void remove(List<DHGroup> all, long groupId) {
        Iterator<DHGroup> it = all.iterator();
        while (it.hasNext()) {
            if (it.next().getGroupId() == groupId) {
                it.remove();
            }
        }
    }

    private List<DHGroup> load() {
        if (groups == null) {
            // The empty cache is set before reading, so a missing or unreadable file leaves an
            // empty list cached, and the next write overwrites the file.
            groups = new ArrayList<>();
            File file = file();
            if (file.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                    List<DHGroup> read = gson.fromJson(reader, new TypeToken<List<DHGroup>>() {
                    }.getType());
                    // Gson returns null for an empty file, which leaves the list empty.
                    if (read != null) {
                        groups.addAll(read);
                    }
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return groups;
    }

    private void write(List<DHGroup> all) {
        // The cache takes the new list before writing, so memory keeps the change even if the file
        // write fails.
        groups = all;
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file()), StandardCharsets.UTF_8)) {
            gson.toJson(all, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File file() {
        Context context = AppContextProvider.getContext();
        return new File(context.getFilesDir(), FILE_NAME);
    }
}
