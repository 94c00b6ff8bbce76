package com.telsafen.apptoola.network_booster;

import android.os.Bundle;

/**
 * What a premium user has. The layout shows the texts; Back closes the screen.
 */
public class PremiumBenefitsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitleBar();
		setContentView(R.layout.premium_user_benefits);
	}
}
