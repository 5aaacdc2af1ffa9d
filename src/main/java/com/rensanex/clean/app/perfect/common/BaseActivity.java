/*
 * A common activity base that adds nothing to AppCompatActivity.
 */
package com.rensanex.clean.app.perfect.common;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
