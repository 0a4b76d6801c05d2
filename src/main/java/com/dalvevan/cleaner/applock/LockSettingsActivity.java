/*
 * Settings screen for intruder photos: a switch turns capture on or off, and a row picks how many
 * chances are allowed. Both values are stored through AppLockManager. The switch writes each
 * change at once. The chances row opens a single-choice dialog whose selected index is held in a
 * one-element array passed to both its choice listener and its OK listener.
 */
package com.dalvevan.cleaner.applock;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvevan.cleaner.base.BaseActivity;
import com.dalvevan.cleaner.fctn.alk.applock.AppLockManager;
import com.polaris.supercleaner.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LockSettingsActivity extends BaseActivity {
	/**
	 * Summary of the current chance count, set once in setupViews.
	 */
	TextView chancesSummary;
	private SwitchCompat intruderSwitch;
	/**
	 * The five choices offered. The dialog lists them in this order, so list index i means
	 * chanceValues[i].
	 */
	final int[] chanceValues = new int[]{1, 2, 3, 4, 5};

	private void showChancesDialog() {
		int currentChanceCount = AppLockManager.getIntruderTriggerCount(this);
		String[] items = new String[this.chanceValues.length];
		// Preselects index 2 (value 3) when the stored count matches none of the choices. With a
		// stored count of 4, the loop picks index 3.
		int selectedIndex = 2;
		for (int i = 0; i < this.chanceValues.length; i++) {
			// Value 1 uses chances_allowed_summary and the other values use
			// chances_allowed_summary2, the same split setupViews applies to the summary text.
			if (i == 0) {
				items[i] = this.getString(R.string.chances_allowed_summary, new Object[]{this.chanceValues[i]});
			} else {
				items[i] = this.getString(R.string.chances_allowed_summary2, new Object[]{this.chanceValues[i]});
			}

			if (currentChanceCount == this.chanceValues[i]) {
				selectedIndex = i;
			}
		}

		// An array, so both listeners hold the same mutable cell for the selected index.
		final int[] selectedIndexRef = new int[]{selectedIndex};
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.chances_allowed).setSingleChoiceItems(items, selectedIndex, new ChoiceIndexListener(this, selectedIndexRef)).setNegativeButton(R.string.btn_cancel, new ChancesCancelListener()).setPositiveButton(R.string.btn_ok, new ItemChoiceListener(this, selectedIndexRef, items)).create();
		dialog.show();
		// -2 is DialogInterface.BUTTON_NEGATIVE. The button lookup comes after show(), and a null
		// result is skipped.
		Button negativeButton = dialog.getButton(-2);
		if (negativeButton != null) {
			negativeButton.setTextColor(this.getResources().getColor(R.color.md_black_1));
		}

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_intruder_mugshot_settings;
	}

	@Override
	public void setupViews() {
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.settings);
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
		toolbar.setNavigationOnClickListener(new SettingsNavListener());
		this.intruderSwitch = (SwitchCompat) this.findViewById(R.id.switch_intruder);
		this.intruderSwitch.setChecked(AppLockManager.isMugshotEnabled(this));
		// The listener is attached after setChecked, so loading the saved state is not written
		// back through setMugshotEnabled.
		this.intruderSwitch.setOnCheckedChangeListener(new LockCheckedListener());
		this.findViewById(R.id.rl_chances).setOnClickListener(new ChancesClickListener());
		this.chancesSummary = (TextView) this.findViewById(R.id.tv_chances_summary);
		this.chancesSummary.setText(this.getString(AppLockManager.getIntruderTriggerCount(this) == 1 ? R.string.chances_allowed_summary : R.string.chances_allowed_summary2, new Object[]{AppLockManager.getIntruderTriggerCount(this)}));
	}

	class LockCheckedListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each toggle is stored immediately, with no confirm step.
			AppLockManager.setMugshotEnabled(LockSettingsActivity.this, isChecked);
		}
	}

	class SettingsNavListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			LockSettingsActivity.this.finish();
		}
	}

	class ChancesCancelListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	class ChancesClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			LockSettingsActivity.this.showChancesDialog();
		}
	}
}
