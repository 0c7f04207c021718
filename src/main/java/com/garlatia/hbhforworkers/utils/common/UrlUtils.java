/*
 * Builds server URLs and local file paths for images and photos. Every local path sits under a
 * per-user folder on external storage, which getFolderPath creates on demand. Most image paths
 * take the last segment of a remote URL, add ".webp" unless it already ends in one of the listed
 * image extensions, and append it directly to a category prefix. Only path strings are produced;
 * nothing here reads or writes image data.
 */
package com.garlatia.hbhforworkers.utils.common;

import android.os.Environment;

import com.garlatia.hbhforworkers.GlobalCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UrlUtils {



    /**
     * Prepends the fixed server base to a method name; no slash is added or checked, so the
     * caller's text must fit straight after the base.
     */
    public static String getUrl(String url){
        return "http://api.example/v2/"+url;
    }

    /**
     * Uses the same base as getUrl, so image names resolve against the API root.
     */
    public static String getImgUrl(String imgName){
        return "http://api.example/v2/"+imgName;
    }

    public static String getFileUrl(String absolutePath){
        return "file://"+absolutePath;
    }

    public static String getFile(String absolutePath){
        return absolutePath;
    }

    //头像本地路径
    public static String getHeadImgPath(String url){
        // With no slash in url, lastIndexOf gives -1, so the whole string becomes the name; a null
        // url throws here.
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        // The extension check is case-sensitive, so "face.PNG" becomes "face.PNG.webp", while
        // "face" becomes "face.webp".
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        // The prefix and name are joined without a separator, e.g. "<folder>/HeadImgface.webp", so
        // the file lies directly in the user folder.
        return getFolderPath()+"/HeadImg"+imageName;
    }

    //等级图标本地路径
    public static String getLevelImgPath(String url){
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        return getFolderPath()+"/LevelImg"+imageName;
    }

    //认证图标本地路径
    public static String getAuthImgPath(String url){
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        return getFolderPath()+"/AuthImg"+imageName;
    }

    //二维码本地路径
    public static String getQRCodeImgPath(String mainOrderNo){
        // The order number is used as is, with no extension check, so "A1" yields
        // "<folder>/QRCodeA1.webp".
        return getFolderPath()+"/QRCode"+mainOrderNo+".webp";
    }

    //普通图片本地路径
    public static String getPicPath(String url){
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        return getFolderPath()+"/Img"+imageName;
    }

    //订单图片本地路径
    public static String getOrderImgFile(String url){
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        return getFolderPath()+"/OrderImg"+imageName;
    }

    //消息中心会话图片本地路径
    public static String getMsgImgFile(String url){
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        return getFolderPath()+"/MsgImg"+imageName;
    }

    //主订单图片本地路径
    public static String getMainOrderImgFile(String url){
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        return getFolderPath()+"/MainOrder"+imageName;
    }

    //RelaWork图片本地路径
    public static String getRelaWorkImgFile(String url){
        int index = url.lastIndexOf("/");
        String imageName = url.substring(index+1);
        if(!imageName.endsWith(".png")
                &&!imageName.endsWith(".jpg")
                &&!imageName.endsWith(".jpeg")
                &&!imageName.endsWith(".gif")){
            imageName = imageName+".webp";
        }
        return getFolderPath()+"/RelaWork"+imageName;
    }

    //头像照相路径
    public static String getHeadFolderPath(){
        // A fixed name at the storage root, outside the per-user folder, so each new shot written
        // here replaces the previous one.
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+"photo.jpg";
    }

    //头像存储完整路径
    public static String getDestinationHeadPath(){
        return getFolderPath() + "/faceImage.webp";
    }

    //订单路径
    public static String getOrderImgFile(){
        // Building this File already runs getFolderPath, which tries to create the folder, so the
        // storage-root fallback is taken only when that creation failed.
        File fileDir = new File(getFolderPath());
        if (fileDir.exists()) {
            return getFolderPath()+"/OrderImg"+getPhotoFileName();
        }else{
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPhotoFileName();
        }
    }

    //身份证前面
    public static String getIDCardData1(){
        // Fixed names, so a new capture of either side replaces the earlier file.
        return getFolderPath() + "/AuthImgfrontImage.webp";
    }

    //身份证后面
    public static String getIDCardData2(){
        return getFolderPath() + "/AuthImgreverseSidImage.webp";
    }

    //拍摄片名字
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so the name is IMG_, an eight-digit date, an underscore
        // and a six-digit time; two calls within the same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return  dateFormat.format(date) + ".webp";
    }

    //得到文件夹路径
    public static String getFolderPath() {
        // Needs a logged-in user in GlobalCache with a security record, since the path ends in
        // that user's id and each user gets a separate folder.
        File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/HBH/"+ GlobalCache.getInst().getUser().getSecurity().getUserId());
        if (!fileDir.exists()) {
            // The mkdirs result is not checked, so the path is returned even if the folder could
            // not be made.
            fileDir.mkdirs();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/HBH/"+ GlobalCache.getInst().getUser().getSecurity().getUserId();
    }
}
