/*
 * Runs the export loop on a new thread: for each path, the subclass's targetName decides the
 * copy's name, the folder's free space is checked and copy writes the bytes. Progress and the
 * final result are posted to the main looper, so subclasses call their listeners on the main
 * thread. cancelTask only sets a volatile flag that the loop reads before each file.
 */
package com.mm.android.mine.localfile.task;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies files into a folder on a worker thread, reporting progress (0..1) and the result on the main thread.
 * Result states: 0 done, 1 storage full, 2 cancelled, 3 some files failed.
 */
abstract class FileExport {
    private final ArrayList<String> files;
    private final File targetDir;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    FileExport(ArrayList<String> files, String targetDir) {
        this.files = files;
        this.targetDir = new File(targetDir);
    }

    /** Name of the copy of source in the target folder; null when the file cannot be exported. */
    protected abstract String targetName(File source);

    protected abstract void progress(float percent);

    protected abstract void result(int state, int total, int error);

    public void cancelTask() {
        cancelled = true;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                int state = 0;
                targetDir.mkdirs();
                for (int i = 0; i < files.size(); i++) {
                    // A cancel takes effect before the next file, never in the middle of a copy,
                    // and the files left over are not counted as errors.
                    if (cancelled) {
                        state = 2;
                        break;
                    }
                    File source = new File(files.get(i));
                    String name = targetName(source);
                    if (name == null) {
                        error++;
                    } else if (targetDir.getUsableSpace() < source.length()) {
                        state = 1;
                        // The current file and all later ones count as failed: with 5 files and no
                        // space at the third (i = 2), 3 errors are added. No progress is posted
                        // for this file.
                        error += files.size() - i;
                        break;
                    } else {
                        File target = new File(targetDir, name);
                        // When the target is the source itself, as for a file already in the
                        // folder under the same name, nothing is copied and it counts as done.
                        if (!target.equals(source) && !copy(source, target)) {
                            error++;
                        }
                    }
                    // Fraction of files handled, so the second of four gives 0.5; an empty list
                    // never reaches this division.
                    final float percent = (i + 1) / (float) files.size();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            progress(percent);
                        }
                    });
                }
                // Storage full and cancel keep their state; a run that ended normally with
                // failures becomes 3, and an empty list gives state 0 with total 0.
                final int finalState = state == 0 && error > 0 ? 3 : state;
                final int finalError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        result(finalState, files.size(), finalError);
                    }
                });
            }
        }).start();
    }

    private static boolean copy(File from, File to) {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
