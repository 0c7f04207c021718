/*
 * Styles a custom tag for Html.fromHtml. On an opening tag it reads the color and size attributes
 * and leaves a zero-width FontMark span holding them at the current end of the output. On the
 * closing tag it takes that mark and puts color and size spans over the text written since.
 * Attributes come by reflection from the parser's current element; if that lookup fails, the text
 * keeps no style.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;

/**
 * 描 述:<Html.fromHtml的自定义标签处理：&lt;tagName color='#ff0000' size='14'&gt;文字&lt;/tagName&gt;>
 * color is any value Color.parseColor accepts, size is in dp. Html.TagHandler gets no attributes,
 * so they are read from the HTML parser (TagSoup) that Html uses; if that fails the text is left
 * without style.
 */
public class MyHtmlTagHandler implements Html.TagHandler {

    private final String tagName;

    /**
     * @param tagName 要处理的标签名，如"myfont"
     */
    public MyHtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Other unknown tags pass through untouched.
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            String color = null;
            String size = null;
            Attributes atts = currentAttributes(xmlReader);
            if (atts != null) {
                color = atts.getValue("color");
                size = atts.getValue("size");
            }
            int len = output.length();
            // A SPAN_MARK_MARK span of zero width stays at its start while text is appended after
            // it, so it records where the tag's text begins.
            output.setSpan(new FontMark(color, size), len, len, Spanned.SPAN_MARK_MARK);
        } else {
            FontMark[] marks = output.getSpans(0, output.length(), FontMark.class);
            if (marks.length == 0) {
                return;
            }
            // The last mark returned is taken as the tag being closed; it is removed so it is not
            // matched again.
            FontMark mark = marks[marks.length - 1];
            int start = output.getSpanStart(mark);
            output.removeSpan(mark);
            int end = output.length();
            // An empty tag (start == end) or a mark with no position gets no style.
            if (start < 0 || start == end) {
                return;
            }
            if (!CheckUtil.isEmpty(mark.color)) {
                try {
                    // A value Color.parseColor rejects is skipped; the size below is still
                    // applied.
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(mark.color.trim())), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            if (!CheckUtil.isEmpty(mark.size)) {
                try {
                    // The true flag makes the size dp, e.g. size='14' gives 14dp text.
                    output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(mark.size.trim()), true), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Attributes of the element the parser is opening (TagSoup Parser.theNewElement.theAtts). */
    private static Attributes currentAttributes(XMLReader xmlReader) {
        try {
            // Reads Parser.theNewElement, then its theAtts field; any exception along the way
            // gives null.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            // Anything that is not an Attributes also counts as no attributes.
            return atts instanceof Attributes ? (Attributes) atts : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Marks where an opened tag starts, with its attributes. */
    private static class FontMark {
        /**
         * Raw attribute text; either may be null when the attribute or the lookup is missing.
         */
        final String color;
        final String size;

        FontMark(String color, String size) {
            this.color = color;
            this.size = size;
        }
    }
}
