/*
 * Robolectric tests of the opponents list. Each test signs in "ann" through the Host helper, may
 * record other users with a status, then opens OpponentsActivity and checks its RecyclerView rows,
 * empty-list message and loader. open() calls Host.idle() before any assertion runs, since the
 * list depends on callbacks queued on the main looper.
 */
package com.teltelio.game.dicedishoom.ui;

import static com.teltelio.game.dicedishoom.ui.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelio.game.dicedishoom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpponentsActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
        // The signed-in user is expected to be left out of the list, so only users recorded by a
        // test can appear.
        Host.signedIn(RuntimeEnvironment.getApplication(), "ann", "Ann");
    }

    private static OpponentsActivity open() {
        // setup() takes the activity through create, start, resume and visible, so the views are
        // attached before idling.
        OpponentsActivity list = Robolectric.buildActivity(OpponentsActivity.class).setup().get();
        idle();
        return list;
    }

    private static void assertRow(OpponentsActivity list, int position, String name, int statusIcon) {
        // This gives null, and the test fails with a NullPointerException, when no row is bound at
        // this position.
        View row = list.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.circleImageLeader)).getDrawable());
        ImageView status = row.findViewById(R.id.online_status);
        // Drawables are compared by the resource id their shadow was loaded from, since two loaded
        // drawables are not equal objects.
        assertEquals(statusIcon, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listsOtherUsersOnlineFirst() {
        // Carl is recorded before Bob, so the order checked below comes from the status and not
        // from insertion.
        Host.record("carl", "Carl", "OFFLINE");
        Host.record("bob", "Bob", "ONLINE");
        // Dan has no status and is expected not to be listed, which is why the count is two and
        // not three.
        Host.record("dan", "Dan", null);

        OpponentsActivity list = open();

        assertEquals(2, list.mRecyclerView.getAdapter().getItemCount());
        assertRow(list, 0, "Bob", R.drawable.ic_online);
        assertRow(list, 1, "Carl", R.drawable.ic_offline);
        assertEquals(View.GONE, list.mEmptyView.getVisibility());
        assertEquals(View.GONE, list.progressLoader.getVisibility());
    }

    @Test
    public void noOtherUsersShowsEmptyMessage() {
        // Only the signed-in user exists, so the list is empty and the message shows in place of
        // rows.
        OpponentsActivity list = open();

        assertEquals(View.VISIBLE, list.mEmptyView.getVisibility());
        assertEquals(list.getString(R.string.common_empty_list_message), list.mEmptyView.getText().toString());
        assertEquals(View.GONE, list.progressLoader.getVisibility());
    }
}
