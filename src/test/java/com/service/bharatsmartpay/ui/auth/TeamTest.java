/*
 * Checks the three-step team drill-down. The level list opens the member list for a level through
 * a Level extra, and a member row opens that member's downline through a LevelId extra. Each
 * screen loads its list asynchronously, so loadedList waits for an adapter or the no-data layout
 * before any row is read. Empty, refused-session and offline replies are checked through the
 * message in the no-data area. Pull-to-refresh is triggered by calling the layout's listener
 * directly.
 */
package com.service.bharatsmartpay.ui.auth;

import static com.service.bharatsmartpay.TestSupport.await;
import static com.service.bharatsmartpay.TestSupport.text;
import static com.service.bharatsmartpay.TestSupport.storeSession;
import static com.service.bharatsmartpay.TestSupport.goOffline;
import static com.service.bharatsmartpay.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.service.bharatsmartpay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    /**
     * Returns once the list has an adapter or the no-data layout is shown. Idling the main looper
     * afterwards lets the RecyclerView lay out its rows, without which
     * findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView loadedList(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_top_bat);
        await(() -> list.getAdapter() != null || screen.findViewById(R.id.ly_no_data_layout).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Waits as loadedList does, then reads the message text shown in place of a list.
     */
    private static String message(Activity screen) {
        loadedList(screen);
        return text(screen, R.id.tv_message);
    }

    @Test
    public void levelsThenMembersThenDownlineEachOpenedByARowTap() {
        signIn("9000000002", "pass201");
        MyTeam team = Robolectric.buildActivity(MyTeam.class).setup().get();
        RecyclerView levels = loadedList(team);
        assertEquals(2, levels.getAdapter().getItemCount());
        // Tapping the first level row queues an intent that carries that level as the Level extra,
        // and the next screen is built from it.
        levels.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toLevel = shadowOf(team).getNextStartedActivity();
        assertEquals("1", toLevel.getStringExtra("Level"));

        Myteam2 level = Robolectric.buildActivity(Myteam2.class, toLevel).setup().get();
        RecyclerView members = loadedList(level);
        assertEquals(2, members.getAdapter().getItemCount());
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toMember = shadowOf(level).getNextStartedActivity();
        assertEquals("202", toMember.getStringExtra("LevelId"));

        Myteam3 downline = Robolectric.buildActivity(Myteam3.class, toMember).setup().get();
        RecyclerView below = loadedList(downline);
        assertEquals(1, below.getAdapter().getItemCount());
        assertEquals("Kiran Das", ((TextView) below.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_fname)).getText().toString());
    }

    @Test
    public void anEmptyTeamARefusedSessionAndOfflineEachShowTheirMessage() {
        signIn("9000000006", "pass204");
        assertEquals("Level list empty", message(Robolectric.buildActivity(MyTeam.class).setup().get()));

        // Replaces the stored session with one whose login code the backend refuses.
        storeSession("{\"UserId\":\"201\",\"LoginCode\":\"EXPIRED\"}");
        assertEquals("Invalid login, please login again",
                message(Robolectric.buildActivity(Myteam2.class, new Intent().putExtra("Level", "1")).setup().get()));

        // With the network gone, the downline screen must show the app's offline string.
        goOffline();
        Myteam3 offline = Robolectric.buildActivity(Myteam3.class, new Intent().putExtra("LevelId", "202")).setup().get();
        assertEquals(offline.getString(R.string.offline), message(offline));
    }

    @Test
    public void pullToRefreshReloadsTheLevelsAndStopsTheSpinner() {
        signIn("9000000002", "pass201");
        MyTeam team = Robolectric.buildActivity(MyTeam.class).setup().get();
        RecyclerView levels = loadedList(team);
        RecyclerView.Adapter<?> first = levels.getAdapter();
        SwipeRefreshLayout swipe = team.findViewById(R.id.swipeContainer);
        // Calling setRefreshing does not notify the listener. So the private mListener field is
        // read by reflection and its onRefresh is invoked to stand for a pull.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A reload installs a new adapter instance, so an identity comparison with the first
        // adapter tells when the reload finished. By then the refresh spinner must be off.
        await(() -> levels.getAdapter() != first);
        assertEquals(2, levels.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }
}
