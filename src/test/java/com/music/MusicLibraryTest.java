/*
 * Tests the music screens and MusicPlayService against MediaLibrary under Robolectric. setUp
 * installs three songs across two albums and two artists, makes the playlist Morning holding Beta,
 * and takes the service from the application. Screens are driven through AppHarness: rows lays a
 * list out and reads its visible texts as one flat list, so a song row reads as its title followed
 * by its artist. The main looper is idled after each tap or dialog answer, so that handlers,
 * dialogs and started intents have run before the assertions; tearDown closes the opened screens.
 */
package com.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.MyApplication;
import com.e.playlist.ExpandableSongAdapter;
import com.music.activity.AddSong2PlaylistActivity;
import com.music.activity.MusicMainActivity;
import com.music.activity.MusicPlayActivity;
import com.music.activity.NowPlayingActivity;
import com.music.activity.PlaylistSongActivity;
import com.music.service.MusicPlayService;
import com.musicplayer.model.Song;
import com.musicplayer.util.MusicQuery;
import com.zalderix.multylamp.AppHarness;
import com.zalderix.multylamp.WIFI_Multy_CDB4.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The music part: the player service, the library, playlists, the play and now-playing screens. */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MusicPlayService player;
    /**
     * Id of Morning; tests pass it as the playlistId extra and read its songs by it.
     */
    private long morning;

    @Before
    public void setUp() {
        MediaLibrary library = MediaLibrary.install();
        // Durations set the play times: Alpha 3:00, Beta 2:00, Gamma 1:00. Alpha and Gamma share
        // the artist Ann and album 1, First.
        library.song("Alpha", "Ann", 1, "First", 180000);
        long beta = library.song("Beta", "Bob", 2, "Second", 120000);
        library.song("Gamma", "Ann", 1, "First", 60000);
        morning = MusicQuery.createPlaylist(context, "Morning");
        // Each test starts with Beta as Morning's only song.
        MusicQuery.addToPlaylist(context, morning, Arrays.asList(new Song(beta, "Beta", "Bob", 2, "")));
        idle();
        // The screens' taps change this same service, as the assertions on player show.
        player = MyApplication.getInstance().getMusicService();
    }

    @After
    public void tearDown() {
        AppHarness.stopServices();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A height of 1600 px gives the list room to create a row for each item before texts reads
     * them.
     */
    private static List<String> rows(View list) {
        AppHarness.layOut(list, 1600);
        return AppHarness.texts(list);
    }

    /**
     * Lays the list out first, because click finds only texts in rows that exist, and idles
     * afterwards so the click's effects have run.
     */
    private static void tap(View list, String text) {
        rows(list);
        AppHarness.click(list, text);
        idle();
    }

    private static void answer(String button) {
        AppHarness.click(AppHarness.dialog(), button);
        idle();
    }

    /**
     * Depth-first search for the first EditText under root, used to type into a dialog; returns
     * null when there is none.
     */
    private static EditText field(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = field(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Class name of the next started activity, or null when none was started.
     */
    private static String started() {
        Intent next = AppHarness.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Hands the service every library song and sets the current one by index and path, after which
     * it reports playing; as the assertions show, 0 is Alpha, 1 Beta and 2 Gamma.
     */
    private void playAll(int index) {
        List<Song> songs = MusicQuery.getAllSongs(context);
        player.setPlaylist(songs);
        player.setCurrentIndex(index);
        player.setCurrentPath(songs.get(index).getPath());
    }

    @Test
    public void theServicePlaysAPlaylistOnToItsEndAndStops() {
        playAll(2);
        assertTrue(player.isPlaying());
        assertEquals("Gamma", player.getCurrentSong().getTitle());
        // Gamma lasts 60 s, so 61 s of looper time runs it to its end; the service then wraps to
        // index 0, Alpha, and keeps playing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("after the last song comes the first", "Alpha", player.getCurrentSong().getTitle());
        assertTrue(player.isPlaying());
        player.stop();
        assertFalse(player.isPlaying());
    }

    @Test
    public void theLibraryShowsPlaylistsSongsSingersAndAlbumsAndMakesPlaylists() {
        // Built through its own controller rather than AppHarness.open, so the test can pause and
        // resume it later to make it reload.
        org.robolectric.android.controller.ActivityController<MusicMainActivity> home =
                org.robolectric.Robolectric.buildActivity(MusicMainActivity.class).setup();
        MusicMainActivity main = home.get();
        ListView list = (ListView) main.findViewById(R.id.listview);
        main.findViewById(R.id.btn_playlist).performClick();
        assertEquals(Arrays.asList("Morning"), rows(list));
        main.findViewById(R.id.tv_newPlaylist).performClick();
        field(AppHarness.dialog()).setText("Morning");
        answer("Save");
        // Morning already exists, so saving that name is refused with a toast.
        assertEquals("This name is empty or taken", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_newPlaylist).performClick();
        field(AppHarness.dialog()).setText("Evening");
        answer("Save");
        // Playlists are listed by name, Evening before Morning.
        assertEquals(Arrays.asList("Evening", "Morning"), rows(list));
        tap(list, "Morning");
        Intent songs = AppHarness.nextStarted();
        assertEquals(PlaylistSongActivity.class.getName(), songs.getComponent().getClassName());
        // Tapping a playlist starts PlaylistSongActivity with the playlist's id in the long extra
        // playlistId.
        assertEquals(morning, songs.getLongExtra("playlistId", -1));
        AppHarness.open(PlaylistSongActivity.class, songs).findViewById(R.id.deletePlaylist).performClick();
        answer("OK");
        // Deleting from the playlist screen removes Morning; pausing and resuming the library
        // screen makes it reload, after which only Evening remains.
        home.pause().resume();
        assertEquals(Arrays.asList("Evening"), rows(list));

        main.findViewById(R.id.btn_allSongs).performClick();
        // containsAll is used because the all-songs rows may hold more texts than the titles and
        // artists.
        assertTrue(rows(list).containsAll(Arrays.asList("Alpha", "Ann", "Beta", "Bob", "Gamma")));
        main.findViewById(R.id.btn_singers).performClick();
        assertEquals(Arrays.asList("Ann", "Bob"), rows(list));
        tap(list, "Ann");
        // Ann's two songs, each row giving its title then its artist.
        assertEquals(Arrays.asList("Alpha", "Ann", "Gamma", "Ann"), rows(list));
        main.findViewById(R.id.btn_albums).performClick();
        // One row per album_id, each giving the album name then the artist.
        assertEquals(Arrays.asList("First", "Ann", "Second", "Bob"), rows(list));
        tap(list, "Second");
        tap(list, "Beta");
        // Tapping Beta in album Second starts the play screen and switches the service to Beta.
        assertEquals(MusicPlayActivity.class.getName(), started());
        assertEquals("Beta", player.getCurrentSong().getTitle());
        assertTrue(player.isPlaying());
    }

    @Test
    public void aPlaylistPlaysLosesASongInEditModeIsClearedAndDeleted() {
        // Alpha is added after Beta, so the playlist lists Beta first, then Alpha.
        MusicQuery.addToPlaylist(context, morning, Arrays.asList(MusicQuery.getAllSongs(context).get(0)));
        PlaylistSongActivity playlist = AppHarness.open(PlaylistSongActivity.class,
                new Intent(context, PlaylistSongActivity.class).putExtra("playlistId", morning));
        ListView list = (ListView) playlist.findViewById(R.id.listView);
        playlist.findViewById(R.id.addSongs).performClick();
        assertEquals(morning, AppHarness.nextStarted().getLongExtra("playlistId", -1));
        assertEquals(Arrays.asList("Beta", "Bob", "Alpha", "Ann"), rows(list));
        tap(list, "Alpha");
        assertEquals(MusicPlayActivity.class.getName(), started());
        assertEquals("Alpha", player.getCurrentSong().getTitle());

        playlist.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, playlist.findViewById(R.id.editBar).getVisibility());
        rows(list);
        // Edit mode shows the edit bar and each row's icon; child 0 is the first row once the list
        // is laid out.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.icon).getVisibility());
        tap(list, "Beta");
        // In edit mode, tapping a row asks whether to remove the song, and Yes removes Beta.
        answer("Yes");
        assertEquals(Arrays.asList("Alpha", "Ann"), rows(list));
        playlist.findViewById(R.id.done).performClick();
        playlist.findViewById(R.id.clearList).performClick();
        answer("OK");
        // Clear empties the playlist in the provider; delete then removes the playlist itself and
        // finishes the screen.
        assertEquals(0, MusicQuery.getPlaylistSongs(context, morning).size());
        playlist.findViewById(R.id.deletePlaylist).performClick();
        answer("OK");
        assertEquals(Arrays.asList(), MusicQuery.getPlaylistNames(context));
        assertTrue(playlist.isFinishing());
    }

    @Test
    public void songsMarkedOnTheAddScreenJoinThePlaylistAndUnmarkedOnesLeaveIt() throws Exception {
        AddSong2PlaylistActivity add = AppHarness.open(AddSong2PlaylistActivity.class,
                new Intent(context, AddSong2PlaylistActivity.class).putExtra("playlistId", morning));
        ListView list = (ListView) add.findViewById(R.id.listView);
        assertEquals(Arrays.asList("Alpha", "Ann", "Beta", "Bob", "Gamma", "Ann"), rows(list));
        // The second row, Beta's, already in Morning, shows the music_add background.
        assertEquals(R.drawable.music_add, Shadows.shadowOf(list.getChildAt(1).findViewById(R.id.icon).getBackground())
                .getCreatedFromResId());
        tap(list, "Gamma");
        tap(list, "Beta");
        // Tapping Gamma adds it and tapping Beta removes it. 1.3 s of looper time passes before
        // the provider is read, after which it holds Gamma alone.
        AppHarness.settle(1300);
        List<String> titles = new ArrayList<String>();
        for (Song song : MusicQuery.getPlaylistSongs(context, morning)) {
            titles.add(song.getTitle());
        }
        assertEquals(Arrays.asList("Gamma"), titles);
        add.findViewById(R.id.close).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void thePlayScreenPausesStepsSeeksAndShowsTheTimes() throws Exception {
        playAll(0);
        // Opened after playAll so that it shows the song already playing; the extra idle lets it
        // fill in its texts.
        MusicPlayActivity play = AppHarness.open(MusicPlayActivity.class, null);
        idle();
        assertEquals("Alpha", ((TextView) play.findViewById(R.id.tv_songName)).getText().toString());
        // Alpha's 180000 ms shows as 03:00 in minutes and seconds.
        assertEquals("03:00", ((TextView) play.findViewById(R.id.tv_allTime)).getText().toString());
        play.findViewById(R.id.PauseImageButton).performClick();
        assertFalse(player.isPlaying());
        play.findViewById(R.id.PauseImageButton).performClick();
        assertTrue(player.isPlaying());
        play.findViewById(R.id.NextImageButton).performClick();
        assertEquals("Beta", player.getCurrentSong().getTitle());
        play.findViewById(R.id.LastImageButton).performClick();
        play.findViewById(R.id.LastImageButton).performClick();
        // From Beta, two presses of Last go to Alpha and then wrap round to Gamma.
        assertEquals("before the first song comes the last", "Gamma", player.getCurrentSong().getTitle());
        SeekBar seek = (SeekBar) play.findViewById(R.id.seekBar1);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        seek.setProgress(30000);
        // setProgress alone is followed by this call to onStopTrackingTouch, standing for the end
        // of a drag, so the screen seeks to 30000 ms, which shows as 00:30 once the looper has
        // run.
        Shadows.shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("00:30", ((TextView) play.findViewById(R.id.tv_curcentTime)).getText().toString());
        assertEquals("Gamma", ((TextView) play.findViewById(R.id.tv_songName)).getText().toString());
    }

    @Test
    public void nowPlayingShowsTheSongAndPausesIt() {
        // Index 1 is Beta by Bob.
        playAll(1);
        NowPlayingActivity now = AppHarness.open(NowPlayingActivity.class, null);
        assertEquals("Beta", ((TextView) now.findViewById(R.id.song_title)).getText().toString());
        assertEquals("Bob", ((TextView) now.findViewById(R.id.song_artist)).getText().toString());
        now.findViewById(R.id.PauseImageButton).performClick();
        assertFalse(player.isPlaying());
    }

    /** Picks the item of the menu on the list's row. */
    private static void menu(ExpandableListView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.popup_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void playlistMenusDeleteOnlyEmptyPlaylistsRenameAndAddASongElsewhere() {
        MusicQuery.createPlaylist(context, "Evening");
        long night = MusicQuery.createPlaylist(context, "Night");
        // A plain activity hosts the adapter, so its menus can be tested outside the library
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableSongAdapter adapter = new ExpandableSongAdapter(host);
        adapter.reloadPlaylists();
        ExpandableListView list = new ExpandableListView(host);
        list.setAdapter(adapter);
        host.setContentView(list);
        // Expanding group 1, Morning, places Beta and Bob between Morning and Night. The row
        // numbers used below count row views: 0 Evening, 1 Morning, 2 Beta, 3 Night.
        list.expandGroup(1);
        rows(list);
        assertEquals(Arrays.asList("Evening", "Morning", "Beta", "Bob", "Night"), AppHarness.texts(list));

        menu(list, 1, R.id.popup_song_group_delete);
        // Morning still holds a song, so deleting it is refused with the MoveOutFirst toast.
        assertEquals(context.getString(R.string.MoveOutFirst), ShadowToast.getTextOfLatestToast());
        // The song row's add-to item shows a dialog of playlists; picking Night adds Beta to it.
        menu(list, 2, R.id.popup_song_addto_playlist);
        AppHarness.click(AppHarness.dialog(), "Night");
        idle();
        assertEquals("Beta", MusicQuery.getPlaylistSongs(context, night).get(0).getTitle());
        // Evening is empty, so deleting it succeeds.
        menu(list, 0, R.id.popup_song_group_delete);
        assertEquals(Arrays.asList("Morning", "Night"), MusicQuery.getPlaylistNames(context));
        // The adapter is reloaded and laid out again, which makes row 0 Morning for the rename.
        adapter.reloadPlaylists();
        rows(list);
        menu(list, 0, R.id.popup_song_group_rename);
        field(AppHarness.dialog()).setText("Late");
        answer("OK");
        // After the rename, Morning is now Late and the names stay sorted, so Late comes before
        // Night.
        assertEquals(Arrays.asList("Late", "Night"), MusicQuery.getPlaylistNames(context));
    }
}
