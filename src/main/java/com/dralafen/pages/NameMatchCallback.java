/*
 * Filter listener that ResourceManager.open uses when the name is not cached yet. It forwards the
 * fetched list to the next listener with success true only if some entry's name equals the wanted
 * name, and it passes on the full list, not only the match. In every other case, including a
 * failed load or a null list, next receives false and null.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PagesListener;
import com.storage.util.TextUtil;

import java.util.List;

final class NameMatchCallback implements PagesListener {
    final ResourceManager outer;
        private final String name;
    private final PagesListener next;

        NameMatchCallback(ResourceManager outer, String name, PagesListener next) {
            this.outer = outer;
            this.name = name;
            this.next = next;
        }

        @Override
        public final void onPagesLoaded(boolean success, List pages) {
            if (success && pages != null) {
                for (Object o : pages) {
                    PageOptions options = (PageOptions) o;
                    String wantedName = this.name;
                    boolean nameFound = TextUtil.equalsText(options.getName(), wantedName);
                    if (nameFound) {
                        this.next.onPagesLoaded(true, pages);
                        return;
                    }
                }
            }

            this.next.onPagesLoaded(false, null);
        }
    }
