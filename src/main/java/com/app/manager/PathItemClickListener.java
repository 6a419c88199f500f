/*
 * context, handler and option are read from the owning SelectionDialogListener at click time, not
 * copied at construction. A position past the end of paths throws IndexOutOfBoundsException.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

/**
 * Picking a partition in the resolution list opens the file-system choice for that partition,
 * with the handler and message code that the confirmation dialog was given.
 */
final class PathItemClickListener implements AdapterView.OnItemClickListener {

	final SelectionDialogListener owner;
	final List<String> paths;

	PathItemClickListener( final SelectionDialogListener owner, final List<String> paths ) {

		this.owner = owner;
		this.paths = paths;
	}

	@Override
	public final void onItemClick( final AdapterView<?> adapter, final View view, final int position, final long id ) {

		// The position is the index of the choice, which follows the order of the path list.
		AppOperations.showFileSystemChoice(
				this.owner.context, this.paths.get(position), this.owner.handler, this.owner.option
				);
	}
}
