/*
 * Part of the RxGalleryFinal stand-in (no registry serves the library): the screen that
 * RxGalleryFinal.openGallery starts. It has no view of its own (a translucent theme suits it):
 * it opens the system image picker over the device's gallery (MediaStore.ACTION_PICK_IMAGES on
 * Android 13+, ACTION_PICK / ACTION_GET_CONTENT before), copies the picked images into files in
 * the app's cache (so callers get plain file paths to show and upload), delivers them to the
 * subscriber on the main thread, and finishes. Declare it in the manifest.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class GalleryPickActivity extends Activity {

    private static final String TAG = "RxGalleryFinal";
    private static final int REQUEST_PICK = 1;

    private RxGalleryFinal request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = RxGalleryFinal.pending;
        if (request == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            return; // the picker is already open
        }
        try {
            startActivityForResult(pickIntent(), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            finishRequest();
        }
    }

    private Intent pickIntent() {
        int max = request.multiple ? Math.max(1, request.maxSize) : 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            if (max > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX,
                        Math.min(max, MediaStore.getPickImagesMaxLimit()));
            }
            return intent;
        }
        if (max > 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            return intent;
        }
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            finishRequest();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = request.multiple ? Math.max(1, request.maxSize) : 1;
        while (uris.size() > max) {
            uris.remove(uris.size() - 1);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaBean> picked = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    // Unlike RxGalleryFinal, whose own gallery screen gives the paths of the image
                    // files already on the device, this stub copies each picked image into the
                    // app's cache and hands out the copy's path. An image that can't be copied is
                    // left out of the result.
                    String path = copyToFile(uris.get(i), i);
                    if (path != null) {
                        picked.add(new MediaBean(path));
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        deliver(picked);
                    }
                });
            }
        }, "RxGalleryFinal-copy").start();
    }

    private void deliver(List<MediaBean> picked) {
        if (request.subscriber != null && !picked.isEmpty()) {
            if (request.multiple) {
                request.subscriber.post(new ImageMultipleResultEvent(picked));
            } else {
                request.subscriber.post(new ImageRadioResultEvent(picked.get(0)));
            }
        }
        finishRequest();
    }

    private void finishRequest() {
        if (RxGalleryFinal.pending == request) {
            RxGalleryFinal.pending = null;
        }
        finish();
    }

    /** Copies the picked image into the cache; null when it can't be read. */
    private String copyToFile(Uri uri, int index) {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "rxgallery");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String extension = null;
        try {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        } catch (RuntimeException e) {
            // no type known: saved as .jpg
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "."
                + (extension != null ? extension : "jpg"));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "could not read " + uri, e);
            file.delete();
            return null;
        }
    }
}
