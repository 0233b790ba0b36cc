// Small working replacement for the AppRate rate-prompt library, written from its caller: counts
// launches in the app's SharedPreferences and shows the given dialog once the prompt is due.
package com.tjeannin.apprate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;

public class AppRate {

	private static final String LAUNCH_COUNT = "launch_count";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String DONT_SHOW_AGAIN = "dont_show_again";
	private static final String APP_HAS_CRASHED = "app_has_crashed";

	private final Activity activity;
	private final SharedPreferences preferences;
	private boolean showIfAppHasCrashed;
	private long minDaysUntilPrompt;
	private long minLaunchesUntilPrompt;
	private AlertDialog.Builder dialogBuilder;

	public AppRate(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("apprate", Context.MODE_PRIVATE);
	}

	public AppRate setShowIfAppHasCrashed(boolean showIfAppHasCrashed) {
		this.showIfAppHasCrashed = showIfAppHasCrashed;
		return this;
	}

	public AppRate setMinDaysUntilPrompt(long minDaysUntilPrompt) {
		this.minDaysUntilPrompt = minDaysUntilPrompt;
		return this;
	}

	public AppRate setMinLaunchesUntilPrompt(long minLaunchesUntilPrompt) {
		this.minLaunchesUntilPrompt = minLaunchesUntilPrompt;
		return this;
	}

	public AppRate setCustomDialog(AlertDialog.Builder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
		return this;
	}

	/** Counts this launch, records crashes from now on, and shows the dialog when it is due. */
	public void init() {
		long launchCount = preferences.getLong(LAUNCH_COUNT, 0) + 1;
		long firstLaunch = preferences.getLong(FIRST_LAUNCH, System.currentTimeMillis());
		preferences.edit().putLong(LAUNCH_COUNT, launchCount).putLong(FIRST_LAUNCH, firstLaunch).commit();

		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable throwable) {
				preferences.edit().putBoolean(APP_HAS_CRASHED, true).commit();
				if (previousHandler != null) {
					previousHandler.uncaughtException(thread, throwable);
				}
			}
		});

		if (launchCount >= minLaunchesUntilPrompt
				&& System.currentTimeMillis() - firstLaunch >= minDaysUntilPrompt * DateUtils.DAY_IN_MILLIS
				&& !preferences.getBoolean(DONT_SHOW_AGAIN, false)
				&& (showIfAppHasCrashed || !preferences.getBoolean(APP_HAS_CRASHED, false))) {
			showDialog();
		}
	}

	/**
	 * Without setCustomDialog this stub fails here on a null builder, unlike AppRate, which then
	 * shows its default dialog.
	 */
	private void showDialog() {
		final AlertDialog dialog = dialogBuilder.show();
		View.OnClickListener buttonListener = new View.OnClickListener() {
			public void onClick(View button) {
				if (button == dialog.getButton(AlertDialog.BUTTON_NEUTRAL)) {
					preferences.edit().putLong(LAUNCH_COUNT, 0).commit();
				} else {
					preferences.edit().putBoolean(DONT_SHOW_AGAIN, true).commit();
				}
				if (button == dialog.getButton(AlertDialog.BUTTON_POSITIVE)) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				}
				dialog.dismiss();
			}
		};
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(buttonListener);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(buttonListener);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(buttonListener);
	}
}
