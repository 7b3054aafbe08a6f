/*
 * A screen that adds no behaviour to BaseActivity.
 */
package com.prilaren.ug.activity;

public class WActAbout extends BaseActivity {

}
