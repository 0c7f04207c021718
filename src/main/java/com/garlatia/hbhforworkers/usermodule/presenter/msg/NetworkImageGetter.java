/*
 * Supplies drawables for HTML image tags. A source not starting with "http" yields null. A file
 * already cached at the path UrlUtils derives from the URL is decoded and sized to its intrinsic
 * bounds. Otherwise a background AsyncLoadNetworkPic is started with the LoadFinished callback,
 * and null is returned for now.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.msg;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;

import java.io.File;

public class NetworkImageGetter implements Html.ImageGetter {
    File mImageFile;
    String mSource;
    private LoadFinished finished;

    public NetworkImageGetter(LoadFinished finished) {
        this.finished = finished;
    }

    @Override
    public Drawable getDrawable(String source) {
        mSource = source;
        String filePath = UrlUtils.getMsgImgFile(source);
        mImageFile = new File(filePath);
        Drawable drawable = null;
        try {
            if(!source.startsWith("http")){
                return drawable;
            }
            if(mImageFile.exists()){
                drawable = Drawable.createFromPath(mImageFile.getAbsolutePath());
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                Log.e("source", "showLocal");
                return drawable;
            } else {
                AsyncLoadNetworkPic loadNetworkPic = new AsyncLoadNetworkPic(finished);
                loadNetworkPic.execute(source);
                return null;
            }
        } catch (Exception e) {
            // Any exception is printed and null is returned. For example, a cached file that fails
            // to decode leaves drawable null, and the setBounds call then throws.
            e.printStackTrace();
        }
        return drawable;
    }
}
