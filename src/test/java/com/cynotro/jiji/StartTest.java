package com.cynotro.jiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynotro.jiji.guide.ui.GuideActivity;
import com.cynotro.jiji.host.StartApp;
import com.cynotro.jiji.loading.ui.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loggedOutStartShowsGuide() {
		Activity shown = StartApp.launch(LoadingActivity.class, 2000);
		assertEquals(GuideActivity.class, shown.getClass());
		assertTrue(StartApp.visibleTexts(shown.getWindow().getDecorView()).size() >= 4);
	}
}
