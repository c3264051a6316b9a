/*
 * Hosts SiweiFragment as its whole content. The fragment is added only on first creation, because
 * after recreation the fragment manager restores the one it had.
 */
package com.dorvevo.module_office_tools.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** "/moduleOfficeTools/route/SiweiActivity", opened from the more page: hosts SiweiFragment. */
public class SiweiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SiweiFragment()).commit();
        }
    }
}
