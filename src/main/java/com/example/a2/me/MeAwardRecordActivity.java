/*
 * Declares an activity that adds nothing to BaseActivity's behaviour.
 */
package com.example.a2.me;

import com.example.a2.base.BaseActivity;

public class MeAwardRecordActivity extends BaseActivity {

}
