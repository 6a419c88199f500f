/*
 * Builds an alert dialog around the visible items of a ChoiceGroup, with an optional message below
 * the list and optional positive and negative buttons. The constructor copies the builder's
 * listeners into package fields that the click, selection and button listener classes read when
 * events arrive. release detaches those listeners and the adapter from the list view.
 */
package com.dalbemex.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.base.Releasable;
import com.storage.util.TextUtil;

public final class ListChoiceDialog extends TimedAlertDialog implements Releasable {

	private ListView								listView = null;
    AdapterView.OnItemClickListener                 itemClickListener = null;
    AdapterView.OnItemSelectedListener              itemSelectedListener = null;
    DialogInterface.OnClickListener                 positiveListener = null;
    private CheckBoxItemAdapter                     adapter = null;
    boolean											keepOpen = false;

    private
    ListChoiceDialog(ListDialogBuilder builder)
    {
        super(builder.context);
        this.setTitle(builder.title);
        this.setIcon(builder.icon);
        this.listView = new ListView(builder.context);
        // This must run before the adapter is created, so the adapter's shared list holds only
        // visible items when first shown.
        builder.items.rebuildVisible();
        // checkedItem defaults to -1. Any other value keeps the dialog open after clicks and is
        // also passed to the adapter as its check box view id.
        if (builder.checkedItem != -1)
        {
            this.keepOpen = true;
        }
        this.adapter = new CheckBoxItemAdapter(builder.context, builder.items,
                builder.layoutResId, builder.iconId, builder.textId, builder.checkedItem);
        this.listView.setAdapter(this.adapter);
        this.itemClickListener = builder.itemClickListener;
        this.itemSelectedListener = builder.itemSelectedListener;
        this.positiveListener = builder.positiveListener;
        this.listView.setOnItemClickListener(new ItemClickListener(this, builder));
        this.listView.setOnItemSelectedListener(new ItemSelectedListener(this, builder));
        this.listView.setBackgroundColor(Color.WHITE);
        this.listView.setCacheColorHint(Color.WHITE);

        LinearLayout		layout;
        TextView			text;
 		LinearLayout.LayoutParams params;

		layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(this.listView);
        text = new TextView(builder.context);
        text.setTextColor(Color.WHITE);
        params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are in pixels: 16 on the left and right, none above or below.
		params.setMargins(16, 0, 16, 0);
		text.setLayoutParams(params);
        layout.addView(text);
        // An empty message hides the text view entirely (GONE), so it takes no layout space.
        if (TextUtil.isEmpty(builder.message))
        {
            text.setVisibility(View.GONE);
        }
        else
        {
            text.setText(builder.message);
            text.setVisibility(View.VISIBLE);
        }
        this.setView(layout);
        // Each button is added only when its label is non-empty, and both button listeners dismiss
        // and release the dialog.
        if (!TextUtil.isEmpty(builder.positiveText))
        {
            this.setButton(builder.positiveText, new PositiveButtonListener(this));
        }
        if (!TextUtil.isEmpty(builder.negativeText))
        {
            this.setButton2(builder.negativeText, new NegativeButtonListener(this));
        }
    }

    /**
     * The builder's create() reaches the private constructor through this package-visible one; the
     * byte argument is ignored.
     */
    ListChoiceDialog(ListDialogBuilder builder, byte unused)
    {
        this(builder);
    }

	public final void
	release()
	{
		this.itemClickListener = null;
		this.itemSelectedListener = null;
		this.listView.setOnItemClickListener(null);
        this.listView.setOnItemSelectedListener(null);
		this.adapter.release();
		this.adapter = null;
		this.listView.setAdapter(null);
	}
}
