/*
 * Tests AsyncImageLoader and HttpUtils by loading drawables from a file path, an installed package
 * and HTTP URLs, and checking that each callback runs on the main looper. Downloaded pictures must
 * land in the app cache dir, so a second load of the same URL does not reach the server again. A
 * 404 must give a null drawable and write no file. Each HTTP test starts a local HttpServer on a
 * free port and stops it in a finally block. The await helper drives the Robolectric main looper
 * until the callback fires.
 */
package com.nd.old.mms.util;

import static com.nd.old.desktopcontacts.ContactsHost.png;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;


import com.nd.old.util.Md5;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsImageLoaderTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One view shared by every load; the checks read only the drawable and the looper the callback
	 * ran on.
	 */
	private final ImageView view = new ImageView(app);

	/** The drawable and the thread of the one callback, or fails after 5 s. */
	private Object[] await(java.util.function.Consumer<AsyncImageLoader.ImageCallback> load) throws Exception {
		// Slot 0 holds the drawable, slot 1 the callback's looper, and slot 2 a flag set only by
		// the callback. A null drawable is a valid result for a failed URL, so slot 0 alone cannot
		// show whether the callback ran.
		final Object[] got = new Object[3];
		load.accept(new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(ImageView imageView, Drawable image, String imageUrl) {
				got[0] = image;
				got[1] = Looper.myLooper();
				got[2] = Boolean.TRUE;
			}
		});
		// Waits at most 250 × 20 ms = 5 s. Messages the loader posts to the main looper run only
		// when the test idles it, so each round idles it once.
		for (int i = 0; i < 250 && got[2] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no callback", got[2]);
		return got;
	}

	@Test
	public void loadsFromPathAndPackageOnTheMainThread() throws Exception {
		final File file = new File(app.getCacheDir(), "local.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The test expects 7 to come back as the drawable's intrinsic width.
			out.write(png(7, 5, 0));
		}
		final AsyncImageLoader loader = AsyncImageLoader.getInstance();
		Object[] got = await(cb -> loader.loadDrawableFromPath(view, file.getPath(), cb));
		assertEquals(7, ((Drawable) got[0]).getIntrinsicWidth());
		assertSame(Looper.getMainLooper(), got[1]);

		got = await(cb -> loader.loadDrawableFromPackage(app, view, app.getPackageName(), cb));
		assertNotNull("preview0 of the package", got[0]);
		// assertSame checks that the package drawable is kept in the cache under the package name
		// as the same object.
		assertSame(got[0], loader.getCachedDrawable(app.getPackageName()));
	}

	@Test
	public void downloadsAUrlOnceIntoTheCacheAndAFailedUrlGivesNull() throws Exception {
		final byte[] body = png(9, 4, 0);
		final AtomicInteger hits = new AtomicInteger();
		// Port 0 makes the server pick a free port, which is read back from getAddress below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Counts requests so the second load can be shown to skip the network.
		server.createContext("/pic/", ex -> {
			hits.incrementAndGet();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.createContext("/gone.png", ex -> {
			// A length of -1 sends the 404 with no body.
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			final String url = base + "/pic/";
			final AsyncImageLoader loader = AsyncImageLoader.getInstance();
			Object[] got = await(cb -> loader.loadDrawableFromUrl(app, view, url, cb));
			assertEquals(9, ((Drawable) got[0]).getIntrinsicWidth());
			assertSame(Looper.getMainLooper(), got[1]);
			// A URL ending in "/" is stored under its MD5 name.
			assertTrue(new File(app.getCacheDir(), Md5.getMD5Str16(url)).isFile());
			// Loading the same URL again must still give a drawable while hits stays at 1.
			got = await(cb -> loader.loadDrawableFromUrl(app, view, url, cb));
			assertNotNull(got[0]);
			assertEquals(1, hits.get());

			final String gone = base + "/gone.png";
			got = await(cb -> loader.loadDrawableFromUrl(app, view, gone, cb));
			assertNull(got[0]);
			// The failed download must leave no file named after the URL's last path segment.
			assertFalse(new File(app.getCacheDir(), "gone.png").exists());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void postsWithoutParametersAndAsksForAPictureWithItsParameters() throws Exception {
		final byte[] body = png(6, 3, 0);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// One handler answers by method and query: POST gets "done", a GET with query size=6 gets
		// the PNG, and anything else gets one byte that is not an image. A drawable of width 6
		// therefore proves the parameter map was sent as the query string.
		server.createContext("/", ex -> {
			byte[] answer = "POST".equals(ex.getRequestMethod()) ? "done".getBytes()
					: "size=6".equals(ex.getRequestURI().getQuery()) ? body : new byte[] { 1 };
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// post is called with null parameters and must still return the body as text.
			assertEquals("done", HttpUtils.post(base + "/ask", null));
			Drawable d = HttpUtils.getDrawableFromUrl(base + "/pic", Collections.singletonMap("size", "6"));
			assertEquals(6, d.getIntrinsicWidth());
		} finally {
			server.stop(0);
		}
	}
}
