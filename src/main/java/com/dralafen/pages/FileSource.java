/*
 * Page source named "file" that always reports itself available and ready. On showPage it hands
 * the session's options to a FileLoadTask, which dispatches the result from its doInBackground.
 */
package com.dralafen.pages;

import android.content.Context;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;

public final class FileSource extends BaseCachedSource {
    protected FileSource() {
    }

    @Override
    public final boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final String getName() {
        return "file";
    }

    @Override
    public final void showPage(PageSession session) {
        PageOptions options = session.getOptions();
        FileLoadTask task = new FileLoadTask(this, options, session);
        task.execute("");
    }
}
