/*
 * Runs the two Retrofit services against a local HTTP server started on a free port for each test.
 * The promo call must return the promos of the requested language. The upload must return the MD5
 * hash of the uploaded bytes, and an upload with no server listening must reach failure. Result
 * collects the asynchronous callbacks and waits for one of them.
 */
package com.garbevan.findwordsoup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RestServicesTest {

    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        // Port 0 lets the system pick a free port; url takes the port actually bound.
        url = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void loadAndroidAdvertGetsThePromosOfTheLanguage() throws Exception {
        // RestService takes its base URL from Constant.ServerLink, so it is set before getService;
        // the static keeps this value after the test.
        Constant.ServerLink = url;
        AndroidPromoInfo info = new AndroidPromoInfo();
        info.lang = 2;
        info.package_name = "com.garbevan.findwordsoup";
        Result<AndroidPromoResult> result = new Result<>();
        new RestService().getService().LoadAndroidAdvert(info, result);

        AndroidPromoResult promos = result.get();
        assertTrue(promos.status);
        assertEquals(1, promos.adsList.size());
        assertEquals("Crosswords", promos.adsList.get(0).name);
        assertEquals(2, promos.adsList.get(0).lang);
    }

    @Test
    public void uploadFileGetsTheHashOfThePhoto() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // The expected hash below is computed from this same array, so any bytes would do.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0, (byte) 0xFF};
        Files.write(photo.toPath(), bytes);
        Result<VKPhotoResult> result = new Result<>();
        new VKRestService(url).getService().UploadFile(new TypedFile("image/png", photo), result);

        VKPhotoResult uploaded = result.get();
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads it to 32 lowercase
        // hex digits so leading zero bytes are not dropped.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        assertEquals(md5, uploaded.hash);
        assertTrue(uploaded.photo.startsWith(md5));
    }

    @Test
    public void uploadToNoServerCallsFailure() throws Exception {
        // Stopping the server leaves the port closed, so the upload cannot connect; stopServer
        // runs again in @After.
        stopServer();
        Result<VKPhotoResult> result = new Result<>();
        new VKRestService(url).getService().UploadFile(new TypedFile("image/png", File.createTempFile("photo", ".png")), result);
        // Only the failure callback is awaited; success is not checked here.
        assertTrue(AppTest.waitFor(() -> result.failure.get() != null));
    }

    private static class Result<T> implements Callback<T> {
        /**
         * Callbacks may arrive on another thread, so each slot is an AtomicReference.
         */
        final AtomicReference<T> success = new AtomicReference<>();
        final AtomicReference<RetrofitError> failure = new AtomicReference<>();

        @Override
        public void success(T t, Response response) {
            success.set(t);
        }

        @Override
        public void failure(RetrofitError error) {
            failure.set(error);
        }

        T get() throws InterruptedException {
            // Waits at most ten seconds; if neither callback came, the null checks below fail.
            AppTest.waitFor(() -> success.get() != null || failure.get() != null);
            // A failure fails the test with its error shown, before the success check.
            assertEquals(null, failure.get());
            assertNotNull(success.get());
            return success.get();
        }
    }
}
