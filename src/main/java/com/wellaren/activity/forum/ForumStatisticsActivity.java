package com.wellaren.activity.forum;

import android.app.Activity;

/**
 * Forum screen of another part of the app.
 */
public class ForumStatisticsActivity extends Activity {
}
