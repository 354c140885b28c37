package com.modolabs.kurogo.core.utils;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;

/**
 * Works on the app's stored files off the main thread. The int extra "FileService" names the
 * task: 9 deletes everything in the files directory, where each site keeps its URL cache.
 */
public class FileService extends IntentService {

    public FileService() {
        super("FileService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getIntExtra("FileService", 0) == 9) {
            File[] files = getFilesDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
