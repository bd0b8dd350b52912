/*
 * Checks that after setup ChampionsTable's grid holds exactly nine fixed labels in order, each
 * shown in both the champName and champRP views of its tile, and that the grid has an item click
 * listener.
 */
package com.demo.lol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChampionsTableTest {

	@Test
	public void theGridShowsTheNineLabelsAndHasAClickListener() {
		ChampionsTable table = Robolectric.buildActivity(ChampionsTable.class).setup().get();
		GridView grid = (GridView) table.findViewById(R.id.champGridView);
		// The tile count must equal this array's length, so adding or removing a label means
		// changing both.
		String[] labels = { "Events", "Exhibitor Search", "Transportation", "Floor Plan", "Food & Travel",
				"My Favorite", "My Calendar", "News", "About" };
		assertEquals(labels.length, grid.getAdapter().getCount());
		for (int i = 0; i < labels.length; i++) {
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(labels[i], ((TextView) tile.findViewById(R.id.champName)).getText().toString());
			assertEquals(labels[i], ((TextView) tile.findViewById(R.id.champRP)).getText().toString());
		}
		assertNotNull(grid.getOnItemClickListener());
	}
}
