package com.lordanix.exhibition.ui;

import android.app.Activity;

/**
 * 界面的公共父类
 */
public class BaseActivity extends Activity {
}
