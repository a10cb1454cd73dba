package com.melverio.api.scoreclient.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.game.racingmoto.R;

/**
 * The player's name field; the name is kept in SharedPreferences and finishing the input submits it
 * to the activity (an OnSubmitListener).
 */
public class UsernameEdit extends EditText {

	private static final String PREFS = "scoreclient";
	private static final String KEY_NAME = "username";

	private final SharedPreferences _prefs;

	public UsernameEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		_prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId != EditorInfo.IME_ACTION_DONE) {
					return false;
				}
				((OnSubmitListener) getContext()).OnSubmit(getText().toString());
				return true;
			}
		});
	}

	public void showHint(boolean show) {
		setHint(show ? getContext().getString(R.string.score_name_hint) : null);
	}

	/**
	 * Stores a non-empty name and returns true; an empty one is refused with false.
	 */
	public boolean changeUserName(String name) {
		if (name.length() == 0) {
			return false;
		}
		_prefs.edit().putString(KEY_NAME, name).commit();
		return true;
	}
}
