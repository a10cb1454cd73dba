package com.jalrotra.stats;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Its own class, so the level file is loaded first here: nothing is saved yet in this process. */
@RunWith(RobolectricTestRunner.class)
public class JalrotraStatsLevelFileTest {

	@Test
	public void aSpecialLevelRecordedBeforeTheFirstSaveOutlivesAnotherLoad() {
		Context context = RuntimeEnvironment.getApplication();
		JalrotraStatsLevelFile.loadData(context);
		assertEquals(1, JalrotraStatsLevelFile.getIsFirstPlay(9001, false));
		JalrotraStatsLevelFile.loadData(context); // no file yet: it loads again
		assertEquals(0, JalrotraStatsLevelFile.getIsFirstPlay(9001, false));
	}
}
