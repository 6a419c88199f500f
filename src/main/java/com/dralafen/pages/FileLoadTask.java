/*
 * Job started by FileSource.showPage that passes the given PageOptions back through the source's
 * dispatch with step 0. When the name equals the manager's key, ResourceManager.dispatchEvent
 * turns that step into setState(true).
 */
package com.dralafen.pages;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;
import com.a.c.a.thread.AsyncJob;

final class FileLoadTask extends AsyncJob {

    final FileSource outer;
        private final PageOptions item;
    private final PageSession request;

        FileLoadTask(FileSource outer, PageOptions item, PageSession request) {
            this.outer = outer;
            this.item = item;
            this.request = request;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            FileSource source = this.outer;
            PageOptions item = this.item;
            int step = 0;
            PageSession session = this.request;
            session.getPage();
            source.dispatch(item, step);
            return true;
        }
    }
