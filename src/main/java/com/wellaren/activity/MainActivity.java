package com.wellaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.manager.ConfigManager;

/**
 * The launcher: shows the account screen of the configured forum module.
 */
public class MainActivity extends AppCompatActivity {

	private ForumAccountFragment fragment;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ConfigManager.Config config = ((ApplicationContext) getApplication()).configManager.config;
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(config.ActionBarBgColor)));

		final Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", config.ForumModules.get(0).id);
		fragment = new ForumAccountFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	/**
	 * Rebuilds the options menu, e.g. after the user signs in or out.
	 */
	public void reloadMenu() {
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished sign-in (3) or sign-up (7) reloads the fragment's cards (its code 111).
		if ((requestCode == 3 || requestCode == 7) && resultCode == RESULT_OK) {
			reloadMenu();
			fragment.onActivityResult(111, resultCode, data);
		}
	}
}
