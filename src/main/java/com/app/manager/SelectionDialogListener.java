package com.app.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;

import com.dalbemex.dialog.ChoiceGroup;
import com.dalbemex.dialog.ListDialogBuilder;
import com.storage.util.MessageHandler;
import com.a.c.a.file.VolumeUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Collects the cache files of every path and offers one choice per file in a list dialog. Nothing
 * is shown when no file is found.
 */
final class SelectionDialogListener implements DialogInterface.OnClickListener {

	final String[] packageNames;
	final Context context;
	final MessageHandler handler;
	final int index;

	SelectionDialogListener( final String[] packageNames, final Context context, final MessageHandler handler, final int index ) {

		this.packageNames = packageNames;
		this.context = context;
		this.handler = handler;
		this.index = index;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {

		final List<String> cacheList = new LinkedList<String>();
		String[] list = null;

		for( final String path : this.packageNames ) {

			list = VolumeUtils.listPartitions(path);
			// A path whose listing is null is skipped.
			if( list != null ) {

				for( final String file : list ) {

					cacheList.add(file);
				}
			}
		}

		if( cacheList.size() > 0 ) {

			final String template = context.getString(R.string.msg_cache_resolution_info);
			final ChoiceGroup choiceGroup = new ChoiceGroup();
			Point resolution = null;

			for( final String item : cacheList ) {

				resolution = VolumeUtils.parsePartition(item);
				// The first placeholder gets x + 1, the second y. A null from parsePartition
				// would throw here.
				choiceGroup.addItem(null, String.format(template, resolution.x + 1, resolution.y));
			}

			// PathItemClickListener gets cacheList in the same order as the choices.
			new ListDialogBuilder(
						this.context, null, context.getString(R.string.lbl_select_resolution), choiceGroup,
						new PathItemClickListener(this, cacheList), (byte) 0
						).create().show();
		}
	}
}
