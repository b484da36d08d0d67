/*
 * Shows a fixed screen: it inflates the block layout after the base activity setup and holds no
 * state or behavior.
 */
package com.calsarel.admin.activities.User;

import android.os.Bundle;

import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;

public class BlockActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
    }
}
