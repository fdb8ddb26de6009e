/*
 * Shared CSS prefix for rich-text HTML: zero body margins and a fixed paragraph font, size, colour
 * and spacing.
 */
package com.evlezo.app.widget_view.richtextview;

public class RichtextCommon {
    public static final String LINK_CSS = "<style type=\"text/css\"> body " +
            "{margin:0px;padding:0px;}" +
            "p {font-family: PingFang-SC-Regular;font-size: 16px;color: #333333;letter-spacing: 0.2px;line-height: 28px;}" +
            "</style>";
}
