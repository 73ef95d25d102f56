/*
 * Tests SearchAct the way a caller drives it. SearchAct.initActivity receives a SearchEntity of
 * layout, view and colour ids, the launch intent carries the songs under
 * com.brabelor.musiclib.SONG_LIST, and the search image acts as the submit button. The test checks
 * the case-insensitive filter and the coloured span over the match. It also checks that empty text
 * restores the full list, that a tapped row returns the filtered list with result code 1, and that
 * an empty list finishes at once.
 */
package com.galvatia.thirtyanupjalotatophits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.musiclib.SearchAct;
import com.brabelor.musiclib.entity.SearchEntity;
import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** SearchAct as a caller uses it: the caller's entity and song list, the typed text, the tapped row. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	static Intent songs(String... titles) {
		ArrayList<AudioCls> list = new ArrayList<>();
		for (String title : titles) {
			AudioCls audio = new AudioCls();
			audio.setStrTitle(title);
			audio.setStrSLink("http://songserver.example/" + title.replace(' ', '_') + ".mp3");
			list.add(audio);
		}
		return new Intent(RuntimeEnvironment.getApplication(), SearchAct.class)
				.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", list);
	}

	@Test
	public void searchFiltersHighlightsAndReturnsTheTappedRow() {
		SearchEntity entity = new SearchEntity();
		entity.res_layout_search_screen = R.layout.search_screen;
		entity.res_id_edtxtvwSearchText = R.id.xedtxtSearchText;
		entity.res_id_imgvwSearch = R.id.ximgvwSearch;
		entity.res_id_lstvwSongs = R.id.xlstvwSongs;
		entity.res_id_adViewBanner = R.id.xadViewBanner;
		entity.res_layout_search_list_item = R.layout.search_list_item;
		entity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		entity.res_color_search_highlight = Color.RED;
		// This must run before the activity is built, since SearchAct takes its layout and ids
		// from the entity.
		SearchAct.initActivity(entity);

		SearchAct search = Robolectric.buildActivity(SearchAct.class,
				songs("Morning Prayer", "Temple Bells", "Evening Prayer", "Song of Peace")).setup().get();
		ListView list = (ListView) search.findViewById(R.id.xlstvwSongs);
		((EditText) search.findViewById(R.id.xedtxtSearchText)).setText("PRAY");
		search.findViewById(R.id.ximgvwSearch).performClick();
		assertEquals("2 search results", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		// Filtered rows keep the original order, so row 1 is the second match.
		TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.xtxtvwSongTitle);
		assertEquals("Evening Prayer", row.getText().toString());
		Spanned title = (Spanned) row.getText();
		ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
		// The span covers the title's own letters "Pray", not the typed "PRAY", so the highlight
		// keeps the title's case.
		assertEquals("Pray", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
		assertEquals(Color.RED, span.getForegroundColor());

		((EditText) search.findViewById(R.id.xedtxtSearchText)).setText("");
		search.findViewById(R.id.ximgvwSearch).performClick();
		assertEquals(4, list.getAdapter().getCount());
		((EditText) search.findViewById(R.id.xedtxtSearchText)).setText("prayer");
		search.findViewById(R.id.ximgvwSearch).performClick();
		// With "prayer" the rows are Morning Prayer and Evening Prayer. Tapping row 1 returns that
		// filtered list, whose index 1 is the tapped song.
		shadowOf(list).performItemClick(1);
		assertTrue(search.isFinishing());
		assertEquals(1, shadowOf(search).getResultCode());
		ArrayList<AudioCls> found = shadowOf(search).getResultIntent().getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");
		assertEquals("Evening Prayer", found.get(1).getStrTitle());
		assertEquals(2, found.size());

		// An intent with no songs makes SearchAct finish during setup.
		assertTrue(Robolectric.buildActivity(SearchAct.class, songs()).setup().get().isFinishing());
	}
}
