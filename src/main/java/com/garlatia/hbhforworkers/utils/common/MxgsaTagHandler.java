package com.garlatia.hbhforworkers.utils.common;

import android.content.Context;

import com.garlatia.hbhforworkers.basemodule.utils.MyHtmlTagHandler;

/**
 * 旧版消息标题与内容的 Html.fromHtml 自定义标签处理：&lt;mxgsa color='#ff0000' size='14'&gt;文字&lt;/mxgsa&gt;
 * 给文字着色、设字号（dp），做法与新版 MyHtmlTagHandler 相同；Html 认识的标签照常处理，其他未知标签忽略。
 */
public class MxgsaTagHandler extends MyHtmlTagHandler {

    /**
     * @param context 调用处的界面（样式不需要它）
     */
    public MxgsaTagHandler(Context context) {
        super("mxgsa");
    }
}
