/*
 * Saves tabs to storage in three ways: one file per URL in a new folder, one downloaded file, or a
 * text file. After each save it records a copy of the Tab, pointing at the saved path, in
 * local_tabs. The two download methods check the target directory on the calling thread, then
 * fetch on a new thread through download. They report to MainActivity's handler with message 2
 * after recording, 0 when a file is not saved, and 5 when downloadFile cannot make its directory.
 * saveText does all of its work on the calling thread.
 */
package com.syvidex.guitartabsearch.util;

import android.content.Context;
import android.widget.Toast;

import com.syvidex.guitartabsearch.entity.Tab;
import com.syvidex.guitartabsearch.ui.activity.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtil {

    public static void downloadFiles(final String[] urls, String savePath, final Tab tab, final MainActivity mainActivity){
        File saveDir = new File(savePath);
        // An existing directory is never reused. For example, if "X" and "X (1)" both exist, the
        // loop stops at "X (2)".
        if(saveDir.exists()&&saveDir.isDirectory()){
            int i = 1;
            while (saveDir.exists()&&saveDir.isDirectory()){
                saveDir = new File(savePath + " (" + i + ")");
                i++;
            }
        }
        if (!saveDir.isDirectory()||!saveDir.exists()) {
            if (!saveDir.mkdirs()) {
                Toast.makeText(mainActivity, "make directory error!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final String finalSavePath = saveDir.getAbsolutePath();
        // Network and file I/O run on this thread, and results reach the UI only through handler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.length; i++) {
                    String url = urls[i];
                    // Files are named by position plus the suffix from CommonUtil.getEndFix, so a
                    // three-URL list yields files numbered 1 to 3.
                    File saveFile = new File(finalSavePath + "/" + (i + 1) + CommonUtil.getEndFix(url));
                    boolean saved = false;
                    try {
                        boolean newFile = saveFile.createNewFile();
                        if (newFile){
                            saved = DownloadUtil.download(url, saveFile);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If createNewFile finds the file already present, saved stays false, so this
                    // counts as a failure. The remaining URLs are skipped, and files already
                    // written stay on disk.
                    if (!saved){
                        mainActivity.handler.sendEmptyMessage(0);
                        return;
                    }
                }
                Tab tab0 = tab.clone();
                // The saved copy points at the folder, not at a single file.
                tab0.setUrl(finalSavePath);
                DBUtil.getInstance(mainActivity).insertLocalTab(tab0);
                mainActivity.handler.sendEmptyMessage(2);
            }
        }).start();
    }

    public static void downloadFile(final String url, String savePath, final Tab tab, final MainActivity mainActivity){
        File saveDir = new File(savePath);
        if (!saveDir.isDirectory()||!saveDir.exists()) {
            if (!saveDir.mkdirs()){
                mainActivity.handler.sendEmptyMessage(5);
                return;
            }
        }
        // Built on the calling thread from the artist and song, for example "Artist - Song".
        final String saveName = savePath + "/" + fileNameOf(tab);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File saveFile = new File(saveName + CommonUtil.getEndFix(url));
                if (saveFile.exists()) {
                    int i = 1;
                    // A name already in use gets a counter before the suffix, so the next name
                    // tried after "Artist - Song.txt" is "Artist - Song (1).txt".
                    while (saveFile.exists()){
                        saveFile = new File(saveName + " (" + i + ")" + CommonUtil.getEndFix(url));
                        i++;
                    }
                } else{
                    saveFile = new File(saveName + CommonUtil.getEndFix(url));
                }
                boolean saved = false;
                try {
                    boolean newFile = saveFile.createNewFile();
                    if (newFile){
                        saved = DownloadUtil.download(url, saveFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!saved){
                    mainActivity.handler.sendEmptyMessage(0);
                    return;
                }
                Tab tab0 = tab.clone();
                tab0.setUrl(saveFile.getAbsolutePath());
                DBUtil.getInstance(mainActivity).insertLocalTab(tab0);
                mainActivity.handler.sendEmptyMessage(2);
            }
        }).start();
    }

    private static String fileNameOf(Tab tab) {
        String name = tab.getArtist() + " - " + tab.getName();
        // Path separators in the artist or song become underscores, so "AC/DC - Song" stays one
        // file name and does not create a subfolder.
        return name.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    public static File downloadTempFile(String url, Tab tab, Context context){
        File saveFile = null;
        if (context!=null){
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir!=null){
                // The same "temp" name is reused each time, so a later call overwrites the earlier
                // file.
                saveFile = new File(cacheDir.getAbsolutePath() + "/temp"+CommonUtil.getEndFix(url));
                // The boolean result is ignored. The method returns null only when the context or
                // its external cache directory is null, and otherwise returns the target File.
                DownloadUtil.download(url,saveFile);
            }
        }
        return saveFile;
    }

    /**
     * 下载
     */
    public static boolean download(String surl, File saveFile) {
        try {
            URL url = new URL(surl);
            URLConnection conection = url.openConnection();
            conection.connect();
            // 下载文件
            try (BufferedInputStream bis = new BufferedInputStream(conection
                    .getInputStream());
                 FileOutputStream fos = new FileOutputStream(saveFile, false)) {

                // Copies the response in 4 KiB chunks until read returns -1. The stream is opened
                // with append set to false, so any earlier contents of saveFile are replaced.
                byte data[] = new byte[1024 * 4];
                int readsize = 0;
                while ((readsize = bis.read(data)) != -1) {
                    fos.write(data, 0, readsize);
                }
                fos.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveText(String path, String text, Tab tab, MainActivity mainActivity) {
        File saveDir = new File(path);
        // Continues if the folder already exists or can be created; otherwise it shows a toast and
        // writes nothing.
        if (saveDir.isDirectory()&&saveDir.exists() || saveDir.mkdirs()) {
            String fileName = path +  "/" +
                    fileNameOf(tab);
            File saveFile = new File(fileName + ".txt");
                // A name that is already taken gets a counter, in the same " (i)" form used by
                // downloadFile.
                if (!saveFile.isDirectory() && saveFile.exists()) {
                    int i = 1;
                    while (!saveFile.isDirectory() && saveFile.exists()) {
                        saveFile = new File(fileName + " (" + i + ").txt");
                        i++;
                    }
                }
            try {
                boolean newFile = saveFile.createNewFile();
                // If createNewFile returns false, nothing is written and no handler message is
                // sent.
                if (newFile) {
                    try (BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile))) {
                        bw.write(text);
                        bw.flush();
                    }
                    Tab tab0 = tab.clone();
                    tab0.setUrl(saveFile.getAbsolutePath());
                    DBUtil.getInstance(mainActivity).insertLocalTab(tab0);

                    // Message 2 is sent only after both the file and its local_tabs row have been
                    // written.
                    mainActivity.handler.sendEmptyMessage(2);
                }
            } catch (IOException e) {
                e.printStackTrace();
                mainActivity.handler.sendEmptyMessage(0);
            }
        } else{
            Toast.makeText(mainActivity, "make directory error!", Toast.LENGTH_SHORT).show();
        }
    }
}
