/*
 * Text helpers for display: fall back to a default string, format numbers to two decimals, shrink
 * an image to about 150 KB and encode it as Base64, and build styled text by attaching
 * TextAppearanceSpan or ForegroundColorSpan ranges whose offsets come from the lengths of the
 * joined pieces. The two getDecimalNum overloads share one static DecimalFormat, and the image
 * methods rely on BitmapUtil for decoding, reducing and compressing.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MealProduct;
import com.garlatia.hbhforworkers.basemodule.utils.encoder.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 描 述:<字符串相关操作类>
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 如果原始的为空就返回二的字符串，两个字符串都为空就返回空
     *
     * @param source 原字符串
     * @param word   原字符串为空时使用的字符串
     * @return 最终显示的字符串
     */
    public static String getStringWithWord(String source, String word) {
        // Returns source when non-empty, else word when non-empty, else "", so the result is never
        // null.
        if (CheckUtil.isEmpty(source)) {
            if (CheckUtil.isEmpty(word)) {
                return "";
            } else {
                return word;
            }
        } else {
            return source;
        }
    }

    /**
     * Pattern "#0.00" always prints two decimals and at least one integer digit, e.g. 1234.5 gives
     * "1234.50" and 0.5 gives "0.50"; DecimalFormat is not synchronized, so this shared instance
     * suits one thread at a time.
     */
    private static final DecimalFormat df = new DecimalFormat("#0.00");

    /**
     * 截取两位小数
     */
    public static String getDecimalNum(Double num) {
        return df.format(num);
    }

    /**
     * 将字符串转化为两位小数，无法解析时原样返回
     */
    public static String getDecimalNum(String num) {
        // Null or empty text is shown as "0.00".
        if (CheckUtil.isEmpty(num)) {
            return "0.00";
        }
        try {
            double d = Double.valueOf(num);
            return df.format(d);
        } catch (Exception e) {
            // Unparsable text such as "abc" comes back unchanged rather than failing.
            return num;
        }
    }

    /**
     * 将数字转换成字符串，并把.替换为_
     */
    public static String getInitId(int id) {
        // Logs the id under a fixed tag before converting it.
        LogUtil.i("umeng",String.valueOf(id));
        return String.valueOf(id).replace(".", "_");
    }

    /** 图片压缩到150KB以内后转为Base64字符串 */
    public static String imgToStr(Context context,String address) throws Exception {
        byte[] data;
        BASE64Encoder encoder = new BASE64Encoder();
        File pic = new File(address);
        // The picture is decoded from the file and reduced by BitmapUtil, so the loop below
        // compresses the reduced bitmap.
        Bitmap bm= BitmapUtil.reduce(BitmapUtil.getBitmapFromFile(pic,context,0,0),true,context) ;
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        BitmapUtil.bitmapCompress(bm,100,baos) ;
        int quality=100;
        // Integer division means the loop stops once the size is under 151 KiB: 154,623 bytes
        // gives 150 and passes, 154,624 gives 151 and triggers another pass at quality 10 lower.
        while(baos.toByteArray().length/1024>150){
            // Reset keeps only the latest attempt in the buffer; without it every pass would
            // append and the measured size would never shrink.
            baos.reset();
            quality=quality-10;
            BitmapUtil.bitmapCompress(bm,quality,baos) ;
        }
        data=baos.toByteArray();
        return encoder.encode(data);
    } /** 图片压缩到150KB以内后转为Base64字符串 */
    /**
     * Same compression loop as the path overload, starting from encoded image bytes; reassigning
     * data changes only the local reference, not the caller's array.
     */
    public static String imgToStr(Context context, byte[] data) throws IOException {

        BASE64Encoder encoder = new BASE64Encoder();
        Bitmap bm= BitmapUtil.reduce(BitmapUtil.getBitmapFromData(data,context,0,0),true,context) ;
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        BitmapUtil.bitmapCompress(bm,100,baos) ;
        int quality=100;
        while(baos.toByteArray().length/1024>150){
            baos.reset();
            quality=quality-10;
            BitmapUtil.bitmapCompress(bm,quality,baos) ;
        }
        data=baos.toByteArray();
        return encoder.encode(data);
    }
    /**
     * 获取套餐商品及规格的样式文本
     */
    public static SpannableStringBuilder getMealProductText(Context context, int one, int two, List<MealProduct> mealProducts){
        // Two offsets are stored per product: the end of its name line and the end of its spec
        // line.
        List<Integer> flagList=new ArrayList<>();//记录每段文本的结束位置
        StringBuilder Textbuilder= new StringBuilder();
        for (MealProduct mealProduct : mealProducts) {
            if (flagList.size()<=0) {
                Textbuilder.append(mealProduct.getMealProductClassName()+"x"+mealProduct.getMealProductNum());
            }else{
                // Every product after the first is separated from the previous one by a blank
                // line.
                Textbuilder.append("\n\n");
                Textbuilder.append(mealProduct.getMealProductClassName()+"x"+mealProduct.getMealProductNum());
            }
            // The offset is taken before the newline, so the first style covers the name and count
            // but not the line break.
            int start = Textbuilder.toString().length();
            flagList.add(start);
            Textbuilder.append("\n");
            Textbuilder.append("规格:"+mealProduct.getSpec());
            int end = Textbuilder.toString().length();
            flagList.add(end);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(Textbuilder.toString());
        int start=0;
        int m=0;
        // Example for "Ax2" with spec "S" and "Bx1" with spec "T": offsets are [3, 8, 13, 18],
        // style one gets 0 to 3 and 8 to 13, style two gets 3 to 8 and 13 to 18, so each later
        // name range also covers the two separating newlines.
        for (MealProduct mealProduct : mealProducts) {
            // New span objects are created per product because setting an already attached span
            // again only moves it.
            TextAppearanceSpan span1 = new TextAppearanceSpan(context, one);
            TextAppearanceSpan span2 = new TextAppearanceSpan(context, two);
            builder.setSpan(span1,start, flagList.get(m), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // ++m reads this product's spec end, and m++ on the next line moves m on to the next
            // product's pair.
            builder.setSpan(span2, flagList.get(m), flagList.get(++m), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start=flagList.get(m++);
        }
        return builder;
    }

    /**
     * @param context 上下文
     * @param one     第一段样式
     * @param oneText 第一段样式文本
     * @param two     第二段样式
     * @param twoText 第二段样式文本
     * @param three   第三段样式
     * @param threeText 第三段样式文本
     */
    public static SpannableStringBuilder get3SpanText(Context context, int one, String oneText, int two, String twoText,
                                                      int three, String threeText) {
        // All three texts must be non-null since their lengths are read; e.g. "A", "BC", "D" give
        // ranges 0 to 1, 1 to 3 and 3 to 4.
        SpannableStringBuilder builder = new SpannableStringBuilder(oneText + twoText + threeText);
        TextAppearanceSpan span1 = new TextAppearanceSpan(context, one);
        TextAppearanceSpan span2 = new TextAppearanceSpan(context, two);
        TextAppearanceSpan span3 = new TextAppearanceSpan(context, three);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at a range edge outside that style.
        builder.setSpan(span1, 0, oneText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, oneText.length(), oneText.length() + twoText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span3, (oneText.length() + twoText.length()),
                oneText.length() + twoText.length() + threeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * @param one     第一段样式
     * @param oneText 第一段样式文本
     * @param two     第二段样式
     * @param twoText 第二段样式文本
     */
    public static SpannableStringBuilder get2SpanText(Context context, int one, String oneText, int two, String twoText) {
        // Spans need both lengths; if either text is null the plain concatenation is returned,
        // where Java prints the null piece as "null".
        if (oneText != null && twoText != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(oneText + twoText);
            TextAppearanceSpan span1 = new TextAppearanceSpan(context, one);
            TextAppearanceSpan span2 = new TextAppearanceSpan(context, two);
            builder.setSpan(span1, 0, oneText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, oneText.length(), oneText.length() + twoText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        } else {
            return new SpannableStringBuilder(oneText + twoText);
        }
    }

    /**
     * @param one     第一段样式
     * @param oneText 第一段样式文本
     * @param two     第二段样式
     * @param twoText 第二段样式文本
     */
    public static SpannableStringBuilder getOtherFee(Context context, int one, String oneText, int two, String twoText) {
        // Same construction as get2SpanText, including the unstyled fallback when a text is null.
        if (oneText != null && twoText != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(oneText + twoText);
            TextAppearanceSpan span1 = new TextAppearanceSpan(context, one);
            TextAppearanceSpan span2 = new TextAppearanceSpan(context, two);
            builder.setSpan(span1, 0, oneText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, oneText.length(), oneText.length() + twoText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        } else {
            return new SpannableStringBuilder(oneText + twoText);
        }
    }

    /**
     * 使用标签方式改变字体颜色
     *
     * @param color1 字体颜色
     * @param size1  字体大小
     */
    public static Spanned colorString(String text1, String color1, String size1, String text2, String color2, String size2) {
        Spanned spanned = null;
        try {

            // Both pieces are wrapped in a custom myfont tag, which Html.fromHtml does not know
            // and so hands to MyHtmlTagHandler; the texts are inserted as-is, so markup characters
            // in them are parsed as HTML.
            spanned = Html.fromHtml(
                    "<html><" + "myfont" + " color='" + color1 + "' size='" + size1 + "'" + ">" + text1 + "</" + "myfont"
                            + ">"
                            + "<" + "myfont" + " color='" + color2 + "' size='" + size2 + "'" + ">" + text2 + "</" + "myfont"
                            + "></html>",
                    null, new MyHtmlTagHandler("myfont"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned if parsing threw.
        return spanned;
    }

    /**
     * 将中间一段文本设置为指定颜色
     *
     * @param one   前段文本
     * @param two   着色文本
     * @param three 后段文本
     * @param color 颜色
     */
    public static SpannableStringBuilder getPart2Text(String one, String two, String three, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(one + two + three);
        ForegroundColorSpan span1 = new ForegroundColorSpan(color);
        // Only the middle piece is colored; its range starts at one's length, so all three texts
        // must be non-null.
        builder.setSpan(span1, one.length(), one.length() + two.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
