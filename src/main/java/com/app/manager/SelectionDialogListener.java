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
 * Collects the partitions of every disk and offers one choice per partition in a list dialog.
 * Nothing is shown when no partition is found.
 */
final class SelectionDialogListener implements DialogInterface.OnClickListener {

	final String[] disks;
	final Context context;
	final MessageHandler handler;
	final int option;

	SelectionDialogListener( final String[] disks, final Context context, final MessageHandler handler, final int option ) {

		this.disks = disks;
		this.context = context;
		this.handler = handler;
		this.option = option;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {

		final List<String> partitions = new LinkedList<String>();
		String[] list = null;

		for( final String disk : this.disks ) {

			list = VolumeUtils.listPartitions(disk);
			// A disk whose listing is null is skipped.
			if( list != null ) {

				for( final String partition : list ) {

					partitions.add(partition);
				}
			}
		}

		if( partitions.size() > 0 ) {

			final String template = context.getString(R.string.msg_cache_resolution_info);
			final ChoiceGroup choiceGroup = new ChoiceGroup();
			Point resolution = null;

			for( final String item : partitions ) {

				resolution = VolumeUtils.parsePartition(item);
				// The first placeholder gets x + 1, the second y. A null from parsePartition
				// would throw here.
				choiceGroup.addItem(null, String.format(template, resolution.x + 1, resolution.y));
			}

			// PathItemClickListener gets partitions in the same order as the choices.
			new ListDialogBuilder(
						this.context, null, context.getString(R.string.lbl_select_resolution), choiceGroup,
						new PathItemClickListener(this, partitions), (byte) 0
						).create().show();
		}
	}
}
