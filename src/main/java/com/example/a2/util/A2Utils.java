/*
 * Two static helpers. One reads the running app's version name from the package manager. The other
 * wraps an HTML fragment in a full page whose head sets a device-width viewport and limits image
 * width.
 */
package com.example.a2.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class A2Utils {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not know the app's own package, the method returns an
            // empty version string rather than throwing.
            return "";
        }
    }

    /**
     * Wraps a product's HTML body so the WebView fits it to the screen width.
     */
    public static String getHtmlData(String bodyHTML) {
        // The !important rules override width and height attributes inside bodyHTML, so a wide
        // image shrinks to the viewport and keeps its aspect ratio.
        String head = "<head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;height:auto !important;}</style>"
                + "</head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
