package com.jalbedor.coloring.util.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.Server.ConfigRequest;
import com.jalbedor.coloring.Server.RequestURL;
import com.jalbedor.coloring.activity.main.MainActivity;
import com.jalbedor.coloring.activity.main.PageRecyclerViewAdapter;
import com.jalbedor.coloring.model.painting.PaintingItem;
import com.jalbedor.coloring.model.painting.PaintingItemForRealm;
import com.jalbedor.coloring.server.ContentServer;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;
import com.jalbedor.coloring.util.painting.file.PaintingFileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.realm.Realm;
import io.realm.RealmResults;

/** The sync rules, through the manager as the splash screen runs it, with the server's data changed between runs. */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @Test
    public void sameResourceVersionSkipsTheFetchAndNewTagsExpireAfterThreeDays() throws Exception {
        sync();
        assertEquals(9, Realm.getDefaultInstance().where(PaintingItemForRealm.class).findAll().size());
        // not a fresh install: what a sync adds is new
        assertTrue(row("101").newTime > 0);
        long now = System.currentTimeMillis();
        setNewTime("101", now - 3 * DAY - 60000);
        setNewTime("102", now - 2 * DAY);

        server.addItem(110, 1, 3, 1);
        sync();
        assertEquals(1, server.hits("list/items.json"));
        assertNull(row("110"));
        assertEquals(0, row("101").newTime);
        assertEquals(now - 2 * DAY, row("102").newTime);

        server.addItem(111, 2, 3, 0);
        server.addItem(101, 1, 3, 0);
        sync();
        assertEquals(2, server.hits("list/items.json"));
        assertTrue(row("111").newTime > 0);
        // an update keeps the painting's expired tag; what is not newer than the stored version is not written
        assertEquals(0, row("101").newTime);
        assertNull(row("110"));

        // the New tab lists the tagged paintings
        ShadowChoreographer.setPaused(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals("New", pager.getAdapter().getPageTitle(3));
        pager.setCurrentItem(3, false);
        AppHost.idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) pager.getChildAt(i).findViewById(R.id.rv);
            PageRecyclerViewAdapter adapter = (PageRecyclerViewAdapter) rv.getAdapter();
            for (int p = 0; adapter.category == -4 && p < adapter.getItemCount(); p++) {
                shown.add(((PaintingItem) adapter.getItem(p)).id);
            }
        }
        assertTrue(shown.toString(), shown.contains("111") && shown.contains("102") && !shown.contains("101"));
    }

    @Test
    public void unlistedPaintingsTurnReadyAndAnUpdatedPaintingIsFetchedAgain() throws Exception {
        server.addItem(120, 1, 3, 1);
        sync();
        download("101");
        download("102");

        // the next server no longer lists 120, and has a new version of 101
        ContentServer next = new ContentServer().start();
        next.addItem(101, 1, 3, 0);
        String nextUrl = next.url();
        RequestURL.defaultUrl = nextUrl;
        try {
            sync();
        } finally {
            next.stop();
        }
        assertEquals(1, row("120").state);
        assertEquals(4, row("103").state);

        PaintingItemForRealm updated = row("101");
        assertEquals(2, updated.version);
        assertFalse(updated.isImgDownloadComplete || updated.isPaintingDownloadComplete || updated.isUnzip);
        assertEquals(0, updated.localDownloadTime + updated.localUnZipTime);
        assertTrue(updated.thumbUrl, updated.thumbUrl.startsWith(nextUrl));

        PaintingItemForRealm kept = row("102");
        assertTrue(kept.isImgDownloadComplete && kept.isUnzip && kept.localUnZipTime > 0);
        assertTrue(kept.thumbUrl, kept.thumbUrl.startsWith(server.url()));
    }

    @Test
    public void aFailedItemsFetchKeepsTheStoredVersionSoTheNextSyncFetchesAgain() throws Exception {
        sync();
        long synced = AppProperty.getInstance().getResourceVersion();
        server.addItem(110, 1, 3, 0);
        sync("list/gone.json");
        assertEquals(synced, AppProperty.getInstance().getResourceVersion());
        assertNull(row("110"));

        sync();
        assertEquals(2, server.hits("list/items.json"));
        assertNotNull(row("110"));
    }

    private static void sync() throws Exception {
        sync(null);
    }

    /**
     * Loads the config (with the items list at itemsPath, if given), then runs the manager as
     * SplashActivity does, until it has finished and, when the items came, kept the version.
     */
    private static void sync(String itemsPath) throws Exception {
        RequestURL.applyConfig(new ConfigRequest().execute().body().string());
        if (itemsPath != null) {
            RequestURL.itemsUrl = RequestURL.baseUrl + itemsPath;
        }
        final long remote = itemsPath != null ? AppProperty.getInstance().getResourceVersion() : Long.parseLong(RequestURL.versionUrl);
        final AtomicBoolean finished = new AtomicBoolean();
        ResourcePackDownloadManager manager = ResourcePackDownloadManager.getInstance(false);
        manager.setOnFinishListener(new ResourcePackDownloadManager.OnFinishListener() {
            @Override
            public void onFinished() {
                finished.set(true);
            }

            @Override
            public void onDownloadStart(Long contentLength, int numberOfItems) {
            }

            @Override
            public void onDownloadProgress(Long total) {
            }

            @Override
            public void onEntryUnzipped() {
            }
        });
        manager.start();
        assertTrue(AppHost.waitFor(() -> finished.get() && AppProperty.getInstance().getResourceVersion() == remote));
    }

    /** Downloads and unzips the painting as the main screen does, and stores that state. */
    private static void download(final String id) throws Exception {
        PaintingItem item = new PaintingItem.Builder().build(id);
        PaintingFileManager.getInstance().downloadAsync(id, true);
        assertTrue(AppHost.waitFor(() -> PaintingFileManager.getInstance().fileExists(id)));
        item.isImgDownloadComplete = true;
        item.isPaintingDownloadComplete = true;
        item.localDownloadTime = System.currentTimeMillis();
        item.unzip();
        assertTrue(row(id).isUnzip);
    }

    private static PaintingItemForRealm row(String id) {
        RealmResults<PaintingItemForRealm> rows = Realm.getDefaultInstance().where(PaintingItemForRealm.class).equalTo("id", id).findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void setNewTime(String id, long time) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        row(id).realmSet$newTime(time);
        realm.commitTransaction();
    }
}
