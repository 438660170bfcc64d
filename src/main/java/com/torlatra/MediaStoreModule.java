/*
 * Copies a file from a local path into the device's shared Downloads folder for React Native
 * callers. saveToDownloads picks a strategy by Android version: on API 29 and above,
 * saveWithMediaStore inserts a MediaStore entry and streams bytes into it; below that,
 * saveWithLegacyMethod writes straight into the public Downloads directory. Each path settles the
 * promise by resolving a map, never by rejecting. On success the map holds success true plus
 * either "uri" (MediaStore) or "path" (legacy); on failure it holds success false and "error" with
 * the exception message.
 */
package com.torlatra;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class MediaStoreModule extends ReactContextBaseJavaModule {
    private static final String TAG = "MediaStoreModule";
    private final ReactApplicationContext reactContext;

    public MediaStoreModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this exact name, so changing it breaks existing
        // callers.
        return "MediaStoreModule";
    }

    @ReactMethod
    public void saveToDownloads(String sourcePath, String fileName, Promise promise) {
        try {
            // Q is API level 29, the first level where MediaStore.Downloads exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ 使用MediaStore API
                saveWithMediaStore(sourcePath, fileName, promise);
            } else {
                // Android 9及以下版本的传统保存方式
                saveWithLegacyMethod(sourcePath, fileName, promise);
            }
        } catch (Exception e) {
            // Both helpers catch their own exceptions, so this only runs if something escapes
            // them.
            Log.e(TAG, "保存文件失败", e);
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", false);
            result.putString("error", e.getMessage());
            promise.resolve(result);
        }
    }

    private void saveWithMediaStore(String sourcePath, String fileName, Promise promise) {
        try {
            ContentResolver resolver = reactContext.getContentResolver();
            ContentValues contentValues = new ContentValues();

            // 设置文件元数据
            contentValues.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            // The MIME type is fixed to PDF whatever extension fileName carries.
            contentValues.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
            contentValues.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            // The entry exists as soon as insert returns, before any bytes are written, which is
            // why every failure below must delete it.
            Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);

            if (uri == null) {
                throw new Exception("无法创建MediaStore条目");
            }

            // Both streams are opened in the resource header, so a missing source file throws here
            // and still reaches the delete in the catch.
            try (OutputStream outputStream = resolver.openOutputStream(uri);
                 FileInputStream inputStream = new FileInputStream(sourcePath)) {

                // openOutputStream can return null, and throwing routes that case into the same
                // cleanup.
                if (outputStream == null) {
                    throw new Exception("无法打开输出流");
                }

                // The loop copies in 8192-byte chunks. A 20000-byte file reads 8192, 8192, then
                // 3616 bytes, then -1 ends it.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            } catch (Exception e) {
                // A failed copy leaves no empty or partial entry in Downloads.
                resolver.delete(uri, null, null);
                // The rethrow reaches the outer catch, which resolves with success false rather
                // than rejecting.
                throw e;
            }

            Log.d(TAG, "文件保存成功: " + uri.toString());

            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            // Callers must check "uri" here and "path" on the legacy branch, since only one of
            // them is set.
            result.putString("uri", uri.toString());
            promise.resolve(result);

        } catch (Exception e) {
            Log.e(TAG, "MediaStore保存失败", e);
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", false);
            result.putString("error", e.getMessage());
            promise.resolve(result);
        }
    }

    private void saveWithLegacyMethod(String sourcePath, String fileName, Promise promise) {
        try {
            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!downloadsDir.exists()) {
                // The result of mkdirs is ignored; if the directory still cannot be created,
                // opening the output stream throws and the catch reports it.
                downloadsDir.mkdirs();
            }

            // fileName is used as given, and FileOutputStream truncates any existing file with
            // that name.
            File destFile = new File(downloadsDir, fileName);

            try (FileInputStream inputStream = new FileInputStream(sourcePath);
                 FileOutputStream outputStream = new FileOutputStream(destFile)) {

                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }

            Log.d(TAG, "传统方式保存成功: " + destFile.getAbsolutePath());

            WritableMap result = Arguments.createMap();
            result.putBoolean("success", true);
            result.putString("path", destFile.getAbsolutePath());
            promise.resolve(result);

        } catch (Exception e) {
            Log.e(TAG, "传统保存失败", e);
            WritableMap result = Arguments.createMap();
            result.putBoolean("success", false);
            result.putString("error", e.getMessage());
            promise.resolve(result);
        }
    }
}
