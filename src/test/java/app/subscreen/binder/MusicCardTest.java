package app.subscreen.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.subscreencenter.DalvaNixPanel;
import com.xiaomi.subscreencenter.R;
import com.xiaomi.subscreencenter.service.SubScreenService;

import host.RearDisplayHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The phone's top media session, handed to SubScreenService's binder, makes the music card on the
 * rear assistant panel, switches it to another player and clears it. The players are the
 * shipped list (a player not on it takes the card away), the card is the preset MAML file.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicCardTest {

    @Test
    public void topMediaMakesUpdatesAndClearsTheMusicCard() throws Exception {
        Application app = RearDisplayHost.start();
        DalvaNixPanel panel = RearDisplayHost.launchRearHome(app).findViewById(R.id.dalvanix_panel);
        IBinder binder = Robolectric.buildService(SubScreenService.class).create().get().onBind(new Intent());
        AssistantCardsTest.awaitAppList("com.music.service");
        int card = "unified.music:music_media".hashCode();

        media(binder, media("com.tencent.qqmusic", false));
        assertEquals(null, AssistantCardsTest.findCard(panel, card));
        media(binder, media("com.tencent.qqmusic", true));
        AssistantCardsTest.assertPresetCard("music", AssistantCardsTest.findCard(panel, card));

        media(binder, media("com.netease.cloudmusic", true));
        assertEquals("com.netease.cloudmusic", AssistantCardsTest.findCard(panel, card).args.getString("creator_package"));

        Bundle stopped = new Bundle();
        stopped.putBoolean("active", false);
        media(binder, stopped);
        assertEquals(null, AssistantCardsTest.findCard(panel, card));

        // A player not on the list takes the card away.
        media(binder, media("com.kugou.android", true));
        assertNotNull(AssistantCardsTest.findCard(panel, card));
        media(binder, media("org.host.player", true));
        assertEquals(null, AssistantCardsTest.findCard(panel, card));
    }

    static Bundle media(String player, boolean playing) {
        Bundle media = new Bundle();
        media.putBoolean("active", true);
        media.putString("packageName", player);
        media.putBoolean("isPlaying", playing);
        media.putString("title", "Song");
        return media;
    }

    static void media(IBinder binder, Bundle media) throws Exception {
        AssistantCardsTest.transact(binder, 6, data -> {
            data.writeInt(1);
            media.writeToParcel(data, 0);
        });
    }
}
