package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.melverio.game.racingmoto.R;

public class HighScoresHelper {

	/**
	 * The name prompt; the activity must be the OnSubmitListener. OK submits the name, cancel submits null.
	 */
	public static Dialog createInputNameDialog(final Activity activity) {
		final EditText edit = new EditText(activity);
		edit.setSingleLine(true);
		edit.setHint(R.string.score_name_hint);
		final OnSubmitListener listener = (OnSubmitListener) activity;
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.score_name_title)
				.setView(edit)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.OnSubmit(edit.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.OnSubmit(null);
					}
				})
				.create();
	}
}
