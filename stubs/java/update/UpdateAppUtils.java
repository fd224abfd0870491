// Stand-in for the UpdateAppUtils library (not served by any registry). update() opens
// UpdateAppActivity, which asks with a dialog and opens the apk link on confirm. The caller hands
// in no Context, so the running application is used to start it.
package update;

import android.content.Context;
import android.content.Intent;

public class UpdateAppUtils {

    private String apkUrl;
    private String updateTitle;
    private String updateContent;

    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public void update() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(context, UpdateAppActivity.class)
                .putExtra("apkUrl", apkUrl)
                .putExtra("title", updateTitle)
                .putExtra("content", updateContent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
