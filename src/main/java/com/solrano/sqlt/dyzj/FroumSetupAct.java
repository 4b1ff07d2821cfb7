/*
 * Declares an activity extending BaseActivity with no members of its own.
 */
package com.solrano.sqlt.dyzj;

public class FroumSetupAct extends BaseActivity {
}
